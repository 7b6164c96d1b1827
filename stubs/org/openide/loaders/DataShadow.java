/* Stand-in for the IDE's org.openide.loaders.DataShadow: only the members this module calls.
   A file that stands for another data object: its first line is the original's path in its file
   system, its second line that file system's name (none for the system file system). */
package org.openide.loaders;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

public class DataShadow extends DataObject {
    /**
     * The original is fixed when the shadow is made and is never followed here, whereas the IDE's
     * DataShadow listens to its original and is invalidated when the original is deleted.
     */
    private final DataObject original;

    protected DataShadow(FileObject fo, DataObject original, DataLoader loader) throws DataObjectExistsException {
        super(fo, loader);
        this.original = original;
    }

    public DataObject getOriginal() { return original; }

    /** Reads a shadow file and finds the data object it stands for. */
    protected static DataObject deserialize(FileObject fo) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(fo.getInputStream(), "UTF-8"));
        String path, fsName;
        try {
            path = r.readLine();
            fsName = r.readLine();
        } finally {
            r.close();
        }
        if (path == null) throw new FileNotFoundException("Empty shadow file " + fo);
        path = path.trim();
        FileSystem fs = fsName == null || fsName.trim().length() == 0
                ? Repository.getDefault().getDefaultFileSystem()
                : Repository.getDefault().findFileSystem(fsName.trim());
        if (fs == null) throw new FileNotFoundException("The file system " + fsName + " of " + fo + " is not mounted");
        FileObject orig = path.length() == 0 ? fs.getRoot() : fs.findResource(path);
        if (orig == null) throw new FileNotFoundException(path + " in " + fs.getSystemName());
        return DataObject.find(orig);
    }

    /**
     * This gives a plain FilterNode of the original's node, where the IDE's DataShadow gives its
     * own ShadowNode, a FilterNode subclass.
     */
    protected Node createNodeDelegate() { return new FilterNode(original.getNodeDelegate()); }

    public Node.Cookie getCookie(Class c) {
        Node.Cookie ck = super.getCookie(c);
        return ck != null ? ck : original.getCookie(c);
    }

    protected void handleDelete() throws IOException {
        FileLock lock = getPrimaryFile().lock();
        try {
            getPrimaryFile().delete(lock);
        } finally {
            lock.releaseLock();
        }
    }

    protected DataObject handleCopy(DataFolder f) throws IOException {
        FileObject p = getPrimaryFile();
        String name = org.openide.filesystems.FileUtil.findFreeFileName(f.getPrimaryFile(), p.getName(), p.getExt());
        return DataObject.find(p.copy(f.getPrimaryFile(), name, p.getExt()));
    }

    protected FileObject handleMove(DataFolder f) throws IOException {
        FileObject p = getPrimaryFile();
        FileLock lock = p.lock();
        try {
            return p.move(lock, f.getPrimaryFile(), p.getName(), p.getExt());
        } finally {
            lock.releaseLock();
        }
    }

    protected FileObject handleRename(String name) throws IOException {
        FileObject p = getPrimaryFile();
        FileLock lock = p.lock();
        try {
            p.rename(lock, name, p.getExt());
            return p;
        } finally {
            lock.releaseLock();
        }
    }

    protected DataObject handleCreateFromTemplate(DataFolder f, String name) throws IOException {
        FileObject p = getPrimaryFile();
        if (name == null) name = org.openide.filesystems.FileUtil.findFreeFileName(f.getPrimaryFile(), p.getName(), p.getExt());
        return DataObject.find(p.copy(f.getPrimaryFile(), name, p.getExt()));
    }
}
