/* Part of the stand-in for the IDE's org.openide.loaders: the pool's loader of folders (DataFolder),
   asked after the module's own loaders. */
package org.openide.loaders;

import java.io.IOException;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileLock;
import org.openide.util.actions.SystemAction;

final class FolderLoader extends MultiFileLoader {
    FolderLoader() { super(DataFolder.class); }

    protected String defaultDisplayName() { return "Folders"; }

    protected SystemAction[] defaultActions() { return DefaultLoader.fileActions(); }

    protected FileObject findPrimaryFile(FileObject fo) { return fo.isFolder() ? fo : null; }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
        return new DataFolder(primaryFile);
    }

    protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, FileObject primaryFile) {
        return new FolderEntry(obj, primaryFile);
    }

    protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject obj, FileObject secondaryFile) {
        return new FileEntry.Numb(obj, secondaryFile);
    }

    /** The folder file itself; the folder's children are handled by DataFolder. */
    static final class FolderEntry extends MultiDataObject.Entry {
        FolderEntry(MultiDataObject obj, FileObject fo) { super(obj, fo); }

        public FileObject copy(FileObject f, String suffix) throws IOException {
            return f.createFolder(getFile().getNameExt() + suffix);
        }

        public FileObject move(FileObject f, String suffix) throws IOException {
            return f.createFolder(getFile().getNameExt() + suffix);
        }

        public FileObject rename(String name) throws IOException {
            FileLock lock = takeLock();
            try {
                getFile().rename(lock, name, null);
            } finally {
                lock.releaseLock();
            }
            return getFile();
        }

        public void delete() throws IOException {
            FileLock lock = takeLock();
            try {
                getFile().delete(lock);
            } finally {
                lock.releaseLock();
            }
        }

        public FileObject createFromTemplate(FileObject f, String name) throws IOException {
            return f.createFolder(name);
        }
    }
}
