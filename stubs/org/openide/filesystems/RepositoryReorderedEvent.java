/* Stand-in for the IDE's org.openide.filesystems.RepositoryReorderedEvent: only the members this module calls
   (named by RepositoryListener; this stand-in never reorders the mounted file systems). */
package org.openide.filesystems;

public class RepositoryReorderedEvent extends java.util.EventObject {
    /**
     * This event carries no permutation, unlike the real one, whose constructor also takes the new
     * order.
     */
    public RepositoryReorderedEvent(Repository source) { super(source); }
}
