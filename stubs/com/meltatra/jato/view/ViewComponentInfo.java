/* Stand-in for the framework's com.meltatra.jato.view.ViewComponentInfo: only the members the tools call. */
package com.meltatra.jato.view;

import com.meltatra.jato.component.ComponentInfo;

public interface ViewComponentInfo extends ComponentInfo {
    JspTagDescriptor[] getJspTagDescriptors();
}
