/*
 * Edits a property whose value is a Class, as text. getAsText writes the innermost component class
 * name followed by one ClassUtil.ARRAY_SUFFIX per array dimension. setAsText trims the text,
 * clears the value when it is blank, and otherwise asks ClassUtil.loadClass for the class,
 * rejecting any name that yields no class. The property environment and the attributes are only
 * stored here and handed back through their getters.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.util.NbBundle;

/**
 * Editor for <code>java.lang.Class</code> properties: the class is typed as
 * its name as written in source ("java.util.Map", "int[]") and loaded with the
 * application's class loader. Empty text clears the value.
 */
public class SimpleClassEditor extends PropertyEditorSupport
    implements ExPropertyEditor, ExtendedPropertyEditor {

    private PropertyEnv env;
    private Map attributes = new HashMap();

    public SimpleClassEditor() {
    }

    public void attachEnv(PropertyEnv value) {
        this.env = value;
    }

    public PropertyEnv getPropertyEnv() {
        return this.env;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    /**
     * Any value that is not a Class, including null, is shown as empty text.
     */
    public String getAsText() {
        Object value = getValue();
        if (!(value instanceof Class)) {
            return "";
        }
        Class type = (Class)value;
        StringBuffer suffix = new StringBuffer();
        // Class.getName on an array returns a descriptor such as "[[I", so the dimensions are
        // peeled off first: int[][] passes through the loop twice, ending at int with the suffix
        // appended twice.
        while (type.isArray()) {
            suffix.append(ClassUtil.ARRAY_SUFFIX);
            type = type.getComponentType();
        }
        return type.getName() + suffix;
    }

    /**
     * @throws IllegalArgumentException when no class of that name can be
     *         loaded
     */
    public void setAsText(String text) throws IllegalArgumentException {
        if (text == null || text.trim().length() == 0) {
            setValue(null);
            return;
        }
        Class type = null;
        // A null result and a thrown RuntimeException or LinkageError (for example a failing
        // static initializer) are all treated as not found, ending in the same localized
        // IllegalArgumentException.
        try {
            type = ClassUtil.loadClass(text.trim());
        } catch (RuntimeException e) {
            type = null;
        } catch (LinkageError e) {
            type = null;
        }
        if (type == null) {
            throw new IllegalArgumentException(NbBundle.getMessage(SimpleClassEditor.class,
                "ERR_SimpleClassEditor_ClassNotFound", text.trim())); //NOI18N
        }
        setValue(type);
    }

    /**
     * For java.util.Map this returns "java.util.Map.class"; any non-Class value gives "null".
     */
    public String getJavaInitializationString() {
        return (getValue() instanceof Class) ? getAsText() + ".class" : "null"; //NOI18N
    }
}
