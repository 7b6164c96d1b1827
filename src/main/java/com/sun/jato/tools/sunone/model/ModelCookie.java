package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.model.ModelComponentInfo;
import com.meltatra.jato.model.ModelFieldChooser;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.DuplicateNameException;
import com.sun.jato.tools.sunone.common.InvalidNameException;
import com.sun.jato.tools.sunone.common.InvalidPasteException;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**  * ModelCookie is used to get the Model and associated data 
 *  * (ModelComponentInfo, ocnfig properties, 
 *  * the data object (DefinitionFileDataObject)) from the model file that 
 *  * it represents. 
 *  * 
 *  */
public interface ModelCookie extends Node.Cookie {
    
    /** Gets the the Model from the model file
     */    
    public Model getModel();
    
    /** Gets the model component info associated with the Model
     * @return info the model component info associated with the model 
     */    
    public ModelComponentInfo getModelComponentInfo();
    
    /** Gets the config property with the specified name
     * @param name config property name
     * @return prop the config property
     */    
    public ConfigProperty getConfigProperty(String name);    
    
    /** Gets the data object associated with the ModelComponentInfo
     * @return dataObject the data object associated with the ModelComponentInfo 
     */    
    public DefinitionFileDataObjectBase getDataObject();    
    
    /** Gets the model field group with the specifed name
     * @return group the model field group with the specifed name
     */    
    public ModelFieldGroup getModelFieldGroup(String name);
    
    /** Gets the model field group
     * @return group the model field group
     */    
    public ModelFieldGroup getModelFieldGroup();
    
    /** Gets a unique model field name in the group
     * @return name a unique model field name in the group
     */    
    public String getUniqueFieldName(ModelFieldGroup group, String uiName);
    
    /** Adds a  model field to the group
     * @param group the model field group
     * @param field the model field
     */    
    public void addModelField(ModelFieldGroup group, ModelField field) throws DuplicateNameException,InvalidNameException;
    
    /** Deletes the model feild from the model
      * @param field the model field
     */    
    public void deleteModelField(ModelField field);  
    
    /** Paste a model field to a group
     * @param field the model field
      */    
    public void pasteModelField( ModelField field, String name ) throws InvalidPasteException;    
    
    /** Gets the model name information
     * @return name the model name information
     */    
    public String getModelName();
    
    /** Gets the field definition chooser
     * @return chooser the field definition chooser
     */    
    public ModelFieldChooser getFieldDefinitionChooser();
    
    /** Gets the field binding choosers
     * @return choosers the field binding choosers
     */    
    public ModelFieldChooser[] getFieldBindingChoosers();
    
    /** Adds a model operation to the model
     * @param operation the model operation
     */    
    public void addModelOperation(ModelOperation operation) throws DuplicateNameException,InvalidNameException;
    
    /** Gets a unique model operation name  
     * @param uiName the model operation name to start with
     * @return name a unique model operation name
     */    
    public String getUniqueOperationName( String uiName );    
	
    /** Gets the model operation with the given name
     * @param name the name
     * @return ModelOperation
     */    
    public ModelOperation getModelOperation( String name );    	

    /** Deletes the model operation from the model
      * @param operation the model operation
     */    
    public void deleteModelOperation(ModelOperation operation);  
    
    /** Paste a model operation to the model
     * @param operation the model operation
      */    
    public void pasteModelOperation(ModelOperation operation) throws InvalidPasteException;    
	
    
    /**
     * These messages are resolved once, from the bundle next to ModelCookie, when the interface is
     * first initialised; a missing key makes that initialisation fail.
     */
    public static final String MSG_DUPLICATE_MODEL_FIELD_NAME = NbBundle.getMessage(ModelCookie.class, "MSG_DuplicateFieldName");
    public static final String MSG_INVALID_MODEL_FIELD_NAME = NbBundle.getMessage(ModelCookie.class, "MSG_InvalidFieldName");
    public static final String MSG_DUPLICATE_MODEL_OPERATION_NAME = NbBundle.getMessage(ModelCookie.class, "MSG_DuplicateOperationName");
    public static final String MSG_INVALID_MODEL_OPERATION_NAME = NbBundle.getMessage(ModelCookie.class, "MSG_InvalidOperationName");
    /**
     * Shared text for the InvalidNameException that addModelField and addModelOperation declare.
     */
    public static final String MSG_NOT_VALID_IDENTIFIER = NbBundle.getMessage(ModelCookie.class, "MSG_Not_Valid_Identifier");    
}
