/* Part of the stand-in for the IDE's org.openide.filesystems: a file system whose tree is held in
   memory (the jar and layer file systems); a file's content is bytes, or is read from a URL or a
   jar entry until it is first written. */
package org.openide.filesystems;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class MemFileSystem extends BasicFileSystem {

    static final class Node {
        final boolean folder;
        final Map children = new LinkedHashMap();
        final Map attrs = new LinkedHashMap();
        byte[] data;
        java.net.URL url;
        long time = System.currentTimeMillis();
        Node(boolean folder) { this.folder = folder; }
    }

    transient Node top = new Node(true);

    synchronized Node node(String path) {
        Node n = top;
        if (path.length() == 0) return n;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length && n != null; i++) n = (Node) n.children.get(parts[i]);
        return n;
    }

    synchronized Node mk(String path, boolean folder) { return mk(top, path, folder); }

    static Node mk(Node n, String path, boolean folder) {
        if (path.length() == 0) return n;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length; i++) {
            Node c = (Node) n.children.get(parts[i]);
            if (c == null) {
                c = new Node(folder || i < parts.length - 1);
                n.children.put(parts[i], c);
            }
            n = c;
        }
        return n;
    }

    private static String parent(String path) {
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : path.substring(0, i);
    }

    private static String last(String path) { return path.substring(path.lastIndexOf('/') + 1); }

    /** Reads content that is not yet held as bytes. */
    InputStream source(String path, Node n) throws IOException {
        if (n.url != null) return n.url.openStream();
        return new ByteArrayInputStream(new byte[0]);
    }

    synchronized String[] list(String path) {
        Node n = node(path);
        return n == null ? new String[0] : (String[]) n.children.keySet().toArray(new String[n.children.size()]);
    }

    boolean folder(String path) { Node n = node(path); return n != null && n.folder; }

    boolean exists(String path) { return node(path) != null; }

    long lastModified(String path) { Node n = node(path); return n == null ? 0 : n.time; }

    long size(String path) {
        Node n = node(path);
        if (n == null || n.folder) return 0;
        if (n.data != null) return n.data.length;
        try {
            InputStream in = source(path, n);
            try { long c = 0; while (in.read() >= 0) c++; return c; } finally { in.close(); }
        } catch (IOException e) { return 0; }
    }

    InputStream in(String path) throws IOException {
        Node n = node(path);
        if (n == null || n.folder) throw new FileNotFoundException(path);
        return n.data != null ? new ByteArrayInputStream(n.data) : source(path, n);
    }

    OutputStream out(String path) throws IOException {
        final Node n = node(path);
        if (n == null || n.folder) throw new FileNotFoundException(path);
        return new ByteArrayOutputStream() {
            public void close() throws IOException {
                super.close();
                synchronized (MemFileSystem.this) { n.data = toByteArray(); n.url = null; n.time = System.currentTimeMillis(); }
            }
        };
    }

    void mkdir(String path) { mk(path, true); }

    void mkfile(String path) { mk(path, false).data = new byte[0]; }

    synchronized void remove(String path) throws IOException {
        Node p = node(parent(path));
        if (p == null || p.children.remove(last(path)) == null) throw new FileNotFoundException(path);
    }

    synchronized void move(String from, String to) throws IOException {
        Node p = node(parent(from)), q = node(parent(to));
        Node n = p == null ? null : (Node) p.children.remove(last(from));
        if (n == null || q == null) throw new FileNotFoundException(from);
        q.children.put(last(to), n);
    }

    Object attr(String path, String name) {
        Node n = node(path);
        Object v;
        synchronized (this) { v = n == null ? null : n.attrs.get(name); }
        return v instanceof Layer.Value ? ((Layer.Value) v).get(this, path, name) : v;
    }

    synchronized void attr(String path, String name, Object value) throws IOException {
        Node n = node(path);
        if (n == null) throw new FileNotFoundException(path);
        if (value == null) n.attrs.remove(name); else n.attrs.put(name, value);
    }

    synchronized Enumeration attrNames(String path) {
        Node n = node(path);
        return Collections.enumeration(n == null ? Collections.EMPTY_LIST : new java.util.ArrayList(n.attrs.keySet()));
    }

    void moveAttrs(String from, String to) { /* attributes travel with the node */ }

    void removeAttrs(String path) { /* attributes go with the node */ }
}
