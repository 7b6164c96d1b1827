/* Stand-in for the IDE's org.openide.util.actions.NodeAction: only the members this module calls. */
package org.openide.util.actions;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import org.openide.ErrorManager;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAdapter;
import org.openide.nodes.NodeListener;
import org.openide.util.RequestProcessor;
import org.openide.windows.TopComponent;

/**
 * An action on the activated nodes (those selected in the active window, from
 * TopComponent.getRegistry()); enabled while enable(nodes) says so.
 */
public abstract class NodeAction extends CallableSystemAction {
    private static final Node[] NONE = new Node[0];
    private volatile Node[] nodes;
    private PropertyChangeListener registryListener;
    private TopComponent lastWindow;
    /** Re-checks enablement when a cookie of the activated nodes changes. */
    private final NodeListener cookieListener = new NodeAdapter() {
        public void propertyChange(PropertyChangeEvent ev) {
            if (Node.PROP_COOKIE.equals(ev.getPropertyName())) setEnabled(enabledFor(getActivatedNodes()));
        }
    };

    protected void initialize() {
        super.initialize();
        registryListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                TopComponent.Registry reg = TopComponent.getRegistry();
                Node[] now = reg.getActivatedNodes();
                if (now == null) now = NONE;
                TopComponent window = reg.getActivated();
                boolean otherWindow = window != lastWindow;
                lastWindow = window;
                // focus moving to a window without selection keeps the old nodes
                if (now.length == 0 && otherWindow && surviveFocusChange() && nodes != null) return;
                for (int i = 0; nodes != null && i < nodes.length; i++) nodes[i].removeNodeListener(cookieListener);
                nodes = now;
                for (int i = 0; i < now.length; i++) now[i].addNodeListener(cookieListener);
                setEnabled(enabledFor(now));
            }
        };
        TopComponent.Registry reg = TopComponent.getRegistry();
        reg.addPropertyChangeListener(org.openide.util.WeakListener.propertyChange(registryListener, reg));
    }

    /** Whether the action keeps its nodes when the newly activated window has none. */
    protected boolean surviveFocusChange() {
        return true;
    }

    /** The nodes the action works on. */
    public Node[] getActivatedNodes() {
        Node[] n = nodes;
        if (n == null) {
            n = TopComponent.getRegistry().getActivatedNodes();
            if (n == null) n = NONE;
        }
        return n;
    }

    public boolean isEnabled() {
        return enabledFor(getActivatedNodes());
    }

    /** enable(nodes); a check that fails (e.g. on an empty selection) counts as disabled. */
    private boolean enabledFor(Node[] n) {
        try {
            return enable(n);
        } catch (RuntimeException e) {
            ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            return false;
        }
    }

    protected abstract boolean enable(Node[] activatedNodes);

    protected abstract void performAction(Node[] activatedNodes);

    /** Runs performAction on the nodes activated at the time of the call. */
    public void actionPerformed(ActionEvent ev) {
        final Node[] now = getActivatedNodes();
        if (!enabledFor(now)) return;
        if (asynchronous()) {
            RequestProcessor.postRequest(new Runnable() {
                public void run() {
                    performAction(now);
                }
            });
        } else {
            performAction(now);
        }
    }

    public void performAction() {
        performAction(getActivatedNodes());
    }
}
