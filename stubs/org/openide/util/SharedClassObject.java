/* Stand-in for the IDE's org.openide.util.SharedClassObject: only the members this module calls
   (through SystemAction and SystemOption). */
package org.openide.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/** One shared instance per class, with a map of properties and property change events. */
public abstract class SharedClassObject {
    private static final Map INSTANCES = new HashMap(); // Class -> SharedClassObject

    private final Map data = new HashMap();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Object initLock = new Object();
    private boolean initialized;

    protected SharedClassObject() {}

    /** The shared instance of the class; made (and initialized) when asked to create it. */
    public static SharedClassObject findObject(Class clazz, boolean create) {
        SharedClassObject obj;
        synchronized (INSTANCES) {
            obj = (SharedClassObject) INSTANCES.get(clazz);
            if (obj == null) {
                if (!create) return null;
                try {
                    Constructor c = clazz.getDeclaredConstructor(new Class[0]);
                    c.setAccessible(true);
                    obj = (SharedClassObject) c.newInstance(new Object[0]);
                } catch (Exception e) {
                    throw new IllegalArgumentException("Cannot create " + clazz.getName() + ": " + e);
                }
                INSTANCES.put(clazz, obj);
            }
        }
        obj.init();
        return obj;
    }

    /** Runs initialize() once; other threads asking meanwhile wait until it is done. */
    private void init() {
        synchronized (initLock) {
            if (initialized) return;
            initialized = true;
            initialize();
            afterInitialize();
        }
    }

    /** Sets the defaults of the shared instance; called once, when it is made. */
    protected void initialize() {}

    /** Host side: called once initialize() has run (SystemOption reads the stored settings here). */
    protected void afterInitialize() {}

    /** Whether the shared data may be dropped; the host keeps the single instance for the whole run. */
    protected boolean clearSharedData() {
        // Nothing in this stub calls this, and instances are never dropped; the real
        // SharedClassObject asks it when an instance is collected.
        return true;
    }

    protected final Object getProperty(Object key) {
        synchronized (data) {
            return data.get(key);
        }
    }

    /** Stores a value without telling listeners; returns the old one. */
    protected final Object putProperty(Object key, Object value) {
        synchronized (data) {
            return data.put(key, value);
        }
    }

    /** Stores a value and, if notify is set, fires a change named by the key. */
    protected Object putProperty(String key, Object value, boolean notify) {
        Object old = putProperty(key, value);
        if (notify) firePropertyChange(key, old, value);
        return old;
    }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        changes.firePropertyChange(name, oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
