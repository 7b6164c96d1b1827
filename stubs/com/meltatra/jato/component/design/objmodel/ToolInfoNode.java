/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.ToolInfoNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface ToolInfoNode extends ObjectModelNode {
    void setToolVersion(String version);
    String getToolVersion();
}
