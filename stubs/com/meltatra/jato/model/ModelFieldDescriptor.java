/* Stand-in for the framework's com.meltatra.jato.model.ModelFieldDescriptor: only the members the tools call. */
package com.meltatra.jato.model;

/** Base of the model field descriptors: a bean with a field name. */
public class ModelFieldDescriptor {
    private String name;

    public ModelFieldDescriptor() {
    }

    public String getName() { return name; }
    public void setName(String value) { name = value; }
}
