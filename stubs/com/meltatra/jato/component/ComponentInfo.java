/* Stand-in for the framework's com.meltatra.jato.component.ComponentInfo: only the members the tools call. */
package com.meltatra.jato.component;

import java.awt.Image;

public interface ComponentInfo {
    ComponentDescriptor getComponentDescriptor();
    ConfigPropertyDescriptor[] getConfigPropertyDescriptors();
    Image getIcon(int iconKind);
    ComponentInfo getAsType(Class componentInfoClass);
}
