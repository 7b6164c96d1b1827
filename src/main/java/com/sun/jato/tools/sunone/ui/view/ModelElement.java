package com.sun.jato.tools.sunone.ui.view;

import com.meltatra.jato.model.ModelFieldChooser;
import com.meltatra.jato.model.ModelFieldInfo;
import com.meltatra.jato.model.SimpleModelFieldChooser;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.model.ModelDefinitionDataObject;

import java.util.ArrayList;

/**
 * Represents a JATO model with id used to identify and where used. 
 */
public class ModelElement {
    private ModelDefinitionDataObject modelDataObject;
    private String modelId;

    /**
     * Constructor
     * @param modelDO JATO Model Data Object
     */
    public ModelElement(ModelDefinitionDataObject modelDO) {
        modelDataObject = modelDO;
    }

    /**
     * Compare a specified object with this model element and return true if they are the "same".
     * 
     * @param obj Object to compare to this Model Element object.
     * @return the Model Element Data Object equality from this model's Data Object to the passed
     * in model's Data Object.
     */
    public boolean equals(Object obj) {
        // Equality rests only on the wrapped data object, so two elements for the same data object
        // are equal even when their ids differ.
        return obj instanceof ModelElement && modelDataObject.equals(((ModelElement)obj).getDataObject());
    }

    /**
     * Get a String representation of this model's data object
     * @return String representation of this model's data object
     */
    public String toString() {
        // The list shows the model by the display name of its node delegate.
        return modelDataObject.getNodeDelegate().getDisplayName();
    }

    /**
     * Gets the ModelDefinitionDataObject for this model
     * @return model ModelDefinitionDataObject
     */
    public ModelDefinitionDataObject getDataObject() {
        return modelDataObject;
    }
    
    /**
     * Gets the jATO model
     * @return jATO model object.
     */
    public Model getModel() {
        return modelDataObject.getModel();
    }
    
    /**
     * Gets the jATO Anonymous Model Field Chooser for this model data object.
     * @return jATO model's first Model Field Chooser.
     */
    public ModelFieldChooser getAnonymousFieldChooser() {
        ModelFieldChooser[] result = null;
        ModelCookie modelCookie = (ModelCookie)modelDataObject.getCookie(ModelCookie.class);
        
        if (modelCookie != null) {
            result = modelCookie.getFieldBindingChoosers();
        }
        
        // Only the first chooser is used; the result is null when the data object has no
        // ModelCookie or the cookie returns no choosers.
        return result == null ? null : result[0];
    }
    
    /**
     * Gets a simple jATO Model Field Chooser for this model.
     * @return jATO model's Model Field Chooser
     */
    public ModelFieldChooser getBoundFieldsChooser() {
        ModelFieldChooser result = null;
        ModelFieldInfo[] fields = getFields();
        
        // A model without fields gives null, not an empty chooser.
        if (fields.length > 0) {
            result = new SimpleModelFieldChooser(fields);
        }
        
        return result;
    }
    
    /**
     * Collects the fields of every group, in group order and then field order, into one array; a
     * model with no groups gives an empty array.
     */
    private ModelFieldInfo[] getFields() {
        ArrayList fields = new ArrayList();
        ModelFieldGroup[] modelFieldGroups = modelDataObject.getModel().getModelFieldGroup();
                
        for (int i = 0; i < modelFieldGroups.length; i++) {
            ModelField[] modelFields = modelFieldGroups[i].getModelField();
            
            for (int j = 0; j < modelFields.length; j++) {
                fields.add(modelFields[j].createModelFieldInfo());
            }
        }
        
        return (ModelFieldInfo[])fields.toArray(new ModelFieldInfo[fields.size()]);
    }
    
    /**
     * Sets the id associated with this model
     * @param id model id
     */
    public void setId(String id) {
        modelId = id;
    }
    
    /**
     * Gets the id associated with this model
     * @return model id
     */
    public String getId() {
        return modelId;
    }
}
