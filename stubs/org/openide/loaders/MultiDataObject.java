/* Stand-in for the IDE's org.openide.loaders.MultiDataObject: only the members this module calls.
   A data object of one primary file and any number of secondary files, each held by an entry that
   does the file work of copy, move, rename, delete and create-from-template. */
package org.openide.loaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;

public class MultiDataObject extends DataObject {
    private final Entry primary;
    private final Map secondary = new LinkedHashMap();
    private transient CookieSet cookieSet;

    public MultiDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        this(pf, loader, true);
    }

    MultiDataObject(FileObject pf, MultiFileLoader loader, boolean registered) throws DataObjectExistsException {
        super(pf, loader, registered);
        primary = loader.createPrimaryEntry(this, pf);
    }

    /** One file of a multi-file data object. */
    public abstract static class Entry implements java.io.Serializable {
        private FileObject file;

        protected Entry(MultiDataObject obj, FileObject file) {
            this.file = file;
        }

        public final FileObject getFile() { return file; }

        void setFile(FileObject f) { file = f; }

        FileLock takeLock() throws IOException { return file.lock(); }

        public abstract FileObject copy(FileObject f, String suffix) throws IOException;

        public abstract FileObject move(FileObject f, String suffix) throws IOException;

        public abstract FileObject rename(String name) throws IOException;

        public abstract void delete() throws IOException;

        public abstract FileObject createFromTemplate(FileObject f, String name) throws IOException;
    }

    public final Entry getPrimaryEntry() { return primary; }

    synchronized List secondaryList() { return new ArrayList(secondary.values()); }

    /** Adds a file of this object as a secondary entry (made by the loader). */
    final Entry registerEntry(FileObject fo) {
        synchronized (this) {
            if (fo.equals(getPrimaryFile())) return primary;
            Entry e = (Entry) secondary.get(fo);
            if (e != null) return e;
        }
        Entry e = ((MultiFileLoader) getLoader()).createSecondaryEntry(this, fo);
        synchronized (this) { secondary.put(fo, e); }
        try { DataObject.register(fo, this); } catch (DataObjectExistsException ex) { /* the file stays with its object */ }
        return e;
    }

    protected final synchronized CookieSet getCookieSet() {
        if (cookieSet == null) {
            cookieSet = new CookieSet();
            cookieSet.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ev) { firePropertyChange(PROP_COOKIE, null, null); }
            });
        }
        return cookieSet;
    }

    public Node.Cookie getCookie(Class c) {
        Node.Cookie ck = getCookieSet().getCookie(c);
        return ck != null ? ck : super.getCookie(c);
    }

    /**
     * Only the primary file is checked in this stub; the real MultiDataObject also refuses delete,
     * move and rename when any secondary file is read-only.
     */
    public boolean isDeleteAllowed() { return !getPrimaryFile().isReadOnly(); }
    public boolean isCopyAllowed() { return true; }
    public boolean isMoveAllowed() { return !getPrimaryFile().isReadOnly(); }
    public boolean isRenameAllowed() { return !getPrimaryFile().isReadOnly(); }

    /** Suffix that keeps the primary file's name free in the target folder ("" or "_1", "_2" ...). */
    private String freeSuffix(FileObject folder) {
        FileObject p = getPrimaryFile();
        String free = FileUtil.findFreeFileName(folder, p.getName(), p.getExt());
        return free.substring(p.getName().length());
    }

    protected void handleDelete() throws IOException {
        for (Iterator it = secondaryList().iterator(); it.hasNext();) {
            Entry e = (Entry) it.next();
            if (e.getFile().isValid()) e.delete();
        }
        primary.delete();
    }

    protected DataObject handleCopy(DataFolder df) throws IOException {
        FileObject target = df.getPrimaryFile();
        String suffix = freeSuffix(target);
        for (Iterator it = secondaryList().iterator(); it.hasNext();) ((Entry) it.next()).copy(target, suffix);
        FileObject fo = primary.copy(target, suffix);
        return DataObject.find(fo);
    }

    protected FileObject handleMove(DataFolder df) throws IOException {
        FileObject target = df.getPrimaryFile();
        String suffix = freeSuffix(target);
        List sec = secondaryList();
        synchronized (this) { secondary.clear(); }
        for (Iterator it = sec.iterator(); it.hasNext();) {
            Entry e = (Entry) it.next();
            FileObject old = e.getFile();
            FileObject moved = e.move(target, suffix);
            DataObject.unregister(old, this);
            if (moved != null) {
                e.setFile(moved);
                synchronized (this) { secondary.put(moved, e); }
                DataObject.forceRegister(moved, this);
            }
        }
        FileObject np = primary.move(target, suffix);
        primary.setFile(np);
        return np;
    }

    protected FileObject handleRename(String name) throws IOException {
        List sec = secondaryList();
        synchronized (this) { secondary.clear(); }
        for (Iterator it = sec.iterator(); it.hasNext();) {
            Entry e = (Entry) it.next();
            FileObject old = e.getFile();
            FileObject renamed = e.rename(name);
            if (renamed != null) {
                if (renamed != old) { DataObject.unregister(old, this); DataObject.forceRegister(renamed, this); }
                e.setFile(renamed);
                synchronized (this) { secondary.put(renamed, e); }
            } else {
                DataObject.unregister(old, this);
            }
        }
        FileObject np = primary.rename(name);
        primary.setFile(np);
        return np;
    }

    protected DataObject handleCreateFromTemplate(DataFolder df, String name) throws IOException {
        FileObject target = df.getPrimaryFile();
        if (name == null) name = FileUtil.findFreeFileName(target, getPrimaryFile().getName(), getPrimaryFile().getExt());
        for (Iterator it = secondaryList().iterator(); it.hasNext();) ((Entry) it.next()).createFromTemplate(target, name);
        FileObject fo = primary.createFromTemplate(target, name);
        DataObject obj = DataObject.find(fo);
        obj.setTemplate(false);
        return obj;
    }
}
