/* Stand-in for the framework's com.meltatra.jato.component.design.DesignableComponentInfo: only the members the tools call. */
package com.meltatra.jato.component.design;

import com.meltatra.jato.component.ComponentInfo;

public interface DesignableComponentInfo extends ComponentInfo {
    ComponentDesignActionDescriptor[] getComponentDesignActionDescriptors();
}
