package com.sun.jato.tools.sunone.ui.command;

import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.common.JatoAppsNode;

import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;

/**
 *
 * By the end of this wizard, all user interactions should have produced
 * fully initialized data.
 * The purpose of this class is to provide a single place where all this data
 * is stored.
 *
 */
public class CommandWizardData {
    
    private CommandWizardIterator wizIterator;
    private TemplateWizard wiz;
    
    /**
     * Keeps a reference back to the iterator that created this data, for getWizardIterator.
     */
    public CommandWizardData(CommandWizardIterator i) {
        wizIterator = i;
    }
    
    public CommandWizardIterator getWizardIterator() {
        return wizIterator;
    }
    
    public TemplateWizard getTemplateWizard() {
        return wiz;
    }
    
    public JatoAppsNode getAppsNode() {
        return appsNode;
    }
    
    public JatoWebContextObject getApplicationContext() {
        return jatoAppContext;
    }
    
    
    public String getName() {
        return commandName;
    }
    
    /**
     * This returns the same field as getName, so the command name is always used as the class
     * name.
     */
    public String getClassName() {
        return commandName;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public DataFolder getPackageFolder() {
        return packageFolder;
    }
    
    public void setTemplateWizard(TemplateWizard wiz) {
        this.wiz = wiz;
    }
    
    public void setApplicationContext(JatoWebContextObject appContext) {
        jatoAppContext = appContext;
    }
    
    public void setAppsNode(JatoAppsNode jan) {
        appsNode = jan;
    }
    
    /**
     * Name getter/setters 
     */
    public void setName(String n) {
        commandName = n;
    }
    
    public void setPackageName(String pn) {
        packageName = pn;
    }
    
    public void setPackageFolder(DataFolder dataFolder) {
        packageFolder = dataFolder;
    }
    
    /**
     * Extensible component info
     */
    public ExtensibleComponentInfo getExtensibleComponentInfo() {
        return baseComponentInfo;
    }
    
    public void setExtensibleComponentInfo(ExtensibleComponentInfo info) {
        baseComponentInfo = info;
    }
    
    /**
     * Only the name, package folder and package name are reset. The context, apps node, template
     * wizard and component info keep their values.
     */
    public void clearData() {
        // Set command name, package folder and package name to null
        setName(null);
        setPackageFolder(null);
        setPackageName(null);
    }
    //
    // instance fields
    //
    
    // Application node in which the command wizard is invoked
    private JatoAppsNode appsNode = null;
    
    // Associated jatoApp context
    private JatoWebContextObject jatoAppContext = null;
    
    private String commandName;
    private String packageName;
    private DataFolder packageFolder;
    
    // Component Info 
    private ExtensibleComponentInfo baseComponentInfo = null;
    
 
}
