/* Stand-in for the IDE's org.openide.nodes.IndexedPropertySupport: only the members this module calls. */
package org.openide.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** An indexed bean property read and written through its getter and setter methods. */
public class IndexedPropertySupport extends Node.IndexedProperty {
    protected Object instance;
    private final Method setter;
    private final Method getter;
    private final Method indexedSetter;
    private final Method indexedGetter;

    public IndexedPropertySupport(Object instance, Class valueType, Class elementType, Method getter,
            Method setter, Method indexedGetter, Method indexedSetter) {
        super(valueType, elementType);
        this.instance = instance;
        this.getter = getter;
        this.setter = setter;
        this.indexedGetter = indexedGetter;
        this.indexedSetter = indexedSetter;
    }

    public boolean canRead() {
        return getter != null;
    }

    public Object getValue() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (getter == null) {
            throw new IllegalAccessException("Property " + getName() + " cannot be read");
        }
        return getter.invoke(instance, new Object[0]);
    }

    public boolean canWrite() {
        return setter != null;
    }

    public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (setter == null) {
            throw new IllegalAccessException("Property " + getName() + " cannot be written");
        }
        setter.invoke(instance, new Object[] {val});
    }

    public boolean canIndexedRead() {
        return indexedGetter != null;
    }

    public Object getIndexedValue(int index)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (indexedGetter == null) {
            throw new IllegalAccessException("Property " + getName() + " cannot be read by index");
        }
        return indexedGetter.invoke(instance, new Object[] {new Integer(index)});
    }

    public boolean canIndexedWrite() {
        return indexedSetter != null;
    }

    public void setIndexedValue(int index, Object val)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (indexedSetter == null) {
            throw new IllegalAccessException("Property " + getName() + " cannot be written by index");
        }
        indexedSetter.invoke(instance, new Object[] {new Integer(index), val});
    }
}
