/*
 * Presents the web context's classes folder as a tree node that can switch between two views: a
 * ModulesNode, or the root of the classes filesystem wrapped in a DisplayFsNode. The choice is a
 * Boolean attribute on the root of the cookie's classes filesystem, read by getShowModulesOnly and
 * written by setShowModulesOnly. createOriginalNode reads that flag to build the node to wrap. It
 * does so at construction and again whenever ShowModulesOnlyProperty is set, after which
 * changeOriginal swaps in the new node and its children. The node keeps its own label, cannot be
 * renamed or destroyed, and offers the flag as its one property.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import org.netbeans.modules.web.context.DisplayFsNode;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class AppClassesNode extends FilterNode {
    public static final String ICON_BASE = "org/openide/loaders/defaultFolder";

    private static final String PROP_SHOW_MODULES_ONLY = "showModulesOnly"; // NOI18N

    /**
     * Key of the file attribute on the classes filesystem root that holds the show-modules-only
     * choice.
     */
    private static final String DESIGN_ATTR_SHOW_MODULES_ONLY =
        "jato.showModulesOnly"; //NOI18N

    private static final SystemAction[] DEFAULT_ACTIONS = new SystemAction[] {
        SystemAction.get(AppClassesNode.propertiesActionClass == null ? (AppClassesNode.propertiesActionClass = classForName("org.openide.actions.PropertiesAction")) : AppClassesNode.propertiesActionClass),
    };

    private JatoWebContextObject dataObject;

    private PropertySet[] propertySets;

    public AppClassesNode(JatoWebContextObject dataObj)
    throws java.io.IOException, DataObjectNotFoundException {
        // createOriginalNode is static because it must run before super can be called; it throws
        // if the classes filesystem is missing or its root has no DataObject.
        super(createOriginalNode(dataObj));
        // Display name and short description no longer pass through to the wrapped node, so
        // getDisplayName below supplies the label even after changeOriginal swaps in a different
        // node.
        this.disableDelegation(DELEGATE_SET_DISPLAY_NAME | DELEGATE_GET_DISPLAY_NAME
            | DELEGATE_SET_SHORT_DESCRIPTION | DELEGATE_GET_SHORT_DESCRIPTION);
        this.dataObject = dataObj;
    }
    
    public String getDisplayName() {
        // The appClassesNodeClass field is loaded once through classForName and reused on later
        // calls; the bundle is looked up by this class's package.
        ResourceBundle bundle = NbBundle.getBundle(appClassesNodeClass == null ? (appClassesNodeClass = classForName("com.sun.jato.tools.sunone.context.AppClassesNode")) : appClassesNodeClass);
        return bundle.getString("LBL_AppClassesNode");
    }
    
    public boolean canRename() {
        return false;
    }
    
    public boolean canDestroy() {
        return false;
    }
    
    public JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }
    
    public JatoWebContextCookie getJatoWebContextCookie() {
        return (JatoWebContextCookie)getJatoWebContextObject().
        getCookie(jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass);
    }
    
    public HelpCtx getHelpCtx() {
        return new HelpCtx(appClassesNodeClass == null ? (appClassesNodeClass = classForName("com.sun.jato.tools.sunone.context.AppClassesNode")) : appClassesNodeClass);
    }
    
    /**
     * Any failure while reading counts as a missing attribute and is reported through Debug, so
     * the result falls back to false. Such failures include an unavailable filesystem, or an
     * attribute that is not a Boolean, whose cast throws and is caught. For example, a fresh
     * context with no attribute yields false.
     */
    public static boolean getShowModulesOnly(
        JatoWebContextCookie wcCookie) {
        Boolean showModulesOnly = null;
        
        try {
            FileSystem fs = wcCookie.getClassesBase();
            FileObject root = fs.getRoot();
            showModulesOnly = (Boolean)root.getAttribute(
                DESIGN_ATTR_SHOW_MODULES_ONLY);
        } catch (Exception e) {
            // ignore, problem seeking attribute
            Debug.debugNotify(e);
        }
        
        if (showModulesOnly == null) {
            showModulesOnly = Boolean.FALSE;
        }
        return showModulesOnly.booleanValue();
    }
    
    /**
     * Stores the flag as a Boolean attribute on the classes filesystem root. An invalid file state
     * is logged and ignored, while other IOExceptions from setAttribute reach the caller.
     */
    public static void setShowModulesOnly(JatoWebContextCookie wcCookie,
        boolean showModulesOnly) throws java.io.IOException {
        
        try {
            FileSystem fs = wcCookie.getClassesBase();
            FileObject root = fs.getRoot();
            root.setAttribute(DESIGN_ATTR_SHOW_MODULES_ONLY,
                new Boolean(showModulesOnly));
        } catch (FileStateInvalidException e) {
            Debug.logDebugException("Ignored Exception", e,
                                    true);
        }
    }
    
    /**
     * Exposes the flag in the property sheet; each read goes back to the filesystem attribute, so
     * the shown value is the one createOriginalNode will use.
     */
    protected class ShowModulesOnlyProperty extends PropertySupport.ReadWrite {
        public ShowModulesOnlyProperty() {
            super(PROP_SHOW_MODULES_ONLY,
                (booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass),
                NbBundle.getBundle(appClassesNodeClass == null ? (appClassesNodeClass = classForName("com.sun.jato.tools.sunone.context.AppClassesNode")) : appClassesNodeClass).getString("PROP_ShowModulesOnly_DisplayName"),
                NbBundle.getBundle(appClassesNodeClass == null ? (appClassesNodeClass = classForName("com.sun.jato.tools.sunone.context.AppClassesNode")) : appClassesNodeClass).getString("PROP_ShowModulesOnly_Description"));
        }
        
        public Object getValue()
        throws IllegalAccessException, InvocationTargetException {
            return new Boolean(AppClassesNode.getShowModulesOnly(getJatoWebContextCookie()));
        }
        
        public void setValue(Object aValue)
        throws IllegalAccessException, IllegalArgumentException,
        InvocationTargetException {
            // Only Boolean values are accepted; anything else, including null, fails before the
            // attribute is touched.
            if ((aValue == null) || !(aValue instanceof Boolean)) {
                throw new IllegalArgumentException();
            }
            
            try {
                AppClassesNode.setShowModulesOnly(getJatoWebContextCookie(),
                ((Boolean)aValue).booleanValue());
                // The attribute must be written first, because createOriginalNode reads it to pick
                // the new view; passing true to changeOriginal also replaces the children, so the
                // tree switches between the modules and folder views.
                Node originalNode  = AppClassesNode.createOriginalNode(getJatoWebContextObject());
                changeOriginal(originalNode, true);
            } catch (IOException e) {
                // An IOException from writing the attribute or building the node is wrapped, since
                // this method may only throw the property exceptions declared above.
                throw new InvocationTargetException(e);
            }
        }
    }
    
    /**
     * Offers a single properties set holding ShowModulesOnlyProperty when no set is stored yet.
     * The sets the wrapped node reports are fetched but not shown, and the warning is printed each
     * time the set is built.
     */
    public PropertySet[] getPropertySets() {
        if (propertySets != null) {
            return propertySets;
        } else {
            PropertySet[] propertySets =
            getOriginal().getPropertySets();

            Debug.out.println("Warning: Expected empty list of property sheets " +
                "from filtered /classes folder node");

            Sheet.Set properties = Sheet.createPropertiesSet();
            
            properties.put(new ShowModulesOnlyProperty());
            
            propertySets = new PropertySet[] { properties };

            return propertySets;
        }
    }
    
    
    /**
     * Builds the node to wrap. When the flag is true it is a ModulesNode. Otherwise it is the node
     * delegate of the classes root's DataObject, relabelled by DisplayFsNode and given the
     * document base filesystem. A null classes filesystem raises a RuntimeException, and
     * DataObject.find may throw DataObjectNotFoundException.
     */
    protected static Node createOriginalNode(final JatoWebContextObject wcDataObj)
    throws java.io.IOException, DataObjectNotFoundException {
        Node node = null;
        JatoWebContextCookie wcCookie = (JatoWebContextCookie)wcDataObj.
        getCookie(jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass);
        
        if (AppClassesNode.getShowModulesOnly(wcCookie)) {
            node = new ModulesNode(wcDataObj);
        } else {
            FileSystem fs = wcDataObj.getDocumentBase();
            final FileSystem cfs = wcDataObj.getClassesBase();
            
            if (cfs == null) {
                throw new RuntimeException("Error finding web context classes " +
                    "filesystem; please unmount and remount the web context");
            }
            
            final FileObject classesFO = cfs.getRoot();
            
            DataObject classesDO = DataObject.find(classesFO);
            node = new DisplayFsNode(classesDO.getNodeDelegate(),
                NbBundle.getBundle(appClassesNodeClass == null ? (appClassesNodeClass = classForName("com.sun.jato.tools.sunone.context.AppClassesNode")) : appClassesNodeClass).getString("LBL_AppClassesNode"), fs);
        }
        
        return node;
    }

    // Access methods for cached Class objects to avoid unnecessary
    // classloading
    static Class classForName(String name) {
        // Turns a missing class into a NoClassDefFoundError carrying the ClassNotFoundException as
        // its cause, so the inline cache expressions and field initializers need no
        // checked-exception handling.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // Cached Class objects
    static Class appClassesNodeClass;
    /**
     * Each cached Class stays null until the first expression that needs it loads and stores it.
     */
    static Class jatoWebContextCookieClass;
    static Class booleanClass;
    static Class propertiesActionClass;
}
