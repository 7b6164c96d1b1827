/* Stand-in for the IDE's org.openide.windows.Workspace: only the members this module calls. */
package org.openide.windows;

public interface Workspace {
    void activate();
    Mode findMode(String name);
    Mode findMode(TopComponent tc);
}
