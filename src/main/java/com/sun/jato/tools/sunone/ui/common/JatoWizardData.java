package com.sun.jato.tools.sunone.ui.common;

/**
 * The JatoWizardData interface provides the data needed to manage a Wizard.
 */
public interface JatoWizardData {
    /**
     * @return The JatoWizardIterator for the WizardDescriptor using this data.
     */
    public JatoWizardIterator getWizardIterator();

    /**
     * Sets the JatoWizardIterator for the WizardDescriptor using this data.
     * 
     * @param wizardIterator 
     *            The wizard iterator to use.
     */
    public void setWizardIterator(JatoWizardIterator wizardIterator);

}
