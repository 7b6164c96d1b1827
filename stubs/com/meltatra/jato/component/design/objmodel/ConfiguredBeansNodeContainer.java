/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.ConfiguredBeansNodeContainer: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface ConfiguredBeansNodeContainer {
    ConfiguredBeansNode getConfiguredBeansNode();
    void setConfiguredBeansNode(ConfiguredBeansNode value);
    ConfiguredBeansNode createConfiguredBeansNode();
}
