/* Stand-in for the IDE's org.openide.windows.Mode: only the members this module calls. */
package org.openide.windows;

public interface Mode {
    String getName();
    boolean dockInto(TopComponent tc);
    TopComponent getSelectedTopComponent();
}
