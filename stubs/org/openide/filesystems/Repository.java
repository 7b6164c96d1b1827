/* Stand-in for the IDE's org.openide.filesystems.Repository: only the members this module calls.
   The mounted file systems, first of all the system file system that holds the merged layers. */
package org.openide.filesystems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class Repository implements java.io.Serializable {
    private static Repository repository;
    private final FileSystem system;
    private final List fileSystems = new ArrayList();
    private final transient List listeners = new ArrayList();

    /**
     * Private here, while the real class has a public constructor taking the default file system,
     * so other code can build its own repository.
     */
    private Repository(FileSystem system) {
        this.system = system;
        fileSystems.add(system);
    }

    public static synchronized Repository getDefault() {
        if (repository == null) {
            XMLFileSystem sfs = new XMLFileSystem("SystemFileSystem", "System");
            sfs.setHidden(true);
            repository = new Repository(sfs);
        }
        return repository;
    }

    static synchronized Repository defaultIfCreated() { return repository; }

    public final FileSystem getDefaultFileSystem() { return system; }

    public final void addFileSystem(FileSystem fs) {
        synchronized (this) {
            if (fileSystems.contains(fs)) return;
            FileSystem same = findFileSystem(fs.getSystemName());
            if (same != null) throw new IllegalArgumentException("A file system named " + fs.getSystemName() + " is already mounted");
            fileSystems.add(fs);
            fs.valid = true;
        }
        fire(new RepositoryEvent(this, fs, true));
    }

    public final void removeFileSystem(FileSystem fs) {
        synchronized (this) {
            if (fs == system || !fileSystems.remove(fs)) return;
            fs.valid = false;
        }
        fire(new RepositoryEvent(this, fs, false));
    }

    public final synchronized Enumeration getFileSystems() {
        return Collections.enumeration(new ArrayList(fileSystems));
    }

    public final Enumeration fileSystems() { return getFileSystems(); }

    public final synchronized FileSystem[] toArray() {
        return (FileSystem[]) fileSystems.toArray(new FileSystem[fileSystems.size()]);
    }

    public final synchronized FileSystem findFileSystem(String systemName) {
        for (int i = 0; i < fileSystems.size(); i++) {
            FileSystem fs = (FileSystem) fileSystems.get(i);
            if (fs.getSystemName().equals(systemName)) return fs;
        }
        return null;
    }

    /** The first file of that name in any valid, visible mounted file system. */
    public final FileObject findResource(String name) {
        FileSystem[] all = toArray();
        for (int i = 0; i < all.length; i++) {
            if (!all[i].isValid() || all[i].isHidden()) continue;
            FileObject fo = all[i].findResource(name);
            if (fo != null) return fo;
        }
        return null;
    }

    /** A file by package (dots), name and extension in any valid, visible mounted file system. */
    public final FileObject find(String aPackage, String name, String ext) {
        FileSystem[] all = toArray();
        for (int i = 0; i < all.length; i++) {
            if (!all[i].isValid() || all[i].isHidden()) continue;
            FileObject fo = all[i].find(aPackage, name, ext);
            if (fo != null) return fo;
        }
        return null;
    }

    public final void addRepositoryListener(RepositoryListener l) {
        synchronized (listeners) { listeners.add(l); }
    }

    public final void removeRepositoryListener(RepositoryListener l) {
        synchronized (listeners) { listeners.remove(l); }
    }

    private void fire(RepositoryEvent ev) {
        RepositoryListener[] ls;
        synchronized (listeners) { ls = (RepositoryListener[]) listeners.toArray(new RepositoryListener[listeners.size()]); }
        for (int i = 0; i < ls.length; i++) {
            if (ev.isAdded()) ls[i].fileSystemAdded(ev); else ls[i].fileSystemRemoved(ev);
        }
    }
}
