/* Stand-in for the IDE's org.openide.explorer.ExplorerPanel: only the members this module calls. */
package org.openide.explorer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import org.openide.windows.TopComponent;

/** A window holding an ExplorerManager; its selection becomes the window's activated nodes. */
public class ExplorerPanel extends TopComponent implements ExplorerManager.Provider {
    private transient ExplorerManager manager;

    public ExplorerPanel() {
        this(null);
    }

    public ExplorerPanel(ExplorerManager manager) {
        this.manager = manager == null ? new ExplorerManager() : manager;
        this.manager.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (ExplorerManager.PROP_SELECTED_NODES.equals(e.getPropertyName())) {
                    setActivatedNodes(ExplorerPanel.this.manager.getSelectedNodes());
                } else if (ExplorerManager.PROP_EXPLORED_CONTEXT.equals(e.getPropertyName())) {
                    updateTitle();
                }
            }
        });
    }

    public ExplorerManager getExplorerManager() {
        return manager;
    }

    /** Names the window after the explored context. */
    protected void updateTitle() {
        if (manager.getExploredContext() != null) setName(manager.getExploredContext().getDisplayName());
    }
}
