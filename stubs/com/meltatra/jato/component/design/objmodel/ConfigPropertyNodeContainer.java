/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.ConfigPropertyNodeContainer: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface ConfigPropertyNodeContainer {
    void setConfigPropertyNode(int index, ConfigPropertyNode value);
    ConfigPropertyNode getConfigPropertyNode(int index);
    void setConfigPropertyNode(ConfigPropertyNode[] value);
    ConfigPropertyNode[] getConfigPropertyNode();
    int sizeConfigPropertyNode();
    int addConfigPropertyNode(ConfigPropertyNode value);
    int removeConfigPropertyNode(ConfigPropertyNode value);
    ConfigPropertyNode createConfigPropertyNode();
}
