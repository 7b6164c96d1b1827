/*
 * Draws each tree row as a check box beside a label, where the check box shows a CheckNode's
 * selected flag and the label shows the tree's text for the value. The label's icon is the node's
 * own icon, or else a leaf, open or closed icon picked from the row's state. Its colours come from
 * the look and feel's tree selection or text colours. A single panel is filled in and returned for
 * each row the tree paints.
 */
package com.sun.jato.tools.sunone.view.syncjsp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders a {@link CheckNode} as its check box followed by its icon and
 * text. A node without its own icon gets the leaf, open or closed folder icon
 * given here.
 */
public class CheckNodeRenderer extends JPanel implements TreeCellRenderer {

    private JCheckBox checkBox = new JCheckBox();
    private JLabel label = new JLabel();
    private Icon leafIcon;
    private Icon openIcon;
    private Icon closedIcon;

    /**
     * The three icons are used only for nodes that have no icon of their own; a null one leaves
     * such a row with no icon.
     */
    public CheckNodeRenderer(Icon leafIcon, Icon openIcon, Icon closedIcon) {
        super(new BorderLayout(2, 0));
        this.leafIcon = leafIcon;
        this.openIcon = openIcon;
        this.closedIcon = closedIcon;

        // The check box and the panel stay transparent and only the label is opaque, so the
        // selection colour fills behind the text and icon but not behind the check box.
        checkBox.setOpaque(false);
        checkBox.setBorder(null);
        label.setOpaque(true);
        setOpaque(false);
        add(checkBox, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
        boolean expanded, boolean leaf, int row, boolean hasFocus) {

        String text = tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
        label.setText(text);
        label.setFont(tree.getFont());
        setEnabled(tree.isEnabled());

        Icon icon = null;
        if (value instanceof CheckNode) {
            checkBox.setSelected(((CheckNode)value).isSelected());
            icon = ((CheckNode)value).getIcon();
        }
        // The leaf flag is tested first: a leaf gets leafIcon even if marked expanded, a non-leaf
        // gets openIcon when expanded and closedIcon when collapsed.
        if (icon == null) {
            icon = leaf ? leafIcon : (expanded ? openIcon : closedIcon);
        }
        label.setIcon(icon);

        // A look and feel may not define these keys and then returns null, so the tree's own
        // colours are used as the fallback below.
        Color background = isSelected
            ? UIManager.getColor("Tree.selectionBackground") //NOI18N
            : UIManager.getColor("Tree.textBackground"); //NOI18N
        Color foreground = isSelected
            ? UIManager.getColor("Tree.selectionForeground") //NOI18N
            : UIManager.getColor("Tree.textForeground"); //NOI18N
        label.setBackground(background != null ? background : tree.getBackground());
        label.setForeground(foreground != null ? foreground : tree.getForeground());
        return this;
    }
}
