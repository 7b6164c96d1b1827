package com.sun.jato.tools.sunone.ui.view;

import org.openide.WizardDescriptor;

/**
 * ViewBasePanel
 *
 * Parent class for all panels of the page and pagelet wizard. The wizard
 * iterator hands each panel the wizard data shared between the panels
 * ({@link #initialize}) every time the panel is shown; subclasses read it
 * with {@link #getData} in their <code>readSettings</code> and
 * <code>storeSettings</code>, which call these (empty) base versions first.
 *
 */
public abstract class ViewBasePanel implements WizardDescriptor.Panel {

    /** Wizard data shared between the panels of the wizard. */
    private ViewWizardData data = null;


    protected ViewBasePanel() {
    }

    /**
     * Gives the panel the wizard data; called by the wizard iterator each
     * time the panel becomes the current one.
     */
    public void initialize(ViewWizardData data) {
        // Replaced on every showing, so subclasses read getData() each time rather than keep an
        // earlier value.
        this.data = data;
    }

    /**
     * Returns the wizard data shared between the panels, or null before the
     * panel was first shown.
     */
    public ViewWizardData getData() {
        return data;
    }

    /**
     * Kept empty so subclasses can call super first; anything added here runs before their own
     * settings code.
     */
    public void readSettings(Object settings) {
    }

    public void storeSettings(Object settings) {
    }
}
