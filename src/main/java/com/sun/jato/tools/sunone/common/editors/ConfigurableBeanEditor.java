package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie;
import com.sun.jato.tools.sunone.common.PropertyEditorRegistry;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.FeatureDescriptor;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * ConfigurableBeanEditor is the parent class for configured bean
 * property editors.
 */
public class ConfigurableBeanEditor extends PropertyEditorSupport implements
        ExPropertyEditor, ExtendedPropertyEditor {
    
    /**
     * Localized value for "(not set)".
     */
    public static final String VALUE_NOT_SET = NbBundle.getMessage(ConfigurableBeanEditor.configurableBeanEditorClass == null ? (ConfigurableBeanEditor.configurableBeanEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.ConfigurableBeanEditor")) : ConfigurableBeanEditor.configurableBeanEditorClass, "LBL_UNSET_VALUE");
    
    private PropertyEnv env;
    private Map attributes = new HashMap();
    private String paintableString;
    private ConfigurableBeanEditorPanel editorPanel;
    
    /**
     * Creates a new ConfigurableBeanEditor.
     */
    public ConfigurableBeanEditor() {
    }
    
    /**
     * Attaches a PropertyEnv to this property editor.
     * @param env the environment providing access to the property
     */
    public void attachEnv(PropertyEnv env) {
        // Needed before getDataObject or getConfigPropertyDescriptor can fall back to the feature
        // descriptor; only matching attributes make it unnecessary.
        this.env = env;
    }
    
    /**
     * Accessor to the property environment.
     * @return the property environment
     */
    public PropertyEnv getPropertyEnv() {
        return this.env;
    }
    
    /**
     * Gets an attribute from the internal map of attributes.
     * @param key the key
     * @return the attribute associated with the key.
     */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }
    /**
     * Sets an attribute inside an internal map of attributes.
     * @param key the key for the attribute value to set
     * @param value the value to set.
     */
    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }
    
    /**
     * Retrieves the DataObject, first from the internal attributes map and
     * again from the FeatureDescriptor's value via the PropertyEnv
     * if that failed.
     * @return the DataObject
     */
    protected DataObject getDataObject() {
        // A value set through setAttribute overrides the descriptor's value. With neither
        // available and no env attached, the fallback throws NullPointerException.
        DataObject result = (DataObject)getAttribute("dataObject");
        
        if (result == null) {
            result = (DataObject)getPropertyEnv().
                    getFeatureDescriptor().getValue("dataObject");
        }
        
        assert (result != null) : "DataObject was not available from the PropertyEnv " +
                "of the property editor";
        return result;
    }
    
    /**
     * Retrieves the configuration property descriptor, first from the internal
     * attributes map and again from the FeatureDescriptor's value
     * via the PropertyEnv if that failed.
     * @return the ConfigPropertyDescriptor.
     */
    protected ConfigPropertyDescriptor getConfigPropertyDescriptor() {
        // Same lookup order as getDataObject, but a missing descriptor is returned as null, which
        // getPropertyType handles.
        ConfigPropertyDescriptor result = (ConfigPropertyDescriptor)getAttribute("configPropertyDescriptor");
        
        if (result == null) {
            result = (ConfigPropertyDescriptor)getPropertyEnv().
                    getFeatureDescriptor().getValue("configPropertyDescriptor");
        }
        
        return result;
    }
    
    /**
     * Returns the ConfiguredBeanContextCookie from the current DataObject.
     * @return the ConfiguredBeanContextCookie.
     * @throws AssertionError if the cookie isn't available from the
     *         DataObject.
     */
    protected ConfiguredBeanContextCookie getConfiguredBeanContextCookie() {
        DataObject dataObject = getDataObject();
        // With assertions disabled, a DataObject without this cookie yields null instead of an
        // AssertionError.
        ConfiguredBeanContextCookie result = (ConfiguredBeanContextCookie)dataObject.
                getCookie(configuredBeanContextCookieClass == null ? (configuredBeanContextCookieClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie")) : configuredBeanContextCookieClass);
        assert (result != null) : "Cookie "
                + (configuredBeanContextCookieClass == null ? (configuredBeanContextCookieClass = classForName("com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie")) : configuredBeanContextCookieClass).getName()
                + " not available from DataObject "
                + dataObject;
        
        return result;
    }
    
    /**
     * Returns the JatoWebContextCookie from the current DataObject.
     * @return the JatoWebContextCookie.
     * @throws AssertionError if the cookie isn't available from the
     *         DataObject.
     */
    protected JatoWebContextCookie getJatoWebContextCookie() {
        DataObject dataObject = getDataObject();
        JatoWebContextCookie result = null;
        
        // If the lookup fails, the exception is reported and, with assertions disabled, null is
        // returned. getConfigurableBeanTypes relies on that null to return an empty list.
        try {
            result = ContextRegistry.getJatoWebContextCookie(dataObject);
            assert (result != null) : "Cookie "
                    + (jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass).getName()
                    + " not available from DataObject "
                    + dataObject;
        } catch (ContextObjectNotFoundException confe) {
            Debug.errorManager.notify(confe);
            assert false : "Cookie "
                    + (jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass).getName()
                    + " not available from DataObject "
                    + dataObject;
        }
        
        return result;
    }
    
    /**
     * Returns a list of the configurable bean classes found in the
     * configurable bean lookup for the property type.
     * @return a non-null List object with the bean classes
     */
    public List getConfigurableBeanTypes() {
        // Empty, never null, when the web context cookie is unavailable.
        List result = new LinkedList();
        
        JatoWebContextCookie jatoWebContextCookie = getJatoWebContextCookie();
        if (jatoWebContextCookie != null) {
            Lookup.Result lookupResult = jatoWebContextCookie.getConfigurableBeanLookup().
                    lookup(new Lookup.Template(getPropertyType()));
            result.addAll(lookupResult.allClasses());
        }
        
        return result;
    }
    
    /**
     * Return the class for the property type.
     * @return the property type.
     */
    public Class getPropertyType() {
        Class result = null;
        ConfigPropertyDescriptor configPropDescriptor = getConfigPropertyDescriptor();
        
        if (configPropDescriptor != null) {
            // A Class stored as "preferredPropertyImplClass" overrides the declared property type;
            // values of any other kind are ignored.
            Object preferredPropertyClass = configPropDescriptor.
                    getValue("preferredPropertyImplClass");
            if (preferredPropertyClass != null && preferredPropertyClass instanceof Class) {
                result = (Class)preferredPropertyClass;
            }
            else {
                result = configPropDescriptor.getPropertyType();
            }
            
            // Both sources pass through the registry's implementation mapping, which may yield
            // null.
            result = PropertyEditorRegistry.getImplementationClass(result);
        }
        
        //Attempt to get the property type from the env descriptor.
        if (result == null && env != null) {
            FeatureDescriptor desc = env.getFeatureDescriptor();
            if (desc instanceof Node.Property) {
                result = PropertyEditorRegistry.getImplementationClass(
                        ((Node.Property) desc).getValueType());
            }
        }
        
        // With assertions disabled, null can be returned here.
        assert (result != null) : "Property type was not available from the " +
                "ConfigPropertyDescriptor or from the Node.Property from PropertyEnv";
        
        return result;
    }
    
    /**
     * By default, returns null, which is used by the property sheet mechanism
     * to determine that there are no tag values applicable to this editor.
     * @return null
     */
    public String[] getTags() {
        return null;
    }
    
    /**
     * Sets the value and clears the cached paintable string.
     * @param value the new value
     */
    public void setValue(Object value) {
        // Clears the cached text so the next paintValue recomputes it for the new value.
        paintableString = null;
        super.setValue(value);
    }
    
    /**
     * Does nothing; the value is not set from text.
     * @param text ignored
     */
    public void setAsText(String text) throws IllegalArgumentException {
        //this method is not used.
    }
    
    /**
     * Returns null; the value is painted instead of shown as text.
     * @return null
     */
    public String getAsText() {
        return null;
    }
    
    /**
     * Returns true because the ConfigurableBeanEditor is paintable.
     * Paintable means that the JLabel paints itself (calling the property
     * editor with the graphics object and a inset rectangle).
     * @return true
     */
    public boolean isPaintable() {
        return true;
    }
    
    /**
     * Paints itself with the supplied Graphics object and inset rectangle.
     * It calls getPaintableString, which generates the paint string, and this
     * method simply paints that display value centered vertically with X-ordinate
     * at the Rectangle X location.
     */
    public void paintValue(Graphics g, Rectangle rectangle) {
        // The string stays cached until setValue clears it.
        if (paintableString == null) {
            paintableString = getPaintableString();
        }
        
        // Baseline is top + (height - font height) / 2 + ascent. For example, y 0, height 20, font
        // height 14 and ascent 11 give a baseline of 14, so the text spans rows 3 to 17.
        FontMetrics fontMetrics = g.getFontMetrics();
        
        //make sure that the paintable string is vertical centered.
        g.drawString(paintableString,
                rectangle.x, rectangle.y + (rectangle.height - fontMetrics.getHeight()) / 2
                + fontMetrics.getAscent());
    }
    
    /**
     * Returns the paintable string, which is the class name of the current
     * value in brackets, or an empty string if there is no value.
     * Unlike getAsText, which returns a null value, this method always returns
     * a string object.
     * @return a paintable string
     */
    protected String getPaintableString() {
        // Must never be null, because drawString throws NullPointerException on a null string. A
        // java.util.Date value, for example, paints as "[java.util.Date]".
        if (getValue() != null) {
            String result = "[" + getValue().getClass().getName() + "]";
            return (result == null) ? "" : result;
        }
        else {
            return "";
        }
    }
    
    /**
     * Returns null; no Java initialization string is provided.
     * @return null
     */
    public String getJavaInitializationString() {
        return null;
    }
    
    /**
     * Return true because the configured bean editor supports have a custom
     * editor associated with it.
     * If supportsCustomEditor returns true, NetBeans will automatically create
     * an editor button (...) on an entry in the property sheet, and when the
     * editor button gets pressed, ConfigurableBeanEditor.getCustomEditor gets
     * called to retrieve the custom editor that opens up a dialog with that.
     * In that case, a getCustomEditor returned component is wrapped in a dialog
     * and also provides ok button.
     * @return true
     */
    public boolean supportsCustomEditor() {
        return true;
    }
    
    /**
     * Returns the configuredBeanEditorPanel that is attached as a custom editor.
     */
    public java.awt.Component getCustomEditor() {
        // Created once per editor, so the same panel instance is returned on every request.
        if (editorPanel == null) {
            editorPanel = new ConfigurableBeanEditorPanel(this);
        }
        return editorPanel;
    }
    
    /**
     * @exception NoClassDefFoundError
     */
    static Class classForName(String className) {
        // Turns ClassNotFoundException into an unchecked NoClassDefFoundError so the method works
        // inside field initializers such as VALUE_NOT_SET.
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException cnfe) {
                throw new NoClassDefFoundError().initCause(cnfe);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * Throws any Throwable unchecked through the erased cast to T and never returns; the return
     * type only permits "throw rethrow(x)".
     */
    private static <T extends Throwable>
            RuntimeException rethrow(Throwable x) throws T {
        throw (T)x;
    }
    
    /**
     * Class references filled on first use. VALUE_NOT_SET's initializer assigns
     * configurableBeanEditorClass before this declaration runs. These fields must therefore stay
     * without initializers, or that value would be reset to null and looked up again.
     */
    static Class configurableBeanEditorClass;
    static Class configuredBeanContextCookieClass;
    static Class jatoWebContextCookieClass;
}
