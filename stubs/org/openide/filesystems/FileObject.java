/* Stand-in for the IDE's org.openide.filesystems.FileObject: only the members this module calls. */
package org.openide.filesystems;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public abstract class FileObject implements java.io.Serializable {

    public abstract String getName();

    public abstract String getExt();

    public String getNameExt() {
        String ext = getExt();
        return ext == null || ext.length() == 0 ? getName() : getName() + "." + ext;
    }

    public boolean hasExt(String ext) { return getExt().equals(ext); }

    /** Path from the root without the extension, parts joined by {@code separatorChar}. */
    public String getPackageName(char separatorChar) {
        StringBuffer sb = new StringBuffer();
        if (!isRoot()) {
            appendPackage(getParent(), sb, separatorChar);
            sb.append(getName());
        }
        return sb.toString();
    }

    /** Path from the root with the extension after {@code extSepChar}. */
    public String getPackageNameExt(char separatorChar, char extSepChar) {
        StringBuffer sb = new StringBuffer();
        if (!isRoot()) {
            appendPackage(getParent(), sb, separatorChar);
            sb.append(getName());
            if (getExt().length() > 0) sb.append(extSepChar).append(getExt());
        }
        return sb.toString();
    }

    private static void appendPackage(FileObject folder, StringBuffer sb, char sep) {
        if (folder == null || folder.isRoot()) return;
        appendPackage(folder.getParent(), sb, sep);
        sb.append(folder.getNameExt()).append(sep);
    }

    public abstract FileSystem getFileSystem() throws FileStateInvalidException;

    public abstract FileObject getParent();

    public abstract boolean isFolder();

    public abstract boolean isRoot();

    public abstract boolean isValid();

    public abstract boolean isReadOnly();

    public boolean isVirtual() { return false; }

    public boolean canWrite() { return isValid() && !isReadOnly(); }

    /** Path from the root, parts joined by '/'. */
    public String getPath() { return getPackageNameExt('/', '.'); }

    public abstract Date lastModified();

    public abstract long getSize();

    public abstract FileObject[] getChildren();

    public Enumeration getChildren(boolean rec) { return collect(rec, true, true); }

    public Enumeration getFolders(boolean rec) { return collect(rec, true, false); }

    public Enumeration getData(boolean rec) { return collect(rec, false, true); }

    private Enumeration collect(boolean rec, boolean folders, boolean data) {
        List l = new ArrayList();
        collect(this, rec, folders, data, l);
        return Collections.enumeration(l);
    }

    private static void collect(FileObject f, boolean rec, boolean folders, boolean data, List l) {
        FileObject[] ch = f.getChildren();
        for (int i = 0; i < ch.length; i++) {
            if (ch[i].isFolder() ? folders : data) l.add(ch[i]);
            if (rec && ch[i].isFolder()) collect(ch[i], rec, folders, data, l);
        }
    }

    public abstract FileObject getFileObject(String name, String ext);

    /** Child by name with extension, or by a relative path with '/'. */
    public FileObject getFileObject(String relativePath) {
        FileObject fo = this;
        String[] parts = relativePath.split("/");
        for (int i = 0; i < parts.length && fo != null; i++) {
            if (parts[i].length() == 0 || parts[i].equals(".")) continue;
            fo = parts[i].equals("..") ? fo.getParent() : fo.getFileObject(parts[i], null);
        }
        return fo;
    }

    public abstract FileObject createFolder(String name) throws IOException;

    public abstract FileObject createData(String name, String ext) throws IOException;

    public FileObject createData(String nameExt) throws IOException {
        int dot = nameExt.lastIndexOf('.');
        return dot <= 0 ? createData(nameExt, "") : createData(nameExt.substring(0, dot), nameExt.substring(dot + 1));
    }

    public abstract InputStream getInputStream() throws java.io.FileNotFoundException;

    public abstract OutputStream getOutputStream(FileLock lock) throws IOException;

    public abstract FileLock lock() throws IOException;

    public abstract void delete(FileLock lock) throws IOException;

    public final void delete() throws IOException {
        FileLock lock = lock();
        try { delete(lock); } finally { lock.releaseLock(); }
    }

    public abstract void rename(FileLock lock, String name, String ext) throws IOException;

    public FileObject copy(FileObject target, String name, String ext) throws IOException {
        if (isFolder()) {
            FileObject dest = target.createFolder(name);
            FileObject[] ch = getChildren();
            for (int i = 0; i < ch.length; i++) ch[i].copy(dest, ch[i].getName(), ch[i].getExt());
            FileUtil.copyAttributes(this, dest);
            return dest;
        }
        FileObject dest = target.createData(name, ext);
        FileUtil.copyFile(this, dest);
        return dest;
    }

    /**
     * This stub always copies and then deletes. The library's FileObject instead renames the file
     * in place when the target is its own parent folder and returns the same object, so here a
     * move within one folder hands back a new object and leaves the old one invalid.
     */
    public FileObject move(FileLock lock, FileObject target, String name, String ext) throws IOException {
        FileObject dest = copy(target, name, ext);
        delete(lock);
        return dest;
    }

    public abstract Object getAttribute(String attrName);

    public abstract void setAttribute(String attrName, Object value) throws IOException;

    public abstract Enumeration getAttributes();

    public abstract void addFileChangeListener(FileChangeListener fcl);

    public abstract void removeFileChangeListener(FileChangeListener fcl);

    public void refresh() { refresh(false); }

    public abstract void refresh(boolean expected);

    public abstract void setImportant(boolean b);

    public String toString() { return getPackageNameExt('/', '.'); }
}
