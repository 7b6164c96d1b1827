/* Stand-in for the IDE's org.openide.nodes.PropertySupport: only the members this module calls. */
package org.openide.nodes;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A property with a fixed name, type, labels and read/write permission. */
public abstract class PropertySupport extends Node.Property {
    private final boolean canR;
    private final boolean canW;

    public PropertySupport(String name, Class type, String displayName, String shortDescription,
            boolean canR, boolean canW) {
        super(type);
        setName(name);
        setDisplayName(displayName);
        setShortDescription(shortDescription);
        this.canR = canR;
        this.canW = canW;
    }

    public boolean canRead() {
        return canR;
    }

    public boolean canWrite() {
        return canW;
    }

    /** A property that is only read. */
    public abstract static class ReadOnly extends PropertySupport {
        public ReadOnly(String name, Class type, String displayName, String shortDescription) {
            super(name, type, displayName, shortDescription, true, false);
        }

        public void setValue(Object val)
                throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            throw new IllegalAccessException("Property " + getName() + " is read-only");
        }
    }

    /** A property that is read and written. */
    public abstract static class ReadWrite extends PropertySupport {
        public ReadWrite(String name, Class type, String displayName, String shortDescription) {
            super(name, type, displayName, shortDescription, true, true);
        }
    }

    /** The name of a node as a property; writable when the node can be renamed. */
    public static final class Name extends PropertySupport {
        private final Node node;

        public Name(Node node) {
            // The display name "Name" and the hint "Name of the item" are fixed English text in
            // this stub, whereas the IDE's PropertySupport.Name takes both from its localized
            // resource bundle.
            super(Node.PROP_NAME, String.class, "Name", "Name of the item", true, node.canRename());
            this.node = node;
        }

        public Object getValue() {
            return node.getName();
        }

        public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException {
            if (!canWrite()) {
                throw new IllegalAccessException("The item cannot be renamed");
            }
            if (!(val instanceof String)) {
                throw new IllegalArgumentException("A name must be a string: " + val);
            }
            node.setName((String) val);
        }
    }

    /** A bean property read and written through its getter and setter methods. */
    public static class Reflection extends Node.Property {
        protected Object instance;
        private final Method getter;
        private final Method setter;
        private Class editorClass;

        public Reflection(Object instance, Class valueType, Method getter, Method setter) {
            super(valueType);
            this.instance = instance;
            this.getter = getter;
            this.setter = setter;
        }

        /** Finds getXxx/isXxx and setXxx(valueType) on the instance's class. */
        public Reflection(Object instance, Class valueType, String property) throws NoSuchMethodException {
            this(instance, valueType, findGetter(instance, property), findSetter(instance, valueType, property));
            if (getter == null && setter == null) {
                throw new NoSuchMethodException("No getter or setter for property " + property
                        + " of " + instance.getClass().getName());
            }
            setName(property);
        }

        private static String cap(String p) {
            return Character.toUpperCase(p.charAt(0)) + p.substring(1);
        }

        private static Method findGetter(Object instance, String p) {
            String[] names = {"get" + cap(p), "is" + cap(p)};
            for (int i = 0; i < names.length; i++) {
                try {
                    return instance.getClass().getMethod(names[i], new Class[0]);
                } catch (NoSuchMethodException e) {
                    // try the next form
                }
            }
            return null;
        }

        private static Method findSetter(Object instance, Class type, String p) {
            try {
                return instance.getClass().getMethod("set" + cap(p), new Class[] {type});
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public boolean canRead() {
            return getter != null;
        }

        public boolean canWrite() {
            return setter != null;
        }

        public Object getValue() throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            if (getter == null) {
                throw new IllegalAccessException("Property " + getName() + " cannot be read");
            }
            return getter.invoke(instance, new Object[0]);
        }

        public void setValue(Object val)
                throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            if (setter == null) {
                throw new IllegalAccessException("Property " + getName() + " cannot be written");
            }
            setter.invoke(instance, new Object[] {val});
        }

        public void setPropertyEditorClass(Class clazz) {
            editorClass = clazz;
        }

        /** An instance of the editor class given, else the JDK's editor for the value type. */
        public PropertyEditor getPropertyEditor() {
            if (editorClass != null) {
                try {
                    return (PropertyEditor) editorClass.newInstance();
                } catch (InstantiationException e) {
                    // fall back to the registered editor
                } catch (IllegalAccessException e) {
                    // fall back to the registered editor
                }
            }
            return super.getPropertyEditor();
        }
    }
}
