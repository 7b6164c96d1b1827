/* Stand-in for the IDE's org.openide.loaders.FolderLookup: only the members this module calls.
   A lookup of the instances (InstanceCookie) of the data objects in a folder and its subfolders,
   made again when the folder's files change. */
package org.openide.loaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileAttributeEvent;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileRenameEvent;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;

public class FolderLookup {
    private final DataFolder folder;
    private final String prefix;
    private final Content lookup = new Content();
    private volatile boolean dirty = true;

    public FolderLookup(DataFolder df) { this(df, "FL["); }

    public FolderLookup(DataFolder df, String prefix) {
        this.folder = df;
        this.prefix = prefix;
        try {
            final FileObject root = df.getPrimaryFile();
            root.getFileSystem().addFileChangeListener(new FileChangeAdapter() {
                private void check(FileEvent fe) {
                    for (FileObject f = fe.getFile(); f != null; f = f.getParent())
                        if (f.equals(root)) { dirty = true; return; }
                }
                public void fileFolderCreated(FileEvent fe) { check(fe); }
                public void fileDataCreated(FileEvent fe) { check(fe); }
                public void fileChanged(FileEvent fe) { check(fe); }
                public void fileDeleted(FileEvent fe) { dirty = true; }
                public void fileRenamed(FileRenameEvent fe) { check(fe); }
                public void fileAttributeChanged(FileAttributeEvent fe) {}
            });
        } catch (FileStateInvalidException e) {
            /* the lookup is made once and not followed */
        }
    }

    public final Lookup getLookup() { return lookup; }

    /** Which instances go in; all by default. */
    protected InstanceCookie acceptCookie(InstanceCookie cookie) throws IOException, ClassNotFoundException {
        return cookie;
    }

    /** Reads the folder again and replaces the content of the lookup. */
    public void recreate() {
        dirty = false;
        List pairs = new ArrayList();
        collect(folder, pairs);
        lookup.set(pairs);
    }

    private void collect(DataFolder df, List pairs) {
        if (df == null || !df.isValid()) return;
        DataObject[] ch = df.getChildren();
        for (int i = 0; i < ch.length; i++) {
            InstanceCookie ic = (InstanceCookie) ch[i].getCookie(InstanceCookie.class);
            if (ic != null) {
                try {
                    ic = acceptCookie(ic);
                } catch (Exception e) {
                    ic = null;
                }
                if (ic != null) pairs.add(new ItemPair(ic, prefix + ch[i].getPrimaryFile().getPackageNameExt('/', '.')));
            }
            if (ch[i] instanceof DataFolder) collect((DataFolder) ch[i], pairs);
        }
    }

    private final class Content extends AbstractLookup {
        void set(List pairs) { setPairs(pairs); }

        /**
         * When dirty, the lookup is rebuilt at once on the thread doing the lookup, whereas the
         * IDE's FolderLookup refreshes through a background folder-instance task and waits for
         * that task to finish.
         */
        protected void beforeLookup(Lookup.Template t) {
            if (dirty) recreate();
        }
    }

    private static final class ItemPair extends AbstractLookup.Pair {
        private final InstanceCookie ic;
        private final String id;
        private Object instance;
        private boolean made;

        ItemPair(InstanceCookie ic, String id) { this.ic = ic; this.id = id; }

        protected boolean instanceOf(Class c) {
            Class t = getType();
            return t != null && c.isAssignableFrom(t);
        }

        protected boolean creatorOf(Object obj) { return made && instance == obj; }

        public String getId() { return id; }

        public String getDisplayName() { return ic.instanceName(); }

        public synchronized Object getInstance() {
            if (!made) {
                try {
                    instance = ic.instanceCreate();
                } catch (Exception e) {
                    instance = null;
                }
                made = true;
            }
            return instance;
        }

        public Class getType() {
            try {
                return ic.instanceClass();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
