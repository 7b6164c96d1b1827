/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.view.ChildViewNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel.view;

import com.meltatra.jato.component.design.objmodel.ComponentNode;

public interface ChildViewNode extends ComponentNode {
    String getInternalName();
    void setInternalName(String value);
}
