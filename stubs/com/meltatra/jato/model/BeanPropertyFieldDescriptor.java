/* Stand-in for the framework's com.meltatra.jato.model.BeanPropertyFieldDescriptor: only the members the tools call. */
package com.meltatra.jato.model;

/** A model field read from a bean property of the model's bean. */
public class BeanPropertyFieldDescriptor extends ModelFieldDescriptor {
    private String propertyName;

    public BeanPropertyFieldDescriptor() {
    }

    public String getPropertyName() { return propertyName; }
    public void setPropertyName(String value) { propertyName = value; }
}
