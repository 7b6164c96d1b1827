/*
 * Shows a tree of CheckNode items with click-to-toggle checkboxes, plus one checkbox for deleting
 * tag body content, and runs them in an IDE dialog. The constructor stacks a message label, the
 * scrolled tree and the checkbox top to bottom. NodeSelectionListener flips the selected flag on
 * the CheckNode objects themselves, so the caller reads the chosen items from the tree it passed
 * in. showDialog links the panel's "valid" property to the descriptor and shows the dialog. It
 * then turns a cancel, close or no answer into UserCancelException.
 */
package com.sun.jato.tools.sunone.view.syncjsp;

import com.sun.jato.tools.sunone.Debug;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;
import org.openide.util.UserCancelException;
import org.openide.util.Utilities;

/** Panel to allow user to customize the sync jsp tag operation
 *
 */
public class SyncJspTagsPanel extends JPanel {

    /** Reference to the bundle file.
     */
    private static final ResourceBundle bundle =
        ResourceBundle.getBundle("com/sun/jato/tools/sunone/view/syncjsp/Bundle");

    /**
     * Resource path loaded with Utilities.loadImage and passed to the renderer as its open icon.
     */
    public static final String TREE_OPEN_ICON = "org/openide/loaders/defaultFolderOpen.gif";

    /**
     * Resource path loaded the same way and passed to the renderer as its closed icon.
     */
    public static final String TREE_CLOSED_ICON = "org/openide/loaders/defaultFolder.gif";

    /**
     * The caller's tree; toggling happens on these node objects, so they carry the result after
     * the dialog closes.
     */
    private CheckNode rootNode;
    /**
     * Read by getDeleteBodyContent, so it must be created here in the constructor before any
     * caller asks for the option.
     */
    private JCheckBox checkBox;

    // public constructors and methods
    /**
     * Creates a new instance of SyncJspTagsPanel
     */
    public SyncJspTagsPanel(CheckNode rootNode) {
        this.rootNode = rootNode;

        this.setPreferredSize(new java.awt.Dimension(460, 300));
        setLayout(new BorderLayout(0, 8));
        JLabel jLabel = new JLabel();
        jLabel.setText(NbBundle.getMessage(SyncJspTagsPanel.class, "MSG_SyncJspMessage")); // NOI18N
        add(jLabel, BorderLayout.NORTH);

         // fix accesibility
        JTree tree = getTree(this.rootNode);
        tree.getAccessibleContext().setAccessibleDescription(
            bundle.getString(
                "ACSD_Sync_Jsp_Tree_DESC"));
        tree.getAccessibleContext().setAccessibleName(
            bundle.getString(
                "ACSD_Sync_Jsp_Tree_NAME"));
        JScrollPane sp = new JScrollPane(tree);
        sp.getAccessibleContext().setAccessibleDescription(
            bundle.getString(
                "ACSD_Sync_Jsp_ScrollPane_DESC"));
        sp.getAccessibleContext().setAccessibleName(
            bundle.getString(
                "ACSD_Sync_Jsp_ScrollPane_NAME"));
        add(sp, BorderLayout.CENTER);

        checkBox = new JCheckBox();
        checkBox.setText(NbBundle.getMessage(SyncJspTagsPanel.class, "MSG_SyncJspDeleteTagContentMessage")); // NOI18N
        add(checkBox, BorderLayout.SOUTH);

        // fix accessibility references
        jLabel.setLabelFor(tree);
        // Only the first character of each mnemonic string is used; an empty bundle value would
        // throw StringIndexOutOfBoundsException while the panel is built.
        jLabel.setDisplayedMnemonic(
            bundle.getString(
                "MNE_Synch_Jsp_Tree").charAt(0));
        checkBox.setMnemonic(
            bundle.getString(
                "MNE_Synch_Jsp_Checkbox").charAt(0));

        setBorder(new EmptyBorder(5, 8, 0, 8));

        // Runs last, once every child component has been added, to name and describe the panel as
        // a whole.
        initAccessibility();

    }

    public void initAccessibility() {
        this.getAccessibleContext().setAccessibleDescription(
            bundle.getString(
                "ACSD_Sync_Jsp_DESC"));
        this.getAccessibleContext().setAccessibleName(
            bundle.getString(
                "ACSD_Sync_Jsp_NAME"));
    }

    protected JTree getTree(CheckNode rootNode) {
        JTree sourceTree = new JTree(rootNode);

        // Stays null if loading any icon throws; the tree then keeps the default JTree renderer,
        // and the error is only reported.
        CheckNodeRenderer renderer = null;
        // Create an icon-loaded checkbox tree.
        try {
            // use the same icon as used by regular explorer windows
            Icon leafIcon = (UIManager.getIcon("Tree.leafIcon"));
            Icon openIcon = new ImageIcon(Utilities.loadImage(TREE_OPEN_ICON));
            Icon closedIcon = new ImageIcon(Utilities.loadImage(TREE_CLOSED_ICON));
            renderer = new CheckNodeRenderer(leafIcon, openIcon, closedIcon);
            sourceTree.setCellRenderer(renderer);
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }

        // Allow only a single selected row in the tree.
        sourceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // use the default tree look
        sourceTree.putClientProperty("JTree.lineStyle", "Angled");

        // Listen for clicks on the checkboxes.
        sourceTree.addMouseListener(new NodeSelectionListener(sourceTree));

        // Shows expand handles on top-level rows as well.
        sourceTree.setShowsRootHandles(true);
        // match height with icons in tree
        sourceTree.setRowHeight(16);
        return sourceTree;
    }


    /**
     * Reports the checkbox state at the moment of the call, so it is meant to be read after the
     * dialog closes.
     */
    public boolean getDeleteBodyContent() {
        return checkBox.isSelected();
    }

    /**
     * Every call registers one more adapter on this panel. Firing a "valid" property change on the
     * panel then enables or disables the descriptor. The listener is returned so the caller can
     * remove it later.
     */
    public PropertyChangeListener attachDialogDescriptor(DialogDescriptor dialogDescriptor) {
        DialogDescriptorAdapter result = new DialogDescriptorAdapter(dialogDescriptor);
        addPropertyChangeListener(result);
        return result;
    }

    public static void showDialog(SyncJspTagsPanel panel,
        DialogDescriptor dialogDescriptor) throws UserCancelException
    {
        panel.attachDialogDescriptor(dialogDescriptor);

        Dialog dlg = DialogDisplayer.getDefault().createDialog(dialogDescriptor);

        // center the dialog on the screen
        dlg.setLocationRelativeTo(null);

        dlg.setVisible(true);
        // The value is compared by identity with the three option constants; any other value, such
        // as OK, returns normally.
        if (dialogDescriptor.getValue() == DialogDescriptor.CANCEL_OPTION ||
            dialogDescriptor.getValue() == DialogDescriptor.CLOSED_OPTION ||
            dialogDescriptor.getValue() == DialogDescriptor.NO_OPTION)
        {
            throw new UserCancelException();
        }
    }

    // inner classes

    class ButtonActionListener implements ActionListener {
        /**
         * Root of the walk; every node under it must be a CheckNode or the cast in actionPerformed
         * fails.
         */
        CheckNode root;
        JTextArea textArea;

        ButtonActionListener(CheckNode root, JTextArea textArea) {
            this.root = root;
            this.textArea = textArea;
        }

        public void actionPerformed(ActionEvent e) {
            // Breadth-first order, so shallower selected nodes are written before deeper ones. For
            // example, a selected node with path root, a, b appends a newline and then "root/a/b",
            // built from each node's toString.
            Enumeration enum_ = root.breadthFirstEnumeration();
            while (enum_.hasMoreElements()) {
                CheckNode node = (CheckNode)enum_.nextElement();
                if (node.isSelected()) {
                    TreeNode[] nodes = node.getPath();
                    this.textArea.append("\n" + nodes[0].toString());
                    for (int i = 1; i < nodes.length; i++) {
                        textArea.append("/" + nodes[i].toString());
                    }
                }
            }
        }
    }

    class NodeSelectionListener extends MouseAdapter {
        JTree tree;

        NodeSelectionListener(JTree tree) {
            this.tree = tree;
        }

        public void mouseClicked(MouseEvent e) {
            int x = e.getX();
            int y = e.getY();
            // A click below the last row gives -1 here, which yields no path, so the null check
            // below ignores it.
            int row = tree.getRowForLocation(x, y);
            TreePath path = tree.getPathForRow(row);
            if (path != null) {
                // Assumes every node in the tree model is a CheckNode; any other node type throws
                // ClassCastException.
                CheckNode node = (CheckNode)path.getLastPathComponent();
                // The click toggles the node wherever in the row it lands, not only on the
                // checkbox.
                boolean isSelected = ! (node.isSelected());
                node.setSelected(isSelected);
                // Only nodes whose selection mode is 1 get the expand and repaint below; other
                // nodes just change their flag.
                if (node.getSelectionMode() == 1) {
                    if (isSelected) {
                        tree.expandPath(path);
                    }
                    ((DefaultTreeModel)tree.getModel()).nodeChanged(node);
                    // the root node needs an explicit revalidate
                    if (row == 0) {
                        // Row 0 is the root row, which needs an explicit revalidate and repaint
                        // for the change to show.
                        tree.revalidate();
                        tree.repaint();
                    }
                }
            }
        }
    }

    /**
     * Forwards a panel's "valid" property changes to a DialogDescriptor, so the panel can enable
     * or disable the dialog's buttons.
     */
    public static class DialogDescriptorAdapter implements PropertyChangeListener {
        private DialogDescriptor dialogDescriptor;
        public static final String PROP_VALID = "valid";    // NOI18N

        public DialogDescriptorAdapter(DialogDescriptor dialogDescriptor) {
            this.dialogDescriptor = dialogDescriptor;
        }

        public void propertyChange(PropertyChangeEvent event) {
            // Any other property name is ignored.
            if (event.getPropertyName().equals(PROP_VALID)) {
                // The new value must be a non-null Boolean; any other type fails the cast, and
                // null fails when unboxed for setValid.
                dialogDescriptor.setValid((Boolean)event.getNewValue());
            }
        }
    }
}
