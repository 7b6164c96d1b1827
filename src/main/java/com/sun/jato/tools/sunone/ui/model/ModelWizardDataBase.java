/*
 * Base for the per-mode wizard data objects. Each subclass validates, cleans up and dumps its own
 * state. Model name, wizard iterator and destination folder are delegated to the shared
 * ModelWizardData the object is attached to.
 */
package com.sun.jato.tools.sunone.ui.model;

import java.io.IOException;
import java.io.Serializable;

import org.openide.loaders.DataFolder;

public abstract class ModelWizardDataBase
	implements Serializable {

	private ModelWizardData modelWizardData = null;

	/**
	 * Leaves the shared data null, so every delegating method throws NullPointerException until
	 * setModelWizardData is called.
	 */
	public ModelWizardDataBase() {
	}

	public ModelWizardDataBase(ModelWizardData modelWizardData) {
		setModelWizardData(modelWizardData);
	}

	public abstract void validate()
		throws IllegalStateException;

	public abstract void cleanUp();

	public abstract void dump();

	public ModelWizardData getModelWizardData() {
		return (modelWizardData);
	}

	void setModelWizardData(ModelWizardData modelWizardData) {
		this.modelWizardData = modelWizardData;
	}

	public JatoModelWizardIterator getTemplateWizardIterator() {
		return (getModelWizardData().getWizardIterator());
	}	

	public void setModelName(String modelName) {
		getModelWizardData().setModelName(modelName);
	}
	
	public String getModelName() {
		return(getModelWizardData().getModelName());
	}	
	
	public DataFolder getDestinationPackageFolder()
			throws IOException {
		return (getTemplateWizardIterator().getTargetDataFolder());
	}
}
