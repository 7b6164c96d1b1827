/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel.model;

import com.meltatra.jato.component.design.objmodel.ConfigPropertyNodeContainer;
import com.meltatra.jato.component.design.objmodel.DesignAttributesNodeContainer;
import com.meltatra.jato.component.design.objmodel.ObjectModelNode;

public interface ModelFieldGroupNode extends ObjectModelNode, DesignAttributesNodeContainer, ConfigPropertyNodeContainer {
    boolean isBindable();
    void setBindable(boolean value);
    String getGroupName();
    void setGroupName(String value);
    void setModelFieldNode(int index, ModelFieldNode value);
    ModelFieldNode getModelFieldNode(int index);
    void setModelFieldNode(ModelFieldNode[] value);
    ModelFieldNode[] getModelFieldNode();
    int sizeModelFieldNode();
    int addModelFieldNode(ModelFieldNode value);
    int removeModelFieldNode(ModelFieldNode value);
    ModelFieldNode createModelFieldNode();
}
