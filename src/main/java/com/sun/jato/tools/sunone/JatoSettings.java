/*
 * Holds the tool's user-editable options as a NetBeans SystemOption singleton, with every value
 * kept in the shared property store under one of the PROP_ keys. initialize seeds each property
 * with its default, getters cast the stored object back to its type, and setters write through
 * putProperty. The setters for the start path, both servlet suffixes and the jar path swap null or
 * blank input for the default. Setting the palette refresh interval also passes the value to
 * ComponentPalette, but initialize uses a private variant that skips that step. getDefault looks
 * up or creates the shared instance.
 */
package com.sun.jato.tools.sunone;

import com.sun.jato.tools.sunone.common.Version;
import com.sun.jato.tools.sunone.component.palette.ComponentPalette;

import org.openide.options.SystemOption;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/** Represents a set of user editable Jato
 * options
 *
 */
public class JatoSettings extends SystemOption {

    private static final long serialVersionUID =100000000005L;
    /*
    Version of the JATO tools.
    */
    public static Version TOOL_VERSION = new Version("2.1.5");

    public static String JATO_LIBRARY_NAME = "com.meltatra.jato";
   
    /**
     * Keys into the SystemOption property store. Each getter and setter pair uses one key, and
     * change events carry the key as the property name.
     */
    public static final String PROP_DEFAULT_START_APP_PATH = "defaultStartAppPath";
    public static final String PROP_APP_SERVLET_SUFFIX = "appServletSuffix";
    public static final String PROP_MODULE_SERVLET_SUFFIX = "moduleServletSuffix";
    public static final String PROP_JATO_JAR_PATH = "jatoJarPath";
    public static final String PROP_SHOW_MOUNT_NOTIFICATION_DIALOG =
        "showMountNotificationDialog";
    public static final String PROP_COMPONENT_DOWNLOAD_URL =
        "componentDownloadURL";
    public static final String PROP_EXTERNAL_JSP_EDITOR =
        "externalJSPEditorCommandLine";
    public static final String PROP_EXTERNAL_JSP_EDITOR_DEFAULT =
            "externalJSPEditorDefault";
    public static final String PROP_SHOW_COMPONENT_LOG =
         "showComponentLog";
    public static final String PROP_SHOW_ADVANCED_APP_VIEW =
         "showAdvancedApplicationView";

    /**
     * Fallback values that initialize writes. The start path, suffix and jar path setters also use
     * them in place of null or blank input, so "  " given as a start path is stored as this empty
     * default.
     */
    public static final String DEFAULT_START_APP_PATH = "";
    public static final String DEFAULT_APP_SERVLET_SUFFIX = "AppServletBase";
    public static final String DEFAULT_MODULE_SERVLET_SUFFIX = "ModuleServlet";
    /**
     * Resolved from the resource bundle when the class initializes, so a missing bundle key makes
     * NbBundle throw before any settings object exists.
     */
    public static final String DEFAULT_JAR_PATH =
        NbBundle.getMessage(JatoSettings.class, "PROP_SETTINGS_LBL_defaultJatoJarPath");

    /**
     * The key's spelling matches the getCreataDefaultDatasource/setCreataDefaultDatasource
     * accessors, so keep them in step if any of them changes.
     */
    public static final String PROP_CREATE_DEFAULT_DATASOURCE =
            "creataDefaultDatasource";


    public static final String PATH_NAME_BUNDLED_JATO_JAR =
            "com/sun/jato/tools/sunone/ui/app/resources/templates/";

    public static final String DEFAULT_COMPONENT_DOWNLOAD_URL =
            "http://www.vendor.example/software/products/index.html";
    public static final String DEFAULT_EXTERNAL_JSP_EDITOR = "";
    public static final String PROP_PALETTE_REFRESH_INTERVAL = "paletteRefreshInterval";
    /**
     * All three timing defaults are 2000. initialize boxes them into Integer because the setters
     * take Integer.
     */
    public static final int DEFAULT_PALETTE_REFRESH_INTERVAL = 2000;
    public static final String PROP_CODEGEN_DELAY = "codeGenerationDelay";
    public static final int DEFAULT_CODEGEN_DELAY = 2000;
    public static final String PROP_JSP_SYNC_DELAY = "jspSynchronizationDelay";
    public static final int DEFAULT_JSP_SYNC_DELAY = 2000;
    public static final String PROP_SHOW_WEB_APP_EXPLORER_TOOLBAR = "showWebAppExplorerToolbar";
    public static final Boolean DEFAULT_SHOW_WEB_APP_EXPLORER_TOOLBAR = true;

    /**
     * Seeds each property, calling super.initialize first as the base class expects. The palette
     * interval goes through the private setter so creating the settings never calls
     * ComponentPalette.getInstance(). Seeding the advanced view flag also fires its change event.
     */
    protected void initialize () {
        super.initialize();
        
        setDefaultStartAppPath(DEFAULT_START_APP_PATH);
        setAppServletSuffix(DEFAULT_APP_SERVLET_SUFFIX);
        setModuleServletSuffix(DEFAULT_MODULE_SERVLET_SUFFIX);
        setJatoJarPath(DEFAULT_JAR_PATH);
        setShowMountNotificationDialog(new Boolean(true));
        setComponentDownloadURL(DEFAULT_COMPONENT_DOWNLOAD_URL);
        setExternalJSPEditorCommandLine(DEFAULT_EXTERNAL_JSP_EDITOR);
        setExternalJSPEditorDefault(new Boolean(false));
        setShowComponentLog(new Boolean(false));
        setShowAdvancedApplicationView(new Boolean(true));
        setCreataDefaultDatasource(new Boolean(true));
        _setPaletteRefreshInterval(new Integer(DEFAULT_PALETTE_REFRESH_INTERVAL));
        setShowWebAppExplorerToolbar(DEFAULT_SHOW_WEB_APP_EXPLORER_TOOLBAR);
        setCodeGenerationDelay(new Integer(DEFAULT_CODEGEN_DELAY));
        setJspSynchronizationDelay(new Integer(DEFAULT_JSP_SYNC_DELAY));
    }

    /* Keeps the shared data instead of clearing it.
    */
    protected boolean clearSharedData () {
        // The base class still does its own clearing, but returning false keeps the stored
        // property values when the last instance is released.
        super.clearSharedData();
        return false;
    }

    public String displayName() {
        return NbBundle.getMessage(JatoSettings.class, 
                "PROP_SETTINGS_LBL_displayName");
    }

    public HelpCtx getHelpCtx () {
        return new HelpCtx (JatoSettings.class);
    }

    /**
     * Passing true makes findObject create the instance if none exists yet. The assert only runs
     * when assertions are enabled.
     */
    public static JatoSettings getDefault() {
        JatoSettings result = (JatoSettings) findObject(JatoSettings.class, true);
        assert result != null : "Default JatoSettings object was null";
        return result;
    }

    /**
     * Passing false returns null instead of creating the instance if none has been made yet.
     */
    public static JatoSettings getDefault(boolean value) {
        return (JatoSettings) findObject(JatoSettings.class, value);
    }

    public String getDefaultStartAppPath() {
        return (String)getProperty(PROP_DEFAULT_START_APP_PATH);
    }

    public void setDefaultStartAppPath(String value) {
        // Trimming means whitespace-only input counts as blank and falls back to the default.
        if (value == null || value.trim().length() == 0) value = DEFAULT_START_APP_PATH;
        putProperty(PROP_DEFAULT_START_APP_PATH, value, true);
    }

    public String getAppServletSuffix() {
        return (String)getProperty(PROP_APP_SERVLET_SUFFIX);
    }

    public void setAppServletSuffix(String value) {
        if (value == null || value.trim().length() == 0) value = DEFAULT_APP_SERVLET_SUFFIX;
        putProperty(PROP_APP_SERVLET_SUFFIX, value, true);
    }

    public String getModuleServletSuffix() {
        return (String)getProperty(PROP_MODULE_SERVLET_SUFFIX);
    }

    public void setModuleServletSuffix(String value) {
        if (value == null || value.trim().length() == 0) value = DEFAULT_MODULE_SERVLET_SUFFIX;
        putProperty(PROP_MODULE_SERVLET_SUFFIX, value, true);
    }

    public String getJatoJarPath() {
        return (String)getProperty(PROP_JATO_JAR_PATH);
    }

    public void setJatoJarPath(String value) {
        // Blank or null input falls back to the bundle-provided jar path label.
        if (value == null || value.trim().length() == 0) value = DEFAULT_JAR_PATH;
        putProperty(PROP_JATO_JAR_PATH, value, true);
    }

    public Boolean getShowMountNotificationDialog() {
        return (Boolean)getProperty(PROP_SHOW_MOUNT_NOTIFICATION_DIALOG);
    }

    public void setShowMountNotificationDialog(Boolean value) {
        // No null check here, so a null stored here is returned as null by the getter.
        putProperty(PROP_SHOW_MOUNT_NOTIFICATION_DIALOG, value, true);
    }

    public String getComponentDownloadURL() {
        return (String)getProperty(PROP_COMPONENT_DOWNLOAD_URL);
    }
    
    public void setComponentDownloadURL(String value) {
        // Unlike the path setters, null or blank input is stored as given, with no default
        // substituted.
        putProperty(PROP_COMPONENT_DOWNLOAD_URL, value, true);
    }

    public String getExternalJSPEditorCommandLine() {
        return (String)getProperty(PROP_EXTERNAL_JSP_EDITOR);
    }

    public void setExternalJSPEditorCommandLine(String value) {
        putProperty(PROP_EXTERNAL_JSP_EDITOR, value, true);
    }

    /**
     * Returns the boxed value, which is null if null was stored, so callers that unbox should
     * allow for that.
     */
    public Boolean isExternalJSPEditorDefault() {
        return (Boolean)getProperty(PROP_EXTERNAL_JSP_EDITOR_DEFAULT);
    }

    public void setExternalJSPEditorDefault(Boolean value) {
        putProperty(PROP_EXTERNAL_JSP_EDITOR_DEFAULT, value, true);
    }

    public Boolean getShowComponentLog()  {
        return (Boolean)getProperty(PROP_SHOW_COMPONENT_LOG);
    }
    
    public void setShowComponentLog(Boolean enable) {
        putProperty(PROP_SHOW_COMPONENT_LOG, enable, true);
    }

    public Boolean getShowAdvancedApplicationView() {
        return (Boolean)getProperty(PROP_SHOW_ADVANCED_APP_VIEW);
    }

    public void setShowAdvancedApplicationView(Boolean value) {
        // Stores the value without notifying, then fires the event itself with a null old value.
        // PropertyChangeSupport only skips an event when old and new are both non-null and equal,
        // so listeners hear every call, even setting true over true.
        putProperty(PROP_SHOW_ADVANCED_APP_VIEW, value, false);
        firePropertyChange(PROP_SHOW_ADVANCED_APP_VIEW, null, value);
    }

    public Boolean getCreataDefaultDatasource() {
        return (Boolean)getProperty(PROP_CREATE_DEFAULT_DATASOURCE);
    }

    public void setCreataDefaultDatasource(Boolean value) {
        putProperty(PROP_CREATE_DEFAULT_DATASOURCE, value, true);
    }

    public Integer getPaletteRefreshInterval() {
        return (Integer)getProperty(PROP_PALETTE_REFRESH_INTERVAL);
    }

    public void setPaletteRefreshInterval(Integer value) {
        // Stores first, then pushes to the palette. A null value is stored but not pushed, so the
        // palette keeps its previous interval.
        _setPaletteRefreshInterval(value);
        if (value != null) {
            ComponentPalette.getInstance().setPaletteRefreshInterval(value);
        }
    }

    /**
     * Stores only, with no palette call, which makes it usable from initialize.
     */
    private void _setPaletteRefreshInterval(Integer value) {
        putProperty(PROP_PALETTE_REFRESH_INTERVAL, value, true);
    }

    public Integer getCodeGenerationDelay() {
        return (Integer)getProperty(PROP_CODEGEN_DELAY);
    }

    public void setCodeGenerationDelay(Integer value) {
        // No range or null check, so zero, negative or null values are stored as given.
        putProperty(PROP_CODEGEN_DELAY, value, true);
    }

    public Integer getJspSynchronizationDelay() {
        return (Integer)getProperty(PROP_JSP_SYNC_DELAY);
    }

    public void setJspSynchronizationDelay(Integer value) {
        // Stored without validation, the same as the code generation delay.
        putProperty(PROP_JSP_SYNC_DELAY, value, true);
    }

    public Boolean getShowWebAppExplorerToolbar() {
        return (Boolean)getProperty(PROP_SHOW_WEB_APP_EXPLORER_TOOLBAR);
    }
    
    public void setShowWebAppExplorerToolbar(Boolean value) {
        // Autoboxed defaults and explicit Boolean objects are stored alike, and null passes
        // through unchanged.
        putProperty(PROP_SHOW_WEB_APP_EXPLORER_TOOLBAR, value, true);
    }
}
