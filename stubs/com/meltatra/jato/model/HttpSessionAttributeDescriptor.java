/* Stand-in for the framework's com.meltatra.jato.model.HttpSessionAttributeDescriptor: only the members the tools call. */
package com.meltatra.jato.model;

/** A model field kept as an HTTP session attribute. */
public class HttpSessionAttributeDescriptor extends ModelFieldDescriptor {
    private String attributeName;
    private Class attributeClass = Object.class;
    private Object initialValue;
    private boolean transientAttribute;

    public HttpSessionAttributeDescriptor() {
    }

    public String getAttributeName() { return attributeName; }
    public void setAttributeName(String value) { attributeName = value; }
    public Class getAttributeClass() { return attributeClass; }
    public void setAttributeClass(Class value) { attributeClass = value; }
    public Object getInitialValue() { return initialValue; }
    public void setInitialValue(Object value) { initialValue = value; }
    public boolean isTransientAttribute() { return transientAttribute; }
    public void setTransientAttribute(boolean value) { transientAttribute = value; }
}
