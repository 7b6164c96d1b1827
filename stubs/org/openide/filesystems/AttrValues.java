/* Part of the stand-in for the IDE's org.openide.filesystems: how a stored file attribute value is
   written as text and read back (type letter, colon, value). */
package org.openide.filesystems;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

final class AttrValues {
    private AttrValues() {}

    static String encode(Object v) throws IOException {
        if (v instanceof String) return "s:" + v;
        if (v instanceof Boolean) return "b:" + v;
        if (v instanceof Integer) return "i:" + v;
        if (v instanceof Long) return "l:" + v;
        if (v instanceof URL) return "u:" + ((URL) v).toExternalForm();
        if (!(v instanceof java.io.Serializable))
            throw new IOException("The attribute value " + v.getClass().getName() + " cannot be stored");
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(v);
        oo.close();
        return "o:" + java.util.Base64.getEncoder().encodeToString(bo.toByteArray());
    }

    static Object decode(String s) {
        String v = s.length() > 2 ? s.substring(2) : "";
        try {
            switch (s.charAt(0)) {
                case 's': return v;
                case 'b': return Boolean.valueOf(v);
                case 'i': return Integer.valueOf(v);
                case 'l': return Long.valueOf(v);
                case 'u': return new URL(v);
                case 'o':
                    ObjectInputStream oi = new ObjectInputStream(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(v))) {
                        protected Class resolveClass(java.io.ObjectStreamClass d) throws IOException, ClassNotFoundException {
                            ClassLoader l = Thread.currentThread().getContextClassLoader();
                            try { return Class.forName(d.getName(), false, l != null ? l : AttrValues.class.getClassLoader()); }
                            catch (ClassNotFoundException e) { return super.resolveClass(d); }
                        }
                    };
                    try { return oi.readObject(); } finally { oi.close(); }
                default: return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
