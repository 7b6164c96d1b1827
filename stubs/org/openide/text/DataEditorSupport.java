/* Stand-in for the IDE's org.openide.text.DataEditorSupport: only the members this module calls. */
package org.openide.text;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;

/** Editor support for the primary file of a data object. */
public class DataEditorSupport extends CloneableEditorSupport {
    private final DataObject obj;
    private boolean listening;

    public DataEditorSupport(DataObject obj, CloneableEditorSupport.Env env) {
        super(env);
        this.obj = obj;
    }

    /** From the first load on, changes of the file outside the editor reach the document. */
    void documentOpened() {
        if (listening) return;
        listening = true;
        obj.getPrimaryFile().addFileChangeListener(new FileChangeAdapter() {
            public void fileChanged(FileEvent fe) {
                reloadDocument();
            }
        });
    }

    public final DataObject getDataObject() {
        return obj;
    }

    String documentName() {
        return obj.getPrimaryFile().getNameExt();
    }

    /** Reads and writes the data object's primary file; the modified flag is the object's. */
    public static class Env implements CloneableEditorSupport.Env {
        private final DataObject obj;

        public Env(DataObject obj) {
            this.obj = obj;
        }

        protected FileObject getFile() {
            return obj.getPrimaryFile();
        }

        public InputStream inputStream() throws IOException {
            return getFile().getInputStream();
        }

        public OutputStream outputStream() throws IOException {
            final FileLock lock = getFile().lock();
            return new FilterOutputStream(getFile().getOutputStream(lock)) {
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                }
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        lock.releaseLock();
                    }
                }
            };
        }

        public String getMimeType() {
            // This stub guesses the type from the file name alone, with only the "java" extension
            // mapped by hand, while the IDE's environment asks the file object for its MIME type.
            FileObject f = getFile();
            if ("java".equals(f.getExt())) return "text/x-java";
            String mime = URLConnection.guessContentTypeFromName(f.getNameExt());
            return mime == null ? "text/plain" : mime;
        }

        public boolean isModified() {
            return obj.isModified();
        }

        public void markModified() throws IOException {
            obj.setModified(true);
        }

        public void unmarkModified() {
            obj.setModified(false);
        }
    }
}
