/* Part of the stand-in for the IDE's explorer views: a Swing tree node over an org.openide.nodes.Node whose
   children are read on first use and kept in step with the node's events. */
package org.openide.explorer.view;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAdapter;
import org.openide.nodes.NodeEvent;
import org.openide.nodes.NodeMemberEvent;
import org.openide.nodes.NodeReorderEvent;

class VisualNode implements TreeNode {
    private static final Map icons = new WeakHashMap();

    final Node node;
    private final VisualNode parent;
    private final DefaultTreeModel model;
    private List children;
    private final NodeAdapter listener;

    VisualNode(Node node, VisualNode parent, DefaultTreeModel model) {
        this.node = node;
        this.parent = parent;
        this.model = model;
        listener = new NodeAdapter() {
            public void propertyChange(final PropertyChangeEvent e) {
                String p = e.getPropertyName();
                if (Node.PROP_DISPLAY_NAME.equals(p) || Node.PROP_ICON.equals(p) || Node.PROP_OPENED_ICON.equals(p)
                        || Node.PROP_NAME.equals(p) || Node.PROP_SHORT_DESCRIPTION.equals(p)) {
                    later(new Runnable() { public void run() { if (model != null) model.nodeChanged(VisualNode.this); } });
                }
            }
            public void childrenAdded(NodeMemberEvent e) { refreshLater(); }
            public void childrenRemoved(NodeMemberEvent e) { refreshLater(); }
            public void childrenReordered(NodeReorderEvent e) { refreshLater(); }
            public void nodeDestroyed(NodeEvent e) { }
        };
        node.addNodeListener(listener);
    }

    static void later(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) r.run(); else SwingUtilities.invokeLater(r);
    }

    private void refreshLater() {
        later(new Runnable() { public void run() { refresh(); } });
    }

    /** Detaches this node and its loaded subtree from the nodes they show. */
    void dispose() {
        node.removeNodeListener(listener);
        if (children != null) for (int i = 0; i < children.size(); i++) ((VisualNode) children.get(i)).dispose();
    }

    List kids() {
        if (children == null) {
            Node[] n = node.isLeaf() ? new Node[0] : node.getChildren().getNodes();
            if (children == null) {
                List l = new ArrayList();
                for (int i = 0; i < n.length; i++) l.add(new VisualNode(n[i], this, model));
                children = l;
            }
        }
        return children;
    }

    /** Brings the loaded children in line with the node's current children (the very nodes, not equal ones) and tells the model. */
    void refresh() {
        if (children == null) return;
        Node[] now = node.isLeaf() ? new Node[0] : node.getChildren().getNodes();
        Map index = new IdentityHashMap();
        for (int i = 0; i < now.length; i++) index.put(now[i], new Integer(i));
        List removedIdx = new ArrayList(), removed = new ArrayList(), kept = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            VisualNode v = (VisualNode) children.get(i);
            if (index.containsKey(v.node)) kept.add(v); else { removedIdx.add(new Integer(i)); removed.add(v); }
        }
        children = kept;
        if (!removed.isEmpty()) {
            if (model != null) model.nodesWereRemoved(this, ints(removedIdx), removed.toArray());
            for (int i = 0; i < removed.size(); i++) ((VisualNode) removed.get(i)).dispose();
        }
        Map old = new IdentityHashMap();
        for (int i = 0; i < kept.size(); i++) old.put(((VisualNode) kept.get(i)).node, kept.get(i));
        List next = new ArrayList();
        List addedIdx = new ArrayList();
        List keptOrder = new ArrayList();
        for (int i = 0; i < now.length; i++) {
            VisualNode v = (VisualNode) old.get(now[i]);
            if (v == null) { v = new VisualNode(now[i], this, model); addedIdx.add(new Integer(i)); }
            else keptOrder.add(v);
            next.add(v);
        }
        boolean reordered = !keptOrder.equals(kept);
        children = next;
        if (model == null) return;
        if (reordered) model.nodeStructureChanged(this);
        else if (!addedIdx.isEmpty()) model.nodesWereInserted(this, ints(addedIdx));
    }

    private static int[] ints(List l) {
        int[] r = new int[l.size()];
        for (int i = 0; i < r.length; i++) r[i] = ((Integer) l.get(i)).intValue();
        return r;
    }

    VisualNode find(Node n) {
        if (n == node) return this;
        List path = new ArrayList();
        for (Node p = n; p != null && p != node; p = p.getParentNode()) path.add(0, p);
        if (path.isEmpty() || ((Node) path.get(0)).getParentNode() != node) return null;
        VisualNode v = this;
        for (int i = 0; i < path.size() && v != null; i++) {
            VisualNode found = null;
            List c = v.kids();
            for (int j = 0; j < c.size(); j++) if (((VisualNode) c.get(j)).node == path.get(i)) found = (VisualNode) c.get(j);
            v = found;
        }
        return v;
    }

    Object[] path() {
        List l = new ArrayList();
        for (VisualNode v = this; v != null; v = v.parent) l.add(0, v);
        return l.toArray();
    }

    static Icon icon(Node n, boolean opened, boolean big) {
        int type = big ? BeanInfo.ICON_COLOR_32x32 : BeanInfo.ICON_COLOR_16x16;
        Image img = opened ? n.getOpenedIcon(type) : n.getIcon(type);
        if (img == null) return null;
        synchronized (icons) {
            Icon i = (Icon) icons.get(img);
            if (i == null) { i = new ImageIcon(img); icons.put(img, i); }
            return i;
        }
    }

    public String toString() { return node.getDisplayName(); }
    public TreeNode getChildAt(int i) { return (TreeNode) kids().get(i); }
    public int getChildCount() { return kids().size(); }
    public TreeNode getParent() { return parent; }
    public int getIndex(TreeNode n) { return kids().indexOf(n); }
    public boolean getAllowsChildren() { return !node.isLeaf(); }
    public boolean isLeaf() { return node.isLeaf(); }
    public Enumeration children() { return Collections.enumeration(kids()); }
}
