package com.sun.jato.tools.sunone.ui.importapp;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.util.HelpCtx;

/**
 * Wizard step that picks the plain web application directory to import; as a FinishPanel it lets
 * the wizard finish from this step once isValid returns true.
 */
public class ImportAppPathPanel extends BasePanel
                                implements WizardDescriptor.FinishPanel {
    
    private ImportAppPathVisualPanel component;
    
    /** Creates a new instance of ImportAppPathPanel */
    public ImportAppPathPanel(ImportAppWizardData wizData) {
        super(wizData);
    }

    /* Visual component
     */
    public Component getComponent() {
	// The visual panel is built lazily on first request, so isValid and readSettings assume
	// getComponent has already been called.
	if (component == null) {
	    component = new ImportAppPathVisualPanel(this);
	}
	return component;
    }

    /* Help context
     */
    public HelpCtx getHelp() {
	return new HelpCtx(getClass().getName());
    }
    
    private PropertyChangeListener listener;
    private transient FileSystem addedFs;

    /* State is valid when a non-JATO web application directory has been entered.
     */
    public boolean isValid() {
	// test message and post errors
	WizardDescriptor desc = getWizardData().getTemplateWizard();

	// An existence error is posted first so the wizard shows why Finish is disabled; the later
	// checks fail silently with the message cleared.
	String errorText = component.getErrorText();

	if (errorText != null) {
	    desc.putProperty("WizardPanel_errorMessage", errorText);
	    return false;
	} else {
	    desc.putProperty("WizardPanel_errorMessage", "");
	}

        String importAppPath = component.getNewFolderText();
        // A whitespace-only path passes getErrorText, which checks only for empty, so it is
        // rejected here.
        if ((null == importAppPath) || (importAppPath.trim().length() == 0)) {
            return false;
        }

        File test = new File(importAppPath);
        // The directory must hold WEB-INF/web.xml and must not hold WEB-INF/jatoapp.xml, so an
        // existing JATO application cannot be imported again.
        if (!ImportAppPathVisualPanel.isNonJatoWebAppDir(test)) {
	    return false;
        }


	return true;
    }

    public String getAbsoluteFilePath(FileObject fo, String defaultValue) {
	String abs = defaultValue;

	try {
	    // Any failure here, including a null result for a FileObject without a local file, falls
	    // back to defaultValue.
	    File targetFile = FileUtil.toFile(fo);
	    return targetFile.getAbsolutePath();
	}
	catch (Exception ex) {
	    return defaultValue;
	}
    }


    /** 
     * Called to read/initialize the settings into this panel.
     */
    public void readSettings(Object settings) {
	// A base path already in the wizard data wins over the configured default, so going back to
	// this step keeps the earlier choice.
	String basePath = data.getDocumentBasePath();
	if (basePath != null && basePath.length() > 0) {
            // If a docbase path already exists in data, use this as the default
            // import path
	    component.setNewFolderText(basePath);
	} else {
	    // Try default import app path.
	    // Else try netbeans.user.

            String startPath =
                JatoSettings.getDefault().getDefaultStartAppPath();

            if (startPath == null || startPath.trim().length() == 0) {
		// May still be null if the property is unset; the text field is then given null.
		startPath = System.getProperty("netbeans.user");
	    }

            component.setNewFolderText(startPath);            
	}
    }
    
    /**
     * Called to store/persist the settings from this panel.
     * Parses the Web Application name from the Web Application directory
     * name and derives the display name, package name and default servlet
     * name from it.
     */
    public void storeSettings(Object settings) {
	// If the canonical path cannot be resolved, nothing is stored and the data keeps its previous
	// values.
	try {
	    File basePathFile = new File(component.getNewFolderText());
            // The canonical form resolves relative parts and trailing separators, so the last
            // segment below is the real directory name, e.g. "/work/../apps/MyApp/" gives "MyApp".
            String webAppDirectoryName = basePathFile.getCanonicalPath();
	    data.setDocumentBasePath(webAppDirectoryName);

            // Parse the application name from the base path
            String appName = webAppDirectoryName.substring(
                webAppDirectoryName.lastIndexOf(File.separatorChar) + 1);
                
            // With no separator, lastIndexOf gives -1 and the whole path becomes the name.
            data.setAppName(appName);
            // Importing reuses an existing directory, so no new module is created.
            data.setIsCreateModule(false);

            // Set display name, servlet name, package name, based on the
            // application name.
            
            // First, set the display name.
            data.setAppDisplayName(StringTokenizer2.toDisplayName(appName));

            // Set the package name
            data.setAppPackage(appName.toLowerCase());
	    
            // Set the default servlet name.
            data.setAppServletName(StringTokenizer2.upcaseFirstLetter(appName) +
                JatoSettings.getDefault().getAppServletSuffix());
        }
	catch (IOException ioe) {
	}
    }
}
