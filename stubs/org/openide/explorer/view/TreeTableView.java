/* Stand-in for the IDE's org.openide.explorer.view.TreeTableView: only the members this module calls.
   The node tree with a table beside it: one column per property set by setProperties, each cell the
   value of the row's node's property of that name. */
package org.openide.explorer.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;
import org.openide.nodes.Node;

/**
 * The tree sits in its own panel to the left, and this table holds only the property columns. This
 * is unlike the IDE's TreeTableView, which draws the tree as the first column of a single table.
 */
public class TreeTableView extends BeanTreeView {
    private Node.Property[] properties = new Node.Property[0];
    protected JTable treeTable;
    private int treeWidth = 200;
    private boolean syncingRows;

    public TreeTableView() {
        // No cell here is editable, because isCellEditable keeps its default of false and each
        // value is shown only as text. The IDE's TreeTableView lets property cells be edited in
        // place.
        final AbstractTableModel model = new AbstractTableModel() {
            public int getRowCount() { return tree.getRowCount(); }
            public int getColumnCount() { return properties.length; }
            public String getColumnName(int c) { return properties[c].getDisplayName(); }
            public Object getValueAt(int r, int c) {
                TreePath p = tree.getPathForRow(r);
                return p == null ? null : text(((VisualNode) p.getLastPathComponent()).node, properties[c].getName());
            }
        };
        treeTable = new JTable(model);
        treeTable.setRowHeight(18);
        tree.setRowHeight(18);
        treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        treeTable.setShowGrid(false);
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent e) { model.fireTableDataChanged(); syncRows(); }
            public void treeCollapsed(TreeExpansionEvent e) { model.fireTableDataChanged(); syncRows(); }
        });
        treeModel.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { model.fireTableDataChanged(); }
            public void treeNodesInserted(TreeModelEvent e) { model.fireTableDataChanged(); }
            public void treeNodesRemoved(TreeModelEvent e) { model.fireTableDataChanged(); }
            public void treeStructureChanged(TreeModelEvent e) { model.fireTableDataChanged(); }
        });
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) { syncRows(); }
        });
        treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (syncingRows || e.getValueIsAdjusting()) return;
                int r = treeTable.getSelectedRow();
                if (r >= 0) tree.setSelectionRow(r);
            }
        });
        JPanel treeHolder = new JPanel(new BorderLayout()) {
            public Dimension getPreferredSize() {
                return new Dimension(treeWidth, tree.getPreferredSize().height);
            }
        };
        treeHolder.add(tree, BorderLayout.CENTER);
        JPanel rows = new JPanel(new BorderLayout());
        rows.add(treeHolder, BorderLayout.WEST);
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(treeTable, BorderLayout.NORTH);
        tablePanel.setBackground(treeTable.getBackground());
        rows.add(tablePanel, BorderLayout.CENTER);
        rows.setBackground(tree.getBackground());
        setViewportView(rows);
        JPanel header = new JPanel(new BorderLayout());
        JLabel treeHeader = new JLabel(" ") {
            public Dimension getPreferredSize() {
                return new Dimension(treeWidth, treeTable.getTableHeader().getPreferredSize().height);
            }
        };
        treeHeader.setBorder(javax.swing.UIManager.getBorder("TableHeader.cellBorder"));
        header.add(treeHeader, BorderLayout.WEST);
        header.add(treeTable.getTableHeader(), BorderLayout.CENTER);
        setColumnHeaderView(header);
    }

    private void syncRows() {
        if (treeTable == null) return;
        syncingRows = true;
        try {
            int[] rows = tree.getSelectionRows();
            treeTable.clearSelection();
            for (int i = 0; rows != null && i < rows.length; i++) {
                if (rows[i] < treeTable.getRowCount()) treeTable.addRowSelectionInterval(rows[i], rows[i]);
            }
        } finally {
            syncingRows = false;
        }
    }

    /** The text of the node's property with this name, or empty. */
    private static String text(Node n, String name) {
        Node.PropertySet[] sets = n.getPropertySets();
        for (int i = 0; sets != null && i < sets.length; i++) {
            Node.Property[] ps = sets[i].getProperties();
            for (int j = 0; ps != null && j < ps.length; j++) {
                if (!name.equals(ps[j].getName()) || !ps[j].canRead()) continue;
                try {
                    Object v = ps[j].getValue();
                    PropertyEditor ed = ps[j].getPropertyEditor();
                    if (ed != null) {
                        ed.setValue(v);
                        String t = ed.getAsText();
                        if (t != null) return t;
                    }
                    return v == null ? "" : v.toString();
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return "";
    }

    public void setProperties(Node.Property[] props) {
        properties = props == null ? new Node.Property[0] : props;
        ((AbstractTableModel) treeTable.getModel()).fireTableStructureChanged();
        revalidate();
    }

    public void setTreePreferredWidth(int width) {
        treeWidth = width;
        revalidate();
        repaint();
    }

    public void setTableColumnPreferredWidth(int index, int width) {
        if (index >= treeTable.getColumnModel().getColumnCount()) return;
        TableColumn c = treeTable.getColumnModel().getColumn(index);
        c.setPreferredWidth(width);
        if (treeTable.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) c.setWidth(width);
    }

    public void setTableAutoResizeMode(int mode) {
        treeTable.setAutoResizeMode(mode);
    }
}
