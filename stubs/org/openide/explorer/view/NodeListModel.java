/* Stand-in for the IDE's org.openide.explorer.view.NodeListModel: only the members this module calls. */
package org.openide.explorer.view;

import java.beans.PropertyChangeEvent;
import javax.swing.AbstractListModel;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAdapter;
import org.openide.nodes.NodeMemberEvent;
import org.openide.nodes.NodeReorderEvent;

/** The children of one node as a list model; its elements are the child nodes. */
public class NodeListModel extends AbstractListModel {
    private Node parent;
    private Node[] items = new Node[0];
    private final NodeAdapter listener = new NodeAdapter() {
        public void childrenAdded(NodeMemberEvent e) { reload(); }
        public void childrenRemoved(NodeMemberEvent e) { reload(); }
        public void childrenReordered(NodeReorderEvent e) { reload(); }
        public void propertyChange(PropertyChangeEvent e) { }
    };
    private final NodeAdapter itemListener = new NodeAdapter() {
        public void propertyChange(PropertyChangeEvent e) {
            VisualNode.later(new Runnable() {
                public void run() { fireContentsChanged(NodeListModel.this, 0, Math.max(0, items.length - 1)); }
            });
        }
    };

    public NodeListModel() {
    }

    public void setNode(Node node) {
        if (parent != null) parent.removeNodeListener(listener);
        parent = node;
        if (parent != null) parent.addNodeListener(listener);
        reload();
    }

    Node getNode() {
        return parent;
    }

    private void reload() {
        VisualNode.later(new Runnable() {
            public void run() {
                int old = items.length;
                for (int i = 0; i < items.length; i++) items[i].removeNodeListener(itemListener);
                items = parent == null || parent.isLeaf() ? new Node[0] : parent.getChildren().getNodes();
                for (int i = 0; i < items.length; i++) items[i].addNodeListener(itemListener);
                if (old > 0) fireIntervalRemoved(NodeListModel.this, 0, old - 1);
                if (items.length > 0) fireIntervalAdded(NodeListModel.this, 0, items.length - 1);
            }
        });
    }

    public int getSize() {
        return items.length;
    }

    /**
     * Each element here is the child Node itself. In the IDE's NodeListModel, the elements are
     * visualizer objects, which are turned back into nodes with Visualizer.findNode.
     */
    public Object getElementAt(int i) {
        return items[i];
    }
}
