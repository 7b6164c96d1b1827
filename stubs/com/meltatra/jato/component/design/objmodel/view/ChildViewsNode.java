/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.view.ChildViewsNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel.view;

import com.meltatra.jato.component.design.objmodel.ObjectModelNode;

public interface ChildViewsNode extends ObjectModelNode {
    ChildViewNode[] getChildViewNode();
    void setChildViewNode(ChildViewNode[] value);
    ChildViewNode getChildViewNode(int index);
    void setChildViewNode(int index, ChildViewNode value);
    int sizeChildViewNode();
    int addChildViewNode(ChildViewNode value);
    int removeChildViewNode(ChildViewNode value);
    ChildViewNode createChildViewNode();
}
