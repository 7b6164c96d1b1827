/* Stand-in for the IDE's org.openide.filesystems.RepositoryListener: only the members this module calls. */
package org.openide.filesystems;

public interface RepositoryListener extends java.util.EventListener {
    void fileSystemAdded(RepositoryEvent ev);
    void fileSystemRemoved(RepositoryEvent ev);
    void fileSystemPoolReordered(RepositoryReorderedEvent ev);
}
