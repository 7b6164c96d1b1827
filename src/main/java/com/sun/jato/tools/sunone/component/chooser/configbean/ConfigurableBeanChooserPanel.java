/*
 * Lets the user pick a configurable bean class from a tree of component libraries and shows the
 * current choice in an HTML label at the bottom of the panel. getInstance builds the panel: the
 * root node holds the libraries, a display filter keeps folders, library nodes and matching
 * classes visible, and a selection filter lets only matching class nodes be chosen. Whenever
 * validity changes, fireValidityChange switches the label between the selected text and the
 * placeholder text. showChooserDialog then shows the panel in a dialog and returns the chosen
 * class, or throws when the user cancels.
 */
package com.sun.jato.tools.sunone.component.chooser.configbean;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.chooser.ComponentSupportNodeCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.common.chooser.ChooserPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JLabel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.cookies.InstanceCookie;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;
import org.openide.util.NbBundle;
import org.openide.util.UserCancelException;

public class ConfigurableBeanChooserPanel extends ChooserPanel {
    /**
     * These labels are loaded once from this class's resource bundle; the two _NO_SELECTION values
     * fill the value column while no bean class is selected.
     */
    protected static final String COMPONENT_CLASS_LABEL = NbBundle.getMessage(ConfigurableBeanChooserPanel.class, "LBL_ComponentClassName");
    protected static final String DESCRIPTION_LABEL = NbBundle.getMessage(ConfigurableBeanChooserPanel.class, "LBL_ComponentDescription");
    protected static final String COMPONENT_CLASS_VALUE_NO_SELECTION = NbBundle.getMessage(ConfigurableBeanChooserPanel.class, "LBL_ComponentClassName_no_selection");
    protected static final String DESCRIPTION_VALUE_NO_SELECTION = NbBundle.getMessage(ConfigurableBeanChooserPanel.class, "LBL_ComponentDescription_no_selection");

    /**
     * Each constructor creates the label, but it joins the layout only in completeInitialization.
     */
    private JLabel infoLabel;

    public ConfigurableBeanChooserPanel() {
        super();
        this.infoLabel = new JLabel();
    }
    public ConfigurableBeanChooserPanel(Node root) {
        super(root);
        this.infoLabel = new JLabel();
    }
    public ConfigurableBeanChooserPanel(Node root,
                NodeAcceptor displayFilter,
                NodeAcceptor selectionFilter) {
        super(root, displayFilter, selectionFilter);
        this.infoLabel = new JLabel();
    }
    /**
     * Reads the class from the selected node's InstanceCookie. It returns null when nothing is
     * selected, when the node has no cookie or when instanceClass throws, since the exception is
     * swallowed. The rest of this class treats null as "no valid choice".
     */
    public Class getSelectedConfigurableBeanClass() {
        Node node = getSelectedNode();
        if (node == null) {
            return null;
        }
        try {
            InstanceCookie cookie = (InstanceCookie)node.getCookie(InstanceCookie.class);
            if (cookie == null) {
                return null;
            }
            return cookie.instanceClass();
        } 
        catch (Exception e) {
        }
        return null;
    }
    /**
     * <p>Updates the info label according to the validity and the selected bean class.</p>
     */
    protected void fireValidityChange(boolean newValue) {
        // The base class gets the original flag. Only the label logic below lowers it to false
        // when no bean class resolves, so a selection without a resolvable class still shows the
        // unselected text.
        super.fireValidityChange(newValue);
        if (getSelectedConfigurableBeanClass() == null) {
            newValue = false;
        }
        // Set the info label at the bottom of the dialog accordingly.
        if (newValue) {
            this.infoLabel.setText(getSelectedInfoText());
        }
        else {
            this.infoLabel.setText(getUnselectedInfoText());
        }
    }
    /**
     * <p>completes initialization.</p>
     */
    protected void completeInitialization() {
        // The base initialization runs first so the base layout exists before the label goes into
        // the SOUTH region; the text starts as unselected because nothing is chosen yet.
        super.completeInitialization();
        // Add our label at the bottom of the dialog.
        add(this.infoLabel, BorderLayout.SOUTH);
        this.infoLabel.setText(getUnselectedInfoText());
    }
    /**
     * <p>Builds the info text shown when a bean class is selected.</p>
     */
    protected String getSelectedInfoText() {
        // Precondition: getSelectedConfigurableBeanClass must be non-null, or getName throws
        // NullPointerException; fireValidityChange calls this only in that case. Builds a two-row
        // HTML table with a label column and a value column, and resolves the selected class once
        // for each row.
        StringBuffer text = new StringBuffer("<html><table><tr><td>");
        text.
            append(COMPONENT_CLASS_LABEL).
            append(":</td><td>").
            append(getSelectedConfigurableBeanClass().getName()).
            append("</td></tr><tr><td>").
            append(DESCRIPTION_LABEL).
            append(":</td><td>").
            append(getSelectedConfigurableBeanClass().getName());
        text.append("</td></tr></html>");
        return text.toString();
    }
    /**
     * <p>Builds the info text shown when nothing is selected.</p>
     */
    protected String getUnselectedInfoText() {
        // Uses the same two-row table with fixed placeholder values, so the result never depends
        // on the selection.
        StringBuffer text = new StringBuffer("<html><table><tr><td>");
        text.
            append(COMPONENT_CLASS_LABEL).
            append(":</td><td>").
            append(COMPONENT_CLASS_VALUE_NO_SELECTION).
            append("</td></tr><tr><td>").
            append(DESCRIPTION_LABEL).
            append(":</td><td>").
            append(DESCRIPTION_VALUE_NO_SELECTION);
        text.append("</td></tr></html>");
        return text.toString();
    }
    public static ConfigurableBeanChooserPanel getInstance(
            JatoWebContextObject dataObject,
            ComponentLibraryData[] componentLibs,
            Class configBeanClass
    ) {
        // Sets the root and filters after construction with the no-argument constructor; tree
        // popups and the default action are switched off so the tree is used only for picking.
        ConfigurableBeanChooserPanel result = new ConfigurableBeanChooserPanel();
        // 1. Set up the root node.
        result.setRootNode(new ConfigurableBeansRootNode(dataObject, componentLibs, configBeanClass));
        result.getTreeView().setPopupAllowed(false);
        result.getTreeView().setDefaultActionAllowed(false);
        // 2. Set up display/selection filters.
        result.setDisplayFilter(new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                DataObject dataObject = (DataObject)nodes[0].getCookie(DataObject.class);
                if (dataObject instanceof DataFolder) {
                    return true;
                }
                if (nodes[0].getCookie(ComponentSupportNodeCookie.class) != null) {
                    return true;
                }
                // First, find node's data cookie.
                InstanceCookie dataCookie =
                    (InstanceCookie)nodes[0].getCookie(InstanceCookie.class);
                if (dataCookie == null) {
                    return false;
                }
                // Now, find the instance class so we can look for beans.
                try {
                    Class componentClass = dataCookie.instanceClass();
                    if (componentClass == null) {
                        return false;
                    }
                    if (!configBeanClass.isAssignableFrom(componentClass)) { 
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    // A failure in resolving the class is logged and the node is hidden.
                    Debug.logDebugException("Ignored Exception", e, true);
                }
                return false;
            }
        }
        );
        // Repeats the class test without the folder and support-cookie branches, so only class
        // nodes assignable to configBeanClass can be selected; library and message nodes are
        // visible but never selectable.
        result.setSelectionFilter(new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                // First, find node's data cookie.
                InstanceCookie dataCookie =
                    (InstanceCookie)nodes[0].getCookie(InstanceCookie.class);
                if (dataCookie == null) {
                    return false;
                }
                // Now, find the instance class so we can look for beans.
                try {
                    Class componentClass = dataCookie.instanceClass();
                    if (componentClass == null) {
                        return false;
                    }
                    if (!configBeanClass.isAssignableFrom(componentClass)) { 
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    Debug.logDebugException("Ignored Exception", e, true);
                }
                return false;
            }
        }
        );
        return result;
    }
    /**
     * <p>convenience method for showing a dialog modally</p>
     */
    public static Class /* Class of configurable bean selected. */
    showChooserDialog(
            ConfigurableBeanChooserPanel panel,
            DialogDescriptor dialogDescriptor
    ) throws UserCancelException {
        panel.attachDialogDescriptor(dialogDescriptor);
        Dialog dialog = DialogDisplayer.getDefault().createDialog(dialogDescriptor);
        dialog.setLocationRelativeTo(null);
        // For a modal descriptor this call blocks until the dialog closes, so getValue below holds
        // the user's answer.
        dialog.setVisible(true);
        // Cancel, close and No all count as cancelling and are reported through
        // UserCancelException, never through a null return.
        if ((dialogDescriptor.getValue() == DialogDescriptor.CANCEL_OPTION) ||
                (dialogDescriptor.getValue() == DialogDescriptor.CLOSED_OPTION) ||
                (dialogDescriptor.getValue() == DialogDescriptor.NO_OPTION)) {
            throw new UserCancelException();
        }
        Class result = panel.getSelectedConfigurableBeanClass();
        // Expects an accepted dialog to have a resolvable bean class; with assertions disabled a
        // null can still be returned.
        assert (result != null) : "Selected configurable bean class was null, but user was able"
                + " to accept dialog";
        return result;
    }
}
