/*
 * Edits a ModelFieldBinding property value as text of the form "read | write", parses such text
 * back into a binding, emits a Java constructor expression for it, and offers a custom editor
 * panel. The context getters first check a local attribute map and fall back to the feature
 * descriptor of the PropertyEnv given to attachEnv. One of these two sources must supply each
 * value before those getters are called. getModelCookie uses the getters to follow the
 * descriptor's property dependencies to a ModelReference. It then matches that reference's class
 * name against the model components registered in the web context to reach the model's
 * ModelCookie.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.meltatra.jato.model.ModelComponentInfo;
import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.ModelReference;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie;
import com.sun.jato.tools.sunone.common.ConfiguredBeanReference;
import com.sun.jato.tools.sunone.common.PropertyContext;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.loaders.DataObject;

/**
 * <p>Property editor for bindings that provides an indication of available models.</p>
 */
public class ModelFieldBindingEditor extends PropertyEditorSupport 
    implements ExPropertyEditor, ExtendedPropertyEditor {
    
    // ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
    //  Constants
    
    /** Field separator. */
    public static final String FIELD_SEPARATOR = "|";
    
    // ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
    //  Instance variables

    private PropertyEnv env;
    
    /**
     * Values stored here take precedence over same-named values on the PropertyEnv feature
     * descriptor; the keys read are "dataObject", "configPropertyDescriptor" and
     * "propertyContext".
     */
    private Map attributes = new HashMap();
    
    // ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
    //  PropertyEditor implementation
    
    public void attachEnv(
        PropertyEnv value) {
        // The getters dereference this env whenever their attribute is absent, so it must be
        // attached before they run unless every attribute was set directly.
        env = value;
    }

    public PropertyEnv getPropertyEnv() {
        return env;
    }
    
    /**
     * Returns an attribute.
     * @param key the name of the attribute
     */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }
    
    /** 
     * Sets an attribute.
     * @param key the name of the attribute
     */
    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }
    
    /**
     * Returns the data object being edited.
     */
    protected DataObject getDataObject() {
        DataObject result = (DataObject)getAttribute("dataObject");
        // The attribute wins; the feature descriptor value is read only when no attribute was
        // stored under the same key.
        if (result == null) 
            result = (DataObject)getPropertyEnv().getFeatureDescriptor().getValue("dataObject");

        // Java assertions are checked only when enabled at runtime; otherwise a missing data
        // object is returned as null to the caller.
        assert result != null : "DataObject was not available from the " + 
            "attributes or PropertyEnv of the property editor";

        return result;
    }

    /**
     * Returns the descriptor for this property being edited.
     */
    protected ConfigPropertyDescriptor getConfigPropertyDescriptor() {
        ConfigPropertyDescriptor result = 
            (ConfigPropertyDescriptor)getAttribute("configPropertyDescriptor");
        if (result == null) 
            result = (ConfigPropertyDescriptor) getPropertyEnv().getFeatureDescriptor().getValue(
                "configPropertyDescriptor");
        
        assert result != null : "ConfigPropertyDescriptor was not available from " + 
            "the PropertyEnv of the property editor";
            
        return result;
    }

    /**
     * Returns the configured bean context cookie.
     */
    protected ConfiguredBeanContextCookie getConfiguredBeanContextCookie() {
        DataObject dataObject = getDataObject();
        
        // The cookie comes from the data object being edited, so this depends on getDataObject
        // resolving first.
        ConfiguredBeanContextCookie cookie =  (ConfiguredBeanContextCookie)
            dataObject.getCookie(ConfiguredBeanContextCookie.class);
   
        assert cookie != null : "Cookie " + ConfiguredBeanContextCookie.class.getName() + 
            " not available from DataObject " + dataObject;
        
        return cookie;
    }
    
    /** 
     * Returns the property context.
     */
    protected PropertyContext getPropertyContext() {
        PropertyContext result = (PropertyContext)getAttribute("propertyContext");
        if (result == null) 
            result = (PropertyContext) getPropertyEnv().getFeatureDescriptor().getValue(
                "propertyContext");
        
        assert result != null : "PropertyContext was not available from " + 
            "the attributes or PropertyEnv of the property editor";
            
        return result;
    }
    
    /**
     * Returns the/a model cookie in the context.
     */
    public ModelCookie getModelCookie() {
        // Get the property dependencies
        String[] dependencies = getConfigPropertyDescriptor().getPropertyDependencies();
        
        // Get the property context
        PropertyContext context = getPropertyContext();
        // Dependencies are scanned in declared order, and the first one that yields a
        // ModelReference wins, either directly or through a configured bean whose stored value is
        // one.
        ModelReference modelRef = null;
        
        /* Find the desired model reference  */
        for (int i = 0; i < dependencies.length; i++) {
            // Get the value - could be model reference or configured bean reference
            Object value = context.getPropertyValue(dependencies[i]);
            if (value instanceof ModelReference) {
                modelRef = (ModelReference)value;
                break;
            }
            else if (value instanceof ConfiguredBeanReference) {
                String intenalBeanName = ((ConfiguredBeanReference)value).getInternalBeanName();
                // A configured bean reference holds only an internal name, so it is resolved
                // through the data object's bean context to reach the stored value.
                ConfiguredBean configuredBean = getConfiguredBeanContextCookie().findBeanByInternalName(intenalBeanName);
                StoredObject storedObject = configuredBean.getStoredObject();
                if (storedObject != null) {
                    Object bean = null;

                    /* Value cannot be retrieved if exception is thrown */
                    try {
                        bean = storedObject.value();
                    }
                    catch (Exception e) {
                        // A stored value that cannot be read is skipped, and the scan moves on to
                        // the next dependency instead of failing.
                        continue;
                    }

                    if(bean instanceof ModelReference) {
                        modelRef = (ModelReference)bean;
                        break;
                    }
                }
            }
        }
        
        // With no model reference, or a reference without a class name, there is no model to look
        // up, so null is returned.
        if (modelRef == null)
            return null;
            
        DataObject modelDataObject = null;
      
        if (modelRef.getModelClassName() == null)
            return null;
        
        String modelClassName = modelRef.getModelClassName();
            
        JatoWebContextCookie contextCookie = null;
     
        try {
            
            // Any exception from the context lookup is passed to Debug.debugNotify and leaves
            // modelDataObject null, which makes the method return null rather than throw.
            contextCookie = ContextRegistry.getJatoWebContextCookie(getDataObject());
            ComponentData[] components = contextCookie
                .getComponentDataLookup().lookupComponents(ModelComponentInfo.class);
            
            if (components != null && components.length > 0) {
		for (int i = 0; i < components.length; i++) {
		    String className = components[i].getComponentInfo().getComponentDescriptor().getComponentClassName();
		    // The component class name must equal the reference's class name exactly; the first
		    // match's design context reference object is taken as the model's data object.
		    if (modelClassName.equals(className)) {
			modelDataObject = (DataObject)components[i].getDesignContext().getReferenceObject();
			break;
		    }
		    
		}
	    }
        } catch (ContextObjectNotFoundException e) {
            Debug.debugNotify(e);
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
        
        if (modelDataObject == null) return null;
   
        // Null is returned when the model's data object does not provide a ModelCookie.
        ModelCookie modelCookie = (ModelCookie)modelDataObject
            .getCookie(ModelCookie.class);
        return modelCookie;
    }
    
    public java.lang.String[] getTags() {
        // Returning null means there is no fixed list of choices, so the value is typed as text or
        // edited in the custom panel.
        return null;
    }

    /**
     * Returns the read field name, followed by the separator and the write
     * field name if the latter differs.
     */
    public java.lang.String getAsText() {
        if (getValue() != null) {
            ModelFieldBinding value = (ModelFieldBinding)getValue();
            String read = value.getReadFieldName();
            String write = value.getWriteFieldName();
            
            boolean foundDifferentValue = false;
            // A null write name counts as equal to the read name. For example, read "a" with write
            // "a" or null gives "a", while read "a" with write "b" gives "a | b".
            if ( (write != null) && (!(write.equals(read))) )
                foundDifferentValue = true;
            
            if (foundDifferentValue == true) {
                return read + " " + FIELD_SEPARATOR + " " + write;
            }
            else
                return read;
                
        } else
            return "";
    }
    
    public void setAsText(
        String text) throws java.lang.IllegalArgumentException {
        
        // Null, empty or whitespace-only text clears the property instead of creating a binding.
        if (text == null || text.trim().length() == 0) {
            setValue(null);
            return;
        }
        
        try {
            // FIELD_SEPARATOR is the delimiter that getAsText puts between the read and write
            // names, so text produced there can be parsed back here.
            String[] tokens = 
                StringTokenizer2.tokenize(text, FIELD_SEPARATOR, true);
            
            // Exactly one or two tokens are accepted. One token builds a binding from a single
            // field name, and two build it from separate read and write names.
            if (tokens.length == 0 || ( (tokens.length != 1) && (tokens.length != 2) ))
                throw new IllegalArgumentException();

            ModelFieldBinding value  = null;
            
            if(tokens.length == 1)
                value  = new ModelFieldBinding(tokens[0]);
            else
                value = new ModelFieldBinding(tokens[0], tokens[1]);
            
            setValue(value);
        } catch (Exception e) {
            // An IllegalArgumentException raised during parsing or construction is rethrown
            // unchanged; any other failure is converted into a new one, so callers see a single
            // exception type.
            if (e instanceof IllegalArgumentException)
                throw (IllegalArgumentException)e;
            throw new IllegalArgumentException();
        }
    }
    
    public java.lang.String getJavaInitializationString() {
        // The expression uses the class's full name and both field names. For example, read "a"
        // and write "b" give new com.meltatra.jato.model.ModelFieldBinding("a","b"), while a null
        // value gives null.
        ModelFieldBinding value = (ModelFieldBinding)getValue();
        
        if (value == null)
            return null;
            
        StringBuffer result = new StringBuffer();
        
        result.append("new ");
        result.append(ModelFieldBinding.class.getName());
        result.append("(\"");
        result.append(value.getReadFieldName());
        result.append("\",\"");
        result.append(value.getWriteFieldName());
        result.append("\")");
        
        return result.toString();
    }

    /**
     * Returning true lets the property sheet ask for the panel from getCustomEditor.
     */
    public boolean supportsCustomEditor() {
        return true;
    }

    
    public java.awt.Component getCustomEditor() {
        // Each call builds a new panel and passes it this editor, so the panel can reach the
        // editor and the context it exposes.
        return new ModelFieldBindingEditorPanel(this);
    }
}
