/*
 * Provides the wizard step whose visual part is a lazily created ViewClassInfoVisualPanel and
 * moves data between it and ViewWizardData. The step always reports itself valid and never
 * notifies change listeners. Checking happens in storeSettings: on Next, failed validation calls
 * previousPanel on the wizard iterator. On Previous and Finish the fields are stored without
 * validation.
 */
package com.sun.jato.tools.sunone.ui.view;

import java.util.ResourceBundle;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.loaders.TemplateWizard;
import org.openide.util.HelpCtx;

/**
 * Wizard panel for filling in the class information
 */
public class ViewClassInfoPanel extends ViewBasePanel implements WizardDescriptor.FinishPanel {
    
    private ViewClassInfoVisualPanel component = null;
    /**
     * Localization resource bundle
     */
    private final static ResourceBundle bundle = 
        ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle");   //NOI18N    
    
    /** Creates a new instance of ViewClassInfoPanel */
    public ViewClassInfoPanel() {
        // Calling getComponent here creates the visual panel at construction, which readSettings
        // and storeSettings rely on, since they use the field directly.
        getComponent().getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_View_Class_Info_Selection_Panel_DESC"));   //NOI18N        
        getComponent().getAccessibleContext().setAccessibleName(bundle.getString("ACSD_View_Class_Info_Selection_Panel_NAME"));        
    }

    public java.awt.Component getComponent() {
        if (component == null) {
            component = new ViewClassInfoVisualPanel(this);
        }
        return component;
    }

    public org.openide.util.HelpCtx getHelp() {
        return new HelpCtx (getClass().getName());
    }

    /**
     * Always true, so Next and Finish are never disabled by this step; input is checked in
     * storeSettings instead.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Listeners are not kept because validity never changes.
     */
    public final void addChangeListener(ChangeListener l) {}
    public final void removeChangeListener(ChangeListener l) {}

    public void readSettings(Object settings) {
        super.readSettings(settings);
        if (settings instanceof TemplateWizard) {
            TemplateWizard wizardInstance = (TemplateWizard)settings;
            wizardInstance.getValue();
            ViewWizardData data = getData();
            component.initializeFields(data);
        }
    }

    public void storeSettings(Object settings) {
        super.storeSettings(settings);
        if (settings instanceof TemplateWizard) {
            TemplateWizard wizardInstance = (TemplateWizard)settings;
            Object selection = wizardInstance.getValue();
            ViewWizardData data = getData();
            
            // Going back stores without validating, so partly entered values survive the round
            // trip.
            if (selection == TemplateWizard.PREVIOUS_OPTION) {
                component.storeFields(data);
            } else if (selection == TemplateWizard.NEXT_OPTION) {
                // Data is stored only when validate succeeds, so invalid input never reaches
                // ViewWizardData.
                if (component.validate(data)) {
                    component.storeFields(data);
                } else {
                    // stay on this panel when validation fails
                    data.getWizardIterator().previousPanel();
                }         
            } else if (selection == TemplateWizard.FINISH_OPTION) {
                // Finish stores without calling validate; Cancel and Closed store nothing.
                component.storeFields(data);
            } else if (selection == TemplateWizard.CANCEL_OPTION) {
            } else if (selection == TemplateWizard.CLOSED_OPTION) {
            } else {
            }
        }
    }
    
}
