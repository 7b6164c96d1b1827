/* Stand-in for the framework's com.meltatra.jato.component.ConfigPropertyContext: only the members the tools call. */
package com.meltatra.jato.component;

public interface ConfigPropertyContext {
    Object getPropertyValue(String name);
}
