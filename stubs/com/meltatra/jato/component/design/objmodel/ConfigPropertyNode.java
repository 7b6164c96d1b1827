/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.ConfigPropertyNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface ConfigPropertyNode extends ObjectModelNode, StoredObjectNodeContainer {
    String getConfigPropertyName();
    void setConfigPropertyName(String value);
    void put(String name, Object value) throws StoredObjectNodeException;
    Object get();
}
