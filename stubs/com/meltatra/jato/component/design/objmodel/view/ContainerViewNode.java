/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.view.ContainerViewNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel.view;

import com.meltatra.jato.component.design.objmodel.ConfiguredBeansNodeContainer;
import com.meltatra.jato.component.design.objmodel.ExtensibleComponentNode;

public interface ContainerViewNode extends ExtensibleComponentNode, ConfiguredBeansNodeContainer {
    RenderingSpecsNode getRenderingSpecsNode();
    void setRenderingSpecsNode(RenderingSpecsNode value);
    RenderingSpecsNode createRenderingSpecsNode();
    ChildViewsNode getChildViewsNode();
    void setChildViewsNode(ChildViewsNode value);
    ChildViewsNode createChildViewsNode();
}
