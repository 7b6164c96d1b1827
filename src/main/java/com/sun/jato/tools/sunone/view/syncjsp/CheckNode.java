package com.sun.jato.tools.sunone.view.syncjsp;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node with a check box, for the check-box tree of the JSP tag
 * synchronization dialog. In the default selection mode,
 * {@link #DIG_IN_SELECTION}, checking or clearing a node does the same to
 * all nodes below it; in {@link #SINGLE_SELECTION} only the node changes.
 */
public class CheckNode extends DefaultMutableTreeNode {

    /** Only the node itself is checked or cleared. */
    public static final int SINGLE_SELECTION = 0;

    /** Checking or clearing a node does the same to all nodes below it. */
    public static final int DIG_IN_SELECTION = 1;

    /**
     * setSelected(boolean) reads this mode to decide whether the change also reaches the nodes
     * below.
     */
    private int selectionMode = DIG_IN_SELECTION;
    private boolean selected = false;
    private Icon icon = null;

    /**
     * @param name the text shown for the node
     */
    public CheckNode(String name) {
        super(name);
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Checks or clears the node, and in dig-in mode all nodes below it.
     */
    public void setSelected(boolean isSelected) {
        // In dig-in mode the call recurses through every descendant. In single mode only this
        // node's flag changes.
        setSelected(isSelected, selectionMode == DIG_IN_SELECTION);
    }

    /**
     * Checks or clears the node, and all nodes below it when
     * <code>recurse</code> is true.
     */
    protected void setSelected(boolean isSelected, boolean recurse) {
        // The node's own flag is set first. A node with no children stops here.
        this.selected = isSelected;
        // DefaultMutableTreeNode leaves children null until a first child is added, so a leaf
        // never reaches the loop.
        if (recurse && children != null) {
            Enumeration kids = children.elements();
            while (kids.hasMoreElements()) {
                Object kid = kids.nextElement();
                // A child of another node type is skipped, and so is everything below it.
                if (kid instanceof CheckNode) {
                    ((CheckNode)kid).setSelected(isSelected, true);
                }
            }
        }
    }

    /**
     * Returns the node's own icon, or null to use the tree's default icons.
     */
    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }
}
