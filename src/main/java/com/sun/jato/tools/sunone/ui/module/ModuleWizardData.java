package com.sun.jato.tools.sunone.ui.module;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.common.JatoWizardData;
import com.sun.jato.tools.sunone.ui.common.JatoWizardIterator;

import java.util.ResourceBundle;

import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * A bean representing data collected by the new module 
 * wizard panels.
 *
 */
public class ModuleWizardData implements JatoWizardData {

    /**
     * The folder in which the user wants to create the new module.
     */
    private DataFolder classesFolder;

	/**
	 * ModuleProperties
	 */
	private ModuleProps moduleProps;
	
	/** Holds the wizard iterator */
	private JatoWizardIterator wizardIterator;

	/** Holds the template wizard */
	private TemplateWizard wiz;

	/** Creates a new instance of ModuleWizardData */
	public ModuleWizardData() {}

	public ModuleWizardData(JatoWizardIterator wizardIterator) {
		this.wizardIterator = wizardIterator;
	}
    
    /**
     * Get the classesFolder
     */
    public DataFolder getClassesFolder() {
        return this.classesFolder;
    }
    
    /**
     * Set the classesFolder
     */
    public void setClassesFolder(DataFolder val) {
        this.classesFolder = val;
    }
    
	/**
	 * Get the module properties
	 */
	public ModuleProps getModuleProps() {
		return this.moduleProps;
	}
	
	/**
	 * Set the module properties
	 */
	public void setModuleProps(ModuleProps val) {
		this.moduleProps = val;
	}
	
	/** Method to get the wizard iterator */
	public JatoWizardIterator getWizardIterator() {
		return wizardIterator;
	}

	/** Method to set the wizard iterator */
	public void setWizardIterator(JatoWizardIterator val) {
		this.wizardIterator = val;
	}

	/** Method to get the template wizard */
	public TemplateWizard getTemplateWizard() {
		return wiz;
	}

	/** Method to set the template wizard */
	public void setTemplateWizard(TemplateWizard wiz) {
		this.wiz = wiz;
	}

	// validate
	public void validate() throws IllegalStateException {
		// Called when Finish is pressed; an exception here stops creation.
		Debug.debug("cvc", "in ModuleWizardData.validate (FINAL WAS CLICKED)");
		 
		// Both the leaf package and the class name must be single Java identifiers, so a dotted
		// leaf package such as "a.b" is rejected. This throws NullPointerException if no module
		// properties were saved.
		if (!Utilities.isJavaIdentifier( getModuleProps().getLeafPackage())) {
			Debug.debug("cvc", "not a valid module package name");
			throw new IllegalStateException("not a valid module package name");
		}
		
		if (!Utilities.isJavaIdentifier( getModuleProps().getClassName())) {
			Debug.debug("cvc", "not a valid module servlet name");
			throw new IllegalStateException("not a valid module servlet name");
		}			   
	}
	
	// A static String resource bundle which is initialized once
    private static final ResourceBundle bundle = 
        NbBundle.getBundle(ModuleWizardData.class);
}
