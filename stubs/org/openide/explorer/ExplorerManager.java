/* Stand-in for the IDE's org.openide.explorer.ExplorerManager: only the members this module calls. */
package org.openide.explorer;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import org.openide.nodes.Node;

/** Root context, explored context and selected nodes shared by the views inside one Provider. */
public class ExplorerManager {
    public static final String PROP_ROOT_CONTEXT = "rootContext";
    public static final String PROP_EXPLORED_CONTEXT = "exploredContext";
    public static final String PROP_SELECTED_NODES = "selectedNodes";

    private Node root;
    private Node explored;
    private Node[] selected = new Node[0];
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final VetoableChangeSupport vetoes = new VetoableChangeSupport(this);

    public interface Provider {
        ExplorerManager getExplorerManager();
    }

    /** The manager of the nearest enclosing Provider, or a new one. */
    public static ExplorerManager find(Component c) {
        for (Component p = c; p != null; p = p.getParent()) {
            if (p instanceof Provider) return ((Provider) p).getExplorerManager();
        }
        return new ExplorerManager();
    }

    public Node getRootContext() {
        return root;
    }

    public void setRootContext(Node value) {
        Node old = root;
        root = value;
        selected = new Node[0];
        changes.firePropertyChange(PROP_ROOT_CONTEXT, old, value);
        setExploredContext(value);
    }

    public Node getExploredContext() {
        return explored;
    }

    public void setExploredContext(Node value) {
        Node old = explored;
        explored = value;
        changes.firePropertyChange(PROP_EXPLORED_CONTEXT, old, value);
    }

    public Node[] getSelectedNodes() {
        return selected.clone();
    }

    public void setSelectedNodes(Node[] value) throws PropertyVetoException {
        if (value == null) throw new IllegalArgumentException("null selection");
        for (int i = 0; i < value.length; i++) {
            if (!under(value[i])) throw new IllegalArgumentException(value[i] + " is not under the root " + root);
        }
        Node[] old = selected;
        if (java.util.Arrays.equals(old, value)) return;
        vetoes.fireVetoableChange(new PropertyChangeEvent(this, PROP_SELECTED_NODES, old, value));
        selected = value.clone();
        changes.firePropertyChange(PROP_SELECTED_NODES, old, getSelectedNodes());
    }

    private boolean under(Node n) {
        for (Node p = n; p != null; p = p.getParentNode()) {
            if (p == root) return true;
        }
        return false;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    public void addVetoableChangeListener(VetoableChangeListener l) {
        vetoes.addVetoableChangeListener(l);
    }
}
