/* Part of the stand-in for the IDE's org.openide.filesystems: the common base of the file systems
   here. Each one gives a few primitives over paths ("" is the root, parts joined by '/'); FileObj
   does the rest. */
package org.openide.filesystems;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

abstract class BasicFileSystem extends FileSystem {
    private transient FileObj root;

    public FileObject getRoot() {
        synchronized (this) {
            if (root == null) root = new FileObj(this, null, "", true);
            return root;
        }
    }

    /** Drops every FileObject handed out so far (the root changed). */
    void resetRoot() {
        FileObj old;
        synchronized (this) { old = root; root = null; }
        if (old != null) old.invalidateTree();
    }

    static String child(String folder, String nameExt) {
        return folder.length() == 0 ? nameExt : folder + "/" + nameExt;
    }

    abstract String[] list(String path);
    abstract boolean folder(String path);
    abstract boolean exists(String path);
    abstract long lastModified(String path);
    abstract long size(String path);
    abstract InputStream in(String path) throws IOException;
    abstract OutputStream out(String path) throws IOException;
    abstract void mkdir(String path) throws IOException;
    abstract void mkfile(String path) throws IOException;
    abstract void remove(String path) throws IOException;
    abstract void move(String from, String to) throws IOException;
    abstract Object attr(String path, String name);
    abstract void attr(String path, String name, Object value) throws IOException;
    abstract Enumeration attrNames(String path);
    abstract void moveAttrs(String from, String to);
    abstract void removeAttrs(String path);
    boolean readOnly(String path) { return isReadOnly(); }
    /** The disk file behind a path, or null. */
    java.io.File file(String path) { return null; }
}
