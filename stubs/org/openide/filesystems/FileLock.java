/* Stand-in for the IDE's org.openide.filesystems.FileLock: only the members this module calls. */
package org.openide.filesystems;

public class FileLock {
    private boolean valid = true;
    private final FileObject file;

    /**
     * Package-private and tied to one file here, unlike the public class, which has a public
     * no-argument constructor.
     */
    FileLock(FileObject file) { this.file = file; }

    public void releaseLock() {
        synchronized (this) { if (!valid) return; valid = false; }
        if (file instanceof FileObj) ((FileObj) file).unlock(this);
    }

    public boolean isValid() { return valid; }
}
