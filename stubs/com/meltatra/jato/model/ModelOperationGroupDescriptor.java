/* Stand-in for the framework's com.meltatra.jato.model.ModelOperationGroupDescriptor: only the members the tools call. */
package com.meltatra.jato.model;

/** Describes the operations of an executing model type, like ModelFieldGroupDescriptor does for fields. */
public class ModelOperationGroupDescriptor {
    private final Class groupType;
    private final String addOperationToGroupMethod;
    private final String addGroupToModelMethod;
    private final Class operationType;
    private final String operationTypeDisplayName;
    private final String operationBaseName;
    private final String groupDisplayName;

    public ModelOperationGroupDescriptor(Class groupType, String addOperationToGroupMethod,
            String addGroupToModelMethod, Class operationType, String operationTypeDisplayName,
            String operationBaseName, String groupDisplayName) {
        this.groupType = groupType;
        this.addOperationToGroupMethod = addOperationToGroupMethod;
        this.addGroupToModelMethod = addGroupToModelMethod;
        this.operationType = operationType;
        this.operationTypeDisplayName = operationTypeDisplayName;
        this.operationBaseName = operationBaseName;
        this.groupDisplayName = groupDisplayName;
    }

    public Class getGroupType() { return groupType; }
    public String getAddOperationToGroupMethod() { return addOperationToGroupMethod; }
    public String getAddGroupToModelMethod() { return addGroupToModelMethod; }
    public Class getOperationType() { return operationType; }
    public String getOperationTypeDisplayName() { return operationTypeDisplayName; }
    public String getOperationBaseName() { return operationBaseName; }
    public String getGroupDisplayName() { return groupDisplayName; }
}
