/* Stand-in for the IDE's org.openide.explorer.propertysheet.PropertySheetView: only the members this module calls. */
package org.openide.explorer.propertysheet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import org.openide.explorer.ExplorerManager;

/** A property sheet showing the selected nodes of the enclosing ExplorerManager. */
public class PropertySheetView extends PropertySheet {
    private transient ExplorerManager manager;
    private final transient PropertyChangeListener listener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            if (ExplorerManager.PROP_SELECTED_NODES.equals(e.getPropertyName())) setNodes(manager.getSelectedNodes());
        }
    };

    public PropertySheetView() {
    }

    public void addNotify() {
        super.addNotify();
        ExplorerManager m = ExplorerManager.find(this);
        if (m != manager) {
            if (manager != null) manager.removePropertyChangeListener(listener);
            manager = m;
            // Stays attached when the view leaves its parent; the IDE's view detaches in
            // removeNotify.
            manager.addPropertyChangeListener(listener);
        }
        setNodes(manager.getSelectedNodes());
    }
}
