/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.StoredObjectNodeContainer: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface StoredObjectNodeContainer {
    StoredObjectNode getStoredObjectNode();
    void setStoredObjectNode(StoredObjectNode value);
    StoredObjectNode createStoredObjectNode();
}
