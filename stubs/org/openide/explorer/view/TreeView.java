/* Stand-in for the IDE's org.openide.explorer.view.TreeView: only the members this module calls.
   A JTree of the ExplorerManager's root context: children load when expanded, each node shows its icon
   and display name, right click gives the node's own popup menu, double click runs its default action,
   and the tree selection is the manager's selection. */
package org.openide.explorer.view;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

public abstract class TreeView extends JScrollPane {
    protected transient JTree tree;
    transient DefaultTreeModel treeModel;
    transient ExplorerManager manager;
    private transient boolean popupAllowed = true;
    private transient boolean defaultActionAllowed = true;
    private transient boolean syncing;
    private final transient PropertyChangeListener managerListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            VisualNode.later(new Runnable() {
                public void run() { syncFromManager(); }
            });
        }
    };

    public TreeView() {
        treeModel = new DefaultTreeModel(null);
        tree = new JTree(treeModel);
        tree.setShowsRootHandles(true);
        ToolTipManager.sharedInstance().registerComponent(tree);
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean exp,
                    boolean leaf, int row, boolean focus) {
                JLabel l = (JLabel) super.getTreeCellRendererComponent(t, value, sel, exp, leaf, row, focus);
                if (value instanceof VisualNode) {
                    Node n = ((VisualNode) value).node;
                    l.setText(n.getDisplayName());
                    l.setIcon(VisualNode.icon(n, exp, false));
                    l.setToolTipText(n.getShortDescription());
                }
                return l;
            }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                if (!syncing) selectionToManager();
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { popup(e); }
            public void mouseReleased(MouseEvent e) { popup(e); }
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() != 2 || !defaultActionAllowed || e.isPopupTrigger()) return;
                TreePath p = tree.getPathForLocation(e.getX(), e.getY());
                if (p == null) return;
                Node n = ((VisualNode) p.getLastPathComponent()).node;
                if (n.getDefaultAction() != null) NodePopup.runDefault(n);
            }
        });
        tree.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent e) {
                // Enter runs the default action of the selected node.
                if (e.getKeyCode() != java.awt.event.KeyEvent.VK_ENTER || !defaultActionAllowed) return;
                Node[] sel = selectedNodes();
                if (sel.length == 1 && sel[0].getDefaultAction() != null) {
                    NodePopup.runDefault(sel[0]);
                    e.consume();
                }
            }
        });
        setViewportView(tree);
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger() || !popupAllowed) return;
        TreePath p = tree.getPathForLocation(e.getX(), e.getY());
        if (p == null) return;
        if (!tree.isPathSelected(p)) tree.setSelectionPath(p);
        // The right-clicked view's window becomes the active one, so the popup is built for this selection.
        TopComponent tc = (TopComponent) SwingUtilities.getAncestorOfClass(TopComponent.class, this);
        if (tc != null) tc.requestFocus();
        tree.requestFocus();
        NodePopup.show(selectedNodes(), tree, e.getX(), e.getY());
    }

    public void setPopupAllowed(boolean value) {
        popupAllowed = value;
    }

    public void setDefaultActionAllowed(boolean value) {
        defaultActionAllowed = value;
    }

    public void setRootVisible(boolean value) {
        tree.setRootVisible(value);
    }

    /** Expands the tree down to the node. */
    public void expandNode(Node n) {
        VisualNode root = (VisualNode) treeModel.getRoot();
        VisualNode v = root == null ? null : root.find(n);
        if (v != null) tree.expandPath(new TreePath(v.path()));
    }

    public void addNotify() {
        super.addNotify();
        ExplorerManager m = ExplorerManager.find(this);
        if (m != manager) {
            if (manager != null) manager.removePropertyChangeListener(managerListener);
            manager = m;
            // Never removed when the tree leaves its parent; the IDE's TreeView detaches in
            // removeNotify.
            manager.addPropertyChangeListener(managerListener);
        }
        syncFromManager();
    }

    Node[] selectedNodes() {
        TreePath[] paths = tree.getSelectionPaths();
        List l = new ArrayList();
        for (int i = 0; paths != null && i < paths.length; i++) l.add(((VisualNode) paths[i].getLastPathComponent()).node);
        return (Node[]) l.toArray(new Node[l.size()]);
    }

    private void selectionToManager() {
        if (manager == null) return;
        try {
            manager.setSelectedNodes(selectedNodes());
        } catch (PropertyVetoException ex) {
            syncFromManager();
        } catch (IllegalArgumentException ex) {
            syncFromManager();
        }
    }

    /** Shows the manager's root context and selection. */
    void syncFromManager() {
        if (manager == null) return;
        syncing = true;
        try {
            Node root = manager.getRootContext();
            VisualNode current = (VisualNode) treeModel.getRoot();
            if (current == null ? root != null : current.node != root) {
                if (current != null) current.dispose();
                treeModel.setRoot(root == null ? null : new VisualNode(root, null, treeModel));
                rootChanged();
            }
            VisualNode r = (VisualNode) treeModel.getRoot();
            Node[] sel = manager.getSelectedNodes();
            List paths = new ArrayList();
            for (int i = 0; r != null && i < sel.length; i++) {
                VisualNode v = r.find(sel[i]);
                if (v != null) paths.add(new TreePath(v.path()));
            }
            tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
            if (paths.size() > 0) tree.scrollPathToVisible((TreePath) paths.get(0));
        } finally {
            syncing = false;
        }
    }

    /** Hook for views that keep more state per tree row. */
    void rootChanged() {
        if (treeModel.getRoot() != null) tree.expandPath(new TreePath(treeModel.getRoot()));
    }
}
