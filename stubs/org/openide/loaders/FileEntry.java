/* Stand-in for the IDE's org.openide.loaders.FileEntry: only the members this module calls.
   An entry whose file is copied, moved, renamed and deleted with its data object; Numb is an entry
   whose file is left behind (deleted) on copy, move and rename. */
package org.openide.loaders;

import java.io.IOException;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;

public class FileEntry extends MultiDataObject.Entry {

    public FileEntry(MultiDataObject obj, FileObject file) { super(obj, file); }

    public FileObject copy(FileObject f, String suffix) throws IOException {
        FileObject fo = getFile();
        return fo.copy(f, fo.getName() + suffix, fo.getExt());
    }

    public FileObject move(FileObject f, String suffix) throws IOException {
        FileObject fo = getFile();
        FileLock lock = takeLock();
        try {
            return fo.move(lock, f, fo.getName() + suffix, fo.getExt());
        } finally {
            lock.releaseLock();
        }
    }

    public FileObject rename(String name) throws IOException {
        FileObject fo = getFile();
        FileLock lock = takeLock();
        try {
            fo.rename(lock, name, fo.getExt());
            return fo;
        } finally {
            lock.releaseLock();
        }
    }

    public void delete() throws IOException {
        FileObject fo = getFile();
        FileLock lock = takeLock();
        try {
            fo.delete(lock);
        } finally {
            lock.releaseLock();
        }
    }

    /**
     * A null name goes straight to copy here, whereas the IDE's FileEntry first picks a free name
     * from the template's own name and extension.
     */
    public FileObject createFromTemplate(FileObject f, String name) throws IOException {
        FileObject fo = getFile().copy(f, name, getFile().getExt());
        fo.setAttribute(DataObject.TEMPLATE_ATTR, null);
        return fo;
    }

    public static final class Numb extends MultiDataObject.Entry {
        public Numb(MultiDataObject obj, FileObject fo) { super(obj, fo); }

        public FileObject copy(FileObject f, String suffix) { return null; }

        public FileObject move(FileObject f, String suffix) throws IOException { delete(); return null; }

        public FileObject rename(String name) throws IOException { delete(); return null; }

        public void delete() throws IOException {
            FileObject fo = getFile();
            FileLock lock = takeLock();
            try {
                fo.delete(lock);
            } finally {
                lock.releaseLock();
            }
        }

        public FileObject createFromTemplate(FileObject f, String name) { return null; }
    }
}
