/* Part of the stand-in for the IDE's org.openide.filesystems: the one FileObject kind, working
   through the primitives of its BasicFileSystem and firing file events. */
package org.openide.filesystems;

import java.io.FileNotFoundException;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FileObj extends FileObject {
    private static final int CREATED = 0, CHANGED = 1, DELETED = 2, RENAMED = 3, ATTR = 4;
    final BasicFileSystem fs;
    private FileObj parent;
    private String nameExt;
    private final boolean folder;
    private boolean valid = true;
    private final Map children = new LinkedHashMap();
    private boolean listed;
    private long lastSeen;
    private transient List listeners;
    private FileLock lock;

    FileObj(BasicFileSystem fs, FileObj parent, String nameExt, boolean folder) {
        this.fs = fs;
        this.parent = parent;
        this.nameExt = nameExt;
        this.folder = folder;
        this.lastSeen = parent == null ? 0 : fs.lastModified(path());
    }

    String path() {
        return parent == null ? "" : BasicFileSystem.child(parent.path(), nameExt);
    }

    public String getName() {
        int dot = nameExt.lastIndexOf('.');
        return dot > 0 ? nameExt.substring(0, dot) : nameExt;
    }

    public String getExt() {
        int dot = nameExt.lastIndexOf('.');
        return dot > 0 ? nameExt.substring(dot + 1) : "";
    }

    public String getNameExt() { return nameExt; }

    public FileSystem getFileSystem() { return fs; }

    public FileObject getParent() { return parent; }

    public boolean isFolder() { return folder; }

    public boolean isRoot() { return parent == null; }

    public boolean isValid() {
        if (!valid) return false;
        if (parent != null && !fs.exists(path())) { valid = false; }
        return valid;
    }

    public boolean isReadOnly() { return fs.readOnly(path()); }

    public boolean canWrite() {
        java.io.File f = toFile();
        return f != null ? f.canWrite() && !fs.isReadOnly() : super.canWrite();
    }

    public Date lastModified() { return new Date(fs.lastModified(path())); }

    public long getSize() { return folder ? 0 : fs.size(path()); }

    public void setImportant(boolean b) { /* the stand-in keeps no list of unimportant files */ }

    private synchronized FileObj childObj(String name, boolean isFolder) {
        FileObj c = (FileObj) children.get(name);
        if (c != null && (c.folder != isFolder || !c.valid)) { c.invalidateTree(); c = null; }
        if (c == null) {
            c = new FileObj(fs, this, name, isFolder);
            children.put(name, c);
        }
        return c;
    }

    public FileObject[] getChildren() {
        if (!folder || !valid) return new FileObject[0];
        String p = path();
        String[] names = fs.list(p);
        List res = new ArrayList();
        synchronized (this) {
            Map keep = new LinkedHashMap();
            for (int i = 0; i < names.length; i++) {
                FileObj c = childObj(names[i], fs.folder(BasicFileSystem.child(p, names[i])));
                keep.put(names[i], c);
                res.add(c);
            }
            for (Iterator it = children.values().iterator(); it.hasNext();) {
                FileObj c = (FileObj) it.next();
                if (!keep.containsKey(c.nameExt)) c.invalidateTree();
            }
            children.clear();
            children.putAll(keep);
            listed = true;
        }
        return (FileObject[]) res.toArray(new FileObject[res.size()]);
    }

    public FileObject getFileObject(String name, String ext) {
        if (!folder) return null;
        String ne = ext == null || ext.length() == 0 ? name : name + "." + ext;
        String cp = BasicFileSystem.child(path(), ne);
        if (!fs.exists(cp)) {
            synchronized (this) {
                FileObj c = (FileObj) children.remove(ne);
                if (c != null) c.invalidateTree();
            }
            return null;
        }
        return childObj(ne, fs.folder(cp));
    }

    private void checkWritable() throws IOException {
        if (!valid) throw new FileStateInvalidException(path());
        if (fs.isReadOnly()) throw new IOException("The file system " + fs.getDisplayName() + " is read-only");
    }

    public FileObject createFolder(String name) throws IOException {
        checkWritable();
        String cp = BasicFileSystem.child(path(), name);
        if (fs.exists(cp)) throw new IOException("The folder " + cp + " already exists");
        fs.mkdir(cp);
        FileObj c = childObj(name, true);
        fire(CREATED, c, null, null, null, null, null);
        return c;
    }

    public FileObject createData(String name, String ext) throws IOException {
        checkWritable();
        String ne = ext == null || ext.length() == 0 ? name : name + "." + ext;
        String cp = BasicFileSystem.child(path(), ne);
        if (fs.exists(cp)) throw new IOException("The file " + cp + " already exists");
        fs.mkfile(cp);
        FileObj c = childObj(ne, false);
        fire(CREATED, c, null, null, null, null, null);
        return c;
    }

    public InputStream getInputStream() throws FileNotFoundException {
        if (folder) throw new FileNotFoundException(path() + " is a folder");
        try {
            return fs.in(path());
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw (FileNotFoundException) new FileNotFoundException(e.getMessage()).initCause(e);
        }
    }

    public OutputStream getOutputStream(FileLock l) throws IOException {
        checkWritable();
        checkLock(l);
        return new FilterOutputStream(fs.out(path())) {
            private boolean closed;
            public void write(byte[] b, int off, int len) throws IOException { out.write(b, off, len); }
            public void close() throws IOException {
                if (closed) return;
                closed = true;
                super.close();
                lastSeen = fs.lastModified(path());
                fire(CHANGED, FileObj.this, null, null, null, null, null);
            }
        };
    }

    public synchronized FileLock lock() throws IOException {
        if (!valid) throw new FileStateInvalidException(path());
        // Unlike the library's file objects, which throw FileAlreadyLockedException, a subclass of
        // IOException, for a file that is already locked, this stub throws a plain IOException, so
        // a caller that catches FileAlreadyLockedException never sees it here.
        if (lock != null && lock.isValid()) throw new IOException("The file " + path() + " is already locked");
        lock = new FileLock(this);
        return lock;
    }

    synchronized void unlock(FileLock l) { if (lock == l) lock = null; }

    private synchronized void checkLock(FileLock l) throws IOException {
        if (l == null || l != lock || !l.isValid())
            throw new IOException("The file " + path() + " is not locked by the given lock");
    }

    public void delete(FileLock l) throws IOException {
        checkWritable();
        if (parent == null) throw new IOException("The root folder cannot be deleted");
        checkLock(l);
        deleteTree();
    }

    private void deleteTree() throws IOException {
        if (folder) {
            FileObject[] ch = getChildren();
            for (int i = 0; i < ch.length; i++) ((FileObj) ch[i]).deleteTree();
        }
        String p = path();
        fs.remove(p);
        fs.removeAttrs(p);
        fire(DELETED, this, null, null, null, null, null);
        synchronized (parent) { parent.children.remove(nameExt); }
        invalidateTree();
    }

    synchronized void invalidateTree() {
        valid = false;
        for (Iterator it = children.values().iterator(); it.hasNext();) ((FileObj) it.next()).invalidateTree();
        children.clear();
        if (lock != null) lock = null;
    }

    public void rename(FileLock l, String name, String ext) throws IOException {
        checkWritable();
        if (parent == null) throw new IOException("The root folder cannot be renamed");
        checkLock(l);
        String ne = ext == null || ext.length() == 0 ? name : name + "." + ext;
        if (ne.equals(nameExt)) return;
        String from = path(), to = BasicFileSystem.child(parent.path(), ne);
        if (fs.exists(to) && !ne.equalsIgnoreCase(nameExt))
            throw new IOException("The file " + to + " already exists");
        String oldName = getName(), oldExt = getExt();
        fs.move(from, to);
        fs.moveAttrs(from, to);
        synchronized (parent) {
            parent.children.remove(nameExt);
            nameExt = ne;
            parent.children.put(ne, this);
        }
        fire(RENAMED, this, oldName, oldExt, null, null, null);
    }

    public Object getAttribute(String attrName) { return fs.attr(path(), attrName); }

    public void setAttribute(String attrName, Object value) throws IOException {
        Object old = getAttribute(attrName);
        fs.attr(path(), attrName, value);
        fire(ATTR, this, null, null, attrName, old, value);
    }

    public Enumeration getAttributes() { return fs.attrNames(path()); }

    public synchronized void addFileChangeListener(FileChangeListener fcl) {
        if (listeners == null) listeners = new ArrayList();
        listeners.add(fcl);
    }

    public synchronized void removeFileChangeListener(FileChangeListener fcl) {
        if (listeners != null) listeners.remove(fcl);
    }

    private synchronized FileChangeListener[] listeners() {
        return listeners == null ? new FileChangeListener[0]
                : (FileChangeListener[]) listeners.toArray(new FileChangeListener[listeners.size()]);
    }

    /** Compares what is known with the store and fires events for what changed outside. */
    public void refresh(boolean expected) {
        Object was = EXPECTED.get();
        EXPECTED.set(Boolean.valueOf(expected));
        try { refreshNow(); } finally { EXPECTED.set(was); }
    }

    private void refreshNow() {
        if (!valid) return;
        if (parent != null && !fs.exists(path())) {
            fire(DELETED, this, null, null, null, null, null);
            synchronized (parent) { parent.children.remove(nameExt); }
            invalidateTree();
            return;
        }
        if (!folder) {
            long t = fs.lastModified(path());
            if (t != lastSeen) { lastSeen = t; fire(CHANGED, this, null, null, null, null, null); }
            return;
        }
        if (!listed) return;
        Map before;
        synchronized (this) { before = new LinkedHashMap(children); }
        FileObject[] now = getChildren();
        for (int i = 0; i < now.length; i++)
            if (!before.containsKey(now[i].getNameExt())) fire(CREATED, (FileObj) now[i], null, null, null, null, null);
        for (Iterator it = before.values().iterator(); it.hasNext();) {
            FileObj c = (FileObj) it.next();
            if (!c.valid) fire(DELETED, c, null, null, null, null, null);
        }
    }

    private void fire(int kind, FileObj file, String oldName, String oldExt, String attr, Object ov, Object nv) {
        if (kind != CREATED) file.dispatch(kind, file, file, oldName, oldExt, attr, ov, nv, file.listeners());
        if (file.parent != null)
            file.parent.dispatch(kind, file.parent, file, oldName, oldExt, attr, ov, nv, file.parent.listeners());
        dispatch(kind, file, file, oldName, oldExt, attr, ov, nv, fs.fsListeners());
    }

    /** Whether the refresh running in this thread expects its changes. */
    private static final ThreadLocal EXPECTED = new ThreadLocal();

    private void dispatch(int kind, FileObj src, FileObj file, String oldName, String oldExt, String attr,
                          Object ov, Object nv, FileChangeListener[] ls) {
        if (ls.length == 0) return;
        FileEvent ev;
        switch (kind) {
            case RENAMED: ev = new FileRenameEvent(src, file, oldName, oldExt); break;
            case ATTR: ev = new FileAttributeEvent(src, file, attr, ov, nv); break;
            default: ev = new FileEvent(src, file, Boolean.TRUE.equals(EXPECTED.get()));
        }
        for (int i = 0; i < ls.length; i++) {
            switch (kind) {
                case CREATED:
                    if (file.folder) ls[i].fileFolderCreated(ev); else ls[i].fileDataCreated(ev);
                    break;
                case CHANGED: ls[i].fileChanged(ev); break;
                case DELETED: ls[i].fileDeleted(ev); break;
                case RENAMED: ls[i].fileRenamed((FileRenameEvent) ev); break;
                default: ls[i].fileAttributeChanged((FileAttributeEvent) ev);
            }
        }
    }

    java.io.File toFile() { return valid ? fs.file(path()) : null; }
}
