/*
 * Lets a property sheet user pick a command component and stores the chosen component's class name
 * as the property value. getCustomEditor finds the web context cookie for the inherited data
 * object and builds an EditorPanel from its context object and component libraries. The panel
 * forwards each validity change to the inherited property environment, so the dialog's OK state
 * follows the chooser. getPropertyValue reads the class name from whichever component is selected.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.chooser.CommandChooserPanel;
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
import org.openide.util.NbBundle;

public class CommandClassNameEditor extends ClassNameEditorBase implements
        ExPropertyEditor, ExtendedPropertyEditor {
    
    private PropertyEnv env;
    private Map attributes = new HashMap();
    
    public CommandClassNameEditor() {
    }
    
    public Component getCustomEditor() {
        // Stays null when the context lookup fails, so the caller then receives no custom editor.
        Component result = null;
        
        try {
            JatoWebContextCookie jatoWebContext = ContextRegistry.getJatoWebContextCookie(getDataObject());
            // With assertions disabled, a null cookie is not caught here and surfaces when the
            // panel is built.
            assert (jatoWebContext != null) : "JatoWebContextCookie cookie was null";
            result = new EditorPanel(jatoWebContext.getJatoWebContextObject(),
                    jatoWebContext.getComponentLibraryRegistry().getComponentLibraries());
        } catch(ContextObjectNotFoundException confe) {
            // The lookup failure is reported through the debug notifier and not rethrown.
            Debug.debugNotify(confe);
        }
        
        return result;
    }
    
    protected class EditorPanel extends CommandChooserPanel implements EnhancedCustomPropertyEditor {
        
        public EditorPanel(JatoWebContextObject jatoWebContextObject,
                ComponentLibraryData[] componentLibraries) {
            
            super(jatoWebContextObject, componentLibraries);
            
            getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(CommandClassNameEditor.class,
                    "ACSD_ConfiguredBeanRefEditor_Panel_DESC"));
            getAccessibleContext().setAccessibleName(NbBundle.getMessage(CommandClassNameEditor.class,
                    "ACSD_ConfiguredBeanRefEditor_Panel_DESC"));
        }
        
        /**
         * Overridden so validity reaches the property sheet as well as the chooser's own
         * listeners.
         */
        protected void fireValidityChange(boolean newValue) {
            /* Always fire validity changes to the environment */
            super.fireValidityChange(newValue);
            
            // A true value maps to STATE_VALID and false to STATE_INVALID, which needs a property
            // environment already attached to the outer editor.
            CommandClassNameEditor.this.getPropertyEnv().setState(newValue ? PropertyEnv.STATE_VALID : PropertyEnv.STATE_INVALID);
        }
        
        // EnhancedCustomPropertyEditor interface
        
        /*
         * Returns the property value according to the component states.
         */
        public Object getPropertyValue() throws IllegalStateException {
            // With no selection, the property value becomes null instead of a class name.
            ComponentData compData = getSelectedComponentData();
            
            return (compData == null)
            ? null
            : compData.getComponentInfo().getComponentDescriptor().getComponentClassName();
        }
    }
    
}
