/*
 * Lets a wizard panel be given, and hand back, the shared ModelWizardData.
 */
package com.sun.jato.tools.sunone.ui.model;

public interface ModelWizardPanel {
	public void setWizardData(ModelWizardData wizardData);	
	
	public ModelWizardData getWizardData();	
}
