/*
 * A wizard step that lazily builds a FieldOptionsVisualPanel and moves the display format between
 * the shared ViewWizardData and that panel's radio buttons. readSettings and storeSettings use the
 * component field directly, so getComponent must run before either of them.
 */
package com.sun.jato.tools.sunone.ui.view;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.util.HelpCtx;

/**
 * Field Options panel is used to retrieve formatting data from the user.
 */
public class FieldOptionsPanel extends ViewBasePanel {
    
    private FieldOptionsVisualPanel component;    
    
    public Component getComponent() {
        if (component == null) {
            component = new FieldOptionsVisualPanel(this);
        }
        return component;
    }
    
    public HelpCtx getHelp() {
        return new HelpCtx(this.getClass().getName());
    }
    
    /**
     * The step never reports itself invalid, so it never blocks the wizard.
     */
    public boolean isValid() {
        return true;
    }
    
    /**
     * Listeners are ignored because validity never changes.
     */
    public final void addChangeListener(ChangeListener l) {}
    public final void removeChangeListener(ChangeListener l) {}
    

    public void readSettings(Object settings) {
        super.readSettings(settings);
        ViewWizardData data = getData();
        component.initializeFields(data);
    }
    
    
    public void storeSettings(Object settings) {
        super.storeSettings(settings);
        ViewWizardData data = getData();
        component.storeFields(data);
    }

}
