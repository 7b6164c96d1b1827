/* Stand-in for the framework's com.meltatra.jato.model.object.ObjectAdapterModel: the object-adapter model component of the standard library. */
package com.meltatra.jato.model.object;

import com.meltatra.jato.model.Model;
import java.util.ArrayList;
import java.util.List;

/** A model over a plain Java object (made by its object factory), read through key paths. */
public class ObjectAdapterModel implements Model {
    private String objectTypeName;
    private Object objectFactory;
    private KeyTypeMappings keyTypeMappings;
    private KeyMappings keyMappings;
    private List fieldDescriptors = new ArrayList();
    private List operationDescriptors = new ArrayList();

    public ObjectAdapterModel() {
    }

    public String getObjectTypeName() { return objectTypeName; }
    public void setObjectTypeName(String value) { objectTypeName = value; }
    public Object getObjectFactory() { return objectFactory; }
    public void setObjectFactory(Object value) { objectFactory = value; }
    public KeyTypeMappings getKeyTypeMappings() { return keyTypeMappings; }
    public void setKeyTypeMappings(KeyTypeMappings value) { keyTypeMappings = value; }
    public KeyMappings getKeyMappings() { return keyMappings; }
    public void setKeyMappings(KeyMappings value) { keyMappings = value; }
    public List getFieldDescriptors() { return fieldDescriptors; }
    public void setFieldDescriptors(List value) { fieldDescriptors = value; }
    public List getOperationDescriptors() { return operationDescriptors; }
    public void setOperationDescriptors(List value) { operationDescriptors = value; }
}
