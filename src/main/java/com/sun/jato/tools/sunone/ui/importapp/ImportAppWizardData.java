/*
 * Holds the import wizard's shared, mutable state as plain fields with accessors, so panels can
 * hand values to each other. The path panel reads the document base path in readSettings to
 * prefill its folder field, then in storeSettings writes the canonical base path and the names
 * derived from it. It also reads the template wizard to post its error message.
 */
package com.sun.jato.tools.sunone.ui.importapp;

import com.sun.jato.tools.sunone.ui.common.JatoWizardData;
import com.sun.jato.tools.sunone.ui.common.JatoWizardIterator;

import java.util.ResourceBundle;

import org.openide.loaders.TemplateWizard;
import org.openide.util.NbBundle;

public class ImportAppWizardData implements JatoWizardData {
    
    private JatoWizardIterator wizardIterator;
    private TemplateWizard wiz;
    /**
     * Canonical directory path written by storeSettings; when non-empty, readSettings offers it in
     * place of the configured start path.
     */
    private String documentBasePath;
    /**
     * Last path segment of the base path, so "/apps/MyShop" gives "MyShop"; the panel derives the
     * package "myshop" and the servlet name from it.
     */
    private String appName;
    private String appDisplayName;
    private String appPackage;
    private String basePackage;
    private String appServletName;
    private boolean isCreateModule;
    private boolean isCreateSamplePage;
    
    /** Creates a new instance of ImportAppWizardData */
    public ImportAppWizardData() {
    }

    /**
     * The iterator is kept under its JatoWizardIterator type, so setWizardIterator can replace it
     * with any implementation.
     */
    public ImportAppWizardData(ImportAppWizardIterator wizardIterator) {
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
        return documentBasePath;
    }
    
    public void setDocumentBasePath(String val) {
        this.documentBasePath = val;
    }
    
    public String getAppName() {
        return appName;
    }
    
    public void setAppName(String val) {
        this.appName = val;
    }

    public String getAppDisplayName () {
        return appDisplayName;
    }

    public void setAppDisplayName(String val) {
        this.appDisplayName = val;
    }
    
    public String getAppPackage () {
        return appPackage;
    }

    public void setAppPackage(String val) {
        this.appPackage = val;
    }

    public String getBasePackage () {
        return basePackage;
    }

    public void setBasePackage(String val) {
        this.basePackage = val;
    }
    
    public String getAppServletName() {
        return appServletName;
    }
    
    public void setAppServletName(String val) {
        this.appServletName = val;
    }

    public boolean isCreateModule() {
        return this.isCreateModule;
    }
    
    /**
     * The path panel always stores false here when it saves its settings.
     */
    public void setIsCreateModule(boolean val) {
        this.isCreateModule = val;
    }
    
    private static final ResourceBundle bundle = NbBundle.getBundle(ImportAppWizardData.class);
}
