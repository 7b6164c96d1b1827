/* Stand-in for the IDE's org.openide.explorer.propertysheet.PropertySheet: only the members this module
   (and the Properties action) calls. A table of the nodes' property sets: names and values, each value
   edited with its property's PropertyEditor (text, tags or check box) and a "..." button that opens the
   editor's custom editor. */
package org.openide.explorer.propertysheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAdapter;
import org.openide.nodes.NodeListener;

public class PropertySheet extends JPanel {
    private Node[] nodes = new Node[0];
    /** Rows: a String is a set heading, a Node.Property[] is one property (one per node). */
    private final List rows = new ArrayList();
    private final AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() { return rows.size(); }
        public int getColumnCount() { return 2; }
        public String getColumnName(int c) { return c == 0 ? "Property" : "Value"; }
        public Object getValueAt(int r, int c) { return rows.get(r); }
        public boolean isCellEditable(int r, int c) {
            return c == 1 && rows.get(r) instanceof Node.Property[] && (((Node.Property[]) rows.get(r))[0].canWrite()
                    || editorOf(((Node.Property[]) rows.get(r))[0]) != null
                    && editorOf(((Node.Property[]) rows.get(r))[0]).supportsCustomEditor());
        }
    };
    private final JTable table = new JTable(model);
    private final PropertyChangeListener nodeListener = new PropertyChangeListener() {
        public void propertyChange(final PropertyChangeEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (table.isEditing()) return;
                    if (Node.PROP_PROPERTY_SETS.equals(e.getPropertyName())) rebuild(); else model.fireTableDataChanged();
                }
            });
        }
    };

    /** The nodes' own changes: a change of their property sets rebuilds the rows. */
    private final NodeListener ownListener = new NodeAdapter() {
        public void propertyChange(PropertyChangeEvent e) {
            if (Node.PROP_PROPERTY_SETS.equals(e.getPropertyName())) nodeListener.propertyChange(e);
        }
    };

    public PropertySheet() {
        super(new BorderLayout());
        table.setRowHeight(20);
        table.getTableHeader().setReorderingAllowed(false);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int r, int c) {
                JLabel l = (JLabel) super.getTableCellRendererComponent(t, "", sel, focus, r, c);
                l.setFont(t.getFont());
                l.setEnabled(true);
                if (v instanceof String) {
                    l.setText(c == 0 ? (String) v : "");
                    l.setFont(t.getFont().deriveFont(Font.BOLD));
                    return l;
                }
                Node.Property p = ((Node.Property[]) v)[0];
                l.setToolTipText(p.getShortDescription());
                if (c == 0) {
                    l.setText(p.getDisplayName());
                    return l;
                }
                l.setText(text(p));
                l.setEnabled(p.canWrite());
                PropertyEditor ed = editorOf(p);
                if (ed != null && ed.supportsCustomEditor()) {
                    JPanel cell = new JPanel(new BorderLayout());
                    cell.setBackground(l.getBackground());
                    cell.add(l, BorderLayout.CENTER);
                    cell.add(new JLabel(" ... "), BorderLayout.EAST);
                    return cell;
                }
                return l;
            }
        });
        table.setDefaultEditor(Object.class, new ValueEditor());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setNodes(Node[] value) {
        if (table.isEditing()) table.getCellEditor().cancelCellEditing();
        for (int i = 0; i < nodes.length; i++) nodes[i].removePropertyChangeListener(nodeListener);
        for (int i = 0; i < nodes.length; i++) nodes[i].removeNodeListener(ownListener);
        nodes = value == null ? new Node[0] : value.clone();
        editors.clear();
        envs.clear();
        for (int i = 0; i < nodes.length; i++) nodes[i].addPropertyChangeListener(nodeListener);
        for (int i = 0; i < nodes.length; i++) nodes[i].addNodeListener(ownListener);
        rebuild();
    }

    /** Rows for the properties that every node has (by set and property name). */
    private void rebuild() {
        rows.clear();
        if (nodes.length > 0) {
            Node.PropertySet[] sets = nodes[0].getPropertySets();
            for (int s = 0; sets != null && s < sets.length; s++) {
                Node.Property[] props = sets[s].getProperties();
                List setRows = new ArrayList();
                for (int p = 0; props != null && p < props.length; p++) {
                    if (props[p].isHidden()) continue;
                    Node.Property[] all = new Node.Property[nodes.length];
                    all[0] = props[p];
                    boolean common = true;
                    for (int n = 1; n < nodes.length && common; n++) {
                        all[n] = find(nodes[n], sets[s].getName(), props[p].getName());
                        common = all[n] != null;
                    }
                    if (common) setRows.add(all);
                }
                if (setRows.isEmpty()) continue;
                rows.add(sets[s].getDisplayName() == null ? sets[s].getName() : sets[s].getDisplayName());
                rows.addAll(setRows);
            }
        }
        model.fireTableDataChanged();
    }

    private static Node.Property find(Node n, String set, String name) {
        Node.PropertySet[] sets = n.getPropertySets();
        for (int s = 0; sets != null && s < sets.length; s++) {
            if (set != null && !set.equals(sets[s].getName())) continue;
            Node.Property[] props = sets[s].getProperties();
            for (int p = 0; props != null && p < props.length; p++) if (name.equals(props[p].getName())) return props[p];
        }
        return null;
    }

    private final Map editors = new LinkedHashMap();

    /** The property's editor, given its environment once, holding the property's current value. */
    private PropertyEditor editorOf(Node.Property p) {
        PropertyEditor ed = (PropertyEditor) editors.get(p);
        if (ed == null && !editors.containsKey(p)) {
            ed = p.getPropertyEditor();
            if (ed instanceof ExPropertyEditor) {
                PropertyEnv env = new PropertyEnv(p, nodes);
                envs.put(p, env);
                ((ExPropertyEditor) ed).attachEnv(env);
            }
            editors.put(p, ed);
        }
        if (ed != null && p.canRead()) {
            try {
                ed.setValue(p.getValue());
            } catch (Exception e) {
                // shown as an empty value
            }
        }
        return ed;
    }

    private String text(Node.Property p) {
        if (!p.canRead()) return "";
        try {
            PropertyEditor ed = editorOf(p);
            if (ed != null) {
                String t = ed.getAsText();
                if (t != null) return t;
            }
            Object v = p.getValue();
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Writes the value to the property of every node, reporting a refusal. */
    private void write(Node.Property[] ps, Object value) {
        for (int i = 0; i < ps.length; i++) {
            try {
                ps[i].setValue(value);
            } catch (Exception e) {
                Throwable t = e instanceof java.lang.reflect.InvocationTargetException
                        ? ((java.lang.reflect.InvocationTargetException) e).getTargetException() : e;
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                        ps[i].getDisplayName() + ": " + (t.getMessage() == null ? t.toString() : t.getMessage()),
                        NotifyDescriptor.ERROR_MESSAGE));
                break;
            }
        }
        model.fireTableDataChanged();
    }

    /** Opens the editor's custom editor in a dialog; OK stores its value. */
    private void custom(final Node.Property[] ps, final PropertyEditor ed) {
        Component c = ed.getCustomEditor();
        if (c == null) return;
        final DialogDescriptor d = new DialogDescriptor(c, ps[0].getDisplayName());
        // The editor was given its environment in editorOf; the OK button follows its validity.
        PropertyEnv attached = (PropertyEnv) envs.get(ps[0]);
        {
            if (attached != null) {
                d.setValid(attached.getState() != PropertyEnv.STATE_INVALID);
                attached.addStateListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        d.setValid(e.getNewValue() != PropertyEnv.STATE_INVALID);
                    }
                });
            }
        }
        java.awt.Dialog dlg = DialogDisplayer.getDefault().createDialog(d);
        dlg.setVisible(true);
        if (d.getValue() != NotifyDescriptor.OK_OPTION || !ps[0].canWrite()) return;
        try {
            Object value = c instanceof EnhancedCustomPropertyEditor
                    ? ((EnhancedCustomPropertyEditor) c).getPropertyValue() : ed.getValue();
            write(ps, value);
        } catch (IllegalStateException e) {
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                    e.getMessage() == null ? e.toString() : e.getMessage(), NotifyDescriptor.ERROR_MESSAGE));
        }
    }

    private final Map envs = new LinkedHashMap();

    private class ValueEditor extends AbstractCellEditor implements TableCellEditor {
        private JComponent field;
        private Node.Property[] ps;
        private PropertyEditor ed;

        public Component getTableCellEditorComponent(JTable t, Object v, boolean sel, int r, int c) {
            ps = (Node.Property[]) v;
            final Node.Property p = ps[0];
            ed = editorOf(p);
            JPanel cell = new JPanel(new BorderLayout());
            if (!p.canWrite()) {
                field = new JLabel(text(p));
            } else if (p.getValueType() == Boolean.class || p.getValueType() == Boolean.TYPE) {
                JCheckBox box = new JCheckBox();
                box.setSelected(Boolean.TRUE.equals(value(p)));
                box.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) { stopCellEditing(); }
                });
                field = box;
            } else if (ed != null && ed.getTags() != null) {
                JComboBox combo = new JComboBox(ed.getTags());
                combo.setSelectedItem(ed.getAsText());
                combo.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) { stopCellEditing(); }
                });
                field = combo;
            } else {
                JTextField text = new JTextField(text(p));
                text.setEditable(ed == null || ed.getAsText() != null || p.getValueType() == String.class);
                text.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) { stopCellEditing(); }
                });
                field = text;
            }
            cell.add(field, BorderLayout.CENTER);
            if (ed != null && ed.supportsCustomEditor()) {
                JButton more = new JButton("...");
                more.setMargin(new java.awt.Insets(0, 2, 0, 2));
                final PropertyEditor editor = ed;
                final Node.Property[] props = ps;
                more.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        cancelCellEditing();
                        custom(props, editor);
                    }
                });
                cell.add(more, BorderLayout.EAST);
            }
            return cell;
        }

        private Object value(Node.Property p) {
            try {
                return p.getValue();
            } catch (Exception e) {
                return null;
            }
        }

        public Object getCellEditorValue() {
            return ps;
        }

        public boolean stopCellEditing() {
            Node.Property[] props = ps;
            JComponent f = field;
            boolean ok = super.stopCellEditing();
            if (props == null || !props[0].canWrite()) return ok;
            try {
                if (f instanceof JCheckBox) {
                    write(props, Boolean.valueOf(((JCheckBox) f).isSelected()));
                } else if (f instanceof JComboBox) {
                    ed.setAsText(String.valueOf(((JComboBox) f).getSelectedItem()));
                    write(props, ed.getValue());
                } else if (f instanceof JTextField) {
                    String s = ((JTextField) f).getText();
                    if (s.equals(text(props[0]))) return ok;
                    if (ed != null) {
                        ed.setAsText(s);
                        write(props, ed.getValue());
                    } else {
                        write(props, s);
                    }
                }
            } catch (IllegalArgumentException e) {
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                        props[0].getDisplayName() + ": " + (e.getMessage() == null ? e.toString() : e.getMessage()),
                        NotifyDescriptor.ERROR_MESSAGE));
            }
            return ok;
        }
    }
}
