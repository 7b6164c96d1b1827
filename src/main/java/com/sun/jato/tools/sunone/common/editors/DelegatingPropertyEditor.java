package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * Wraps any property editor so that every property of the module is edited
 * through the same two extension interfaces: the property environment and
 * the attributes (data object, node, descriptor) are handed on to the wrapped
 * editor when it understands them, and kept here otherwise. Values that are
 * neither null, of the property's type, nor a text marker such as
 * {@link CommonPropertyEditorBase#OPTION_NOTSET_VALUE} are logged to the
 * debug output before they are handed on.
 */
public class DelegatingPropertyEditor implements PropertyEditor, ExPropertyEditor, ExtendedPropertyEditor {

    private PropertyEditor delegate;
    private Class valueType;
    private Map attributes = new HashMap();

    /**
     * @param delegate the editor doing the work
     * @param valueType the type of the property's values
     */
    public DelegatingPropertyEditor(PropertyEditor delegate, Class valueType) {
        this.delegate = delegate;
        this.valueType = valueType;
    }

    // ExPropertyEditor

    public void attachEnv(PropertyEnv env) {
        // An environment is passed on only to an editor that accepts it; otherwise it is dropped.
        if (delegate instanceof ExPropertyEditor) {
            ((ExPropertyEditor)delegate).attachEnv(env);
        }
    }

    // ExtendedPropertyEditor

    public Object getAttribute(String key) {
        // The delegate never changes, so attributes live either in the delegate or in this map,
        // never in both.
        if (delegate instanceof ExtendedPropertyEditor) {
            return ((ExtendedPropertyEditor)delegate).getAttribute(key);
        }
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        if (delegate instanceof ExtendedPropertyEditor) {
            ((ExtendedPropertyEditor)delegate).setAttribute(key, value);
        } else {
            attributes.put(key, value);
        }
    }

    // PropertyEditor

    public void setValue(Object value) {
        // Strings are passed on unchecked because text markers come in as strings. Primitive types
        // are boxed, so an Integer for an int property is not logged. A mismatch is only logged,
        // and the value still goes to the delegate. With no value type nothing is checked.
        if (value != null && !(value instanceof String) && valueType != null
            && !boxed(valueType).isInstance(value)) {
            Debug.debug(this, "Value of " + value.getClass().getName() //NOI18N
                + " given for a property of type " + valueType.getName()); //NOI18N
        }
        delegate.setValue(value);
    }

    public Object getValue() {
        return delegate.getValue();
    }

    public boolean isPaintable() {
        return delegate.isPaintable();
    }

    public void paintValue(Graphics gfx, Rectangle box) {
        delegate.paintValue(gfx, box);
    }

    public String getJavaInitializationString() {
        return delegate.getJavaInitializationString();
    }

    public String getAsText() {
        return delegate.getAsText();
    }

    public void setAsText(String text) throws IllegalArgumentException {
        delegate.setAsText(text);
    }

    public String[] getTags() {
        return delegate.getTags();
    }

    public Component getCustomEditor() {
        return delegate.getCustomEditor();
    }

    public boolean supportsCustomEditor() {
        return delegate.supportsCustomEditor();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        delegate.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        delegate.removePropertyChangeListener(listener);
    }

    /**
     * Returns the wrapper class of a primitive type, or the type itself.
     */
    private static Class boxed(Class type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == Boolean.TYPE) return Boolean.class;
        if (type == Character.TYPE) return Character.class;
        if (type == Byte.TYPE) return Byte.class;
        if (type == Short.TYPE) return Short.class;
        if (type == Integer.TYPE) return Integer.class;
        if (type == Long.TYPE) return Long.class;
        if (type == Float.TYPE) return Float.class;
        if (type == Double.TYPE) return Double.class;
        // Void.TYPE is the only primitive type not handled above.
        return Void.class;
    }
}
