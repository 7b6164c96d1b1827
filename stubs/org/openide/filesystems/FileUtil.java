/* Stand-in for the IDE's org.openide.filesystems.FileUtil: only the members this module calls. */
package org.openide.filesystems;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

public final class FileUtil {
    private FileUtil() {}

    public static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[8192];
        for (int r; (r = is.read(buf)) >= 0;) os.write(buf, 0, r);
    }

    /** Copies content and attributes of one data file onto another. */
    static void copyFile(FileObject source, FileObject dest) throws IOException {
        FileLock lock = dest.lock();
        try {
            InputStream in = source.getInputStream();
            try {
                OutputStream out = dest.getOutputStream(lock);
                try { copy(in, out); } finally { out.close(); }
            } finally {
                in.close();
            }
        } finally {
            lock.releaseLock();
        }
        copyAttributes(source, dest);
    }

    /** Copies the attributes that the destination can store. */
    static void copyAttributes(FileObject source, FileObject dest) {
        for (Enumeration en = source.getAttributes(); en.hasMoreElements();) {
            String name = (String) en.nextElement();
            Object v = source.getAttribute(name);
            try {
                if (v != null) dest.setAttribute(name, v);
            } catch (IOException e) {
                /* a value the destination cannot hold (e.g. a live object from a layer) is left out */
            }
        }
    }

    /** Creates (or finds) the folders of a '/'-separated path below a folder. */
    public static FileObject createFolder(FileObject folder, String name) throws IOException {
        StringTokenizer st = new StringTokenizer(name, "/");
        while (st.hasMoreTokens()) {
            String part = st.nextToken();
            if (part.length() == 0) continue;
            FileObject f = folder.getFileObject(part, null);
            if (f == null) f = folder.createFolder(part);
            else if (!f.isFolder()) throw new IOException(f + " is not a folder");
            folder = f;
        }
        return folder;
    }

    /** Creates (or finds) a data file at a '/'-separated path below a folder, with its folders. */
    public static FileObject createData(FileObject folder, String name) throws IOException {
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            folder = createFolder(folder, name.substring(0, slash));
            name = name.substring(slash + 1);
        }
        FileObject f = folder.getFileObject(name, null);
        if (f != null) {
            if (f.isFolder()) throw new IOException(f + " is a folder");
            return f;
        }
        return folder.createData(name);
    }

    public static String findFreeFileName(FileObject folder, String name, String ext) {
        if (folder.getFileObject(name, ext) == null) return name;
        for (int i = 1;; i++) {
            String n = name + "_" + i;
            if (folder.getFileObject(n, ext) == null) return n;
        }
    }

    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(File.separatorChar));
        return dot > sep + 1 ? fileName.substring(dot + 1) : "";
    }

    public static FileObject findBrother(FileObject fo, String ext) {
        FileObject parent = fo.getParent();
        return parent == null ? null : parent.getFileObject(fo.getName(), ext);
    }

    /** The disk file behind a file object, or null when it is not a disk file. */
    public static File toFile(FileObject fo) {
        return fo instanceof FileObj ? ((FileObj) fo).toFile() : null;
    }

    /** The file objects of every mounted file system that shows this disk file. */
    public static FileObject[] fromFile(File file) {
        List res = new ArrayList();
        File f;
        try { f = file.getCanonicalFile(); } catch (IOException e) { f = file.getAbsoluteFile(); }
        FileSystem[] all = Repository.getDefault().toArray();
        for (int i = 0; i < all.length; i++) {
            if (!(all[i] instanceof BasicFileSystem)) continue;
            File root = ((BasicFileSystem) all[i]).file("");
            if (root == null) continue;
            String r = root.getPath(), p = f.getPath();
            if (p.equals(r)) res.add(all[i].getRoot());
            else if (p.startsWith(r.endsWith(File.separator) ? r : r + File.separator)) {
                String rel = p.substring(r.length()).replace(File.separatorChar, '/');
                FileObject fo = all[i].findResource(rel.startsWith("/") ? rel.substring(1) : rel);
                if (fo != null) res.add(fo);
            }
        }
        return (FileObject[]) res.toArray(new FileObject[res.size()]);
    }
}
