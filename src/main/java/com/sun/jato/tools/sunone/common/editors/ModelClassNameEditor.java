package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.chooser.ModelChooserPanel;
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
 * An extension to the ClassNameEditorBase that adds a custom GUI editor
 * for choosing a model class name.
 */
public class ModelClassNameEditor extends ClassNameEditorBase
    implements ExPropertyEditor, ExtendedPropertyEditor {

    private PropertyEnv env;
    private Map attributes = new HashMap();

    /**
     * This method returns a newly created custom editor component
     */
    public Component getCustomEditor() {
        try {
            JatoWebContextCookie cookie =
                ContextRegistry.getJatoWebContextCookie(getDataObject());
            // This check only runs when the JVM has assertions enabled. Otherwise a null cookie
            // fails with a NullPointerException on the next line.
            assert cookie != null : "JatoWebContextCookie cookie was null";
            return new EditorPanel(cookie.getJatoWebContextObject(),
                cookie.getComponentLibraryRegistry().getComponentLibraries());
        } catch (ContextObjectNotFoundException e) {
            // When the context cannot be found, the error is reported and null is returned, so no
            // custom editor is shown.
            Debug.debugNotify(e);
        }
        return null;
    }

    /**
     * extended panel, to handle enabling/disabling of the OK buttons in the
     * custom dialog...
     */
    protected class EditorPanel extends ModelChooserPanel implements EnhancedCustomPropertyEditor {
        /**
         * Creates new EditorPanel
         */
        public EditorPanel(JatoWebContextObject dataObject, ComponentLibraryData[] componentLibs) {
            super(dataObject, componentLibs);
        }

        /**
        * Fired when the validity of the child components
        * in the panel change
        */
        protected void fireValidityChange(boolean newValue) {
            // The superclass sees the change first. Then the property environment state turns the
            // dialog's OK button on or off.
            super.fireValidityChange(newValue);

            // now also handle enable/disable of the OK button
            ModelClassNameEditor.this.getPropertyEnv().setState(
                newValue ? PropertyEnv.STATE_VALID : PropertyEnv.STATE_INVALID);

        }


        /**
        * This method returns the value currently held in the configurator
        */
        public Object getPropertyValue () throws IllegalStateException {
            ComponentData data = getSelectedComponentData();
            // With nothing selected this returns null instead of throwing IllegalStateException.
            if (data == null) {
                // no valid selection
                return null;
            }
            // The value is the class name of the selected model's component descriptor.
            return data.getComponentInfo().getComponentDescriptor().getComponentClassName();
        }
    }

}
