package com.sun.jato.tools.sunone.component.chooser;

import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.ui.common.chooser.ChooserPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JLabel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;
import org.openide.util.NbBundle;
import org.openide.util.UserCancelException;

/**
 * Chooser panel with an optional HTML label under the tree that shows the selected component's
 * class name and short description.
 */
public class ComponentChooserPanel extends ChooserPanel {
    /**
     * These label texts are read once, when the class is initialized, from this package's bundle.
     */
    protected static final String COMPONENT_CLASS_LABEL = NbBundle.getMessage(ComponentChooserPanel.componentChooserPanelClass == null ? (ComponentChooserPanel.componentChooserPanelClass = classForName("com.sun.jato.tools.sunone.component.chooser.ComponentChooserPanel")) : ComponentChooserPanel.componentChooserPanelClass, "LBL_ComponentClassName");
    protected static final String DESCRIPTION_LABEL = NbBundle.getMessage(ComponentChooserPanel.componentChooserPanelClass == null ? (ComponentChooserPanel.componentChooserPanelClass = classForName("com.sun.jato.tools.sunone.component.chooser.ComponentChooserPanel")) : ComponentChooserPanel.componentChooserPanelClass, "LBL_ComponentDescription");

    protected static final String COMPONENT_CLASS_VALUE_NO_SELECTION = NbBundle.getMessage(ComponentChooserPanel.componentChooserPanelClass == null ? (ComponentChooserPanel.componentChooserPanelClass = classForName("com.sun.jato.tools.sunone.component.chooser.ComponentChooserPanel")) : ComponentChooserPanel.componentChooserPanelClass, "LBL_ComponentClassName_no_selection");
    protected static final String DESCRIPTION_VALUE_NO_SELECTION = NbBundle.getMessage(ComponentChooserPanel.componentChooserPanelClass == null ? (ComponentChooserPanel.componentChooserPanelClass = classForName("com.sun.jato.tools.sunone.component.chooser.ComponentChooserPanel")) : ComponentChooserPanel.componentChooserPanelClass, "LBL_ComponentDescription_no_selection");
    
    /**
     * A non-null label means the info field is shown; null means it is hidden.
     */
    private JLabel infoLabel = new JLabel();

    /**
     * Default constructor.
     */
    public ComponentChooserPanel() {
    }


    /**
     * Constructor which accepts a root Node; all other filters are null.
     * @param rootNode Root node of the data to display in the chooser.
     */
    public ComponentChooserPanel(Node rootNode) {
        super(rootNode);
    }

    /**
     * Constructor.  Allows for customizing of the displayed node hierarchy by
     * providing filtering using NodeAcceptors.
     * @param rootNode Root node of the data to display in the chooser.
     * @param displayFilter Rule for filtering the nodes that will be displayed
     * in the chooser
     * @param selectFilter Rule to apply in allowing the user to select.
     */
    public ComponentChooserPanel(Node rootNode, NodeAcceptor displayFilter,
                NodeAcceptor selectFilter) {
        super(rootNode, displayFilter, selectFilter);
    }


    /**
     * Determines if the field at the bottom of the component chooser panel that
     * describes the component will be displayed.
     * @return True if it will be visible.
     */
    public boolean getInfoFieldVisible() {
        return infoLabel != null;
    }

    /**
     * Sets the info field to be visible.  Call this before calling
     * completeInitialization, or it will be ignored.
     * @param visible True if it is to be visible.
     */
    public void setInfoFieldVisible(boolean visible) {
        // Only completeInitialization adds the label to the panel, so a label created after it is
        // never shown.
        if (visible) {
            infoLabel = new JLabel();
        } else {
            infoLabel = null;
        }
    }


    /**
     * Returns the ComponentData that represents the selected node,
     * if there is one.
     * @return The ComponentData represented by the currently selected node,
     * or null if there is no component selected in the chooser panel.
     */
    public ComponentData getSelectedComponentData() {
        Node n = getSelectedNode();
        if (null == n) {
            return null;
        }
        // A node without a ComponentDataCookie gives null, the same result as having no selection.
        ComponentDataCookie dataCookie = (ComponentDataCookie) n.getCookie(componentDataCookieClass == null ? (componentDataCookieClass = classForName("com.sun.jato.tools.sunone.component.ComponentDataCookie")) : componentDataCookieClass);
        ComponentData data = null;
        if (null != dataCookie) {
            data = dataCookie.getComponentData();
        }
        return data;
    }


    /**
     * Calls the super and creates the component info label.
     * @see ChooserPanel#completeInitialization
     */
    protected void completeInitialization() {
	super.completeInitialization();
        // Placed at SOUTH, and it starts with the no-selection text until a valid selection
        // arrives.
        if (infoLabel != null) {
            add(infoLabel, BorderLayout.SOUTH);
            infoLabel.setText(getUnselectedInfoText());
        }
    }

    /**
     * Overridden to ensure that the info label accurately represents the
     * selected node.
     * @param newValue True if the selected node(s) is acceptable.
     */
    protected void fireValidityChange(boolean newValue) {
	// The superclass gets the caller's value unchanged; the local override only decides which
	// label text to show.
	super.fireValidityChange(newValue);
        // An accepted node with no ComponentData still shows the no-selection text. This also
        // keeps getSelectedInfoText from being called with nothing selected.
        if (getSelectedComponentData() == null) {
            newValue = false;
        }
        if (infoLabel != null) {
            if (newValue) {
                infoLabel.setText(getSelectedInfoText());
            } else {
                infoLabel.setText(getUnselectedInfoText());
            }
        }
    }


    /**
     * Generates the text that will be displayed when a component is selected.
     * @return The HTML string that will describe the selected component.
     */
    protected String getSelectedInfoText() {
        // Assumes a selected node with ComponentData, a ComponentInfo and a descriptor; any of
        // them being null throws NullPointerException.
        StringBuffer buf = new StringBuffer();
        buf.append("<html><table><tr><td>"); // NOI18N
        buf.append(COMPONENT_CLASS_LABEL);
        buf.append(":</td><td>"); // NOI18N
        buf.append(getSelectedComponentData().getComponentInfo().getComponentDescriptor().getComponentClassName());
        buf.append("</td></tr><tr><td>"); // NOI18N
        buf.append(DESCRIPTION_LABEL);
        buf.append(":</td><td>"); // NOI18N
        buf.append(getSelectedComponentData().getComponentInfo().getComponentDescriptor().getShortDescription());
        buf.append("</td></tr></html>"); // NOI18N
        return buf.toString();
    }

    /**
     * Generates the text that will be displayed when no component is selected.
     * @return The HTML string that will describe that no component is selected.
     */
    protected String getUnselectedInfoText() {
        StringBuffer buf = new StringBuffer();
        buf.append("<html><table><tr><td>"); // NOI18N
        buf.append(COMPONENT_CLASS_LABEL);
        buf.append(":</td><td>"); // NOI18N
        buf.append(COMPONENT_CLASS_VALUE_NO_SELECTION);
        buf.append("</td></tr><tr><td>"); // NOI18N
        buf.append(DESCRIPTION_LABEL);
        buf.append(":</td><td>"); // NOI18N
        buf.append(DESCRIPTION_VALUE_NO_SELECTION);
        buf.append("</td></tr></html>"); // NOI18N
        return buf.toString();
    }

    /**
     * Helper method which will build and display a component chooser dialog,
     * accepting a user's component choice.
     * @param p The chooser panel to display in the dialog.
     * @param dd Dialog descriptor which describes the wrapping chooser dialog.
     * @return ComponentData representing the user's component choice.
     * @throws UserCancelException if the user cancelled or closed the dialog.
     */
    public static ComponentData showChooserDialog(
	    ComponentChooserPanel p, DialogDescriptor dd)
	    throws UserCancelException {
	
	// The panel is attached before the dialog is created from the same descriptor.
	p.attachDialogDescriptor(dd);
	Dialog dialog = DialogDisplayer.getDefault().createDialog(dd);
	// Passing null centres the dialog on the screen.
	dialog.setLocationRelativeTo(null);
	
	// For a modal dialog, which is DialogDescriptor's default, this blocks until it closes, so the
	// chosen value is ready below.
	dialog.setVisible(true);
	
	// Cancel, close and No all count as cancelling. Any other value, such as OK, goes on to read
	// the selection.
	if (dd.getValue() == DialogDescriptor.CANCEL_OPTION ||
	    dd.getValue() == DialogDescriptor.CLOSED_OPTION ||
	    dd.getValue() == DialogDescriptor.NO_OPTION) {
	    throw new UserCancelException();
	}
	
	ComponentData result = p.getSelectedComponentData();
	// Relies on the dialog being accepted only with a component selected. With assertions off,
	// null can be returned.
	assert result != null :
	    "Selected ComponentData was null, but user was able to accept dialog";
	
	return result;
    }


    static Class componentDataCookieClass;
    static Class componentChooserPanelClass;
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError with the original as its cause. This
     * lets it be used in static initializers and anonymous filters without checked handling.
     */
    static Class classForName(String fqn) {
        try {
            return Class.forName(fqn);
        } catch (ClassNotFoundException x) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }

}
