package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;
import com.meltatra.jato.model.ModelReference;
import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.model.ModelCookie;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

/**
 * The Property Editor for ModelOperationName property.
 * It offers the Model.operations() ids of the Model class referenced by the
 * modelReference property of the edited component.
 */ 
public class ModelOperationNameEditor
extends PropertyEditorSupport
implements ExPropertyEditor,ExtendedPropertyEditor {
    
    /** The {@link java.beans.FeatureDescriptor FeatureDescriptor} attribute name for the <code>DataObject</code> instance currently being edited. */
    static private final String ATTR_DATA_OBJECT = "dataObject";
    
    /**
     * PropertyEnv for this editor.
     */
    private PropertyEnv env;
    
    /**
     * <code>Map</code> of all of the attributes that have be set on the property editor.
     */
    private Map attributes = new HashMap();
    
    //////////////////////////////////////////////////////////////////////////////////
    // Implementation of ExPropertyEditor
    //////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Called before this <code>ExPropertyEditor</code> is used.
     * Allows the property editor to save the environment in which it is being used.
     */
    public void attachEnv (PropertyEnv env) {
        this.env = env;
    }
    
    /**
     * A simple accessor to the property environment in which this property editor is used.
     * @return PropertyEnv associated with this PropertyEditor
     */
    public PropertyEnv getPropertyEnv () {
        return env;
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    // Implementation of ExtendedPropertyEditor
    //////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Access to an attribute of this property.
     * @param attributeName the name of the attribute to retrieve a value for.
     * @return the value of the attribute, or null if no value has been set.
     */
    public Object getAttribute (String attributeName) {
        return attributes.get(attributeName);
    }
    
    /**
     * Sets the value of an attribute of this property editor.
     * @param attributeName the name of the attribute to set
     * @param value the value to set for the attribute
     */
    public void setAttribute (String attributeName, Object value) {
        attributes.put(attributeName, value);
    }
    
    /**
     * Retrieve the DataObject for this property editor, taken from the
     * attributes or, failing that, from the feature descriptor of the PropertyEnv.
     * @returns The <code>DataObject</code> currently being edited.
     */
    protected DataObject getDataObject() {
        // An explicitly set attribute takes precedence over the feature descriptor value.
        DataObject result = (DataObject)getAttribute(ATTR_DATA_OBJECT);
        if (result == null)  {
            result = (DataObject)getPropertyEnv().getFeatureDescriptor().getValue(ATTR_DATA_OBJECT);
        }
        // The assert is checked only when assertions are enabled; otherwise this can return null.
        assert result != null : "DataObject was not available from the attributes or PropertyEnv of the property editor";
        
        return result;
    }
    
    /**
     * Returns The model class name associated with the Model component associated
     * with this event configuration.
     */
    protected String getModelClassName() throws IllegalAccessException,InvocationTargetException {
        PropertyEnv propEnv = getPropertyEnv();
        // Only the first bean in the environment is consulted, and it must be a Node or the cast
        // fails.
        Node node = (Node) propEnv.getBeans() [0];
        Node.PropertySet[] sets = node.getPropertySets();
        // Every missing step returns null: no property sets, no "beanProperties" set, no
        // "modelReference" property, or a null reference value.
        if (null == sets) return null;
        Node.PropertySet componentPropertySet = null;
        for (int i = 0; i < sets.length; i++) {
            if (sets[i].getName().equals("beanProperties")) {
                componentPropertySet = sets[i];
                break;
            }
        }
        
        if (null == componentPropertySet) return null;
        
        Node.Property[] set = componentPropertySet.getProperties();
        if (null == set) return null;
        
        Node.Property modelReferenceProperty = null;
        for(int i = 0; i < set.length; i++) {
            if (set[i].getName().equals("modelReference")) {
                modelReferenceProperty = set[i];
                break;
            }
        }
        
        if (null == modelReferenceProperty) return null;
        
        ModelReference modelRef = (ModelReference)modelReferenceProperty.getValue();
        return (null == modelRef)? null:modelRef.getModelClassName();
    }
    
    /**
     * Helper method to get a Model Cookie associated with the model class name
     * of the edited component; the argument is not used.
     */
    public ModelCookie getModelCookie(String modelClassName) {
        
        DataObject modelDataObject = null;
        // look for Model instance from context
        try {
            
            // The model class name is recomputed from the property sheet; the modelClassName
            // argument is not used.
            if (null == getModelClassName()) return null;
            
            JatoWebContextCookie jwContext = ContextRegistry.getJatoWebContextCookie(getDataObject());
            ComponentData[] components =
                    jwContext.getComponentDataLookup().lookupComponents(com.meltatra.jato.model.ExecutingModelComponentInfo.class);
            if ((components != null) && (components.length > 0)) {
                String className;
                // The first component whose class name equals the model class name wins; later
                // matches are ignored.
                for(int i = 0; i < components.length; i++) {
                    className = components[i].getComponentInfo().getComponentDescriptor().getComponentClassName();
                    
                    if (getModelClassName().equals(className)) {
                        modelDataObject = (DataObject)components[i].getDesignContext().getReferenceObject();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
        
        if (modelDataObject == null) return null;
        
        return (ModelCookie)modelDataObject.getCookie(ModelCookie.class);
    }
    
    /**
     * Returns a list of valid Model.operations() ids associated from the Model
     * class asscoiated with the Model component of the event.
     */
    public String[] getTags() {
        // Returns an empty array when there is no model class name, it is blank, or no cookie is
        // found. It returns null only when an exception was caught, so callers must handle both.
        try {
            if (null == getModelClassName() ||
                    getModelClassName().trim().length() == 0) return new String[0];
            
            ModelCookie cookie = getModelCookie(getModelClassName());
            if (null == cookie) return new String[0];
            
            ModelOperation[] operations = cookie.getModel().getModelOperation();
            String[] operationNames = new String[operations.length];
            for (int i = 0; i < operations.length; i++)
                operationNames[i] = operations[i].getModelOperationId();
            return operationNames;
        } catch (java.lang.Exception e) {
            Debug.debugNotify(e);
        }
        return null;
    }
    
    public String getAsText  () {
        // A null value is shown as an empty string rather than "null".
        if (getValue() != null){
            return getValue().toString() ;
        } else {
            return "";
        }
    }
    
    public void setAsText  (String text) throws java.lang.IllegalArgumentException {
        setValue(text);
    }
    
    /**
     * This string should be suitable for inclusion in regenerated Java source for this
     * Java bean.
     * @return String representation of the initialization of the value of this property.
     */
    public String getJavaInitializationString() {
        // The value is placed verbatim between quotes; a null value yields the literal text "null"
        // in quotes.
        return    "\""
        + getValue()
        + "\"";
    }
    
    public boolean supportsCustomEditor() {
        return false;
    }
    
    /** No custom editor is provided for this property */
    public Component getCustomEditor (){
        return null;
    }
    
}
