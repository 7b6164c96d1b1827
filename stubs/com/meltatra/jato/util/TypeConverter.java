/* Stand-in for the framework's com.meltatra.jato.util.TypeConverter: only the members the tools call. */
package com.meltatra.jato.util;

import java.lang.reflect.Constructor;

/** Converts values between types, through their string form. */
public class TypeConverter {
    private TypeConverter() {
    }

    /**
     * Returns value as an instance of type: unchanged when it already is one, null for null,
     * otherwise built from value.toString() by the type's valueOf(String) or String constructor.
     */
    public static Object asType(Class type, Object value) {
        if (value == null || type.isInstance(value))
            return value;
        String text = value.toString().trim();
        if (type == String.class)
            return text;
        if (type == Boolean.class)
            return Boolean.valueOf(text);
        try {
            return type.getMethod("valueOf", new Class[] { String.class }).invoke(null, new Object[] { text });
        } catch (Exception e) {
            try {
                Constructor c = type.getConstructor(new Class[] { String.class });
                return c.newInstance(new Object[] { text });
            } catch (Exception e2) {
                throw new IllegalArgumentException("Cannot convert \"" + text + "\" to " + type.getName());
            }
        }
    }
}
