/*
 * Shows the identity-server settings of a JATO web context as a leaf node in the NetBeans property
 * sheet. The node keeps the web context data object and fetches its cookie again on each read or
 * write. The enable flag is read from and written to that cookie. The post-authentication URL and
 * the other string settings live only in fields of this node. When the sheet is built, the node
 * also takes the deployment descriptor's "security" set, without its authorization method entry,
 * and the SecurityRolePropertySupport property of the application-server set, so they can be
 * edited here.
 */
package com.sun.jato.tools.sunone.context.config;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.lang.reflect.InvocationTargetException;

import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Leaf node with no children; its display name comes from the resource bundle of this class and
 * its actions are the shared DEFAULT_ACTIONS array.
 */
public class IdentityServerNode extends AbstractNode {
    /**
     * Resource path with no file extension, handed to setIconBase in the constructor.
     */
    public static final String ICON_BASE = "com/sun/jato/tools/sunone/context/resources/properties"; // NOI18N

    /** Initializes default actions
    */
    private static final SystemAction[] DEFAULT_ACTIONS = new SystemAction[] {
                                                              SystemAction.get (IdentityServerNode.propertiesActionClass == null ? (IdentityServerNode.propertiesActionClass = loadClass("org.openide.actions.PropertiesAction")) : IdentityServerNode.propertiesActionClass)
    };

    /**
     * Names under which the two local properties are put on the sheet.
     */
    public static final String PROP_ENABLE_IDENTITY_SERVER = "enableIdentityServer"; // NOI18N
    public static final String PROP_POST_AUTH_URL = "postAuthUrl"; // NOI18N

    /**
     * Descriptor property set name that createSheet matches exactly to find the security-role
     * property.
     */
    public static final String AS_PROPERTY_GROUP_NAME = "Sun Java System AS"; // NOI18N

    private JatoWebContextObject dataObject;

    private Boolean securityEnabled = Boolean.FALSE;

    /**
     * Starting values for the string properties; they are held only by this node instance and
     * nothing here writes them back to a file.
     */
    private String defaultSecurityRole = "user"; // NOI18N
    private String postAuthUrl = ""; // NOI18N
    private String defaultSecurityResource = "ALL"; // NOI18N
    private String moduleRoleMappings = "[* = *]"; // NOI18N

    /**
     * The data object is stored as given; the cookie and descriptor lookups made later depend on
     * it being non-null.
     */
    public IdentityServerNode(JatoWebContextObject obj) {
        super (Children.LEAF);
        dataObject = obj;
        setName(NbBundle.getBundle(identityServerNodeClass == null ? (identityServerNodeClass = loadClass("com.sun.jato.tools.sunone.context.config.IdentityServerNode")) : identityServerNodeClass).getString("LBL_IdentityServerNode"));
        setIconBase(ICON_BASE);

        // Replaces the inherited actions with the shared static array, so every instance offers
        // the same properties action.
        systemActions = DEFAULT_ACTIONS;
    }

    /**
     * Help is keyed on this class, resolved through the lazily cached Class object.
     */
    public HelpCtx getHelpCtx() {
        return new HelpCtx(identityServerNodeClass == null ? (identityServerNodeClass = loadClass("com.sun.jato.tools.sunone.context.config.IdentityServerNode")) : identityServerNodeClass);
    }

    public JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }

    /**
     * Each property read and write goes through this lookup, so no cookie is held between calls.
     */
    public JatoWebContextCookie getJatoWebContextCookie() {
        return (JatoWebContextCookie) getJatoWebContextObject().getCookie(jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = loadClass("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass);
    }

    /**
     * Builds the two local properties first and then adds any linked sets from the deployment
     * descriptor node.
     */
    protected Sheet createSheet () {
        Sheet sheet = new Sheet ();
        Sheet.Set propertiesSheetSet = Sheet.createPropertiesSet ();

        propertiesSheetSet.put (new EnableIdentityServerProperty ());
        propertiesSheetSet.put(new PostAuthRedirectUrlProperty());
        sheet.put (propertiesSheetSet);

        try {

            // Suffix appended to the display name of each set taken from the descriptor node,
            // marking it as a link.
            final String LINK = " (->)"; // NOI18N
            final DataObject dob = getJatoWebContextCookie().getDeploymentDescriptorDataObject();

            // With no descriptor data object, the sheet keeps only the two local properties.
            if (dob != null) {
                if (dob.getNodeDelegate() != null) {
                    final Node node = dob.getNodeDelegate();
                    Node.PropertySet[] propertySets = node.getPropertySets();
                    for (int i=0; i<propertySets.length; i++) {
                        // The descriptor's property objects are reused as they are, so edits made
                        // in this sheet act through the descriptor node's own properties.
                        if ( propertySets[i].getName().equals("security")) {       // NOI18N
                            Sheet.Set propSet = new Sheet.Set();
                            propSet.setName( propertySets[i].getName() );
                            propSet.setDisplayName( propertySets[i].getDisplayName() + LINK );
                            propSet.setShortDescription( propertySets[i].getShortDescription());
                            propSet.put(propertySets[i].getProperties());
                            // The authorization method entry is dropped from the copied set, so it
                            // is not shown here.
                            propSet.remove("authorization_method");     // NOI18N
                            sheet.put( propSet );
                        } else if ( propertySets[i].getName().equals(AS_PROPERTY_GROUP_NAME)) {
                            Sheet.Set propSet = new Sheet.Set();
                            propSet.setName( propertySets[i].getName() );
                            propSet.setDisplayName( propertySets[i].getDisplayName() + LINK );
                            propSet.setShortDescription( propertySets[i].getShortDescription());
                            Node.Property[] props = propertySets[i].getProperties();
                            for (int j=0; j < props.length; j++ ) {
                                // Only the first property with this exact name is taken; if the
                                // set has no such property, the set is never added to the sheet.
                                if (props[j].getName().equals("SecurityRolePropertySupport")) {
                                    propSet.put(props[j]);
                                    sheet.put( propSet );
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (FileStateInvalidException fsie) {
            // A failed descriptor lookup is reported and printed, and the sheet is still returned
            // with whatever sets were added before the failure.
            Debug.debugNotify(fsie);
            fsie.printStackTrace();
        }

        return sheet;
    }

    //
    // Enabling the identity server requires a deployment descriptor
    // whose servlet 2.3 elements can be edited.
    //
    protected class EnableIdentityServerProperty extends PropertySupport.ReadWrite {

        /**
         * Declares a Boolean property whose display name and description come from the bundle of
         * the outer class.
         */
        public EnableIdentityServerProperty() {
            super(PROP_ENABLE_IDENTITY_SERVER,
                    booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass, NbBundle.getBundle(identityServerNodeClass == null ? (identityServerNodeClass = loadClass("com.sun.jato.tools.sunone.context.config.IdentityServerNode")) : identityServerNodeClass).getString("PROP_EnableIdentityServerProperty_DisplayName"), // NOI18N
                    NbBundle.getBundle(identityServerNodeClass == null ? (identityServerNodeClass = loadClass("com.sun.jato.tools.sunone.context.config.IdentityServerNode")) : identityServerNodeClass).getString("PROP_EnableIdentityServerProperty_Description")); // NOI18N
        }

        /** Get the value.
         * @return value of the property
         * @exception IllegalAccessException cannot access the property
         * @exception InvocationTargetException an exception during invocation
         */
        public Object getValue() throws IllegalAccessException, InvocationTargetException {
            // Defaults to false, so a cookie read that throws is reported and shows as disabled
            // instead of failing the sheet.
            Object retval = Boolean.FALSE;
            try {
                if ( getJatoWebContextCookie().isIdentityServerEnabled()) {
                    retval = Boolean.TRUE;
                }
            } catch(Exception ex) {
                Debug.debugNotify(ex);
            }
            return retval;
        }

        /** Set the value.
         * @param val new value of the property
         * @exception IllegalAccessException cannot access the property
         * @exception IllegalArgumentException bad value for the property
         * @exception InvocationTargetException an exception during invocation
         */
        public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            try {
                // getValue always returns a Boolean, so the null test never picks false here; note
                // that getValue, and with it the cookie, is queried twice on this line.
                boolean oldVal = getValue() != null ? ((Boolean) getValue()).booleanValue() : false;
                boolean newVal = val == null ? false : ((Boolean) val).booleanValue();

                // Only a true-to-true change is skipped. For example, old false and new false
                // still writes false, and old true and new false writes false without any
                // descriptor check.
                if (oldVal && newVal) {
                    return;
                } else {
                    // If we are enabling, verify that the servlet 2.3
                    // elements of this app can be edited.
                    if(newVal) {
                        // Without a descriptor data object the flag cannot be enabled, so
                        // nothing is written.
                        if (getJatoWebContextCookie().getDeploymentDescriptorDataObject() == null) {
                            return;
                        }
                        // When the descriptor reports that its elements cannot be edited, enabling
                        // is dropped silently and the stored flag stays as it was.
                        boolean canWrite = getJatoWebContextCookie().getDeploymentDescriptorDataObject().canEdit23Elements(true, 0);
                        if(true != canWrite) {
                            return;
                        }
                    }
                }

                // Reached for every disable and for an enable that passed both descriptor checks.
                getJatoWebContextCookie().setIdentityServerEnabled(newVal);
            } catch (FileStateInvalidException fsie)  {
                // Errors come from the descriptor lookup and are reported through the shared error
                // manager; nothing is written in that case.
                Debug.errorManager.notify(fsie);
            }
        }
    }

    /**
     * String property backed only by the postAuthUrl field of the outer node.
     */
    protected class PostAuthRedirectUrlProperty extends PropertySupport.ReadWrite {
        public PostAuthRedirectUrlProperty() {
            super(PROP_POST_AUTH_URL,
                  stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                    NbBundle.getBundle(identityServerNodeClass == null ? (identityServerNodeClass = loadClass("com.sun.jato.tools.sunone.context.config.IdentityServerNode")) : identityServerNodeClass).getString("PROP_PostAuthUrlProperty_DisplayName"),
                    NbBundle.getBundle(identityServerNodeClass == null ? (identityServerNodeClass = loadClass("com.sun.jato.tools.sunone.context.config.IdentityServerNode")) : identityServerNodeClass).getString("PROP_PostAuthUrlProperty_Description"));
            }

        public Object getValue() throws IllegalAccessException, InvocationTargetException {
            return postAuthUrl;
        }

        public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            // The cast throws ClassCastException for a non-String value; null is stored as is.
            postAuthUrl = (String) val;
        }
    }

    /**
     * String property backed by defaultSecurityRole, with fixed English display name and
     * description instead of bundle text.
     */
    protected class DefaultSecurityRoleProperty extends PropertySupport.ReadWrite {
        public DefaultSecurityRoleProperty() {
            super("defaultSecurityRole", // NOI18N
                  stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                    "Default Role", // NOI18N
                    "Default Role"); // NOI18N
            }

        public Object getValue() throws IllegalAccessException, InvocationTargetException {
            return defaultSecurityRole;
        }

        public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            defaultSecurityRole = (String) val;
        }
    }

    /**
     * String property backed by defaultSecurityResource, with fixed English labels.
     */
    protected class DefaultSecurityResourceProperty extends PropertySupport.ReadWrite {
        public DefaultSecurityResourceProperty() {
            super("defaultSecurityResource", // NOI18N
                  stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                    "Default Resource Name", // NOI18N
                    "Default Resource Name"); // NOI18N
            }

        public Object getValue() throws IllegalAccessException, InvocationTargetException {
            return defaultSecurityResource;
        }

        public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            defaultSecurityResource = (String) val;
        }
    }

    /**
     * String property backed by moduleRoleMappings, with fixed English labels.
     */
    protected class ModuleRoleMappingsProperty extends PropertySupport.ReadWrite {
        public ModuleRoleMappingsProperty() {
            super("moduleRolMappings", // NOI18N
                  stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
                    "Module Role Mappings", // NOI18N
                    "Module Role Mappings"); // NOI18N
            }

        public Object getValue() throws IllegalAccessException, InvocationTargetException {
            return moduleRoleMappings;
        }

        public void setValue(Object val) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
            moduleRoleMappings = (String) val;
        }
    }

    /**
     * Class objects filled in on first use through loadClass and reused afterwards; two threads
     * using one first at the same time may each load it and store the same Class.
     */
    static Class identityServerNodeClass;
    static Class jatoWebContextCookieClass;
    static Class booleanClass;
    static Class stringClass;
    static Class propertiesActionClass;

    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError that keeps the original as its cause,
     * so static initializers and constructors can call this without declaring a checked exception.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (final ClassNotFoundException x) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(x);
        }
    }

}
