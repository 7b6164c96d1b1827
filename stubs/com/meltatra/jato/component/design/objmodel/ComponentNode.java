/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.ComponentNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface ComponentNode extends ObjectModelNode, ConfigPropertyNodeContainer, DesignAttributesNodeContainer {
    String getLogicalName();
    void setLogicalName(String value);
    TypeInfoNode getTypeInfoNode();
    void setTypeInfoNode(TypeInfoNode value);
    TypeInfoNode createTypeInfoNode();
}
