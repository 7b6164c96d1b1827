/*
 * Wizard finish panel that gathers the imported application's name, display name, servlet name and
 * package. readSettings copies values from the shared ImportAppWizardData into the visual panel
 * and fills any blank ones with defaults derived from the application name. save, called from
 * storeSettings, writes the panel's text back and creates the module properties the first time.
 * isValid asks the visual panel for an error text and posts it to the wizard descriptor.
 * getComponent must run before readSettings, isValid or save, because they use the component field
 * without a null check.
 */
package com.sun.jato.tools.sunone.ui.importapp;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.ui.module.ModuleProps;
import com.sun.jato.tools.sunone.ui.module.ModuleWizardData;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class ImportAppNamePanel extends BasePanel
        implements WizardDescriptor.FinishPanel {

    /**
       @supplierCardinality 1
       @undirected
       @label builds
       @clientRole component
       @supplierRole component
    */
    private ImportAppNameVisualPanel component;

    private PropertyChangeListener listener;

    private ModuleWizardData moduleData;
    /**
     * Read once, when the panel is built, and appended to the default servlet name in
     * readSettings.
     */
    private String appServletSuffix =
            JatoSettings.getDefault().getAppServletSuffix();

    /**
     * Creates a new instance of ImportAppNamePanel
     */
    public ImportAppNamePanel(ImportAppWizardData wizData,
            ModuleWizardData moduleData) {
        super(wizData);
        this.moduleData = moduleData;
    }

    /**
     * Provides the Visual component for the model wizard
     */
    public Component getComponent() {
        if (component == null) {
            // Created lazily on the first call and reused afterwards; the panel passes itself so
            // the visual panel can call back into it.
            component = new ImportAppNameVisualPanel(this);
        }
        return component;
    }

    /**
     * Provides the help context for this panel
     */
    public HelpCtx getHelp() {
        return new HelpCtx(this.getClass().getName());
    }

    /**
     * Provides information if its ok for wizard ot finish
     * when this panel is selected
     */
    public boolean isValid() {
        final WizardDescriptor desc = getWizardData().getTemplateWizard();

        // Check entered wizard data
        final String errorText = component.getErrorText();
        if (errorText != null) {
            // A non-null error text stops the wizard from finishing, and the wizard shows it under
            // this property.
            desc.putProperty("WizardPanel_errorMessage", errorText);
            return false;
        }

        // Wizard data is valid
        desc.putProperty("WizardPanel_errorMessage", "");
        return true;
    }


    /** {@inheritDoc} */
    public void readSettings(Object settings) {

        String dataAppName = data.getAppName();
        component.setAppNameText(dataAppName);

        String displayAppName = data.getAppDisplayName();
        if ((displayAppName != null) && (displayAppName.length() > 0)) {
            component.setAppDisplayNameText(displayAppName);
        } else {
            if ((dataAppName != null) && (dataAppName.length() > 0)) {
                // The display name is derived from the application name only when none is stored;
                // with no application name it is set to an empty string.
                data.setAppDisplayName(StringTokenizer2.
                        toDisplayName(data.getAppName()));
            } else {
                data.setAppDisplayName("");
            }
            component.setAppDisplayNameText(data.getAppDisplayName());
        }

        String appServletName = data.getAppServletName();
        if ((appServletName != null) && (appServletName.length() > 0)) {
            component.setAppServletNameText(appServletName);
        } else {
            char[] nameChars = (dataAppName != null) ?
                    dataAppName.toCharArray() : null;
            if ((nameChars != null) && (nameChars.length > 0)) {
                // For example, the application name "myApp" becomes "MyApp" followed by the
                // configured suffix; a null or empty name gets the fixed placeholder below
                // instead.
                nameChars[0] = Character.toUpperCase(nameChars[0]);
                data.setAppServletName((new StringBuffer(new String(nameChars))).
                        append(appServletSuffix).toString());
            } else {
                data.setAppServletName("NoNameSupplied");
            }
            component.setAppServletNameText(data.getAppServletName());
        }

        String appPackage = data.getAppPackage();
        if ((appPackage != null) && (appPackage.length() > 0)) {
            component.setAppPackageText(appPackage);
        } else {
            if ((dataAppName != null) && (dataAppName.length() > 0)) {
                // The package defaults to the lowercased application name, so "myApp" gives
                // "myapp"; with no application name the stored package, possibly null, is shown
                // unchanged.
                data.setAppPackage(dataAppName.toLowerCase());
            }
            component.setAppPackageText(data.getAppPackage());
        }
    }

    /** {@inheritDoc} */
    public void storeSettings(Object settings) {
        save();
    }

    protected void save() {
        data.setAppName(component.getAppNameText());
        data.setAppDisplayName(component.getAppDisplayNameText());
        data.setAppServletName(component.getAppServletNameText());

        String appPkg = component.getAppPackageText();
        data.setAppPackage(appPkg);

        // Create the module props if they are not set yet
        if (moduleData.getModuleProps() == null) {
            // Module properties are built only once, from the package just saved; later saves
            // leave existing properties unchanged even if the package text changes.
            ModuleProps mp = new ModuleProps(appPkg, "main", true);
            mp.setDataFolder(moduleData.getClassesFolder());
            moduleData.setModuleProps(mp);
        }
    }

}
