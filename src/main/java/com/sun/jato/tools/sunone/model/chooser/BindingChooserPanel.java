/*
 * Shows a tree of binding paths for a model's adapted object and reports the path the user picks.
 * The constructor reads the object type name and array flag from the model's config properties,
 * loads the class and installs a root node over it. A strip at the bottom shows the current
 * selection's binding. A selection is valid only for nodes whose PathNodeCookie carries a non-null
 * binding, and fireValidityChange keeps the strip's label, font and text in step with it.
 * showChooserDialog wraps the panel in a dialog and returns the chosen binding, or throws on
 * cancel.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.ui.common.chooser.ChooserPanel;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.MessageUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;
import org.openide.util.NbBundle;
import org.openide.util.UserCancelException;

/**
 * This is the binding selection tree view.
 *
 */
public class BindingChooserPanel extends ChooserPanel {

    /**
     * Both fonts derive from a default label's font; the bold variant marks a selected dataset.
     */
    private static final Font NORMAL_FONT = new JLabel().getFont();
    private static final Font BOLD_FONT = NORMAL_FONT.deriveFont(Font.BOLD);

    private JLabel pathLabel;
    private JPanel bindingPanel;
    private JTextField bindingField;

    /** This flag indicates whether this tree view is used for binding
     * selection only.
     */
    private boolean browseOnly = false;

    /** Creates a new instance of BindingChooserPanel */
    public BindingChooserPanel(ModelCookie cookie) {
        this(cookie, false);
    }

    /** Creates a new instance of BindingChooserPanel.
     *
     * @param cookie The object model cookie
     * @param browseOnly Whether the panel is used for binding selection only
     */
    public BindingChooserPanel(ModelCookie cookie, boolean browseOnly) {
        this.browseOnly = browseOnly;

        // The bottom strip is built here but is added to the panel only in completeInitialization.
        initBindingPanel();

        ConfigProperty typeNameProp = cookie.getConfigProperty("objectTypeName");
        ConfigProperty typeArrayFlag = cookie.getConfigProperty("objectArray");
        boolean arrayFlag = false;

        // A missing array property leaves arrayFlag false; a present one must hold a Boolean.
        if (null != typeArrayFlag)
            arrayFlag = ((Boolean) typeArrayFlag.get()).booleanValue();

        Class type = null;

        // A null, empty or blank type name skips class loading and warns that the object type is
        // not set.
        if (null != typeNameProp && null != (String) typeNameProp.get() &&
            ((String) typeNameProp.get()).trim().length() != 0)
        {
            String typeName = (String) typeNameProp.get();

            type = ClassUtil.loadClass(typeName);

            // When the class cannot be loaded the user is warned and type stays null; the root
            // node is still built with it.
            if (null == type) {
                MessageUtil.notifyMessage(getClass(),
                    "MSG_UnableToLoadAdaptedObjectClass", typeName,
                    NotifyDescriptor.WARNING_MESSAGE);
            }
        }
        else {
            MessageUtil.notifyMessage(getClass(), "MSG_ObjectTypeNotSet",
                cookie.getModelName(), NotifyDescriptor.WARNING_MESSAGE);
        }

        setRootNode(new RootNode(cookie, type, arrayFlag));

        // Popup menus and default node actions are turned off, so clicking in the tree only
        // selects.
        getTreeView().setPopupAllowed(false);
        getTreeView().setDefaultActionAllowed(false);

        // Every node is displayed; only selection is restricted.
        setDisplayFilter(new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                return true;
            }
        });

        setSelectionFilter(new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                // Only the first selected node is checked, and it is expected to supply a
                // PathNodeCookie.
                PathNodeCookie cookie =
                    (PathNodeCookie) nodes[0].getCookie(PathNodeCookie.class);

                return cookie.getBinding() != null;
            }
        });
    }

    private void initBindingPanel() {
        JPanel panel = new JPanel();

        pathLabel = new JLabel();
        bindingField = new JTextField();

        setLayout(new BorderLayout());
        panel.setLayout(new GridBagLayout());

        pathLabel.setText(NbBundle.getMessage(BindingChooserPanel.class,
            "LBL_BindingChooserPanel_SELECTED_BINDING"));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The label takes the cell before the last, and the read-only, borderless field fills the
        // remaining width.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panel.add(pathLabel, gridBagConstraints);

        bindingField.setEditable(false);
        bindingField.setBorder(BorderFactory.createEmptyBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panel.add(bindingField, gridBagConstraints);

        bindingPanel = panel;
    }

    /**
     * Returns null when nothing is selected; otherwise returns the binding from the selected
     * node's PathNodeCookie.
     */
    public String getSelectedBinding() {
        Node node = getSelectedNode();

        if (node == null)
            return null;

        PathNodeCookie cookie = (PathNodeCookie) node.getCookie(PathNodeCookie.class);

        return cookie.getBinding();
    }

    /**
     * Returns false when nothing is selected; otherwise returns the cookie's indexed flag.
     */
    public boolean isSelectedBindingIndexed() {
        Node node = getSelectedNode();

        if (node == null)
            return false;

        PathNodeCookie cookie = (PathNodeCookie) node.getCookie(PathNodeCookie.class);

        return cookie.isIndexedBinding();
    }

    protected void completeInitialization() {
        super.completeInitialization();

        if (browseOnly) {
            add(bindingPanel, BorderLayout.SOUTH);
            bindingField.setText(getUnselectedInfoText());
        }
        else {
            add(bindingPanel, BorderLayout.SOUTH);
            bindingField.setText(getUnselectedInfoText());
        }
    }

    protected void fireValidityChange(boolean newValue) {
        super.fireValidityChange(newValue);

        // The superclass receives the original value first; the strip then treats a null or blank
        // binding as invalid regardless.
        if (getSelectedBinding() == null ||
            getSelectedBinding().trim().equals(""))
            newValue = false;

        if (newValue) {
            String selected = getSelectedInfoText();

            // Indexed selections are shown as a dataset in bold with a trailing "[]" dropped, so
            // "/items[]" shows as "/items".
            if (isSelectedBindingIndexed()) {
                pathLabel.setText(NbBundle.getMessage(BindingChooserPanel.class,
                    "LBL_BindingChooserPanel_SELECTED_DATASET"));

                bindingField.setFont(BOLD_FONT);

                if (selected.endsWith("[]"))
                    selected = selected.substring(0, selected.length() -
                        "[]".length());
            }
            else {
                pathLabel.setText(NbBundle.getMessage(BindingChooserPanel.class,
                    "LBL_BindingChooserPanel_SELECTED_BINDING"));

                bindingField.setFont(NORMAL_FONT);
            }

            bindingField.setText(selected);
        }
        else {
            // An invalid selection resets the strip to the normal font and the unselected text,
            // which is an empty string here.
            bindingField.setFont(NORMAL_FONT);
            bindingField.setText(getUnselectedInfoText());
        }
    }

    protected String getSelectedInfoText() {
        return getSelectedBinding();
    }

    protected String getUnselectedInfoText() {
        return "";
    }

    public static String showChooserDialog(BindingChooserPanel panel,
            DialogDescriptor dialogDescriptor) throws UserCancelException
    {
        // The descriptor is attached to the panel before the dialog is built from it.
        panel.attachDialogDescriptor(dialogDescriptor);

        Dialog dialog = DialogDisplayer.getDefault().createDialog(
            dialogDescriptor);

        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

        // The descriptor's value is read after setVisible returns; cancel, close and no all throw
        // UserCancelException instead of returning.
        if (dialogDescriptor.getValue() == DialogDescriptor.CANCEL_OPTION ||
            dialogDescriptor.getValue() == DialogDescriptor.CLOSED_OPTION ||
            dialogDescriptor.getValue() == DialogDescriptor.NO_OPTION)
            throw new UserCancelException();

        String result = panel.getSelectedBinding();

        // Acceptance is expected only when a binding is selected, so a null here is reported when
        // assertions are enabled.
        assert result != null : "Selected binding was null, but user was " +
            "able to accept dialog";

        return result;
    }
}
