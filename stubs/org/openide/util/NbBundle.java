/* Stand-in for the IDE's org.openide.util.NbBundle: only the members this module calls. */
package org.openide.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NbBundle {
    private NbBundle() {}

    /** The branding token of the running IDE; the plain host runs unbranded. */
    public static String getBranding() {
        // Always null in this stub; the IDE's NbBundle returns the token set through setBranding,
        // and null only when none is set.
        return null;
    }

    /** Loads the Bundle.properties of the class's package through the class's own loader. */
    public static ResourceBundle getBundle(Class clazz) {
        String name = clazz.getName();
        int dot = name.lastIndexOf('.');
        // Plain locale lookup of Bundle; the IDE's NbBundle also tries branded variants.
        String base = (dot < 0 ? "" : name.substring(0, dot + 1)) + "Bundle";
        ClassLoader loader = clazz.getClassLoader();
        if (loader == null) loader = ClassLoader.getSystemClassLoader();
        return ResourceBundle.getBundle(base, Locale.getDefault(), loader);
    }

    public static ResourceBundle getBundle(String baseName) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = NbBundle.class.getClassLoader();
        try {
            return ResourceBundle.getBundle(baseName, Locale.getDefault(), loader);
        } catch (MissingResourceException e) {
            return ResourceBundle.getBundle(baseName, Locale.getDefault(), NbBundle.class.getClassLoader());
        }
    }

    public static String getMessage(Class clazz, String key) {
        return getBundle(clazz).getString(key);
    }

    public static String getMessage(Class clazz, String key, Object arg1) {
        return getMessage(clazz, key, new Object[] {arg1});
    }

    public static String getMessage(Class clazz, String key, Object arg1, Object arg2) {
        return getMessage(clazz, key, new Object[] {arg1, arg2});
    }

    public static String getMessage(Class clazz, String key, Object arg1, Object arg2, Object arg3) {
        return getMessage(clazz, key, new Object[] {arg1, arg2, arg3});
    }

    public static String getMessage(Class clazz, String key, Object[] args) {
        return new MessageFormat(getMessage(clazz, key), Locale.getDefault()).format(args);
    }
}
