package com.sun.jato.tools.sunone.common.editors;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.chooser.ViewComponentChooserPanel;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.awt.Component;

import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;

/**
 * Class-name editor whose custom panel lets the user pick a view component
 * that is not a root view (for example a pagelet). The property value becomes
 * the chosen component's class name.
 */
public class ViewClassNameEditor extends ClassNameEditorBase {

    public ViewClassNameEditor() {
    }

    /**
     * Returns the chooser of the view components of every component library
     * of the application, or null (after reporting) when the application
     * cannot be found.
     */
    public Component getCustomEditor() {
        try {
            JatoWebContextCookie cookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
            // The assert only runs with assertions enabled. Without them, a null cookie throws
            // NullPointerException on the next line, which this catch does not handle.
            assert cookie != null : "JatoWebContextCookie cookie was null";
            return new EditorPanel(cookie.getJatoWebContextObject(),
                cookie.getComponentLibraryRegistry().getComponentLibraries());
        } catch (ContextObjectNotFoundException e) {
            // Reports the missing application context and falls through to return null.
            Debug.debugNotify(e);
        }
        return null;
    }

    /**
     * The chooser, which keeps the property sheet's OK button in step with
     * its selection.
     */
    protected class EditorPanel extends ViewComponentChooserPanel implements EnhancedCustomPropertyEditor {

        public EditorPanel(JatoWebContextObject dataObject, ComponentLibraryData[] componentLibs) {
            super(dataObject, componentLibs);
        }

        protected void fireValidityChange(boolean newValue) {
            // The chooser's own handling runs first; the env state is then set from the same
            // validity.
            super.fireValidityChange(newValue);
            // The env is read on every change, so it must have been attached before the user can
            // change the selection.
            ViewClassNameEditor.this.getPropertyEnv().setState(
                newValue ? PropertyEnv.STATE_VALID : PropertyEnv.STATE_INVALID);
        }

        /**
         * The value is the class name of the selected component, or null when
         * nothing is selected.
         */
        public Object getPropertyValue() throws IllegalStateException {
            ComponentData data = getSelectedComponentData();
            return (data == null)
                ? null
                : data.getComponentInfo().getComponentDescriptor().getComponentClassName();
        }
    }
}
