/* Stand-in for the IDE's org.openide.explorer.view.ListView: only the members this module calls.
   A JList of the explored context's children; selection is the ExplorerManager's selection. */
package org.openide.explorer.view;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

public class ListView extends JScrollPane {
    protected transient JList list;
    protected transient NodeListModel model;
    transient ExplorerManager manager;
    private transient boolean popupAllowed = true;
    private transient boolean syncing;
    private final transient PropertyChangeListener managerListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            VisualNode.later(new Runnable() {
                public void run() { syncFromManager(); }
            });
        }
    };

    public ListView() {
        model = new NodeListModel();
        list = new JList(model);
        list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList l, Object value, int index, boolean sel, boolean focus) {
                JLabel c = (JLabel) super.getListCellRendererComponent(l, value, index, sel, focus);
                if (value instanceof Node) {
                    Node n = (Node) value;
                    c.setText(n.getDisplayName());
                    c.setIcon(VisualNode.icon(n, false, bigIcons()));
                    c.setToolTipText(n.getShortDescription());
                    if (bigIcons()) {
                        c.setHorizontalTextPosition(JLabel.CENTER);
                        c.setVerticalTextPosition(JLabel.BOTTOM);
                        c.setHorizontalAlignment(JLabel.CENTER);
                    }
                }
                return c;
            }
        });
        javax.swing.ToolTipManager.sharedInstance().registerComponent(list);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (syncing || e.getValueIsAdjusting() || manager == null) return;
                Object[] sel = list.getSelectedValues();
                Node[] nodes = new Node[sel.length];
                System.arraycopy(sel, 0, nodes, 0, sel.length);
                try {
                    manager.setSelectedNodes(nodes);
                } catch (PropertyVetoException ex) {
                    syncFromManager();
                } catch (IllegalArgumentException ex) {
                    syncFromManager();
                }
            }
        });
        list.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { popup(e); }
            public void mouseReleased(MouseEvent e) { popup(e); }
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() != 2 || e.isPopupTrigger()) return;
                int i = list.locationToIndex(e.getPoint());
                if (i < 0) return;
                Node n = (Node) model.getElementAt(i);
                if (n.getDefaultAction() != null) NodePopup.runDefault(n);
                else if (!n.isLeaf() && manager != null) manager.setExploredContext(n);
            }
        });
        setViewportView(list);
    }

    boolean bigIcons() {
        return false;
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger() || !popupAllowed) return;
        int i = list.locationToIndex(e.getPoint());
        if (i < 0) return;
        if (!list.isSelectedIndex(i)) list.setSelectedIndex(i);
        // The right-clicked view's window becomes the active one, so the popup is built for this selection.
        TopComponent tc = (TopComponent) SwingUtilities.getAncestorOfClass(TopComponent.class, this);
        if (tc != null) tc.requestFocus();
        list.requestFocus();
        Object[] sel = list.getSelectedValues();
        Node[] nodes = new Node[sel.length];
        System.arraycopy(sel, 0, nodes, 0, sel.length);
        NodePopup.show(nodes, list, e.getX(), e.getY());
    }

    public void setPopupAllowed(boolean value) {
        popupAllowed = value;
    }

    public void setSelectionMode(int mode) {
        list.setSelectionMode(mode);
    }

    public void addNotify() {
        super.addNotify();
        ExplorerManager m = ExplorerManager.find(this);
        if (m != manager) {
            if (manager != null) manager.removePropertyChangeListener(managerListener);
            manager = m;
            // Never removed when the list leaves its parent; the IDE's ListView detaches in
            // removeNotify.
            manager.addPropertyChangeListener(managerListener);
        }
        syncFromManager();
    }

    private void syncFromManager() {
        if (manager == null) return;
        syncing = true;
        try {
            if (model.getNode() != manager.getExploredContext()) model.setNode(manager.getExploredContext());
            list.clearSelection();
            java.util.List items = Arrays.asList(manager.getSelectedNodes());
            for (int i = 0; i < model.getSize(); i++) {
                if (items.contains(model.getElementAt(i))) list.addSelectionInterval(i, i);
            }
        } finally {
            syncing = false;
        }
    }
}
