/* Stand-in for the framework's com.meltatra.jato.model.object.ObjectAdapterModelComponentInfo: the object-adapter model entry of the standard component library. */
package com.meltatra.jato.model.object;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.model.ExecutingModelComponentInfo;
import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.meltatra.jato.model.ModelOperationGroupDescriptor;
import com.meltatra.jato.model.SimpleModelComponentInfo;

/** Describes ObjectAdapterModel: fields are key paths into the adapted object, operations its methods. */
public class ObjectAdapterModelComponentInfo extends SimpleModelComponentInfo implements ExecutingModelComponentInfo {
    public ObjectAdapterModelComponentInfo() {
        this("com.meltatra.jato.model.object.ObjectAdapterModel", "Object Adapter Model",
            "A model over a plain Java object",
            "/com/meltatra/jato/model/object/resources/ObjectAdapterModel.template");
    }

    protected ObjectAdapterModelComponentInfo(String componentClassName, String displayName,
            String description, String templateResource) {
        componentDescriptor = descriptor(componentClassName, displayName, description);
        primaryTemplateResource = templateResource;
        configPropertyDescriptors = new ConfigPropertyDescriptor[] {
            property("objectTypeName", String.class, "Object Type", null),
            property("objectFactory", ObjectFactory.class, "Object Factory", null),
            property("keyTypeMappings", KeyTypeMappings.class, "Key Type Mappings", null),
            property("keyMappings", KeyMappings.class, "Key Mappings", null)
        };
        modelFieldGroupDescriptors = new ModelFieldGroupDescriptor[] {
            fieldGroup(KeyPathFieldDescriptor.class, "Key Path Field") };
    }

    public ModelOperationGroupDescriptor getModelOperationGroupDescriptor() {
        return operationGroup(Operation.class, "Operation");
    }
}
