/* Stand-in for the framework's com.meltatra.jato.model.SimpleModelComponentInfo: only the members the tools call. */
package com.meltatra.jato.model;

import com.meltatra.jato.component.SimpleComponentInfo;
import java.util.ArrayList;

/**
 * Base of the model component infos (the model wizard lists every component whose info is one).
 * The generated model declares one java.util.ArrayList per field group, adds each field
 * descriptor to it and hands it to the model through setFieldDescriptors(list); operations
 * likewise through setOperationDescriptors(list).
 */
public class SimpleModelComponentInfo extends SimpleComponentInfo implements ModelComponentInfo {
    protected ModelFieldGroupDescriptor[] modelFieldGroupDescriptors = new ModelFieldGroupDescriptor[0];

    public SimpleModelComponentInfo() {
    }

    public ModelFieldGroupDescriptor[] getModelFieldGroupDescriptors() {
        return modelFieldGroupDescriptors;
    }

    /** The single field group "fields" whose new fields get descriptors of fieldType. */
    protected static ModelFieldGroupDescriptor fieldGroup(Class fieldType, String fieldTypeDisplayName) {
        return new ModelFieldGroupDescriptor("fields", "Fields", ArrayList.class, "add",
            "setFieldDescriptors", fieldType, fieldTypeDisplayName, "field");
    }

    /** The operation group whose new operations get descriptors of operationType. */
    protected static ModelOperationGroupDescriptor operationGroup(Class operationType, String displayName) {
        return new ModelOperationGroupDescriptor(ArrayList.class, "add", "setOperationDescriptors",
            operationType, displayName, "operation", "Operations");
    }
}
