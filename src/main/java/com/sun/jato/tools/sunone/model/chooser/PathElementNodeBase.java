package com.sun.jato.tools.sunone.model.chooser;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.ui.common.BadgedIconCache;
import com.sun.jato.tools.sunone.util.BundleUtil;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;

public abstract class PathElementNodeBase extends AbstractNode implements PathNodeCookie {

    /**
     * Separator between elements of the property path
     */
    public static final String PATH_DELIMITER = "/"; // NOI18N

    /**
     * Base directory where element icons (badges) can be found
     */
    public static final String ICON_BASE_PATH = 
	"com/sun/jato/tools/sunone/model/chooser/resources/"; //NOI18N

    /**
     * The binding expression that represents this element
     */
    private String binding;

    /**
     * Flag to indicate whether this is an indexed binding
     */
    private boolean indexedBinding = false;

    /**
     * Flag to indicate whether this is a keyed binding
     */
    private boolean keyBinding = false;    

    /**
     * Modelcookie instance
     */
    private ModelCookie cookie;

    /**
     * Validity
     */
    private boolean valid = true;

    /**
     * Constructor
     * @param children - The children nodes that belong to this object
     * @param cookie - Refers back to the model
     */
    public PathElementNodeBase(Children children, ModelCookie cookie) {
        super(children);
        this.cookie = cookie;
    }

    /**
     * Returns a node cookie of the specified type if this node supports it.
     * The implementation from <code>Node</code> will supply the node itself 
     * if it is able (but does not by default). Subclasses should override 
     * this method to specifically support certain cookies by returning 
     * instances of the appropriate extending interfaces.
     * <p>
     * This implementation extends that in <code>Node</code>
     *  by also adding a cookie for the {@link PathNodeCookie}.
     * </p>
     *
     * @param type the type of cookie desired
     * @return an object representing the specified cookie, or <code>null</code>
     *         if it is not supported
     */
    public Cookie getCookie(Class type) {
        // The PathNodeCookie class is looked up by name once and cached in a static field. Any
        // type assignable from it, such as PathNodeCookie itself or Node.Cookie, is answered with
        // this node.
        if ((pathNodeCookieClass == null ? (pathNodeCookieClass = classForName("com.sun.jato.tools.sunone.model.chooser.PathNodeCookie")) : pathNodeCookieClass).isAssignableFrom(type)) { // NOI18N
            return this;
        }

        // Otherwise, let superclass deal with it.
        return super.getCookie(type);
    }

    /**
     * Generates an icon for this node.
     * @param type the type of icon
     * @return a suitable icon
     */
    public Image getIcon(int type) {
        if (!isValid()) {
            // Invalid nodes show the normal icon with an error badge, so broken parameter or
            // return types stand out in the tree.
            return BadgedIconCache.getErrorIcon(super.getIcon(type));
        } else {
            return super.getIcon(type);
        }
    }

    /**
     * @return the validity
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * @param valid The valid status
     */
    void setValid(boolean valid) {
        this.valid = valid;
        // Icon listeners are told first, so the tree redraws with or without the error badge
        // chosen in getIcon.
        fireIconChange();
        if(!this.valid) {
            // The tooltip is replaced only when the node becomes invalid. Setting it valid again
            // leaves the earlier invalid-node text in place.
            setShortDescription(BundleUtil.labelValue((pathElementNodeBaseClass == null ? (pathElementNodeBaseClass = classForName("com.sun.jato.tools.sunone.model.chooser.PathElementNodeBase")) : pathElementNodeBaseClass), "INVALID_NODE", "Parameter or Return TYPE is Invalid")); // NOI18N
        }
    }


    /**
     * Sets the binding for this node
     * @param binding The binding expression
     */
    protected void setBinding(String binding) {
        this.binding = binding;
    }
    
    /**
     * @return The binding expression
     */
    public String getBinding() {
        return binding;
    }
    
    /**
     * @return Whether this is an indexed binding
     */
    public boolean isIndexedBinding() {
        return indexedBinding;
    }
    
    /**
     * @param indexedBinding - Whether this binding is indexed
     */
    protected void setIndexedBinding(boolean indexedBinding) {
        this.indexedBinding = indexedBinding;
    }
    
    /**
     * @return - Whether this is a keyed binding
     */
    public boolean isKeyBinding() {
        return keyBinding;
    }
    
    /**
     * @param keyBinding - Whether the binding is a keyed binding
     */
    protected void setKeyBinding(boolean keyBinding) {
        this.keyBinding = keyBinding;
    }

    /**
     * Get a help context for this node.  Defaults to {@link HelpCtx#DEFAULT_HELP},
     * but subclasses may override.
     * @return the help context for this node
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    /**
     * Get the list of actions.  By default has no actions, but subclasses
     * may override.
     * @return new actions to present on the context menu for this node
     */
    public SystemAction[] getActions() {
        return new SystemAction[0];
    }
       
    /**
     * Can this node be renamed?  Default is false, subclasses may override.
     * @return always returns false
     */
    public boolean canRename() {
        return false;
    }

    /**
     * Get an icon for this node when it is opened.  Just returns the standard
     * unopened node icon.
     * @param type the type of icon
     * @return a suitable icon
     */    
    public Image getOpenedIcon(int type) {
        // The same icon is used open or closed, so the error badge stays visible when the node is
        // expanded.
        return getIcon(type);
    }

    ////////////////
    // Operations //
    ////////////////
    
    /**
     * This method must be implemented by subclasses to perform post-deserialization 
     * initialization.  A typical implementation would assign references to the various 
     * cookies
     */
    protected abstract void initialize();

    /**
     * Initialize this node.
     * @param in Object input stream for deserialization
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The subclass hook runs after the default fields are restored. This lets initialize()
        // rely on binding, cookie and the flags being set.
        initialize();
    }

    ///////////////////
    // Class Methods //
    ///////////////////

    /**
     * Determine if a particular type will have bindings displayed
     * only one level deep
     *
     * @param type The type to test for whether it is deep enough
     *
     * @return whether the given type is one-level-deep-enough to appear
     * as a leaf node in the properties tree
     */
    public static boolean deepEnough(Class type) {
        // If the class in question is a simple data type
        // or is a builtin Java simple type, then do not
        // show deeper than one level
        if (type.isPrimitive() ||
            (type == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) ||
            (type == (dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) ||
            (type == (bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass)) ||
            (type == (bigIntegerClass == null ? (bigIntegerClass = classForName("java.math.BigInteger")) : bigIntegerClass)) ||
            (type == (calendarClass == null ? (calendarClass = classForName("java.util.Calendar")) : calendarClass))) {
            // Primitives and these exact classes are leaves. The test is identity, so subclasses
            // of Date or Calendar, for example, do not count.
            return true;
        }
        return false;
    }

    /**
     * Determine if the given type has JavaBean properties
     *
     * @param type A class to check to see if it has properties
     * @return whether the given class has JavaBeans properties
     */
    public static boolean hasBeanProperties(Class type) {
	try {
            // Introspector includes inherited properties. Even a plain class usually reports
            // "class" from getClass(), so this is rarely false for ordinary beans.
            PropertyDescriptor[] descs = Introspector.getBeanInfo(type).getPropertyDescriptors();
            return (descs.length > 0);
        } catch (IntrospectionException ie) {
            // Introspection failure is reported and the type is treated as having no properties.
            Debug.debugNotify(ie);
        }
        return false;
    }
    
    /**
     * Determine if a binding of the given type is an indexed binding
     *
     * @param type The type to test for index-ability
     * @return whether the binding is an indexed binding
     */
    public static boolean isIndexedType(Class type) {
        // Maps count as indexed alongside Lists and arrays. Each check uses isAssignableFrom, so
        // implementations and subinterfaces match too.
        if ((mapClass == null ? (mapClass = classForName("java.util.Map")) : mapClass).isAssignableFrom(type) ||
            (listClass == null ? (listClass = classForName("java.util.List")) : listClass).isAssignableFrom(type) ||
            type.isArray()) {
            return true;
        }
        return false;
    }

    /**
     * Generate a display name for a class type.  The display name is the fully qualified
     * name for all non-java.lang types.  For java.lang types, the fully qualified name is
     * elided.
     *
     * @param type The type to produce the display name for
     * @return Display name for the given type
     */
    public static String typeDisplayName(Class type) {
        // Get the component type if an array.  Otherwise, just return
        // the type being handled by this node
        Class actualType = (type.isArray() ? type.getComponentType() : type);
	// Only one array level is stripped. For int[][] the component is int[], whose Class.getName()
	// is "[I", and the result gains one "[]".
	String displayName = actualType.getName();
        
        // Don't show fully qualified name for java.lang classes
        if (actualType.getPackage() == (objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass).getPackage()) {
            displayName = BundleUtil.shortClassName(actualType);
        }
        // If an array, add the qualifier [] to the type name
        return (type.isArray() ? displayName + ARRAY_INDICATOR : displayName);
    }

    // Cache of classes looked up by name
    static Class pathNodeCookieClass;
    static Class pathElementNodeBaseClass;
    static Class stringClass;
    static Class dateClass;
    static Class bigDecimalClass;
    static Class bigIntegerClass;
    static Class calendarClass;
    static Class mapClass;
    static Class listClass;
    static Class objectClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex) {
            // A class that should always be present is missing. This is rethrown as an Error that
            // keeps the cause, so callers need no checked handling.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
