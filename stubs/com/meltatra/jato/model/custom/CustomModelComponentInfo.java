/* Stand-in for the framework's com.meltatra.jato.model.custom.CustomModelComponentInfo: the custom model entry of the standard component library. */
package com.meltatra.jato.model.custom;

import com.meltatra.jato.model.ExecutingModelComponentInfo;
import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.meltatra.jato.model.ModelOperationGroupDescriptor;
import com.meltatra.jato.model.SimpleModelComponentInfo;

/** Describes CustomModel: fields and operations the application's own code implements. */
public class CustomModelComponentInfo extends SimpleModelComponentInfo implements ExecutingModelComponentInfo {
    public CustomModelComponentInfo() {
        componentDescriptor = descriptor("com.meltatra.jato.model.custom.CustomModel", "Custom Model",
            "A model implemented by the application's own code");
        primaryTemplateResource = "/com/meltatra/jato/model/custom/resources/CustomModel.template";
        modelFieldGroupDescriptors = new ModelFieldGroupDescriptor[] {
            fieldGroup(CustomFieldDescriptor.class, "Custom Field") };
    }

    public ModelOperationGroupDescriptor getModelOperationGroupDescriptor() {
        return operationGroup(CustomOperationDescriptor.class, "Custom Operation");
    }
}
