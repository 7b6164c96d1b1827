package com.sun.jato.tools.sunone.ui.module;

import com.sun.jato.tools.sunone.Debug;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.openide.WizardDescriptor;
import org.openide.loaders.TemplateWizard;
import org.openide.util.HelpCtx;

/**
 * Module data panel
 *
 */
public class ModuleDataPanel extends BasePanel implements WizardDescriptor.FinishPanel {

    
    private ModuleDataVisualPanel component;
    private PropertyChangeListener listener;
    
    public ModuleDataPanel(ModuleWizardData wizData) {
        super(wizData);
    }
    
    public Component getComponent() {
        if (component == null) {
            component = new ModuleDataVisualPanel(this);
        }
        return component;
    }
    
    public HelpCtx getHelp() {
        return new HelpCtx(getClass().getName());
    }
    
    
    //FinishPanel impl
    public boolean isValid() {
        // The error text is pushed to the wizard on every validity check; null or empty text means
        // the panel is valid.
        WizardDescriptor desc = (WizardDescriptor)getWizardData().getTemplateWizard();
        
        String errorStr = getErrorText();
        desc.putProperty ("WizardPanel_errorMessage", errorStr);
        Debug.verboseWithin(this, "isValid = "+(errorStr==null || errorStr.equals("")));
        return (errorStr==null || errorStr.equals(""));
    }
    
    
    
    /**
     * Only records the flag and notifies listeners; isValid takes no account of it.
     */
    public void setValid(boolean val) {
        valid = val;
        fireStateChange();
    }
    
    /*
     * @link WizardDescriptor.AbstractPanel#readSettings
     *
     * loads the module properties from the wizard data into the visual panel.
     * @see ModuleWizardData
     */
    public void readSettings(Object settings) {
        // component must exist already, so getComponent has to be called before readSettings.
        component.setModuleProps(data.getModuleProps());
        component.getModulePropsPanel().getJStatusLineTextField().setVisible(false);
    }
    
    /*
     * when each screen is left, the input data from the visual components
     * need to be saved into the location coupling object...
     */
    public void storeSettings(Object settings) {
        // Only save() has an effect here; the calls before it discard their results.
        getWizardData().getWizardIterator();
        TemplateWizard templWiz = (TemplateWizard) settings;
        templWiz.getValue();
        save();
    }
    
    
    /**
     * abstracted business logic to detect error text
     * @return <code>String</code> message represents user input error
     */
    protected String getErrorText() {
        Debug.verboseBegin(this,"in ModuleDataPanel.getErrorText");
        // Also needs the visual component to be built.
        return component.getModulePropsPanel().getErrorText();
    }
    
    /**
     * this method ensures that all current visual elements are saved into the data object
     * that provides the loose coupling between wizard steps.
     * @see ModuleWizardData
     */
    protected void save() {
        // The wizard data gets the properties first, and then the properties panel saves its own
        // settings.
        data.setModuleProps(component.getModuleProps());
        component.getModulePropsPanel().saveSettings();
    }
    
}
