/* Stand-in for the framework's com.meltatra.jato.util.ClassUtil: only the members the tools call. */
package com.meltatra.jato.util;

public class ClassUtil {
    private ClassUtil() {
    }

    /** The class name as written in Java source: arrays as "pkg.Type[]", nested classes with '.'. */
    public static String getClassName(Class type) {
        if (type.isArray())
            return getClassName(type.getComponentType()) + "[]";
        return type.getName().replace('$', '.');
    }
}
