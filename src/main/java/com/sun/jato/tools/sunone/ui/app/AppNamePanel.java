/*
 * Fills and saves the application naming step of a wizard. readSettings copies the application
 * name, display name, servlet name and package from the wizard data into the visual panel,
 * deriving and storing a default for any of the last three that is null or empty. save copies the
 * four fields back and also sets the base package of the module data's properties. isValid reports
 * the visual panel's error text through the wizard descriptor. isValid and readSettings read the
 * component field directly, so getComponent must have been called before them.
 */
package com.sun.jato.tools.sunone.ui.app;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.ui.module.ModuleProps;
import com.sun.jato.tools.sunone.ui.module.ModuleWizardData;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class AppNamePanel extends BasePanel
    implements WizardDescriptor.FinishPanel {

    private AppNameVisualPanel component;
    private PropertyChangeListener listener;

    private ModuleWizardData moduleData;

    /* The suffix string to append to the 1st WebApp name when creating
       a default servlet name on the fly */
    private String appServletSuffix = JatoSettings.getDefault().
	getAppServletSuffix();

    /** Creates a new instance of AppNamePanel */
    public AppNamePanel(AppWizardData wizData, ModuleWizardData moduleData) {
        super(wizData);
        this.moduleData = moduleData;
    }

    public Component getComponent() {
        if (component == null)
            component = new AppNameVisualPanel(this);
        return component;
    }

    public HelpCtx getHelp() {
        return new HelpCtx(this.getClass().getName());
    }

    public boolean isValid() {
        WizardDescriptor desc = getWizardData().getTemplateWizard();
        String errorText = component.getErrorText();
        // A non-null error text marks the panel invalid; the empty message in the other branch
        // clears any error shown earlier.
        if (errorText != null) {
            desc.putProperty("WizardPanel_errorMessage", errorText); // NOI18N
            return false;
        } else {
            desc.putProperty("WizardPanel_errorMessage", "");  // NOI18N
            return true;
        }
    }

    public void readSettings(Object settings) {
        String dataAppName = data.getAppName();
        component.setAppNameText(dataAppName);

        String displayAppName = data.getAppDisplayName();
        if (displayAppName != null && displayAppName.length() > 0) {
            component.setAppDisplayNameText(displayAppName);
        } else {
            // The default display name comes from StringTokenizer2.toDisplayName on the
            // application name, or is empty; it is stored in data before it is shown.
            if (dataAppName != null && dataAppName.length() > 0) {
                data.setAppDisplayName(
                        StringTokenizer2.toDisplayName(data.getAppName()));
            } else {
                data.setAppDisplayName("");
            }
            component.setAppDisplayNameText(data.getAppDisplayName());
        }

	String appServletName = data.getAppServletName();
        if (appServletName != null && appServletName.length() > 0) {
	    component.setAppServletNameText(appServletName);
        } else {
	    // Take the appName and capitalize the first letter, append
	    // the configured string and make that the app servlet name
	    char nameChars[] = (dataAppName != null) ? dataAppName.toCharArray() : null;
	    if ((nameChars != null) && (nameChars.length > 0)) {
	        nameChars[0] = Character.toUpperCase(nameChars[0]);
		data.setAppServletName(new String(nameChars) + 
		    appServletSuffix);

	    } else {
	        data.setAppServletName("NoNameSupplied");
	    }

            component.setAppServletNameText(data.getAppServletName());
        }

        String appPackage = data.getAppPackage();
        if (appPackage != null && appPackage.length() > 0) {
            component.setAppPackageText(appPackage);
        } else {
            // The default package is the lower-cased application name, so "MyApp" gives "myapp".
            // With no application name, data keeps its null or empty package and that value is
            // shown.
            if (dataAppName != null && dataAppName.length() > 0) {
                data.setAppPackage(dataAppName.toLowerCase());
            }
            component.setAppPackageText(data.getAppPackage());
        }
    }

    public void storeSettings(Object settings) {
        save();
    }
    
    protected void save() {
        data.setAppName(component.getAppNameText());
        data.setAppDisplayName(component.getAppDisplayNameText());
        data.setAppServletName(component.getAppServletNameText());
        String appPkg = component.getAppPackageText();
        data.setAppPackage(appPkg);
        // The first save creates module properties from the package, "main" and true. Later saves
        // change only the base package and keep the other module settings.
        if (moduleData.getModuleProps() == null) {
            ModuleProps mp = new ModuleProps(appPkg, "main", true);
            moduleData.setModuleProps(mp);
        } else {
            ModuleProps p = moduleData.getModuleProps();
            p.setBasePackage(appPkg);
        }
    }

}
