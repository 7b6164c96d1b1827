/* Stand-in for the framework's com.meltatra.jato.view.ContainerViewComponentInfo: only the members the tools call. */
package com.meltatra.jato.view;

import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.ExtensibleComponentInfo;

public interface ContainerViewComponentInfo extends ViewComponentInfo, ExtensibleComponentInfo {
    /** Event handlers the container offers for its children, each for the child types it applies to. */
    EventHandlerDescriptor[] getChildEventHandlerDescriptors();
}
