/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.DesignAttributesNodeContainer: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface DesignAttributesNodeContainer {
    DesignAttributesNode getDesignAttributesNode();
    void setDesignAttributesNode(DesignAttributesNode value);
    DesignAttributesNode createDesignAttributesNode();
}
