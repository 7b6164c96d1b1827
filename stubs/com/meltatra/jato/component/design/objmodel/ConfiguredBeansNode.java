/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.ConfiguredBeansNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface ConfiguredBeansNode extends ObjectModelNode {
    ConfiguredBeanNode[] getConfiguredBeanNode();
    void setConfiguredBeanNode(ConfiguredBeanNode[] value);
    void setConfiguredBeanNode(int index, ConfiguredBeanNode value);
    ConfiguredBeanNode getConfiguredBeanNode(int index);
    int sizeConfiguredBeanNode();
    int addConfiguredBeanNode(ConfiguredBeanNode value);
    int removeConfiguredBeanNode(ConfiguredBeanNode value);
    String createUniqueInternalName();
    ConfiguredBeanNode createConfiguredBeanNode();
}
