/* Stand-in for the framework's com.meltatra.jato.model.SimpleModelReference: only the members the tools call. */
package com.meltatra.jato.model;

/** Refers to a model by its class name and instance name. */
public class SimpleModelReference implements ModelReference {
    private String modelClassName;
    private String instanceName;
    private boolean lookInSession;
    private boolean storeInSession;

    public SimpleModelReference() {
    }

    public String getModelClassName() { return modelClassName; }
    public void setModelClassName(String value) { modelClassName = value; }
    public void setModelClass(Class value) { modelClassName = value != null ? value.getName() : null; }
    public String getInstanceName() { return instanceName; }
    public void setInstanceName(String value) { instanceName = value; }
    public boolean getLookInSession() { return lookInSession; }
    public void setLookInSession(boolean value) { lookInSession = value; }
    public boolean getStoreInSession() { return storeInSession; }
    public void setStoreInSession(boolean value) { storeInSession = value; }
}
