/*
 * Property editor for choosing security roles, whose value is a String array. In the property
 * sheet the value is painted as a bracketed list, and that string is cached until the next
 * setValue; typed text is ignored. The custom editor is a SecurityRolesChooserPanel built from two
 * inputs: the role names declared in the web application's deployment descriptor, and the current
 * selection. The descriptor is reached through the data object and its JatoWebContextCookie. The
 * data object comes from the "dataObject" attribute or the feature descriptor, so one of them must
 * be supplied before the custom editor is requested.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.netbeans.modules.web.dd.model.SecurityRole;
import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.NbBundle;

/**
 * Property editor for declaring a security-role.
 *
 */
public class SecurityRolesChooserEditor extends PropertyEditorSupport
    implements ExPropertyEditor, ExtendedPropertyEditor {

    //==========================================================================
    // Instance variables
    
    protected static final String VALUE_NOT_SET = NbBundle.getMessage(SecurityRolesChooserEditor.configuredBeanReferenceEditorClass==null?(SecurityRolesChooserEditor.configuredBeanReferenceEditorClass=classForName("com.sun.jato.tools.sunone.common.editors.ConfiguredBeanReferenceEditor")):SecurityRolesChooserEditor.configuredBeanReferenceEditorClass, "LBL_UNSET_VALUE");

    /** The property environment passed to the editor. */
    private PropertyEnv env;
    
    /** The attributes of the editor. */
    private Map attributes = new HashMap();

    /** Buffer for the painting code. */
    private String paintableString;

    private SecurityRolesChooserPanel editorPanel;

    //==========================================================================
    // ExPropertyEditor methods
    
    public void attachEnv(PropertyEnv env) {
        // Needed by getDataObject when the dataObject attribute was not set.
        this.env = env;
    }
    
    public PropertyEnv getPropertyEnv() {
        return env;
    }

    //==========================================================================
    // ExtendedPropertyEditor methods
    
    public Object getAttribute(String name) {
        return attributes.get(name);
    }
    
    public void setAttribute(String name, Object value) {
        // A later put under the same name replaces the earlier value.
        attributes.put(name, value);
    }

    /**
     * Attribute identifying the data object used to look up the web
     * application context. This attribute must be set by the property's
     * owner by calling setAttribute("dataObject", dataObject) on this
     * property editor before it is inserted into the property sheet. If
     * this attribute is omitted, the editor will attempt to find the
     * DataObject from the FeatureDescriptor.
     */
    public static final String ATTR_DATA_OBJECT = "dataObject";

    //==========================================================================
    // Protected methods
    
    /**
     * Returns the data object this editor works on.
     */
    protected DataObject getDataObject() {
        DataObject result = 
            (DataObject) getAttribute(ATTR_DATA_OBJECT);
        // Falls back to the feature descriptor under the same "dataObject" key.
        if (result == null) {
            result = (DataObject)
                getPropertyEnv().getFeatureDescriptor().getValue("dataObject");
        }
        // With assertions disabled, a null result reaches ContextRegistry in getWebApp.
        assert result != null :
            "DataObject was not available from the attributes or PropertyEnv of the property editor";
        return result;
    }

    //==========================================================================
    // java.beans.PropertyEditor methods
    
    public String[] getTags() {
        // No tags, so the sheet shows no drop-down; selection goes through the custom editor.
        return null;
    }
    
    public void setValue(Object value) {
        // Clears the cached string so the next paint rebuilds it from the new value.
        paintableString = null;
        super.setValue(value);
    }

    public String getAsText() {
        // Null tells the JavaBeans property sheet that the value has no text form, so it relies on
        // paintValue.
        return null;
    }

    /**
     * Typed text is ignored; the value changes only through setValue.
     */
    public void setAsText(String text) throws IllegalArgumentException {
    }

    public boolean isPaintable() {
        return true;
    }
    
    public void paintValue(Graphics g, Rectangle rectangle) {
	if (paintableString == null) {
	    // Built lazily, once per value.
	    paintableString = getPaintableString();
        }

        // Center the text vertically in the given area
        FontMetrics fm = g.getFontMetrics();
        // The baseline is the top plus half the spare height plus the ascent. For example, with y
        // 0, height 20, font height 14 and ascent 11, the baseline is 3 + 11 = 14.
        g.drawString(paintableString, rectangle.x, 
            rectangle.y + (rectangle.height - fm.getHeight()) / 2 + fm.getAscent());
    }
    
    protected String getPaintableString() {
        String[] s = (String[])getValue();

        // A null value paints the unset label instead of brackets.
        if (s == null) return VALUE_NOT_SET;
        
        StringBuffer buf = new StringBuffer();

        buf.append('[');
        for (int i = 0; i < s.length; i++) {
            // Null elements print as "null". For example, {"admin", null} gives "[admin, null]",
            // and an empty array gives "[]".
            if (s[i] != null) {
                buf.append(s[i]);
            } else { 
                buf.append("null");
            }

            // The separator is omitted after the last element.
            if (i != (s.length - 1)) {
                buf.append(", ");
            }
        }
        buf.append(']');
        
        return buf.toString();
    }
    
    public boolean supportsCustomEditor() {
        return true;
    }
    
    public Component getCustomEditor() {
        try {
            // The panel receives every declared role name plus the current selection.
            return new SecurityRolesChooserPanel(getAvailableRoleStrings(getWebApp()), getSelectedRoleStrings());
        } catch (ContextObjectNotFoundException e) {
            Debug.debugNotify(e);
        } catch (FileStateInvalidException e) {
            Debug.debugNotify(e);
        } catch (DataObjectNotFoundException e) {
            Debug.debugNotify(e);
        }
        // If any of the three lookups fail, the error is reported and null is returned, so no
        // custom editor is shown.
        return null;
    }

    private WebApp getWebApp() throws ContextObjectNotFoundException,
                                      DataObjectNotFoundException,
                                      FileStateInvalidException {

        JatoWebContextCookie jwcc = ContextRegistry.getJatoWebContextCookie(getDataObject());

        // The deployment descriptor of the web context that the data object belongs to.
        return jwcc.getDeploymentDescriptor();
    }

    private String[] getAvailableRoleStrings(WebApp webApp) {
        // Role names are kept in descriptor order, and duplicates are not removed.
        SecurityRole [] roles = webApp.getSecurityRole();
        ArrayList roleNameList = new ArrayList();

        for (int i=0; i < roles.length; i++) {
            SecurityRole role = roles[i];
            roleNameList.add(role.getRoleName());
        }

        return (String[])roleNameList.toArray(new String[0]);
    }
    
    private String[] getSelectedRoleStrings() {

       // Returns the array held as the value itself, or an empty array when the value is null.
       String [] currentValue = (String [])getValue();
       if (currentValue != null) {
           return currentValue;
       }

       return new String[0];
    }


/**
 * Filled on first use by the VALUE_NOT_SET initializer, whose message comes from
 * ConfiguredBeanReferenceEditor's bundle.
 */
static Class configuredBeanReferenceEditorClass;

static private Class classForName(String name) {
	try {
		// The checked ClassNotFoundException becomes a NoClassDefFoundError carrying the cause.
		return Class.forName(name);
	} catch ( ClassNotFoundException e ) {
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
}
}
