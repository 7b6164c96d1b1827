package com.sun.jato.tools.sunone.common;

import org.openide.nodes.Node;

/**
 * Fixed-value property that reads but never writes; setValue is ignored.
 */
public class SimpleReadOnlyProperty extends Node.Property {

    private Object value;

    // Lazily resolved class reference
    static Class stringClass;

    /**
     * Constructor with the value to represent.
     *
     * @param val the value to represent
     */
    public SimpleReadOnlyProperty(Object val) {
        super(resolveType(val));
        value = val;
    }

    /**
     * Returns the class type to use based on the given value object.
     *
     * @param val the value object
     * @return the class type of <code>val</code> if not null,
     * or <code>java.lang.String</code> if it is null
     */
    private static Class resolveType(Object val) {
        // A null value is typed as String, so the property still has a usable type for display.
        // The type of a non-null value is its runtime class, not any declared type.
        return (val != null) ? val.getClass() : ((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
    }

    /**
     * Returns <code>true</code> always.
     * @return <code>true</code>, always.
     */
    public boolean canRead() {
        return true;
    }

    /**
     * Returns <code>false</code> always.
     * @return <code>false</code>, always.
     */
    public boolean canWrite() {
        return false;
    }

    /**
     * Returns the object value.
     * @return the object value
     */
    public Object getValue() {
        return value;
    }

    /**
     * Does nothing.
     * @param val the object to set value to
     */
    public void setValue(Object val) {
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError( ).initCause(e);
        }
    }

}
