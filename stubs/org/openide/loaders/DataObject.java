/* Stand-in for the IDE's org.openide.loaders.DataObject: only the members this module calls.
   Every data object is kept in one table from its files to itself, so that find() gives the same
   object for a file as long as it is valid. */
package org.openide.loaders;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.openide.filesystems.FileObject;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public abstract class DataObject implements Node.Cookie, java.io.Serializable, HelpCtx.Provider {
    public static final String PROP_NAME = "name";
    public static final String PROP_MODIFIED = "modified";
    public static final String PROP_PRIMARY_FILE = "primaryFile";
    public static final String PROP_COOKIE = "cookie";
    static final String PROP_VALID = "valid";
    static final String TEMPLATE_ATTR = "template";

    private static final Map objects = new HashMap();

    private FileObject primary;
    private final DataLoader loader;
    private boolean valid = true;
    private boolean modified;
    private transient PropertyChangeSupport changes;
    private transient Node nodeDelegate;

    public DataObject(FileObject pf, DataLoader loader) throws DataObjectExistsException {
        this(pf, loader, true);
    }

    /** Unregistered objects are side views (a DataFolder over a folder another object stands for). */
    DataObject(FileObject pf, DataLoader loader, boolean registered) throws DataObjectExistsException {
        this.primary = pf;
        this.loader = loader;
        if (registered) {
            register(pf, this);
            DataLoaderPool.noteCreated(this);
        }
    }

    // ---- the table of data objects

    static void register(FileObject fo, DataObject obj) throws DataObjectExistsException {
        synchronized (objects) {
            DataObject old = (DataObject) objects.get(fo);
            if (old != null && old != obj && old.isValid() && fo.isValid()) throw new DataObjectExistsException(old);
            objects.put(fo, obj);
        }
    }

    /** Takes the file for this object, dropping any other object made for it meanwhile. */
    static void forceRegister(FileObject fo, DataObject obj) {
        DataObject old;
        synchronized (objects) { old = (DataObject) objects.put(fo, obj); }
        if (old != null && old != obj) old.dispose();
    }

    static void unregister(FileObject fo, DataObject obj) {
        synchronized (objects) { if (objects.get(fo) == obj) objects.remove(fo); }
    }

    /** The valid object already made for this file, or null. */
    static DataObject registered(FileObject fo) {
        synchronized (objects) {
            DataObject d = (DataObject) objects.get(fo);
            if (d != null && (!d.valid || !fo.isValid())) { objects.remove(fo); d = null; }
            return d;
        }
    }

    public static DataObject find(FileObject fo) throws DataObjectNotFoundException {
        if (fo == null) throw new IllegalArgumentException("null file");
        DataObject d = registered(fo);
        if (d != null) return d;
        if (!fo.isValid()) throw new DataObjectNotFoundException(fo);
        try {
            d = DataLoaderPool.getDefault().findDataObject(fo);
        } catch (IOException e) {
            throw (DataObjectNotFoundException) new DataObjectNotFoundException(fo).initCause(e);
        }
        if (d == null) throw new DataObjectNotFoundException(fo);
        return d;
    }

    /** Drops the objects of a file system that was unmounted, or (on mount) a plain folder object
        made for its root before, so that the loaders can look at the root again. */
    static void fileSystemChanged(org.openide.filesystems.FileSystem fs, boolean added) {
        List drop = new ArrayList();
        synchronized (objects) {
            for (Iterator it = objects.values().iterator(); it.hasNext();) {
                DataObject d = (DataObject) it.next();
                FileObject p = d.primary;
                try {
                    if (p.getFileSystem() != fs || drop.contains(d)) continue;
                } catch (org.openide.filesystems.FileStateInvalidException e) {
                    continue;
                }
                if (!added || (p.isRoot() && d.getClass() == DataFolder.class)) drop.add(d);
            }
        }
        for (int i = 0; i < drop.size(); i++) {
            try {
                ((DataObject) drop.get(i)).setValid(false);
            } catch (PropertyVetoException e) {
                /* stays */
            }
        }
    }

    // ---- basic properties

    public final FileObject getPrimaryFile() { return primary; }

    final DataLoader getLoader() { return loader; }

    public final DataFolder getFolder() {
        FileObject parent = primary.getParent();
        return parent == null ? null : DataFolder.findFolder(parent);
    }

    public String getName() { return primary.getName(); }

    public String toString() { return super.toString() + "[" + primary + "]"; }

    public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

    public boolean isValid() { return valid && primary.isValid(); }

    /**
     * Nothing can veto the invalidation in this stub, which keeps no vetoable listeners. This is
     * unlike the IDE's DataObject, where a vetoable change listener may refuse it with a
     * PropertyVetoException.
     */
    public void setValid(boolean valid) throws PropertyVetoException {
        if (valid || !this.valid) return;
        this.valid = false;
        dispose();
        firePropertyChange(PROP_VALID, Boolean.TRUE, Boolean.FALSE);
    }

    /** Drops the object from the table of data objects. */
    protected void dispose() { forget(); }

    /** Marks the object invalid and drops it from the table (also for one whose making failed). */
    final void forget() {
        valid = false;
        synchronized (modifiedSet) { modifiedSet.remove(this); }
        synchronized (objects) {
            for (Iterator it = objects.values().iterator(); it.hasNext();)
                if (it.next() == this) it.remove();
        }
    }

    public Node.Cookie getCookie(Class c) {
        return c != null && c.isInstance(this) ? this : null;
    }

    public final Node getNodeDelegate() {
        synchronized (this) {
            if (nodeDelegate == null) nodeDelegate = createNodeDelegate();
            return nodeDelegate;
        }
    }

    protected Node createNodeDelegate() { return new DataNode(this, Children.LEAF); }

    public boolean isModified() { return modified; }

    public void setModified(boolean modif) {
        if (modified == modif) return;
        modified = modif;
        synchronized (modifiedSet) { if (modif) modifiedSet.add(this); else modifiedSet.remove(this); }
        firePropertyChange(PROP_MODIFIED, Boolean.valueOf(!modif), Boolean.valueOf(modif));
    }

    public void setTemplate(boolean newTempl) throws IOException {
        primary.setAttribute(TEMPLATE_ATTR, newTempl ? Boolean.TRUE : null);
    }

    private static final Set modifiedSet = new LinkedHashSet();
    private static final Registry REGISTRY = new Registry();

    public static Registry getRegistry() { return REGISTRY; }

    /** The data objects that are modified and not saved. */
    public static final class Registry {
        private Registry() {}

        /** Only valid ones: work that ends after its file system was unmounted (or its file deleted) may still mark an object modified. */
        public DataObject[] getModified() {
            List l = new ArrayList();
            synchronized (modifiedSet) {
                for (Iterator it = modifiedSet.iterator(); it.hasNext();) {
                    DataObject d = (DataObject) it.next();
                    if (d.isValid()) l.add(d);
                }
            }
            return (DataObject[]) l.toArray(new DataObject[l.size()]);
        }
    }

    // ---- property change support

    public void addPropertyChangeListener(PropertyChangeListener l) {
        synchronized (this) { if (changes == null) changes = new PropertyChangeSupport(this); }
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (changes != null) changes.removePropertyChangeListener(l);
    }

    protected final void firePropertyChange(String name, Object oldValue, Object newValue) {
        if (changes != null) changes.firePropertyChange(name, oldValue, newValue);
    }

    // ---- operations

    private static int busy;

    private static synchronized void busy(int delta) { busy += delta; }

    /** Whether a copy, move, rename, delete or create-from-template is under way. */
    static synchronized boolean isBusy() { return busy > 0; }

    /**
     * These four checks are abstract in the IDE's DataObject. Here they have defaults, so a
     * subclass that does not override them answers by the primary file's read-only state, and
     * copying is always allowed.
     */
    public boolean isDeleteAllowed() { return !primary.isReadOnly(); }
    public boolean isCopyAllowed() { return true; }
    public boolean isMoveAllowed() { return !primary.isReadOnly(); }
    public boolean isRenameAllowed() { return !primary.isReadOnly(); }

    public final void delete() throws IOException {
        busy(1);
        try { handleDelete(); } finally { busy(-1); }
        // As the IDE does: the object leaves the table and is invalid, but is not disposed; work still
        // under way for it (e.g. releasing its references) keeps what it holds.
        if (valid) {
            forget();
            firePropertyChange(PROP_VALID, Boolean.TRUE, Boolean.FALSE);
        }
        DataLoaderPool.getDefault().fireOperation(new OperationEvent(this), OperationEvent.DELETE);
    }

    public final DataObject copy(DataFolder f) throws IOException {
        DataObject copy;
        busy(1);
        try { copy = handleCopy(f); } finally { busy(-1); }
        if (copy != null) DataLoaderPool.getDefault().fireOperation(new OperationEvent.Copy(copy), OperationEvent.COPY);
        return copy;
    }

    public final void move(DataFolder df) throws IOException {
        if (df.getPrimaryFile().equals(getFolder() == null ? null : getFolder().getPrimaryFile())) return;
        busy(1);
        try {
            FileObject moved = handleMove(df);
            if (moved != null) setPrimaryFile(moved);
        } finally {
            busy(-1);
        }
        DataLoaderPool.getDefault().fireOperation(new OperationEvent.Move(this), OperationEvent.MOVE);
    }

    public final void rename(String name) throws IOException {
        if (name != null && name.trim().length() == 0) throw new IOException("Empty name");
        String oldName = getName();
        if (oldName.equals(name)) return;
        FileObject old = primary;
        busy(1);
        try {
            FileObject renamed = handleRename(name);
            if (renamed != null && renamed != old) setPrimaryFile(renamed);
        } finally {
            busy(-1);
        }
        firePropertyChange(PROP_NAME, oldName, getName());
        DataLoaderPool.getDefault().fireOperation(new OperationEvent.Rename(this, oldName), OperationEvent.RENAME);
    }

    public final DataObject createFromTemplate(DataFolder f) throws IOException {
        return createFromTemplate(f, null);
    }

    public final DataObject createFromTemplate(DataFolder f, String name) throws IOException {
        DataObject obj;
        busy(1);
        try { obj = handleCreateFromTemplate(f, name); } finally { busy(-1); }
        if (obj != null) DataLoaderPool.getDefault().fireOperation(new OperationEvent.Copy(obj), OperationEvent.TEMPL);
        return obj;
    }

    /** Changes the primary file after a move or rename, keeping the table of objects in step. */
    void setPrimaryFile(FileObject newPrimary) {
        FileObject old = primary;
        if (old == newPrimary) return;
        unregister(old, this);
        primary = newPrimary;
        forceRegister(newPrimary, this);
        firePropertyChange(PROP_PRIMARY_FILE, old, newPrimary);
    }

    /**
     * The five handle methods are abstract in the IDE's DataObject. Here one that is not
     * overridden throws IOException, so the operation fails when it runs rather than when the
     * subclass is compiled.
     */
    protected void handleDelete() throws IOException {
        throw new IOException("Deleting " + this + " is not supported");
    }

    protected DataObject handleCopy(DataFolder f) throws IOException {
        throw new IOException("Copying " + this + " is not supported");
    }

    protected FileObject handleMove(DataFolder df) throws IOException {
        throw new IOException("Moving " + this + " is not supported");
    }

    protected FileObject handleRename(String name) throws IOException {
        throw new IOException("Renaming " + this + " is not supported");
    }

    protected DataObject handleCreateFromTemplate(DataFolder df, String name) throws IOException {
        throw new IOException("Creating from the template " + this + " is not supported");
    }
}
