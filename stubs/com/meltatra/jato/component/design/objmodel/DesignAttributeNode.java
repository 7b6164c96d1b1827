/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.DesignAttributeNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface DesignAttributeNode extends ObjectModelNode, StoredObjectNodeContainer {
    String getDesignAttributeName();
    void setDesignAttributeName(String value);
}
