/* Stand-in for the IDE's schema2beans library class Common: only the members this module calls. */
package org.netbeans.modules.schema2beans;

import java.text.MessageFormat;

public class Common {
    /** Options given to the generated constructors. */
    public static final int NO_DEFAULT_VALUES = 0;
    public static final int USE_DEFAULT_VALUES = 1;

    /** Bits of the property type word that createProperty receives. */
    static final int MASK_INSTANCE = 0x00F0;
    static final int TYPE_0_1 = 0x0010;
    static final int TYPE_1 = 0x0020;
    static final int TYPE_0_N = 0x0030;
    static final int MASK_TYPE = 0x0F00;
    static final int TYPE_STRING = 0x0100;
    static final int TYPE_BEAN = 0x0200;
    static final int TYPE_BOOLEAN = 0x0300;

    /** The value a scalar of the given type word has when its element is absent. */
    public static Object defaultScalarValue(int type) {
        switch (type & MASK_TYPE) {
            case TYPE_BOOLEAN: return Boolean.FALSE;
            case TYPE_STRING: return "";
            default: return null;
        }
    }

    public static String getMessage(String key, Object arg) {
        return getMessage(key, new Object[] {arg});
    }

    public static String getMessage(String key, Object arg1, Object arg2) {
        return getMessage(key, new Object[] {arg1, arg2});
    }

    private static String getMessage(String key, Object[] args) {
        String pattern;
        // Fixed texts replace the library's resource bundle. Any other key gives the key followed
        // by the first argument.
        if ("CantCreateDOMRoot_msg".equals(key)) pattern = "Cannot create the root element {0}";
        else if ("DocRootNotInDOMGraph_msg".equals(key)) pattern = "Expected root element {0}, found {1}";
        else if ("DOMGraphCreateFailed_msg".equals(key)) pattern = "Cannot build the bean graph: {0}";
        else pattern = key + " {0}";
        return MessageFormat.format(pattern, args);
    }
}
