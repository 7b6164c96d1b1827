/* Stand-in for the IDE's org.openide.filesystems.FileEvent: only the members this module calls. */
package org.openide.filesystems;

public class FileEvent extends java.util.EventObject {
    private final FileObject file;
    private final long time = System.currentTimeMillis();
    private boolean expected;

    public FileEvent(FileObject src) { this(src, src); }

    public FileEvent(FileObject src, FileObject file) {
        super(src);
        this.file = file;
    }

    /**
     * This constructor is package-private in this stub, while the public class exposes it as
     * public.
     */
    FileEvent(FileObject src, FileObject file, boolean expected) {
        this(src, file);
        this.expected = expected;
    }

    /** Whether the change was expected by whoever asked for a refresh. */
    public boolean isExpected() { return expected; }

    public final FileObject getFile() { return file; }

    public final long getTime() { return time; }
}
