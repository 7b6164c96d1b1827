/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.ExtensibleComponentNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface ExtensibleComponentNode extends ComponentNode {
    ToolInfoNode getToolInfoNode();
    void setToolInfoNode(ToolInfoNode value);
    ToolInfoNode createToolInfoNode();
}
