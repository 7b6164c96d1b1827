package com.sun.jato.tools.sunone.ui.model;

import org.openide.WizardDescriptor;

/**
 * Tracks the wizard's steps so a panel can find its current and previous step.
 */
public interface WizardStepController {

	/**
	 * Sets panels and steps for subsequent use
	 */
	public void setPanelsAndSteps(int panelCount);	
	
	public String getCurrentStepName();

	/**
	 * Returns the Panel that was previously displayed to the user
	 */
	public WizardDescriptor.Panel getPreviouslyVisitedPanel();
}
