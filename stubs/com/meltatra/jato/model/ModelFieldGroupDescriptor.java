/* Stand-in for the framework's com.meltatra.jato.model.ModelFieldGroupDescriptor: only the members the tools call. */
package com.meltatra.jato.model;

import com.meltatra.jato.component.design.ComponentDesignContext;

/**
 * Describes one group of fields of a model type: the group class the generated model declares,
 * the method adding a field descriptor to it, the model method adding the group, the field
 * descriptor class new fields get, and an optional field chooser.
 */
public class ModelFieldGroupDescriptor {
    private final String groupName;
    private final String groupDisplayName;
    private final Class groupType;
    private final String addFieldToGroupMethod;
    private final String addGroupToModelMethod;
    private final Class fieldType;
    private final String fieldTypeDisplayName;
    private final String fieldBaseName;

    public ModelFieldGroupDescriptor(String groupName, String groupDisplayName, Class groupType,
            String addFieldToGroupMethod, String addGroupToModelMethod, Class fieldType,
            String fieldTypeDisplayName, String fieldBaseName) {
        this.groupName = groupName;
        this.groupDisplayName = groupDisplayName;
        this.groupType = groupType;
        this.addFieldToGroupMethod = addFieldToGroupMethod;
        this.addGroupToModelMethod = addGroupToModelMethod;
        this.fieldType = fieldType;
        this.fieldTypeDisplayName = fieldTypeDisplayName;
        this.fieldBaseName = fieldBaseName;
    }

    public String getGroupName() { return groupName; }
    public String getGroupDisplayName() { return groupDisplayName; }
    public Class getGroupType() { return groupType; }
    public String getAddFieldToGroupMethod() { return addFieldToGroupMethod; }
    public String getAddGroupToModelMethod() { return addGroupToModelMethod; }
    public Class getFieldType() { return fieldType; }
    public String getFieldTypeDisplayName() { return fieldTypeDisplayName; }
    public String getFieldBaseName() { return fieldBaseName; }

    /** No chooser by default; a group that can browse for fields returns one. */
    public ModelFieldChooser getModelFieldChooser(ComponentDesignContext context) {
        return null;
    }
}
