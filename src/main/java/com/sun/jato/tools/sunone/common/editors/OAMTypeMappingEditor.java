package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.meltatra.jato.model.object.TypeMapping;
import com.sun.jato.tools.sunone.Debug;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * Editor for the type mappings of object adapter models: the mapping is
 * shown and typed as its Java type name. A new mapping of the same class is
 * made for each edit, keeping the current mapping's other properties (such as
 * a key path). Empty text clears the value.
 */
public class OAMTypeMappingEditor extends PropertyEditorSupport
    implements ExPropertyEditor, ExtendedPropertyEditor {

    private PropertyEnv env;
    private Map attributes = new HashMap();

    public OAMTypeMappingEditor() {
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

    public String getAsText() {
        Object value = getValue();
        // Values that are not mappings, and mappings without a type name, show as empty text.
        if (!(value instanceof TypeMapping) || ((TypeMapping)value).getTypeName() == null) {
            return "";
        }
        return ((TypeMapping)value).getTypeName();
    }

    public void setAsText(String text) throws IllegalArgumentException {
        // Null and blank text both clear the value.
        if (text == null || text.trim().length() == 0) {
            setValue(null);
            return;
        }
        // A copy is changed instead of the current mapping, so the old value object is left as it
        // was and setValue receives a different object.
        TypeMapping mapping = copyOf(getValue());
        mapping.setTypeName(text.trim());
        setValue(mapping);
    }

    /**
     * Returns a new mapping of the same class as the given one, with the same
     * property values, or a plain new mapping.
     */
    private static TypeMapping copyOf(Object current) {
        if (!(current instanceof TypeMapping)) {
            return new TypeMapping();
        }
        try {
            // The copy needs a public no-argument constructor. Any failure, including a failing
            // getter or setter, gives a plain TypeMapping, and the subclass and other property
            // values are lost.
            TypeMapping copy = (TypeMapping)current.getClass().newInstance();
            PropertyDescriptor[] properties =
                Introspector.getBeanInfo(current.getClass()).getPropertyDescriptors();
            for (int i = 0; i < properties.length; i++) {
                // Properties without both a getter and a setter, such as "class", are skipped. The
                // same property objects are handed to the copy; they are not copied themselves.
                if (properties[i].getReadMethod() != null && properties[i].getWriteMethod() != null) {
                    properties[i].getWriteMethod().invoke(copy,
                        new Object[] {properties[i].getReadMethod().invoke(current, new Object[0])});
                }
            }
            return copy;
        } catch (Exception e) {
            Debug.logDebugException(Debug.IGNORED_EXCEPTION, e, true);
            return new TypeMapping();
        }
    }
}
