/* Stand-in for the IDE's org.openide.loaders.DataFolder: only the members this module calls.
   The data object of a folder; its children are the data objects of the files in it (folders
   first, then by name) and its node shows them, following changes of the folder. */
package org.openide.loaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.Set;
import java.awt.datatransfer.Transferable;
import javax.swing.SwingUtilities;
import org.openide.filesystems.FileAttributeEvent;
import org.openide.filesystems.FileChangeListener;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileRenameEvent;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.PasteType;

public class DataFolder extends MultiDataObject {
    static final String FOLDER_ICON = "org/openide/loaders/defaultFolder";

    public DataFolder(FileObject folder) throws DataObjectExistsException, IllegalArgumentException {
        super(checkFolder(folder), DataLoaderPool.getDefault().folderLoader());
        getCookieSet().add(new FolderCompiler());
        getCookieSet().add(new FolderBuilder());
    }

    private DataFolder(FileObject folder, boolean registered) throws DataObjectExistsException {
        super(checkFolder(folder), DataLoaderPool.getDefault().folderLoader(), registered);
        getCookieSet().add(new FolderCompiler());
        getCookieSet().add(new FolderBuilder());
    }

    /** Compiling (building) a folder compiles (builds) what its children can, into subfolders as deep as asked. */
    private class FolderCompiler implements org.openide.cookies.CompilerCookie.Compile {
        public boolean isDepthSupported(org.openide.compiler.Compiler.Depth depth) { return true; }

        Class kind() { return org.openide.cookies.CompilerCookie.Compile.class; }

        public void addToJob(org.openide.compiler.CompilerJob job, org.openide.compiler.Compiler.Depth depth) {
            DataObject[] children = getChildren();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof DataFolder && depth.isLastDepth()) continue;
                org.openide.cookies.CompilerCookie c = (org.openide.cookies.CompilerCookie) children[i].getCookie(kind());
                if (c != null) c.addToJob(job, children[i] instanceof DataFolder ? depth.nextDepth() : depth);
            }
        }
    }

    /** The build cookie of a folder (found after the compile cookie, which is asked first for Compile). */
    private final class FolderBuilder extends FolderCompiler implements org.openide.cookies.CompilerCookie.Build {
        Class kind() { return org.openide.cookies.CompilerCookie.Build.class; }
    }

    /** Folders whose data object is not a DataFolder (e.g. a web context root), seen as folders. */
    private static final Map sideViews = new WeakHashMap();

    private static FileObject checkFolder(FileObject fo) {
        if (!fo.isFolder()) throw new IllegalArgumentException("Not a folder: " + fo);
        return fo;
    }

    public static DataFolder findFolder(FileObject folder) {
        checkFolder(folder);
        try {
            DataObject d = DataObject.find(folder);
            if (d instanceof DataFolder) return (DataFolder) d;
            synchronized (sideViews) {
                DataFolder f = (DataFolder) sideViews.get(folder);
                if (f == null || !f.isValid()) {
                    f = new DataFolder(folder, false);
                    sideViews.put(folder, f);
                }
                return f;
            }
        } catch (DataObjectNotFoundException e) {
            throw (IllegalArgumentException) new IllegalArgumentException(e.getMessage()).initCause(e);
        } catch (DataObjectExistsException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** Creates (or finds) the folders of a '/'-separated path below a folder. */
    public static DataFolder create(DataFolder folder, String name) throws IOException {
        return findFolder(FileUtil.createFolder(folder.getPrimaryFile(), name));
    }

    /** The data objects of the files in this folder: folders first, then by name. */
    public DataObject[] getChildren() {
        FileObject[] files = getPrimaryFile().getChildren();
        final Set marked = new HashSet();
        DataLoader.RecognizedFiles rf = new DataLoader.RecognizedFiles() {
            public void markRecognized(FileObject fo) { marked.add(fo); }
        };
        Set res = new LinkedHashSet();
        DataLoaderPool pool = DataLoaderPool.getDefault();
        for (int i = 0; i < files.length; i++) {
            DataObject d = DataObject.registered(files[i]);
            if (d == null && marked.contains(files[i])) continue;
            try {
                if (d == null) d = pool.findDataObject(files[i], rf);
            } catch (IOException e) {
                d = null;
            }
            if (d != null && d.isValid()) res.add(d);
        }
        List l = new ArrayList(res);
        // Always sorts folders first, then by name ignoring case. The IDE's DataFolder instead
        // orders children by the folder's sort mode and its ordering attributes.
        Collections.sort(l, new Comparator() {
            public int compare(Object a, Object b) {
                boolean fa = ((DataObject) a).getPrimaryFile().isFolder(), fb = ((DataObject) b).getPrimaryFile().isFolder();
                if (fa != fb) return fa ? -1 : 1;
                return ((DataObject) a).getPrimaryFile().getNameExt().compareToIgnoreCase(((DataObject) b).getPrimaryFile().getNameExt());
            }
        });
        return (DataObject[]) l.toArray(new DataObject[l.size()]);
    }

    public Enumeration children() {
        List l = new ArrayList();
        DataObject[] ch = getChildren();
        for (int i = 0; i < ch.length; i++) l.add(ch[i]);
        return Collections.enumeration(l);
    }

    protected Node createNodeDelegate() { return new FolderNode(this); }

    protected Children createNodeChildren(DataFilter filter) { return new FolderChildren(this, filter); }

    public boolean isDeleteAllowed() { return !getPrimaryFile().isRoot() && !getPrimaryFile().isReadOnly(); }
    public boolean isMoveAllowed() { return isDeleteAllowed(); }
    public boolean isRenameAllowed() { return isDeleteAllowed(); }

    protected void handleDelete() throws IOException {
        DataObject[] ch = getChildren();
        for (int i = 0; i < ch.length; i++) if (ch[i].isValid()) ch[i].delete();
        super.handleDelete();
    }

    protected DataObject handleCopy(DataFolder df) throws IOException {
        FileObject target = df.getPrimaryFile();
        String name = FileUtil.findFreeFileName(target, getPrimaryFile().getNameExt(), null);
        DataFolder copy = findFolder(target.createFolder(name));
        copyAttributes(getPrimaryFile(), copy.getPrimaryFile());
        DataObject[] ch = getChildren();
        for (int i = 0; i < ch.length; i++) ch[i].copy(copy);
        return copy;
    }

    protected FileObject handleMove(DataFolder df) throws IOException {
        FileObject target = df.getPrimaryFile();
        for (FileObject f = target; f != null; f = f.getParent())
            if (f.equals(getPrimaryFile())) throw new IOException("Cannot move " + getPrimaryFile() + " into itself");
        String name = FileUtil.findFreeFileName(target, getPrimaryFile().getNameExt(), null);
        FileObject newFolder = target.createFolder(name);
        copyAttributes(getPrimaryFile(), newFolder);
        DataFolder moved = findFolder(newFolder);
        DataObject[] ch = getChildren();
        for (int i = 0; i < ch.length; i++) ch[i].move(moved);
        FileObject old = getPrimaryFile();
        old.delete();
        moved.dispose();
        getPrimaryEntry().setFile(newFolder);
        return newFolder;
    }

    protected DataObject handleCreateFromTemplate(DataFolder df, String name) throws IOException {
        FileObject target = df.getPrimaryFile();
        if (name == null) name = FileUtil.findFreeFileName(target, getPrimaryFile().getNameExt(), null);
        DataFolder made = findFolder(target.createFolder(name));
        DataObject[] ch = getChildren();
        for (int i = 0; i < ch.length; i++) ch[i].createFromTemplate(made, ch[i].getName());
        return made;
    }

    private static void copyAttributes(FileObject from, FileObject to) {
        for (Enumeration en = from.getAttributes(); en.hasMoreElements();) {
            String n = (String) en.nextElement();
            try {
                to.setAttribute(n, from.getAttribute(n));
            } catch (IOException e) {
                /* a value the new folder cannot hold is left out */
            }
        }
    }

    /** The node of a folder. */
    public static class FolderNode extends DataNode {
        public FolderNode(DataFolder folder, Children ch) {
            super(folder, ch);
            setIconBase(FOLDER_ICON);
        }

        public FolderNode(DataFolder folder) {
            this(folder, folder.createNodeChildren(DataFilter.ALL));
        }

        /** The data node's properties plus the "sorting" set, which tells how the children are ordered. */
        protected org.openide.nodes.Sheet createSheet() {
            org.openide.nodes.Sheet s = super.createSheet();
            org.openide.nodes.Sheet.Set sorting = new org.openide.nodes.Sheet.Set();
            sorting.setName("sorting");
            sorting.setDisplayName("Sorting");
            // A fixed, read-only value here. In the IDE's DataFolder the sort mode can be set, and
            // setting it changes the order of the children.
            sorting.put(new org.openide.nodes.PropertySupport.ReadOnly("sortMode", String.class, "Sort Mode", "How the children are ordered") {
                public Object getValue() { return "Folders first, then by name"; }
            });
            s.put(sorting);
            return s;
        }

        /** Pastes a copied or cut data object into the folder. */
        protected void createPasteTypes(Transferable t, List s) {
            super.createPasteTypes(t, s);
            final boolean cut = t.isDataFlavorSupported(DataNode.DataTransfer.CUT);
            if (!cut && !t.isDataFlavorSupported(DataNode.DataTransfer.COPY)) return;
            final DataObject obj;
            try {
                obj = (DataObject) t.getTransferData(cut ? DataNode.DataTransfer.CUT : DataNode.DataTransfer.COPY);
            } catch (Exception e) {
                return;
            }
            final DataFolder folder = (DataFolder) getDataObject();
            if (!obj.isValid() || (cut ? !obj.isMoveAllowed() : !obj.isCopyAllowed())) return;
            if (cut && folder.equals(obj.getFolder())) return;
            s.add(new PasteType() {
                public Transferable paste() throws IOException {
                    if (cut) {
                        obj.move(folder);
                        return ExTransferable.EMPTY;
                    }
                    obj.copy(folder);
                    return null;
                }
            });
        }
    }

    /** The nodes of the accepted children, kept up to date with the folder. */
    static final class FolderChildren extends Children.Keys implements FileChangeListener, Runnable {
        private final DataFolder folder;
        private final DataFilter filter;
        private boolean pending;

        FolderChildren(DataFolder folder, DataFilter filter) {
            this.folder = folder;
            this.filter = filter == null ? DataFilter.ALL : filter;
        }

        protected void addNotify() {
            folder.getPrimaryFile().addFileChangeListener(this);
            run();
        }

        protected void removeNotify() {
            folder.getPrimaryFile().removeFileChangeListener(this);
            setKeys(Collections.EMPTY_LIST);
        }

        public void run() {
            if (DataObject.isBusy()) {
                javax.swing.Timer t = new javax.swing.Timer(100, new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) { run(); }
                });
                t.setRepeats(false);
                t.start();
                return;
            }
            synchronized (this) { pending = false; }
            DataObject[] ch = folder.isValid() ? folder.getChildren() : new DataObject[0];
            List keys = new ArrayList();
            for (int i = 0; i < ch.length; i++) if (filter.acceptDataObject(ch[i])) keys.add(ch[i]);
            setKeys(keys);
        }

        private void later() {
            synchronized (this) { if (pending) return; pending = true; }
            SwingUtilities.invokeLater(this);
        }

        protected Node[] createNodes(Object key) {
            DataObject d = (DataObject) key;
            if (!d.isValid()) return new Node[0];
            Node n = d.getNodeDelegate();
            if (d instanceof DataFolder && filter != DataFilter.ALL)
                return new Node[] {new FilterNode(n, ((DataFolder) d).createNodeChildren(filter))};
            return new Node[] {new FilterNode(n)};
        }

        public void fileFolderCreated(FileEvent fe) { later(); }
        public void fileDataCreated(FileEvent fe) { later(); }
        public void fileChanged(FileEvent fe) {}
        public void fileDeleted(FileEvent fe) { later(); }
        public void fileRenamed(FileRenameEvent fe) { later(); }
        public void fileAttributeChanged(FileAttributeEvent fe) {}
    }
}
