/*
 * Shows two on/off settings for a web application as properties of a leaf node. Each setting is
 * stored as a context parameter in the deployment descriptor, which is reached through the
 * JatoWebContextCookie of the data object. createSheet puts both read-write properties into one
 * properties set. Each getValue reads its named context-param and turns it into a Boolean, falling
 * back to false. Each setValue stores true by adding or updating the param, stores false by
 * removing it, and then flags the descriptor data object's node as dirty. The two property classes
 * differ only in the name constants they use.
 */
package com.sun.jato.tools.sunone.context;

import com.meltatra.jato.util.TypeConverter;
import com.sun.jato.tools.sunone.Debug;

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
 * Implements the general configuration node in the Composer tree.
 */
public class GeneralConfigNode extends AbstractNode {

    /**
     * Resource path passed to setIconBase in the constructor.
     */
    public static final String ICON_BASE =
        "com/sun/jato/tools/sunone/context/resources/properties"; //NOI18N

    /**
     * One shared array, so every node of this class offers the same single Properties action.
     */
    private static final SystemAction[] DEFAULT_ACTIONS = new SystemAction[] {
        SystemAction.get(PropertiesAction.class)
    };

    /**
     * PROP_ names identify the sheet properties, and CONTEXT_PARAM_ names are the param-name
     * values looked up in the deployment descriptor.
     */
    public static final String PROP_GENERATE_UNIQUE_URLS =
        "generateUniqueURLs"; //NOI18N
    public static final String CONTEXT_PARAM_GENERATE_UNIQUE_URLS =
        "jato:generateUniqueURLs"; //NOI18N
    public static final String PROP_ENFORCE_STRICT_SESSION_TIMEOUT =
        "enforceStrictSessionTimeout"; //NOI18N
    public static final String CONTEXT_PARAM_ENFORCE_STRICT_SESSION_TIMEOUT =
        "jato:enforceStrictSessionTimeout"; //NOI18N

    /**
     * The cookie is looked up from this object on every access and is not cached, so each property
     * read or write goes back to it.
     */
    private JatoWebContextObject dataObject;

    /**
     * Constructs a new leaf node for the given web context object.
     */
    public GeneralConfigNode(JatoWebContextObject dataObject) {
	// A leaf node, so it never has child nodes.
	super(Children.LEAF);
	this.dataObject = dataObject;
        // The display name comes from the resource bundle, not from the data object.
        setName(NbBundle.getBundle(GeneralConfigNode.class).
            getString("LBL_GeneralConfigNode")); //NOI18N
        setIconBase(ICON_BASE);
        // Assigns the shared static array to the inherited actions field.
        systemActions = DEFAULT_ACTIONS;
    }

    /**
     * Compute help context for this object
     */
    public HelpCtx getHelpCtx() {
        return new HelpCtx(GeneralConfigNode.class);
    }

    /**
     * Gets the JatoWebContextObject for this node
     */
    public JatoWebContextObject getJatoWebContextObject() {
        return this.dataObject;
    }

    /**
     * Retrieves this node's JatoWebContextCookie.
     */
    public JatoWebContextCookie getJatoWebContextCookie() {
        // The cookie is fetched again on each call, and the property methods call this several
        // times in one read or write.
        return (JatoWebContextCookie)
            getJatoWebContextObject().getCookie(
                JatoWebContextCookie.class);
    }

    /**
     * Create sheet for this node with the general configuration properties.
     */
    protected Sheet createSheet() {
        // A fresh sheet with a single properties set that holds both settings.
        Sheet sheet = new Sheet();
        Sheet.Set ps = Sheet.createPropertiesSet();

        ps.put(new GenerateUniqueUrlsProperty());
        ps.put(new EnforceStrictSessionTimeoutProperty());

        sheet.put(ps);

        return sheet;
    }

    /**
     * Boolean property backed by the jato:generateUniqueURLs context param.
     */
    protected class GenerateUniqueUrlsProperty extends
        PropertySupport.ReadWrite {

        public GenerateUniqueUrlsProperty() {
            super(PROP_GENERATE_UNIQUE_URLS,
                Boolean.class,
                NbBundle.getBundle(GeneralConfigNode.class).getString(
                    "PROP_GenerateUniqueUrls_DisplayName"), //NOI18N
                NbBundle.getBundle(GeneralConfigNode.class).getString(
                    "PROP_GenerateUniqueUrls_Description")); //NOI18N
        }

        public Object getValue() throws IllegalAccessException,
            java.lang.reflect.InvocationTargetException  {

            // Stays null unless a matching param exists and its value converts.
            Boolean retVal = null;

            try {
                // Looks up the param by its name in the current deployment descriptor.
                ContextParam contextParam =
                    DeploymentDescriptorUtil.findContextParam(
                        getJatoWebContextCookie().getDeploymentDescriptor(),
                        CONTEXT_PARAM_GENERATE_UNIQUE_URLS);

                if (contextParam != null) {
                    retVal = (Boolean) TypeConverter.asType(Boolean.class,
                        contextParam.getParamValue());
                }
            } catch (Exception e) {
                // Any exception here, including a failed lookup or conversion, is only logged, and
                // the value falls through to the false default.
                Debug.logDebugException("Ignored Exception", e, true);
            }

            // A missing param, a value that doesn't convert, or an error all read as false, which
            // matches setValue storing false by removing the param.
            if (retVal == null) {
                //default value is false
                retVal = Boolean.FALSE;
            }

            return retVal;
        }

        public void setValue(Object val) throws IllegalAccessException,
            IllegalArgumentException, java.lang.reflect.InvocationTargetException {

            try {
                ContextParam contextParam =
                    DeploymentDescriptorUtil.findContextParam(
                        getJatoWebContextCookie().getDeploymentDescriptor(),
                        CONTEXT_PARAM_GENERATE_UNIQUE_URLS);

                // Records whether the param was made here, so that it is added to the descriptor
                // only when it was not already there.
                boolean newContextParam = false;

                if (contextParam == null) {
                    //context param is not defined, create it
                    contextParam = new ContextParam();
                    contextParam.setParamName(CONTEXT_PARAM_GENERATE_UNIQUE_URLS);
                    newContextParam = true;
                }

                // Only a true Boolean is stored, and its toString gives "true". A non-Boolean
                // value throws ClassCastException, which the catch below does not handle.
                if (val != null && ((Boolean) val).booleanValue() == true) {
                    contextParam.setParamValue(val.toString());

                    // An existing param is already in the descriptor, so only its value is changed
                    // in place.
                    if (newContextParam) {
                        //the new context-param was created, add it
                        getJatoWebContextCookie().getDeploymentDescriptor().
                            addContextParam(contextParam);
                    }
                } else {
                    //only need to remove the context param if it exists
                    if (newContextParam) {
                        // Setting false when no param exists changes nothing, so the method
                        // returns before the dirty flag is set.
                        return;
                    } else {
                        // False is stored by removing the param, so a later getValue reads it back
                        // through the false default.
                        getJatoWebContextCookie().getDeploymentDescriptor().
                            removeContextParam(contextParam);
                    }
                }

                // Runs after every add, update or remove, so the descriptor data object is flagged
                // as modified.
                getJatoWebContextCookie().getDeploymentDescriptorDataObject()
                    .setNodeDirty(true);

            } catch (FileStateInvalidException e) {
                // Only FileStateInvalidException is caught. If it is thrown before the dirty flag
                // is set, the node is not marked dirty.
                Debug.logDebugException("Ignored Exception", e, true);
            }
        }
    }

    /**
     * Same read and write logic as GenerateUniqueUrlsProperty, but backed by the
     * jato:enforceStrictSessionTimeout context param.
     */
    protected class EnforceStrictSessionTimeoutProperty extends
        PropertySupport.ReadWrite {

        public EnforceStrictSessionTimeoutProperty() {
            super(PROP_ENFORCE_STRICT_SESSION_TIMEOUT,
                Boolean.class,
                NbBundle.getBundle(GeneralConfigNode.class).getString(
                    "PROP_EnforceStrictSessionTimeout_DisplayName"), //NOI18N
                NbBundle.getBundle(GeneralConfigNode.class).getString(
                    "PROP_EnforceStrictSessionTimeout_Description")); //NOI18N
        }

        public Object getValue() throws IllegalAccessException ,
            java.lang.reflect.InvocationTargetException {

            Boolean retVal = null;

            try {
                ContextParam contextParam =
                    DeploymentDescriptorUtil.findContextParam(
                        getJatoWebContextCookie().getDeploymentDescriptor(),
                        CONTEXT_PARAM_ENFORCE_STRICT_SESSION_TIMEOUT);

                if (contextParam != null) {
                    retVal = (Boolean) TypeConverter.asType(Boolean.class,
                        contextParam.getParamValue());
                }
            } catch (Exception e) {
                // Errors are logged and the value falls back to false, as in the other property.
                Debug.logDebugException("Ignored Exception", e, true);
            }

            if (retVal == null) {
                //default value is false
                retVal = Boolean.FALSE;
            }

            return retVal;
        }

        public void setValue(Object val) throws IllegalAccessException,
            IllegalArgumentException, java.lang.reflect.InvocationTargetException {

            try {
                ContextParam contextParam =
                    DeploymentDescriptorUtil.findContextParam(
                        getJatoWebContextCookie().getDeploymentDescriptor(),
                        CONTEXT_PARAM_ENFORCE_STRICT_SESSION_TIMEOUT);

                boolean newContextParam = false;

                if (contextParam == null) {
                    //context param is not defined, create it
                    contextParam = new ContextParam();
                    contextParam.setParamName(CONTEXT_PARAM_ENFORCE_STRICT_SESSION_TIMEOUT);
                    newContextParam = true;
                }

                // For example, passing Boolean.TRUE when no param exists creates the param with
                // the value "true", adds it, and marks the node dirty.
                if (val != null && ((Boolean) val).booleanValue() == true) {
                    contextParam.setParamValue(val.toString());

                    if (newContextParam) {
                        //the new context-param was created, add it
                        getJatoWebContextCookie().getDeploymentDescriptor().
                            addContextParam(contextParam);
                    }
                } else {
                    //only need to remove the context param if it exists
                    if (newContextParam) {
                        // False with no existing param: nothing to remove, and the node is not
                        // marked dirty.
                        return;
                    } else {
                        getJatoWebContextCookie().getDeploymentDescriptor().
                            removeContextParam(contextParam);
                    }
                }

                getJatoWebContextCookie().getDeploymentDescriptorDataObject()
                    .setNodeDirty(true);

            } catch (FileStateInvalidException e) {
                Debug.logDebugException("Ignored Exception", e, true);
            }
        }
    }
}
