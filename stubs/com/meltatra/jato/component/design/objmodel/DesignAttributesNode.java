/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.DesignAttributesNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface DesignAttributesNode extends ObjectModelNode {
    void setDesignAttributeNode(DesignAttributeNode[] value);
    DesignAttributeNode[] getDesignAttributeNode();
    void setDesignAttributeNode(int index, DesignAttributeNode value);
    DesignAttributeNode getDesignAttributeNode(int index);
    int sizeDesignAttributeNode();
    int addDesignAttributeNode(DesignAttributeNode value);
    int removeDesignAttributeNode(DesignAttributeNode value);
    DesignAttributeNode createDesignAttributeNode();
}
