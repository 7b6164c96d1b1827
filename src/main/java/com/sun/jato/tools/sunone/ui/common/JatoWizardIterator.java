package com.sun.jato.tools.sunone.ui.common;

import org.openide.loaders.TemplateWizard;

/**
 * The JatoWizardIterator interface provides API to get and set the variables used to keep track of the instantiated wizard.
 */
public interface JatoWizardIterator extends TemplateWizard.Iterator {
    /**
     * Sets the index in the series.
     *
     * @param number the new index
     */
    public void setIndex(int number);

    /**
     * Gets the index in the series.
     *
     * @return the index
     */
    public int getIndex();

    /**
     * If true the new object will not be created if the finish button is used to close the panel.
     */
    public void setIsAbortFinish(boolean abortFinish);

    /**
     * If true the new object will not be created if the finish button is pressed to close the panel.
     */
    public boolean isAbortFinish();
}
