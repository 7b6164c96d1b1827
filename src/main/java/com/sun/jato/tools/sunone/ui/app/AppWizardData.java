/*
 * Holds the choices gathered by the application wizard, such as names, packages, paths and two
 * feature flags, along with the iterator and TemplateWizard that drive it. Each property is a
 * plain field with a getter and setter and no validation, so values stay null or false until a
 * wizard step sets them.
 */
package com.sun.jato.tools.sunone.ui.app;

import com.sun.jato.tools.sunone.ui.common.JatoWizardData;
import com.sun.jato.tools.sunone.ui.common.JatoWizardIterator;

import java.util.ResourceBundle;

import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

/**
 * Value object that represents all the data that can be collected
 * by the app wiz.
 *
 */
public class AppWizardData implements JatoWizardData {
    
    /**
     * Leaves the iterator null until setWizardIterator is called.
     */
    public AppWizardData() {}
    
    /**
     * Accepts only an AppWizardIterator, while setWizardIterator accepts any JatoWizardIterator.
     */
    public AppWizardData(AppWizardIterator wizardIterator) {
        this.wizardIterator = wizardIterator;
    }
    
    public JatoWizardIterator getWizardIterator() {
        return wizardIterator;
    }
    
    public void setWizardIterator(JatoWizardIterator val) {
        this.wizardIterator = val;
    }
    
    public TemplateWizard getTemplateWizard() { 
        return wiz;
    }
    
    public void setTemplateWizard(TemplateWizard wiz) { 
        this.wiz = wiz;
    }
    
    public String getDocumentBasePath() {
        return this.documentBasePath;
    }
    
    public void setDocumentBasePath(String val) {
        this.documentBasePath = val;
    }
    
    public String getAppName() {
        return this.appName;
    }
    
    public void setAppName(String val) {
        this.appName = val;
    }
    
    public String getAppDisplayName() {
        return this.appDisplayName;
    }
    
    public void setAppDisplayName(String val) {
        this.appDisplayName = val;
    }

    public String getAppPackage() {
        return this.appPackage;
    }
    
    public void setAppPackage(String val) {
        this.appPackage = val;
    }

    public String getBasePackage() {
        return this.basePackage;
    }
    
    public void setBasePackage(String val) {
        this.basePackage = val;
    }

    public String getAppServletName() {
        return this.appServletName;
    }
    
    public void setAppServletName(String val) {
        this.appServletName = val;
    }
    /**
     * The setter for this flag is named setIsCreateSamplePage rather than setCreateSamplePage.
     */
    public boolean isCreateSamplePage() {
        return isCreateSamplePage;
    }
    
    public void setIsCreateSamplePage(boolean val) {
        this.isCreateSamplePage = val;
    }

    public boolean isCreateModule() {
        return isCreateModule;
    }
    
    public void setIsCreateModule(boolean val) {
        this.isCreateModule = val;
    }

    // Fields follow /////////////////////////////////////////////////////////////
    
    private JatoWizardIterator wizardIterator;
    private org.openide.loaders.TemplateWizard wiz;
    
    private String documentBasePath;
    private String appName;
    private String appDisplayName;
    private String appPackage;
    private String basePackage;
    private String appServletName;
    /**
     * Both flags default to false until a setter changes them.
     */
    private boolean isCreateModule;
    private boolean isCreateSamplePage;
    
    /**
     * Loaded once when the class is initialized.
     */
    private static final ResourceBundle bundle =
        NbBundle.getBundle(AppWizardData.class);
}
