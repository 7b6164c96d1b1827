/* Stand-in for the IDE's org.openide.filesystems.RepositoryEvent: only the members this module calls. */
package org.openide.filesystems;

public class RepositoryEvent extends java.util.EventObject {
    private final FileSystem fileSystem;
    private final boolean add;

    public RepositoryEvent(Repository source, FileSystem fs, boolean add) {
        super(source);
        this.fileSystem = fs;
        this.add = add;
    }

    public FileSystem getFileSystem() { return fileSystem; }

    /**
     * Package-private here; public in the real event.
     */
    boolean isAdded() { return add; }
}
