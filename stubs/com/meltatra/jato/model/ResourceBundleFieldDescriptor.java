/* Stand-in for the framework's com.meltatra.jato.model.ResourceBundleFieldDescriptor: only the members the tools call. */
package com.meltatra.jato.model;

/** A model field read from a resource bundle key. */
public class ResourceBundleFieldDescriptor extends ModelFieldDescriptor {
    private String resourceName;

    public ResourceBundleFieldDescriptor() {
    }

    public String getResourceName() { return resourceName; }
    public void setResourceName(String value) { resourceName = value; }
}
