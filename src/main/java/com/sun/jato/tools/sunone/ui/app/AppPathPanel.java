/*
 * A wizard finish panel collects an application's name, its base folder and whether to create a
 * sample page, then derives further settings from the name. readSettings fills the visual panel
 * from the shared wizard data, and storeSettings writes the fields back through save before
 * computing the display name, package and servlet name. isValid reports the visual panel's error
 * text through the wizard descriptor. The visual panel is built lazily in getComponent, so
 * getComponent must run before readSettings, isValid or save.
 */
package com.sun.jato.tools.sunone.ui.app;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;

import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.util.HelpCtx;

public class AppPathPanel extends BasePanel implements WizardDescriptor.FinishPanel {
    private AppPathVisualPanel component;
    private PropertyChangeListener listener;
    private transient  FileSystem addedFs;
    

    public AppPathPanel(AppWizardData wizData) {
        super(wizData);
    }


    @Override
    public Component getComponent() {
        if (component == null) {
            component = new AppPathVisualPanel(this);
        }

        return component;
    }


    @Override
    public HelpCtx getHelp() {
        return new HelpCtx(this.getClass().getName());
    }


    /**
     * A null error text means valid. The message property is reset to an empty string so an
     * earlier error does not stay shown.
     */
    public boolean isValid() {
        WizardDescriptor desc= (WizardDescriptor)getWizardData().getTemplateWizard();
        String errorText = component.getErrorText();

        if (errorText != null) { 
            desc.putProperty("WizardPanel_errorMessage", errorText); 
            return false;        
        }
        else { 
            desc.putProperty("WizardPanel_errorMessage", ""); 
            return true;        
        }
    }


    
    /**
     * Any exception, including the one raised when FileUtil.toFile yields null for an object not
     * on disk, makes this return defaultValue.
     */
    public String getAbsoluteFilePath(FileObject fo, String defaultValue) {
        String abs = defaultValue;
        try {
            File targetFile = FileUtil.toFile(fo);
            return targetFile.getAbsolutePath();
        } catch(Exception ex) {
            // not backed by a disk file: fall back to the default value
        }
        return defaultValue;
    }
    
    

    @Override
    public void readSettings(Object settings) {
        component.setAppNameText(data.getAppName());
        
        String basePath = data.getDocumentBasePath();
        // A null or empty stored path falls back to the configured start path, then to the
        // netbeans.user system property if that is blank too.
        if (basePath == null || basePath.length() <= 0) {
            String startPath = JatoSettings.getDefault().getDefaultStartAppPath();
            if (startPath == null || startPath.trim().length() == 0) {
                startPath = System.getProperty("netbeans.user");
            } 
            component.setNewFolderText(startPath);
        }
        else {
            component.setNewFolderText(basePath);
        }
       
    }


    @Override
    public void storeSettings(Object settings) {
        // save runs first so the derived values below use the name just entered; for example,
        // "myApp" becomes package "myapp".
        save();

        data.setIsCreateModule(false);
        String appName = data.getAppName();
        data.setAppDisplayName(StringTokenizer2.toDisplayName(appName));
        data.setAppPackage(appName.toLowerCase());
        data.setAppServletName(StringTokenizer2.upcaseFirstLetter(appName) + JatoSettings.getDefault().getAppServletSuffix());
    }


    /**
     * Copies the visual panel's fields into the shared data as entered, with no validation here.
     */
    protected void save() {
        data.setDocumentBasePath(component.getNewFolderText());
        data.setAppName(component.getAppNameText());
        data.setIsCreateSamplePage(component.isSamplePageChecked());
    }   

    
        

    
}
