/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.model.ModelNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel.model;

import com.meltatra.jato.component.design.objmodel.ExtensibleComponentNode;

public interface ModelNode extends ExtensibleComponentNode {
    ModelFieldGroupNode[] getModelFieldGroupNode();
    void setModelFieldGroupNode(ModelFieldGroupNode[] value);
    ModelFieldGroupNode getModelFieldGroupNode(int index);
    void setModelFieldGroupNode(int index, ModelFieldGroupNode value);
    int sizeModelFieldGroupNode();
    int addModelFieldGroupNode(ModelFieldGroupNode value);
    int removeModelFieldGroupNode(ModelFieldGroupNode value);
    ModelFieldGroupNode createModelFieldGroupNode();
    ModelOperationNode[] getModelOperationNode();
    void setModelOperationNode(ModelOperationNode[] value);
    ModelOperationNode getModelOperationNode(int index);
    void setModelOperationNode(int index, ModelOperationNode value);
    int sizeModelOperationNode();
    int addModelOperationNode(ModelOperationNode value);
    int removeModelOperationNode(ModelOperationNode value);
    ModelOperationNode createModelOperationNode();
}
