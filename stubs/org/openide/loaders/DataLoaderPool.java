/* Stand-in for the IDE's org.openide.loaders.DataLoaderPool: only the members this module calls.
   The loaders in the order they were added (add is how the launcher registers the module's
   loaders), then its loaders of ".instance" files, of folders and of all other files; and the listeners told
   of data objects created, copied, moved, renamed and deleted. */
package org.openide.loaders;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.filesystems.RepositoryEvent;
import org.openide.filesystems.RepositoryListener;
import org.openide.filesystems.RepositoryReorderedEvent;
import org.openide.util.Lookup;

/**
 * A concrete class with a private constructor and a public add that registers loaders. The IDE's
 * DataLoaderPool is abstract, and its subclass supplies the loaders.
 */
public class DataLoaderPool implements java.io.Serializable {
    private static DataLoaderPool pool;
    private static final ThreadLocal created = new ThreadLocal();
    private final List loaders = new ArrayList();
    private final transient DataLoader instanceLoader = new InstanceDataObject.Loader();
    private final transient FolderLoader folderLoader = new FolderLoader();
    private final transient DefaultLoader defaultLoader = new DefaultLoader();
    private final transient List listeners = new ArrayList();

    private DataLoaderPool() {
        Repository.getDefault().addRepositoryListener(new RepositoryListener() {
            public void fileSystemAdded(RepositoryEvent ev) { DataObject.fileSystemChanged(ev.getFileSystem(), true); }
            public void fileSystemRemoved(RepositoryEvent ev) { DataObject.fileSystemChanged(ev.getFileSystem(), false); }
            public void fileSystemPoolReordered(RepositoryReorderedEvent ev) {}
        });
    }

    public static synchronized DataLoaderPool getDefault() {
        if (pool == null) {
            pool = new DataLoaderPool();
            Lookup.registerDefault(pool);
        }
        return pool;
    }

    /** Registers a loader; it is asked after the ones added before it. */
    public void add(DataLoader loader) {
        synchronized (loaders) {
            if (loaders.contains(loader)) return;
            loaders.add(loader);
        }
        loader.initialize();
    }

    MultiFileLoader folderLoader() { return folderLoader; }

    private DataLoader[] all() {
        synchronized (loaders) {
            List l = new ArrayList(loaders);
            l.add(instanceLoader);
            l.add(folderLoader);
            l.add(defaultLoader);
            return (DataLoader[]) l.toArray(new DataLoader[l.size()]);
        }
    }

    /** Called by each new data object, so that the pool can tell the listeners once it is made. */
    static void noteCreated(DataObject obj) {
        List l = (List) created.get();
        if (l != null) l.add(obj);
    }

    DataObject findDataObject(FileObject fo) throws IOException {
        return findDataObject(fo, new DataLoader.RecognizedFiles() {
            public void markRecognized(FileObject f) {}
        });
    }

    DataObject findDataObject(FileObject fo, DataLoader.RecognizedFiles r) throws IOException {
        DataObject d = DataObject.registered(fo);
        if (d != null) return d;
        List outer = (List) created.get();
        List mine = new ArrayList();
        created.set(mine);
        try {
            DataLoader[] ls = all();
            for (int i = 0; i < ls.length && d == null; i++) {
                int before = mine.size();
                try {
                    d = ls[i].findDataObject(fo, r);
                } catch (DataObjectExistsException e) {
                    d = e.getDataObject();
                } catch (IOException e) {
                    forget(mine, before);
                    throw e;
                } catch (RuntimeException e) {
                    forget(mine, before);
                    throw e;
                } catch (Error e) {
                    forget(mine, before);
                    throw e;
                }
            }
        } finally {
            created.set(outer);
        }
        for (int i = 0; i < mine.size(); i++)
            fireOperation(new OperationEvent((DataObject) mine.get(i)), OperationEvent.CREATE);
        return d;
    }

    /** Drops the objects whose making failed. */
    private static void forget(List made, int from) {
        while (made.size() > from) ((DataObject) made.remove(made.size() - 1)).forget();
    }

    public void addOperationListener(OperationListener l) {
        synchronized (listeners) { listeners.add(l); }
    }

    public void removeOperationListener(OperationListener l) {
        synchronized (listeners) { listeners.remove(l); }
    }

    /** A listener that forgets {@code l} once it is garbage and then leaves the pool {@code source}. */
    public static OperationListener createWeakOperationListener(OperationListener l, final Object source) {
        final WeakReference ref = new WeakReference(l);
        return new OperationListener() {
            private OperationListener get() {
                OperationListener o = (OperationListener) ref.get();
                if (o == null && source instanceof DataLoaderPool) ((DataLoaderPool) source).removeOperationListener(this);
                return o;
            }
            public void operationPostCreate(OperationEvent ev) { OperationListener o = get(); if (o != null) o.operationPostCreate(ev); }
            public void operationCopy(OperationEvent.Copy ev) { OperationListener o = get(); if (o != null) o.operationCopy(ev); }
            public void operationMove(OperationEvent.Move ev) { OperationListener o = get(); if (o != null) o.operationMove(ev); }
            public void operationDelete(OperationEvent ev) { OperationListener o = get(); if (o != null) o.operationDelete(ev); }
            public void operationRename(OperationEvent.Rename ev) { OperationListener o = get(); if (o != null) o.operationRename(ev); }
            public void operationCreateShadow(OperationEvent.Copy ev) { OperationListener o = get(); if (o != null) o.operationCreateShadow(ev); }
            public void operationCreateFromTemplate(OperationEvent.Copy ev) { OperationListener o = get(); if (o != null) o.operationCreateFromTemplate(ev); }
        };
    }

    void fireOperation(OperationEvent ev, int type) {
        OperationListener[] ls;
        synchronized (listeners) { ls = (OperationListener[]) listeners.toArray(new OperationListener[listeners.size()]); }
        for (int i = 0; i < ls.length; i++) {
            switch (type) {
                case OperationEvent.CREATE: ls[i].operationPostCreate(ev); break;
                case OperationEvent.COPY: ls[i].operationCopy((OperationEvent.Copy) ev); break;
                case OperationEvent.MOVE: ls[i].operationMove((OperationEvent.Move) ev); break;
                case OperationEvent.DELETE: ls[i].operationDelete(ev); break;
                case OperationEvent.RENAME: ls[i].operationRename((OperationEvent.Rename) ev); break;
                default: ls[i].operationCreateFromTemplate((OperationEvent.Copy) ev);
            }
        }
    }
}
