/* Stand-in for the framework's com.meltatra.jato.model.ModelFieldInfo: only the members the tools call. */
package com.meltatra.jato.model;

/** A model field as a field chooser offers it (shown by its bound field name). */
public class ModelFieldInfo {
    private String boundName;
    private ModelFieldDescriptor descriptor;

    public ModelFieldInfo() {
    }

    public ModelFieldInfo(String boundName, ModelFieldDescriptor descriptor) {
        this.boundName = boundName;
        this.descriptor = descriptor;
    }

    public String getBoundName() { return boundName; }
    public void setBoundName(String value) { boundName = value; }

    public String toString() { return boundName; }
}
