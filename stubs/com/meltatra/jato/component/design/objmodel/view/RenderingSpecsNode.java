/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.view.RenderingSpecsNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel.view;

import com.meltatra.jato.component.design.objmodel.ObjectModelNode;

public interface RenderingSpecsNode extends ObjectModelNode {
    String getDefaultRenderingSpec();
    void setDefaultRenderingSpec(String value);
    void setRenderingSpecNode(int index, RenderingSpecNode value);
    RenderingSpecNode getRenderingSpecNode(int index);
    void setRenderingSpecNode(RenderingSpecNode[] value);
    RenderingSpecNode[] getRenderingSpecNode();
    int sizeRenderingSpecNode();
    int addRenderingSpecNode(RenderingSpecNode value);
    int removeRenderingSpecNode(RenderingSpecNode value);
    RenderingSpecNode createRenderingSpecNode();
}
