package com.sun.jato.tools.sunone.ui.view;

import com.sun.jato.tools.sunone.Debug;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Display Field Selector panel is used to retrieve a model(s) selection from
 * the user.
 */
public class FieldSelectorPanel extends ViewBasePanel {
    
    private FieldSelectorVisualPanel component;
    private ModelElement	modelElement = null;
    
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle");
    
    /** Creates a new display field selector panel. */
    public FieldSelectorPanel() {
        // Calling getComponent here builds the visual panel eagerly, so readSettings and
        // storeSettings never find it null.
        getComponent().getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Field_Selection_Panel_DESC"));
        getComponent().getAccessibleContext().setAccessibleName(bundle.getString("ACSN_Model_Field_Selection_Panel_NAME"));
    }
    
    /**
     * @return the component that goes in this panel
     */
    public Component getComponent() {
        if (component == null) {
            component = new FieldSelectorVisualPanel(this);
        }
        return component;
    }
    
    /**
     * @return the help context for this panel
     */
    public HelpCtx getHelp() {
	Debug.debug("cvc", "getHelp for FieldSelectorPanel");
        HelpCtx hc = new HelpCtx(this.getClass().getName());
	Debug.debug("cvc", "help URL: " + hc.getHelp());
	Debug.debug("cvc", "help ID: " + hc.getHelpID());
        // Returns a new HelpCtx built the same way as the logged one.
        return new HelpCtx(this.getClass().getName());
    }
    
    /**
     * @return true if the wizard data is valid, false otherwise
     */
    public boolean isValid() {
        // Clears any error message left by an earlier panel; the template wizard must be non-null.
        WizardDescriptor desc = getData().getTemplateWizard();
        desc.putProperty("WizardPanel_errorMessage", "");
        
        return true;
        
    }
    
    /**
     * Listeners are ignored because isValid always returns true.
     */
    public final void addChangeListener(ChangeListener l) {}
    public final void removeChangeListener(ChangeListener l) {}
    
    /**
     * Reads settings from the wizard data.
     */
    public void readSettings(Object settings) {
        super.readSettings(settings);
        ViewWizardData data = getData();
        component.initializeFields(data);
    }
    
    /**
     * Stores settings in the wizard data.
     */
    public void storeSettings(Object settings) {
        super.storeSettings(settings);
        ViewWizardData data = getData();
        component.storeFields(data);
    }
    
}
