/* Stand-in for the IDE's org.openide.windows.TopComponentGroup: only the members this module calls. */
package org.openide.windows;

public interface TopComponentGroup {
    void open();
    void close();
}
