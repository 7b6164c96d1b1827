/*
 * Supplies the child nodes of the configuration category. The keys are ready-made Node objects for
 * general, logging, file-upload, component-library, design-resource and other settings, plus a
 * filtered deployment-descriptor node when the cookie has one. refreshChildren rebuilds the whole
 * key list and installs it through _setKeys, which also keeps the collection for getKeys;
 * createNodes then hands each key back as its own node. Keys are built when the children are first
 * needed and dropped when they are released, and any property change event triggers a rebuild. A
 * nested SecurityConfigNode offers four security settings held only in its own fields.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.config.OtherConfigCategoryNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class AppConfigCategoryNodeChildren extends Children.Keys
    implements PropertyChangeListener {
    /**
     * Last collection passed to _setKeys; null until addNotify first runs.
     */
    private java.util.Collection keys;
    private JatoWebContextObject dataObject;
    
    // Cached Class objects
    static Class jatoWebContextCookieClass;
    static Class appConfigCategoryNodeChildrenClass;
    static Class propertiesActionClass;
    static Class securityConfigNodeClass;
    static Class booleanClass;
    static Class stringClass;
    
    public AppConfigCategoryNodeChildren(JatoWebContextObject dataObject) {
        this.dataObject = dataObject;
    }
    
    public JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }
    
    /**
     * Looks the cookie up on the data object at each call rather than keeping it.
     */
    public JatoWebContextCookie getJatoWebContextCookie() {
        return (JatoWebContextCookie)getJatoWebContextObject().
        getCookie(jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass);
    }
    
    /**
     * Builds the keys lazily, when the children are first needed rather than at construction.
     */
    protected void addNotify() {
        refreshChildren();
    }
    
    protected void removeNotify() {
        // Clearing the keys releases the child nodes while they are not needed; getKeys then
        // returns the empty set.
        this._setKeys(Collections.EMPTY_SET);
    }
    
    /**
     * Each key is already a Node, so it becomes its own single child. A key of any other type
     * fails the cast and is logged, and null is returned, which yields no node for it.
     */
    protected Node[] createNodes(Object key) {
        Node[] returnNodes = null;
        
        try {
            returnNodes = new Node[] { (Node)key };
        } catch (Exception e) {
            Debug.logDebugException("Ignored Exception", e, true);
        }
        
        return returnNodes;
    }
    
    public java.util.Collection getKeys() {
        return keys;
    }
    
    public void _setKeys(java.util.Collection keys) {
        this.keys = keys;
        super.setKeys(keys);
    }
    
    public void refreshChildren() {
        // A fresh list each time, holding newly built nodes, so a rebuild replaces every child
        // node rather than updating the existing ones.
        List keysList = new ArrayList();
        
        try {
            // Children appear in the order added here: general, logging, file upload, the optional
            // deployment descriptor, component libraries, design resources, then other
            // configuration.
            keysList.add(new GeneralConfigNode(getJatoWebContextObject()));
            keysList.add(new LoggingConfigNode(getJatoWebContextObject()));
            keysList.add(new FileUploadConfigNode(getJatoWebContextObject()));
            
            // The deployment descriptor entry is added only when the cookie returns a descriptor
            // DataObject; otherwise the list simply has one entry fewer.
            if (getJatoWebContextCookie().getDeploymentDescriptorDataObject() !=
                null) {
                // Wraps the descriptor's node delegate as a leaf so its own children are hidden.
                // It shows a bundle label in place of the file's name, and cut, rename and delete
                // are not offered from this node.
                keysList.add(new FilterNode(getJatoWebContextCookie().
                    getDeploymentDescriptorDataObject().getNodeDelegate(),
                    Children.LEAF) {
                        public String getDisplayName() {
                            return NbBundle.getMessage(appConfigCategoryNodeChildrenClass == null ? (appConfigCategoryNodeChildrenClass = classForName("com.sun.jato.tools.sunone.context.AppConfigCategoryNodeChildren")) : appConfigCategoryNodeChildrenClass,
                                "LBL_DeploymentDescriptorNode");
                        }
                        
                        public boolean canCut() {
                            return false;
                        }
                        
                        public boolean canRename() {
                            return false;
                        }
                        
                        public boolean canDestroy() {
                            return false;
                        }
                    });
            }
            
            keysList.add(new ComponentLibrariesNode(getJatoWebContextObject()));
            keysList.add(new AppDesignResourcesNode(
                getJatoWebContextObject()));
            keysList.add(new OtherConfigCategoryNode(getJatoWebContextObject()));
            
            // Keys are installed only after every node is built; if any constructor or lookup
            // throws, the error is reported and the previous keys stay in place.
            _setKeys(keysList);
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
    }
    
    /**
     * Any property change, whatever its name, rebuilds all children.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        refreshChildren();
    }
    
    // Access methods for cached Class objects to avoid unnecessary
    // classloading
    static Class classForName(String name) {
        // Same lazy class-loading helper as in the node classes, with ClassNotFoundException
        // rethrown as NoClassDefFoundError.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    /**
     * Leaf node named Security with a Properties action, whose sheet edits four settings. The
     * values live only in this node's fields, so each new instance starts from the defaults below.
     */
    public class SecurityConfigNode extends AbstractNode {
        private JatoWebContextObject dataObject;
        
        public SecurityConfigNode(final JatoWebContextObject dataObj) {
            super(Children.LEAF);
            this.dataObject = dataObj;
            setName("Security");
            setIconBase("com/sun/jato/tools/sunone/context/resources/properties");
            // The action array is created per instance, while the PropertiesAction class is loaded
            // once into the outer class's static cache.
            systemActions =
                new SystemAction[]
                {
                    SystemAction.get
                           ( propertiesActionClass == null
                             ? (propertiesActionClass = classForName( "org.openide.actions.PropertiesAction" ))
                             : propertiesActionClass
                           ),
                };
        }
        
        public HelpCtx getHelpCtx() {
            return new HelpCtx( securityConfigNodeClass == null
                                ? ( securityConfigNodeClass =
                                    classForName( "com.sun.jato.tools.sunone.context.AppConfigCategoryNodeChildren$SecurityConfigNode" ) )
                                : securityConfigNodeClass );
        }
        
        public JatoWebContextObject getJatoWebContextObject() {
            return dataObject;
        }
        
        public JatoWebContextCookie getJatoWebContextCookie() {
            return (JatoWebContextCookie)getJatoWebContextObject().
                getCookie
                       ( jatoWebContextCookieClass == null
                         ? (jatoWebContextCookieClass = classForName( "com.sun.jato.tools.sunone.context.JatoWebContextCookie" ))
                         : (jatoWebContextCookieClass)
                       );
        }
        
        /**
         * All four properties go in one properties set; each inner property class reads and writes
         * a field of the enclosing node.
         */
        protected Sheet createSheet() {
            Sheet sheet = new Sheet();
            
            Sheet.Set generalSheet = Sheet.createPropertiesSet();
            
            generalSheet.put(new EnableSecurityProperty());
            generalSheet.put(new DefaultSecurityRoleProperty());
            generalSheet.put(new DefaultSecurityResourceProperty());
            generalSheet.put(new ModuleRoleMappingsProperty());
            
            sheet.put(generalSheet);
            
            return sheet;
        }        
        
        protected class EnableSecurityProperty extends PropertySupport.ReadWrite {
            public EnableSecurityProperty() {
                super("enableSecurity",
                    booleanClass == null ? (booleanClass = classForName(
                    "java.lang.Boolean" )) : booleanClass, "Enable Default Security", "Enable Default Security");
            }
            
            public Object getValue()
            throws IllegalAccessException, InvocationTargetException {
                // Returns the stored Boolean, which is FALSE until set.
                return securityEnabled;
            }
            
            public void setValue(Object aValue)
            throws IllegalAccessException, IllegalArgumentException,
                   InvocationTargetException {
                // A null value is stored as is; a value of any other type fails the cast with
                // ClassCastException.
                securityEnabled = (Boolean) aValue;
            }
        }
        
        protected class DefaultSecurityRoleProperty extends PropertySupport.ReadWrite {
            public DefaultSecurityRoleProperty() {
                super("defaultSecurityRole", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), "Default Role", "Default Role");
            }
            
            public Object getValue()
            throws IllegalAccessException, InvocationTargetException {
                return defaultSecurityRole;
            }
            
            public void setValue(Object aValue)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
                // Stored as given, without checks; the initial value is user.
                defaultSecurityRole = (String)aValue;
            }
        }

        protected class DefaultSecurityResourceProperty extends PropertySupport.ReadWrite {
            public DefaultSecurityResourceProperty() {
                super("defaultSecurityResource", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), "Default Resource Name", "Default Resource Name");
            }
            
            public Object getValue()
            throws IllegalAccessException, InvocationTargetException {
                return defaultSecurityResource;
            }
            
            public void setValue(Object aValue)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
                // Stored as given; the initial value is ALL.
                defaultSecurityResource = (String)aValue;
            }
        }

        protected class ModuleRoleMappingsProperty extends PropertySupport.ReadWrite {
            public ModuleRoleMappingsProperty() {
                super("moduleRolMappings", (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), "Module Role Mappings", "Module Role Mappings");
            }
            
            public Object getValue()
            throws IllegalAccessException, InvocationTargetException {
                return moduleRoleMappings;
            }
            
            public void setValue(Object aValue)
            throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
                // Stored as a plain String; the initial value is [* = *].
                moduleRoleMappings = (String)aValue;
            }
        }

        /**
         * Defaults: security off, role user, resource ALL, mappings [* = *]. They apply afresh to
         * every SecurityConfigNode instance.
         */
        private Boolean securityEnabled = Boolean.FALSE;
        private String defaultSecurityRole = "user";
        private String defaultSecurityResource = "ALL";
        private String moduleRoleMappings = "[* = *]";
        
    }
}
