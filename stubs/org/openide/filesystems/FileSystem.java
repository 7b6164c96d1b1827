/* Stand-in for the IDE's org.openide.filesystems.FileSystem: only the members this module calls. */
package org.openide.filesystems;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class FileSystem implements java.io.Serializable {
    private String systemName = "";
    private boolean hidden;
    boolean valid = true;
    private transient List fsListeners;

    public interface AtomicAction {
        void run() throws IOException;
    }

    public abstract String getDisplayName();

    public abstract FileObject getRoot();

    public abstract boolean isReadOnly();

    public final String getSystemName() { return systemName; }

    protected void setSystemName(String name) throws PropertyVetoException {
        if (name == null) name = "";
        Repository r = Repository.defaultIfCreated();
        if (r != null && r.findFileSystem(name) != null && r.findFileSystem(name) != this)
            throw new PropertyVetoException("A file system named " + name + " is already mounted",
                    new PropertyChangeEvent(this, "systemName", systemName, name));
        systemName = name;
    }

    public boolean isValid() { return valid; }

    public boolean isHidden() { return hidden; }

    public void setHidden(boolean hide) { hidden = hide; }

    public FileObject findResource(String name) {
        FileObject fo = getRoot();
        StringTokenizer st = new StringTokenizer(name, "/");
        while (fo != null && st.hasMoreTokens()) {
            String part = st.nextToken();
            if (part.length() == 0 || part.equals(".")) continue;
            fo = fo.getFileObject(part, null);
        }
        return fo;
    }

    /** A file by package (dots), name and extension; with no name, the package's folder. */
    public FileObject find(String aPackage, String name, String ext) {
        String path = aPackage == null ? "" : aPackage.replace('.', '/');
        if (name != null) {
            if (path.length() > 0) path += "/";
            path += ext == null || ext.length() == 0 ? name : name + "." + ext;
        }
        return findResource(path);
    }

    /** Looks for changes made outside, in the whole tree. */
    public void refresh(boolean expected) { refresh(getRoot(), expected); }

    private static void refresh(FileObject fo, boolean expected) {
        fo.refresh(expected);
        if (!fo.isFolder() || !fo.isValid()) return;
        FileObject[] ch = fo.getChildren();
        for (int i = 0; i < ch.length; i++) refresh(ch[i], expected);
    }

    /**
     * The action just runs here, with nothing done around it. The IDE's FileSystem also holds back
     * change events while the action runs and fires them after it ends.
     */
    public void runAtomicAction(AtomicAction action) throws IOException {
        action.run();
    }

    public void addFileChangeListener(FileChangeListener l) {
        synchronized (this) { if (fsListeners == null) fsListeners = new ArrayList(); fsListeners.add(l); }
    }

    public void removeFileChangeListener(FileChangeListener l) {
        synchronized (this) { if (fsListeners != null) fsListeners.remove(l); }
    }

    synchronized FileChangeListener[] fsListeners() {
        return fsListeners == null ? new FileChangeListener[0]
                : (FileChangeListener[]) fsListeners.toArray(new FileChangeListener[fsListeners.size()]);
    }

    public String toString() { return getSystemName(); }
}
