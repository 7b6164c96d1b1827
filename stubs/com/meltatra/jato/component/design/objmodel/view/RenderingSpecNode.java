/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.view.RenderingSpecNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel.view;

import com.meltatra.jato.component.design.objmodel.ObjectModelNode;

public interface RenderingSpecNode extends ObjectModelNode {
    void setLogicalName(String value);
    String getLogicalName();
    void setRenderingSpecType(String value);
    String getRenderingSpecType();
    void setRenderingSpecURI(String value);
    String getRenderingSpecURI();
}
