package com.sun.jato.tools.sunone.ui.module;

import com.sun.jato.tools.sunone.ui.common.JatoWizardIterator;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * The wizard panel which asks you what java package you want to put your Module 
 * in.
 *
 */

public class ModuleFolderPanel extends BasePanel
{
	/** The Swing component 	(just an instance var in this case) */
	private ModuleFolderVisualPanel component;

	/** Listener for changes so it can be passed on to WizardDescriptor */
	private PropertyChangeListener listener;

	public ModuleFolderPanel(ModuleWizardData wizData)
	{
		super(wizData);
	}

	public Component getComponent()
	{
		if (component == null)
			 component = new ModuleFolderVisualPanel(this);
		
		return component;
	}

	public HelpCtx getHelp()
	{
		return HelpCtx.DEFAULT_HELP;
	}

	public boolean isValid()
	{
		return valid;
	}
	
	public void setValid(boolean valid)	{
		this.valid = valid;
		fireStateChange();
	}

	public void readSettings(Object settings)
	{
	}
	
	public void storeSettings(Object settings)	{		
		JatoWizardIterator wizIt = data.getWizardIterator();
		TemplateWizard templWiz = (TemplateWizard)settings;
		Object val = templWiz.getValue();

		// Going back always saves the current choice, even an empty one, so returning to this step
		// shows what was picked.
		if (val == TemplateWizard.PREVIOUS_OPTION)	{
			save();
		}
		else if (val == TemplateWizard.NEXT_OPTION)
		{
			if (validate())
				save();
			else	{
				// Validation failed on Next, so the iterator is stepped back one place to keep the
				// wizard on this panel.
				wizIt.setIndex(wizIt.getIndex() - 1);
			}

		}
		else if (val == TemplateWizard.FINISH_OPTION)
		{
			if (validate())
				save();
			else	{
				// Validation failed on Finish; this flag tells the iterator not to complete the
				// wizard.
				wizIt.setIsAbortFinish(true);
			}
		}		   
	}

	/**
	 * Collects every error message first and shows them in one dialog. Expects getComponent to
	 * have run already, since component is used without a null check.
	 */
	protected boolean validate() {
		Vector errs = new Vector();
		
	   	// Make sure the user has selected something;
		DataObject dataObject = component.getDataObjectChooserPanel().getSelectedDataObject();
		if (dataObject == null) {
			errs.add(NbBundle.getMessage(ModuleFolderPanel.class, "ERR_MSG_ModuleTargetNull"));
		}	
		
		if (errs.size() > 0) {
			Iterator it = errs.iterator();
			String msgs = NbBundle.getMessage(ModuleFolderPanel.class, "ERR_MSG_ValidationFailures");
			while (it.hasNext()) {				
				// Each error goes on its own line under the summary message, prefixed with " - ".
				msgs += (new StringBuffer()).append("\n - ").append(it.next()).toString();				
			}
			DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msgs,NotifyDescriptor.ERROR_MESSAGE));
			return false;
		} 

		return true;
   } 
	 
   protected void save() {    
	    // Does nothing if the panel was never shown or no object is selected, so earlier module
	    // properties are kept.
	    if (component != null && component.getDataObjectChooserPanel() != null) { 
		    DataObject dataObject = component.getDataObjectChooserPanel().getSelectedDataObject();
			if (dataObject != null) {			
				DataFolder dataFolder = (DataFolder) dataObject;
				data.setClassesFolder(dataFolder);  
				
				// The selected package folder's full name becomes the base package and the leaf
				// package comes from the bundle default; the servlet name is built from that leaf.
				ModuleProps mp = new ModuleProps(dataFolder.getPrimaryFile().getPackageName('.'), 
									NbBundle.getMessage(ModuleFolderPanel.class, "DEFAULT_VALUE_ModulePackage"),
									true);
				
				mp.setDataFolder(data.getClassesFolder());			

				data.setModuleProps(mp);			
			}
		}
		
	}
}
