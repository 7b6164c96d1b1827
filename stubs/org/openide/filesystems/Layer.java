/* Part of the stand-in for the IDE's org.openide.filesystems: the value of an attr element of a
   layer file (stringvalue, boolvalue, intvalue, urlvalue, newvalue, methodvalue); newvalue and
   methodvalue are worked out each time the attribute is read. */
package org.openide.filesystems;

import java.lang.reflect.Method;
import java.net.URL;
import org.w3c.dom.Element;

final class Layer {
    private Layer() {}

    static final class Value {
        final String kind, text;
        Value(String kind, String text) { this.kind = kind; this.text = text; }

        Object get(FileSystem fs, String path, String attrName) {
            try {
                if (kind.equals("newvalue")) return load(text).newInstance();
                int dot = text.lastIndexOf('.');
                Class c = load(text.substring(0, dot));
                String m = text.substring(dot + 1);
                FileObject fo = fs.findResource(path);
                Method[] ms = c.getDeclaredMethods();
                for (int round = 0; round < 3; round++) {
                    for (int i = 0; i < ms.length; i++) {
                        if (!ms[i].getName().equals(m) || !java.lang.reflect.Modifier.isStatic(ms[i].getModifiers())) continue;
                        Class[] p = ms[i].getParameterTypes();
                        ms[i].setAccessible(true);
                        if (round == 0 && p.length == 2 && p[0] == FileObject.class && p[1] == String.class)
                            return ms[i].invoke(null, new Object[] {fo, attrName});
                        if (round == 1 && p.length == 1 && p[0] == FileObject.class)
                            return ms[i].invoke(null, new Object[] {fo});
                        if (round == 2 && p.length == 0)
                            return ms[i].invoke(null, new Object[0]);
                    }
                }
                throw new NoSuchMethodException(text);
            } catch (Exception e) {
                java.util.logging.Logger.getLogger("org.openide.filesystems").warning(
                        "Cannot compute the layer attribute " + kind + "=" + text + " of " + path + ": " + e);
                return null;
            }
        }
    }

    static Class load(String name) throws ClassNotFoundException {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return Class.forName(name, true, l != null ? l : Layer.class.getClassLoader());
    }

    /**
     * Only these six attribute kinds are read, and any other attr element gives null. The IDE's
     * layer file systems also read kinds such as bytevalue, longvalue, doublevalue, charvalue and
     * serialvalue.
     */
    static Object value(Element e, URL base) throws java.net.MalformedURLException {
        if (e.hasAttribute("stringvalue")) return e.getAttribute("stringvalue");
        if (e.hasAttribute("boolvalue")) return Boolean.valueOf(e.getAttribute("boolvalue").trim());
        if (e.hasAttribute("intvalue")) return Integer.valueOf(e.getAttribute("intvalue").trim());
        if (e.hasAttribute("urlvalue")) return new URL(base, e.getAttribute("urlvalue"));
        if (e.hasAttribute("newvalue")) return new Value("newvalue", e.getAttribute("newvalue").trim());
        if (e.hasAttribute("methodvalue")) return new Value("methodvalue", e.getAttribute("methodvalue").trim());
        return null;
    }
}
