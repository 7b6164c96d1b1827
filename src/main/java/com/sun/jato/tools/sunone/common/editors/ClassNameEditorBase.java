/*
 * Forms the base of property editors whose value is a class name kept as a string. Text is
 * round-tripped through toString and setValue, and the Java initialization string wraps the value
 * in quotes. For subclasses it locates the edited DataObject, first from the "dataObject"
 * attribute and then from the PropertyEnv's feature descriptor, and from that DataObject its
 * ConfiguredBeanContextCookie.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.loaders.DataObject;

public class ClassNameEditorBase extends PropertyEditorSupport
    implements ExPropertyEditor, ExtendedPropertyEditor
{

    public ClassNameEditorBase()
    {
    }

    public void attachEnv(PropertyEnv value)
    {
        this.env = value;
    }

    public PropertyEnv getPropertyEnv()
    {
        return this.env;
    }

    public Object getAttribute(String key)
    {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value)
    {
        attributes.put(key, value);
    }

    protected DataObject getDataObject()
    {
        DataObject result = (DataObject) getAttribute("dataObject");
        if (result == null)
        {
            // The fallback needs attachEnv to have been called; otherwise getPropertyEnv returns
            // null and this throws.
            result = (DataObject) getPropertyEnv().getFeatureDescriptor().getValue("dataObject");
        }
        // The assert only acts when assertions are enabled; otherwise a null result is returned.
        assert result != null:"DataObject was not available from the attributes or PropertyEnv of the property editor";
        return result;
    }

    protected ConfiguredBeanContextCookie getConfiguredBeanContextCookie()
    {
        DataObject dataObject = getDataObject();
        ConfiguredBeanContextCookie cookie =
            (ConfiguredBeanContextCookie) dataObject.getCookie(ConfiguredBeanContextCookie.class);
        assert cookie != null:"Cookie "+
            ConfiguredBeanContextCookie.class.getName()+
            " not available from DataObject "+dataObject;
        return cookie;
    }

    public String[] getTags()
    {
        return null;
    }

    public String getAsText()
    {
        if(getValue() != null)
            return getValue().toString();
        // A null value shows as an empty string rather than "null".
        return "";
    }

    public void setAsText(String text) throws IllegalArgumentException
    {
        // Any text is stored unchanged as a String, with no check that it names a class.
        setValue(text);
    }

    public String getJavaInitializationString()
    {
        // For example, the value a.b.Foo becomes the source literal "a.b.Foo".
        return "\"" + getValue() + "\"";
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public Component getCustomEditor()
    {
        return null;
    }

    private PropertyEnv env;
    private Map attributes = new HashMap();
}
