/* Stand-in for the IDE's org.openide.explorer.view.BeanTreeView: only the members this module calls. */
package org.openide.explorer.view;

/** The plain tree view of nodes. */
public class BeanTreeView extends TreeView {
    public BeanTreeView() {
    }
}
