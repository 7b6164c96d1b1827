/* Stand-in for the framework's com.meltatra.jato.component.ExtensibleComponentInfo: only the members the tools call. */
package com.meltatra.jato.component;

import java.io.InputStream;

/** A component the tools create new subclasses of, from a primary Java template. */
public interface ExtensibleComponentInfo extends ComponentInfo {
    InputStream getPrimaryTemplateAsStream();
    String getPrimaryTemplateEncoding();
    EventHandlerDescriptor[] getEventHandlerDescriptors();
    ComponentMethodDescriptor[] getComponentMethodDescriptors();
}
