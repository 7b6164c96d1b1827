package com.sun.jato.tools.sunone.common.editors;

import java.io.Serializable;

/**
 * Model class for representing row contents in the ObjectProxyMap. An MapEntryRow
 * is used to represent widget state for adding/editing/deleting an ObjectProxy
 * key/value pair in the map that the ObjectProxyMap represents.
 */
public class MapEntryRow implements Serializable {

    //------------------
    // Private
    //------------------

    private ObjectProxy keyObjectProxy;
    private ObjectProxy valueObjectProxy;

    public MapEntryRow() {
        // A new row starts as a String key and a String value, both empty strings rather than
        // null.
        this(new ObjectProxy("java.lang.String", ""), new ObjectProxy("java.lang.String", ""));
    }

    public MapEntryRow(ObjectProxy keyObjectProxy, ObjectProxy valueObjectProxy) {
        // No null check is made, and toString() will throw if either proxy is null.
        this.keyObjectProxy = keyObjectProxy;
        this.valueObjectProxy = valueObjectProxy;
    }

    public void setKeyObjectProxy(ObjectProxy val) {
        keyObjectProxy = val;
    }

    public ObjectProxy getKeyObjectProxy() {
        return keyObjectProxy;
    }

    public void setValueObjectProxy(ObjectProxy val) {
        valueObjectProxy = val;
    }

    public ObjectProxy getValueObjectProxy() {
        return valueObjectProxy;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Key =");
        // This throws NullPointerException if a proxy was set to null.
        buf.append(keyObjectProxy.toString());
        buf.append(", Value=");
        buf.append(valueObjectProxy.toString());
        return buf.toString();
    }
}
