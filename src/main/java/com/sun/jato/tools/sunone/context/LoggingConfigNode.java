package com.sun.jato.tools.sunone.context;

import com.meltatra.jato.util.TypeConverter;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.editors.LogLevelEditor;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.netbeans.modules.web.dd.model.ContextParam;
import org.openide.actions.PropertiesAction;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Jato logging configuration section.
 */
public class LoggingConfigNode extends AbstractNode {

    // Constants
    //////////////////////////////////////////////////////////////////////////////

    public static final String ICON_BASE =
        "com/sun/jato/tools/sunone/context/resources/properties";

    // Cache the default node actions.
    private static final SystemAction[] DEFAULT_ACTIONS = {
        SystemAction.get(PropertiesAction.class)
    };

    /**
     * Property sheet key for the boolean stored under CONTEXT_PARAM_SHOW_MESSAGE_BUFFER; it
     * defaults to true when the context param is absent.
     */
    public static final String PROP_SHOW_MESSAGE_BUFFER =
        "showMessageBuffer"; // NOI18N

    /**
     * javax.servlet.context-param name
     */
    public static final String CONTEXT_PARAM_SHOW_MESSAGE_BUFFER =
        "jato:showMessageBuffer"; // NOI18N

    /**
     * Property sheet key for the boolean stored under CONTEXT_PARAM_ECHO_LOG_TO_SYSTEM_OUT; unlike
     * show-message-buffer, it defaults to false.
     */
    public static final String PROP_ECHO_LOG_TO_SYSTEM_OUT =
        "echoLogToSystemOut"; // NOI18N

    /**
     * javax.servlet.context-param name
     */
    public static final String CONTEXT_PARAM_ECHO_LOG_TO_SYSTEM_OUT =
        "jato:echoLogToSystemOut"; // NOI18N

    /**
     * Property sheet key for the prefix string; an absent param reads back as an empty string.
     */
    public static final String PROP_LOG_MESSAGE_PREFIX =
        "logMessagePrefix"; // NOI18N

    /**
     * javax.servlet.context-param name
     */
    public static final String CONTEXT_PARAM_LOG_MESSAGE_PREFIX =
        "jato:logMessagePrefix"; // NOI18N

    /**
     * Property sheet key for the enabled levels string, edited through LogLevelEditor.
     */
    public static final String PROP_ENABLED_LOG_LEVELS =
        "enabledLogLevels"; // NOI18N

    /**
     * javax.servlet.context-param name
     */
    public static final String CONTEXT_PARAM_ENABLED_LOG_LEVELS =
        "jato:enabledLogLevels"; // NOI18N

    // Instance variables
    //////////////////////////////////////////////////////////////////////////////

    // The jxc
    private JatoWebContextObject dataObject;

    // Constructors
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Creates new LoggingConfigNode node
     */
    public LoggingConfigNode(JatoWebContextObject dataObject) {
        // A leaf node: this section has no children and only exposes a property sheet.
        super(Children.LEAF);
        this.dataObject = dataObject;
        // The display name comes from the bundle entry LBL_LoggingConfigNode, so that key must
        // exist or construction fails.
        setName(NbBundle.getBundle(LoggingConfigNode.class)
            .getString("LBL_LoggingConfigNode"));
        setIconBase(ICON_BASE);

        // Add the default actions.
        systemActions = DEFAULT_ACTIONS;
    }

    // Node methods
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the HelpCtx object of the LoggingConfig node.
     *
     * @return the <code>HelpCtx<code> object of the LoggingConfig node.
     */
    public HelpCtx getHelpCtx() {
        return new HelpCtx(LoggingConfigNode.class);
    }

    // Node data methods
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the jato context xml object associated with this node.
     *
     * @return the jato context xml object.
     */
    public JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }

    /**
     * Returns the jato context xml cookie associated with this
     * node.
     *
     * @return the jato context xml cookie.
     */
    public JatoWebContextCookie getJatoWebContextCookie() {
        // May return null if the data object offers no such cookie; every property accessor below
        // dereferences it without a check.
        return (JatoWebContextCookie)getJatoWebContextObject().getCookie(
            JatoWebContextCookie.class);
    }

    // Property sheet methods
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Creates the sheet for this node.
     *
     * @return the property sheet.
     */
    protected Sheet createSheet() {
        // All four properties go into the single default properties set; the order of the put
        // calls is the order shown in the sheet.
        Sheet sheet = new Sheet();
        Sheet.Set propertiesSheetSet = Sheet.createPropertiesSet();

        // booleans

        propertiesSheetSet.put(
            new LoggingConfigNode.ShowMessageBufferProperty());

        propertiesSheetSet.put(
            new LoggingConfigNode.EchoLogToSystemOutProperty());

        // Strings

        propertiesSheetSet.put(
            new LoggingConfigNode.LogMessagePrefixProperty());

        propertiesSheetSet.put(
            new LoggingConfigNode.EnabledLogLevelsProperty());

        // Add the set to the sheet.
        sheet.put(propertiesSheetSet);

        return sheet;
    }

    // ShowMessageBuffer Property
    //////////////////////////////////////////////////////////////////////////////

    /**
     * ShowMessageBuffer property
     */
    protected class ShowMessageBufferProperty
        extends PropertySupport.ReadWrite {

        /**
         * Creates a new ShowMessageBufferProperty object.
         */
        public ShowMessageBufferProperty() {
            // The type is Boolean.class, so the sheet passes Boolean values to setValue; the casts
            // there rely on this.
            super(PROP_SHOW_MESSAGE_BUFFER, Boolean.class,
                NbBundle.getBundle(LoggingConfigNode.class).getString(
                "PROP_ShowMessageBuffer_DisplayName"),
                NbBundle.getBundle(LoggingConfigNode.class).getString(
                "PROP_ShowMessageBuffer_Description"));
        }

        public Object getValue()
            throws IllegalAccessException, InvocationTargetException {

            // Stays null if the param is absent, fails to convert or throws, so any failure falls
            // back to the default below.
            Boolean result = null;

            try {
                // Lookup the property name.
                ContextParam param = DeploymentDescriptorUtil.findContextParam(
                    getJatoWebContextCookie().getDeploymentDescriptor(),
                    CONTEXT_PARAM_SHOW_MESSAGE_BUFFER);

                // Extract the value.
                if ( (param != null) ) {
                    result = (Boolean)TypeConverter.asType(Boolean.class,
                        param.getParamValue());
                }
            } catch (Exception e) {
                // Every read failure, including a missing cookie, is only logged so the property
                // sheet can still show a value.
                Debug.logDebugException("Ignored Exception", e, true); // NOI18N
            }

            // Default
            if (result == null) {
                // True is the default, so a missing param means the buffer is shown; setValue
                // relies on this by removing the param for true.
                result = Boolean.TRUE;
            }

            return result;
        }

        /**
         * Only a non-default value (false) is kept in web.xml; setting the default removes the
         * param, so the file holds only overrides.
         */
        public void setValue(Object value)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

            try {
                // Lookup the property name.
                ContextParam param = DeploymentDescriptorUtil.findContextParam(
                    getJatoWebContextCookie().getDeploymentDescriptor(),
                    CONTEXT_PARAM_SHOW_MESSAGE_BUFFER);

                // Is this a new entry?
                boolean isNewEntry = false;
                // If no param exists yet, a detached one is built and added to the descriptor only
                // when a non-default value is stored.
                if (param == null) {
                    // Init the value.
                    param = new ContextParam();
                    param.setParamName(CONTEXT_PARAM_SHOW_MESSAGE_BUFFER);

                    // Flag new entry so it is only added to the web.xml
                    //  when a value is set.
                    isNewEntry = true;
                }

                // Set the value.
                if ( (value == null) || ((Boolean)value).booleanValue() ) {
                    // Nothing to remove or mark dirty for a new entry.
                    if (isNewEntry) {
                        // Setting the default on an absent param changes nothing, so the node is
                        // not marked dirty.
                        return;
                    }

                    // Remove the context param from the web.xml.
                    getJatoWebContextCookie().getDeploymentDescriptor()
                        .removeContextParam(param);
                }
                else {
                    // Set the value.
                    param.setParamValue(value.toString());

                    // Add the context param to the web.xml.
                    if (isNewEntry) {
                        // Existing params are changed in place, so only a new one must be added to
                        // the descriptor.
                        getJatoWebContextCookie().getDeploymentDescriptor()
                            .addContextParam(param);
                    }
                }

                // Mark node as dirty.
                getJatoWebContextCookie()
                    .getDeploymentDescriptorDataObject().setNodeDirty(true);
            } catch (FileStateInvalidException e) {
                // Only FileStateInvalidException is caught here; a non-Boolean value would still
                // raise ClassCastException to the caller.
                Debug.logDebugException("Ignored Exception", e, true); // NOI18N
            }
        }
    }

    // EchoLogToSystemOut Property
    //////////////////////////////////////////////////////////////////////////////

    /**
     * EchoLogToSystemOut property
     */
    protected class EchoLogToSystemOutProperty
        extends PropertySupport.ReadWrite {

        /**
         * Creates a new EchoLogToSystemOutProperty object.
         */
        public EchoLogToSystemOutProperty() {
            super(PROP_ECHO_LOG_TO_SYSTEM_OUT, Boolean.class,
                NbBundle.getBundle(LoggingConfigNode.class).getString(
                "PROP_EchoLogToSystemOut_DisplayName"),
                NbBundle.getBundle(LoggingConfigNode.class).getString(
                "PROP_EchoLogToSystemOut_Description"));
        }

        /**
         * The same pattern as ShowMessageBufferProperty, but the default is false and only true is
         * stored.
         */
        public Object getValue()
            throws IllegalAccessException, InvocationTargetException {

            Boolean result = null;

            try {
                // Lookup the property name.
                ContextParam param = DeploymentDescriptorUtil.findContextParam(
                    getJatoWebContextCookie().getDeploymentDescriptor(),
                    CONTEXT_PARAM_ECHO_LOG_TO_SYSTEM_OUT);

                // Extract the value.
                if ( (param != null) ) {
                    result = (Boolean)TypeConverter.asType(Boolean.class,
                        param.getParamValue());
                }
            } catch (Exception e) {
                Debug.logDebugException("Ignored Exception", e, true); // NOI18N
            }

            // Default
            if (result == null) {
                // False is the default, matching setValue, which removes the param when the value
                // is null or false.
                result = Boolean.FALSE;
            }

            return result;
        }

        /**
         * This mirrors the show-message-buffer setter with the test inverted: only true is written
         * to web.xml.
         */
        public void setValue(Object value)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

            try {
                // Lookup the property name.
                ContextParam param = DeploymentDescriptorUtil.findContextParam(
                    getJatoWebContextCookie().getDeploymentDescriptor(),
                    CONTEXT_PARAM_ECHO_LOG_TO_SYSTEM_OUT);

                // Is this a new entry?
                boolean isNewEntry = false;
                if (param == null) {
                    // Init the value.
                    param = new ContextParam();
                    param.setParamName(CONTEXT_PARAM_ECHO_LOG_TO_SYSTEM_OUT);

                    // Flag new entry so it is only added to the web.xml
                    //  when a value is set.
                    isNewEntry = true;
                }

                // Set the value.
                if ((value == null) || !((Boolean)value).booleanValue()) {
                    // Nothing to remove or mark dirty for a new entry.
                    if (isNewEntry) {
                        // Clearing an absent param is a no-op and leaves the node clean.
                        return;
                    }

                    // Remove the context param from the web.xml.
                    getJatoWebContextCookie().getDeploymentDescriptor()
                        .removeContextParam(param);
                }
                else {
                    // Set the value.
                    param.setParamValue(value.toString());

                    // Add the context param to the web.xml.
                    if (isNewEntry) {
                        // A param found by lookup is already part of the descriptor; only a new
                        // one is added.
                        getJatoWebContextCookie().getDeploymentDescriptor()
                            .addContextParam(param);
                    }
                }

                // Mark node as dirty.
                getJatoWebContextCookie()
                    .getDeploymentDescriptorDataObject().setNodeDirty(true);
            } catch (FileStateInvalidException e) {
                Debug.logDebugException("Ignored Exception", e, true); // NOI18N
            }
        }
    }

    // LogMessagePrefix Property
    //////////////////////////////////////////////////////////////////////////////

    /**
     * LogMessagePrefix property
     */
    protected class LogMessagePrefixProperty extends PropertySupport.ReadWrite {

        /**
         * Creates a new LogMessagePrefixProperty object.
         */
        public LogMessagePrefixProperty() {
            super(PROP_LOG_MESSAGE_PREFIX, String.class,
                NbBundle.getBundle(LoggingConfigNode.class).getString(
                "PROP_LogMessagePrefix_DisplayName"),
                NbBundle.getBundle(LoggingConfigNode.class).getString(
                "PROP_LogMessagePrefix_Description"));
        }

        /**
         * Reads the prefix as a String; a missing or failed lookup gives "".
         */
        public Object getValue()
            throws IllegalAccessException, InvocationTargetException {

            String result = null;

            try {
                // Lookup the property name.
                ContextParam param = DeploymentDescriptorUtil.findContextParam(
                    getJatoWebContextCookie().getDeploymentDescriptor(),
                    CONTEXT_PARAM_LOG_MESSAGE_PREFIX);

                // Extract the value.
                if ( (param != null) ) {
                    result = (String)TypeConverter.asType(String.class,
                        param.getParamValue());
                }
            } catch (Exception e) {
                Debug.logDebugException("Ignored Exception", e, true); // NOI18N
            }

            // An empty string is returned rather than null, so the editor never shows a null
            // value.
            return (result == null) ? "" : result;
        }

        /**
         * Null, blank text and the literal text "null" all count as unset and remove the param.
         * For example, "  " removes it, while " x " is stored untrimmed.
         */
        public void setValue(Object value)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

            try {
                // Lookup the property name.
                ContextParam param = DeploymentDescriptorUtil.findContextParam(
                    getJatoWebContextCookie().getDeploymentDescriptor(),
                    CONTEXT_PARAM_LOG_MESSAGE_PREFIX);

                // Is this a new entry?
                boolean isNewEntry = false;
                if (param == null) {
                    // Init the value.
                    param = new ContextParam();
                    param.setParamName(CONTEXT_PARAM_LOG_MESSAGE_PREFIX);

                    // Flag new entry so it is only added to the web.xml
                    //  when a value is set.
                    isNewEntry = true;
                }

                // Set the value.
                if ((value == null) || ((String)value).trim().length() == 0
                    || ((String)value).equals("null")) { // NOI18N

                    // Nothing to remove or mark dirty for a new entry.
                    if (isNewEntry) {
                        // An empty value with no existing param needs no descriptor change and no
                        // dirty flag.
                        return;
                    }

                    // Remove the context param from the web.xml.
                    getJatoWebContextCookie().getDeploymentDescriptor()
                        .removeContextParam(param);
                }
                else {
                    // Set the value.
                    param.setParamValue((String)value);

                    // Add the context param to the web.xml.
                    if (isNewEntry) {
                        // Only new params are added; existing ones were updated in place just
                        // above.
                        getJatoWebContextCookie().getDeploymentDescriptor()
                            .addContextParam(param);
                    }
                }

                // Mark node as dirty.
                getJatoWebContextCookie()
                    .getDeploymentDescriptorDataObject().setNodeDirty(true);
            } catch (FileStateInvalidException e) {
                Debug.logDebugException("Ignored Exception", e, true); // NOI18N
            }
        }
    }

    // EnabledLogLevels Property
    //////////////////////////////////////////////////////////////////////////////

    /**
     * EnabledLogLevels property
     */
    protected class EnabledLogLevelsProperty
        extends PropertySupport.ReadWrite {

        /**
         * Creates a new EnabledLogLevelsProperty object.
         */
        public EnabledLogLevelsProperty() {
            super(PROP_ENABLED_LOG_LEVELS, String.class,
                NbBundle.getBundle(LoggingConfigNode.class).getString(
                "PROP_EnabledLogLevels_DisplayName"),
                NbBundle.getBundle(LoggingConfigNode.class).getString(
                "PROP_EnabledLogLevels_Description"));
        }

        /**
         * A new editor is returned on each call, so it holds no state between uses.
         */
        public PropertyEditor getPropertyEditor() {
            return new LogLevelEditor();
        }

        public Object getValue()
            throws IllegalAccessException, InvocationTargetException {

            String result = null;

            try {
                // Lookup the property name.
                ContextParam param = DeploymentDescriptorUtil.findContextParam(
                    getJatoWebContextCookie().getDeploymentDescriptor(),
                    CONTEXT_PARAM_ENABLED_LOG_LEVELS);

                // Extract the value.
                if ( (param != null) ) {
                    result = (String)TypeConverter.asType(String.class,
                        param.getParamValue());
                }
            } catch (Exception e) {
                Debug.logDebugException("Ignored Exception", e, true); // NOI18N
            }

            // An unset level list reads as "", which setValue treats as a request to remove the
            // param.
            return (result == null) ? "" : result;
        }

        /**
         * This uses the same rule as the prefix property: null, blank or "null" removes the param,
         * and anything else is stored as given.
         */
        public void setValue(Object value)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {

            try {
                // Lookup the property name.
                ContextParam param = DeploymentDescriptorUtil.findContextParam(
                    getJatoWebContextCookie().getDeploymentDescriptor(),
                    CONTEXT_PARAM_ENABLED_LOG_LEVELS);

                // Is this a new entry?
                boolean isNewEntry = false;
                if (param == null) {
                    // Init the value.
                    param = new ContextParam();
                    param.setParamName(CONTEXT_PARAM_ENABLED_LOG_LEVELS);

                    // Flag new entry so it is only added to the web.xml
                    //  when a value is set.
                    isNewEntry = true;
                }

                // Set the value.
                if ((value == null) || ((String)value).trim().length() == 0
                    || ((String)value).equals("null")) { // NOI18N

                    // Nothing to remove or mark dirty for a new entry.
                    if (isNewEntry) {
                        // Nothing to undo for a param that was never added.
                        return;
                    }

                    // Remove the context param from the web.xml.
                    getJatoWebContextCookie().getDeploymentDescriptor()
                        .removeContextParam(param);
                }
                else {
                    // Set the value.
                    param.setParamValue((String)value);

                    // Add the context param to the web.xml.
                    if (isNewEntry) {
                        // Existing params change in place; only new ones need adding.
                        getJatoWebContextCookie().getDeploymentDescriptor()
                            .addContextParam(param);
                    }
                }
                // Mark node as dirty.
                getJatoWebContextCookie()
                    .getDeploymentDescriptorDataObject().setNodeDirty(true);
            } catch (FileStateInvalidException e) {
                Debug.logDebugException("Ignored Exception", e, true); // NOI18N
            }
        }
    }
}
