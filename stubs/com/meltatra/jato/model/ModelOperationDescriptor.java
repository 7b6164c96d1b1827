/* Stand-in for the framework's com.meltatra.jato.model.ModelOperationDescriptor: only the members the tools call. */
package com.meltatra.jato.model;

/** Base of the model operation descriptors: a bean with an operation name. */
public class ModelOperationDescriptor {
    private String name;

    public ModelOperationDescriptor() {
    }

    public String getName() { return name; }
    public void setName(String value) { name = value; }
}
