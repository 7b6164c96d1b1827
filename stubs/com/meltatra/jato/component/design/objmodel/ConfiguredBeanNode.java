/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.ConfiguredBeanNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface ConfiguredBeanNode extends ObjectModelNode, DesignAttributesNodeContainer, StoredObjectNodeContainer {
    String getBeanName();
    void setBeanName(String value);
    String getInternalName();
    void setInternalName(String value);
}
