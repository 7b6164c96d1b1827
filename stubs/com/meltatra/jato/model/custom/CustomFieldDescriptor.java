/* Stand-in for the framework's com.meltatra.jato.model.custom.CustomFieldDescriptor: only the members the tools call. */
package com.meltatra.jato.model.custom;

import com.meltatra.jato.model.ModelFieldDescriptor;

/** A field of a custom model, with the class of its values. */
public class CustomFieldDescriptor extends ModelFieldDescriptor {
    private Class fieldClass = String.class;

    public CustomFieldDescriptor() {
    }

    public Class getFieldClass() { return fieldClass; }
    public void setFieldClass(Class value) { fieldClass = value; }
}
