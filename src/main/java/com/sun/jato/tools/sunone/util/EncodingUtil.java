package com.sun.jato.tools.sunone.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * <code>EncodingUtil</code> turns serializable values into text that can be
 * kept in a definition file (Java serialization, optionally compressed, then
 * base64), and back.
 */
public class EncodingUtil {

    private EncodingUtil() {
    }

    /**
     * Encode bytes as base64 text, in lines of 76 characters.
     */
    public static String encode(byte[] bytes) {
        // The MIME encoder breaks lines with CRLF, so long values stay readable in line-oriented
        // definition files.
        return Base64.getMimeEncoder().encodeToString(bytes);
    }

    /**
     * Decode base64 text; line breaks and other white space are skipped.
     */
    public static byte[] decode(String text) {
        // The MIME decoder skips characters outside the base64 alphabet, so text that was
        // rewrapped in the file still decodes.
        return Base64.getMimeDecoder().decode(text);
    }

    /**
     * Serialize the value, compressing the bytes when asked.
     */
    public static byte[] serialize(Serializable value, boolean compress)
        throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream out = compress ? new GZIPOutputStream(bytes) : (OutputStream) bytes;
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(value);
        // Closing the object stream also closes the GZIP stream, which writes its trailer; taking
        // the bytes before this would give incomplete data.
        oos.close();
        return bytes.toByteArray();
    }

    /**
     * Read back a value written by {@link #serialize}; classes are resolved
     * through the context class loader, where the user's classes are.
     */
    public static Object deserialize(byte[] bytes, boolean compressed)
        throws IOException, ClassNotFoundException
    {
        InputStream in = new ByteArrayInputStream(bytes);
        // The flag must match the one given to serialize; a mismatch fails with an IOException on
        // the stream header.
        if (compressed) {
            in = new GZIPInputStream(in);
        }
        ObjectInputStream ois = new ObjectInputStream(in) {
            protected Class resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException
            {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                if (loader != null) {
                    try {
                        // Resolving with initialize false loads the class without running its
                        // static initializers; if the context loader lacks the class, the default
                        // resolution is tried.
                        return Class.forName(desc.getName(), false, loader);
                    } catch (ClassNotFoundException e) {
                        // fall back to the default resolution
                    }
                }
                return super.resolveClass(desc);
            }
        };
        try {
            return ois.readObject();
        } finally {
            // Closed even when reading throws.
            ois.close();
        }
    }
}
