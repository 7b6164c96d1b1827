/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.StoredObjectNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel;

public interface StoredObjectNode extends ObjectModelNode {
    boolean isBase64();
    boolean isDom();
    boolean isBean();
    boolean isString();
    Object value() throws StoredObjectNodeException;
    void value(Object value) throws StoredObjectNodeException;
    String getStorageEncoding();
    void setStorageEncoding(String value);
    String getEncodedValue();
    void setEncodedValue(String value);
}
