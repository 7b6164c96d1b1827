/*
 * Edits a class-name property by letting the user pick a root view component from the component
 * libraries of the edited object's JATO web context. getCustomEditor finds that context through
 * the inherited getDataObject. It passes the context object and its libraries to a
 * RootViewChooserPanel subclass, which reports validity to the property environment. On
 * confirmation, the panel returns the class name of the selected component.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.chooser.RootViewChooserPanel;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;

/**
 * This is a class for initiating class selection from the context of the
 * component modeler's property editors.
 */
public class RootViewClassNameEditor extends ClassNameEditorBase implements ExPropertyEditor, ExtendedPropertyEditor {
    private PropertyEnv env;
    private Map attributes = new HashMap();
    
    /**
     * Constructor for the class.
     */
    public RootViewClassNameEditor() {
    }
    
    /**
     * Get the custom UI editor.
     *
     * @return A Component that is a panel for customizing the editor.
     *
     * @see #supportsCustomEditor
     */
    public java.awt.Component getCustomEditor() {
        try {
            // If no context is found, the exception is reported through Debug.debugNotify and the
            // method returns null.
            JatoWebContextCookie cookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
            
            assert cookie != null : "JatoWebContextCookie cookie was null";
            
            // The panel receives the component libraries that the context's component library
            // registry returns.
            return new EditorPanel(
                cookie.getJatoWebContextObject(),
                cookie.getComponentLibraryRegistry().getComponentLibraries());
        } catch (ContextObjectNotFoundException e) {
            Debug.debugNotify(e);
        }
        
        return null;
    }    
    
    /**
     * Our editor panel.
     */
    protected class EditorPanel extends RootViewChooserPanel implements EnhancedCustomPropertyEditor {

        public EditorPanel(JatoWebContextObject dataObject, ComponentLibraryData[] componentLibs) {
            super(dataObject, componentLibs);
        }
        
        protected void fireValidityChange(boolean newValue) {
            super.fireValidityChange(newValue);
            // Maps true to STATE_VALID and false to STATE_INVALID on the PropertyEnv reached
            // through the enclosing editor's getPropertyEnv.
            getPropertyEnv().setState(newValue ? org.openide.explorer.propertysheet.PropertyEnv.STATE_VALID : org.openide.explorer.propertysheet.PropertyEnv.STATE_INVALID);
        }
        
        public Object getPropertyValue() throws IllegalStateException {
            // Returns null when no component is selected; otherwise it returns the class name
            // taken from the selected component's descriptor.
            ComponentData data = getSelectedComponentData();

			if (data == null) {
			    return null;
			} else {
			    return data.getComponentInfo().getComponentDescriptor().getComponentClassName();
			}
        }
    }
}
