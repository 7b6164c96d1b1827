/*
 * Backs a model definition in the designer by keeping its object model's field groups, fields and
 * operations consistent and regenerating the matching Java source. Field and operation names are
 * validated as Java identifiers and checked for case-insensitive uniqueness before they are added
 * or renamed. Adding, renaming or deleting an operation always queues a rewrite of the operations
 * section, while field code is queued from generateSpecializedCode. Each code generation task
 * writes into a named section: it declares a static group holder, builds descriptor variables from
 * each item's stored object, and then emits calls that add those variables to the holder. Group
 * types and add-method names come from the component info descriptors, and the extra actions and
 * binding choosers depend on whether that info is an ObjectAdapter kind.
 */
package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.component.design.ComponentDesignContext;
import com.meltatra.jato.model.ExecutingModelComponentInfo;
import com.meltatra.jato.model.ModelComponentInfo;
import com.meltatra.jato.model.ModelFieldChooser;
import com.meltatra.jato.model.ModelFieldDescriptor;
import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.meltatra.jato.model.ModelOperationDescriptor;
import com.meltatra.jato.model.ModelOperationGroupDescriptor;
import com.meltatra.jato.model.object.ObjectAdapterModelComponentInfo;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.codegen.CodeGenerationException;
import com.sun.jato.tools.sunone.codegen.CodeGenerator;
import com.sun.jato.tools.sunone.codegen.JavaCodeGenSupport;
import com.sun.jato.tools.sunone.codegen.UpdateGeneratedCodeAction;
import com.sun.jato.tools.sunone.common.DefinitionFileComponentDesignContext;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;
import com.sun.jato.tools.sunone.common.DuplicateNameException;
import com.sun.jato.tools.sunone.common.InvalidNameException;
import com.sun.jato.tools.sunone.common.InvalidPasteException;
import com.sun.jato.tools.sunone.common.StoredObjectCodeGen;
import com.sun.jato.tools.sunone.component.ComponentDebug;
import com.sun.jato.tools.sunone.model.action.BrowseBindingChooserAction;
import com.sun.jato.tools.sunone.model.action.FillInOperationsAction;
import com.sun.jato.tools.sunone.model.chooser.ObjectAdapterModelFieldChooserImpl;
import com.sun.jato.tools.sunone.util.ActionUtil;
import com.sun.jato.tools.sunone.util.BundleUtil;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.beans.PropertyChangeEvent;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.netbeans.modules.java.JavaEditor;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/** Concrete implementation of {@link ModelCookie}.
 *
 */
public class ModelSupport extends DefinitionFileSupportBase
    implements ModelCookie {
    /**
     * Supplies the message pattern for a paste into a group that cannot be found.
     */
    static final ResourceBundle bundle = NbBundle.getBundle(ModelSupport.class);

    /**
     * Resource path returned by getIconBase.
     */
    public static final String ICON_BASE =
        "com/sun/jato/tools/sunone/model/resources/model";

    /**
     * Prefix for the generated field name constants: the field id, converted by
     * StringTokenizer2.toJavaConstant, is appended to it.
     */
    public static final String FIELD_NAME_CONSTANT_PREFIX = "FIELD_";
    public static final String OPERATION_NAME_CONSTANT_PREFIX = "OPERATION_";
    /**
     * Guarded section for the group holder declarations and the static block that builds and adds
     * the field descriptors; the fieldGroups task rewrites or deletes it.
     */
    public static final String SECTION_FIELD_SCHEMA = "fieldSchema";
    /**
     * Guarded section for the field name constants; the modelFields task rewrites or deletes it.
     */
    public static final String SECTION_FIELD_METHODS = "fieldMethods";
    /**
     * Guarded section for operation constants, the holder declaration and the descriptor block;
     * the modelOperations task rewrites it.
     */
    public static final String SECTION_MODEL_OPERATIONS = "operations";
    /**
     * Appended to a field id to name the local descriptor variable in the static block, so field
     * "id" becomes "id_Descriptor". The descriptor and population output must both build the name
     * this way, or the add calls refer to variables that do not exist.
     */
    public static final String FIELD_VAR_SUFFIX = "_Descriptor";
    /**
     * Appended to a group name to name the static group holder, so group "main" becomes
     * "main_Schema", both in the declaration and in every call that uses it.
     */
    public static final String FIELD_GROUP_VAR_SUFFIX = "_Schema";
    /**
     * Single static field that holds the operation group; the declaration, the population calls
     * and the setter all refer to it by this name.
     */
    public static final String OPERATION_GROUP_VAR = "operations";
    public static final String OPERATION_VAR_SUFFIX = "_Operation";

    /**
     * Argument {0} is the group holder, {1} the descriptor's add method and {2} the descriptor
     * variable. For example, "main_Schema", m and "id_Descriptor" yield
     * "main_Schema.m(id_Descriptor);".
     */
    public static final String ADD_FIELD_PATTERN =
	    "{0}.{1}({2});";
    /**
     * Argument {0} is the descriptor's add-group method and {1} the group holder, giving for
     * example "this.m(main_Schema);".
     */
    public static final String ADD_FIELD_GROUP_TO_MODEL_PATTERN = 
	    "this.{0}({1});";
    /**
     * Argument {0} is the holder name and {1} the type name used twice, giving "public static T
     * main_Schema = new T();".
     */
    public static final String FIELD_GROUP_DECL_PATTERN = 
	    "public static {1} {0} = new {1}();";
    /**
     * Same shape as the field group declaration, filled with the fixed operations holder name.
     */
    public static final String MODEL_OPERATIONS_DECL_PATTERN = 
	    "public static {1} {0} = new {1}();";
    /**
     * Argument {0} is the operations holder, {1} the add method and {2} the operation variable,
     * for example "operations.m(save_Operation);".
     */
    public static final String ADD_OPERATION_PATTERN =
	    "{0}.{1}({2});";
    /**
     * Argument {0} is the add-group method and {1} the operations holder, giving
     * "this.m(operations);".
     */
    public static final String ADD_OPERATIONS_TO_MODEL_PATTERN = 
	    "this.{0}({1});";
    public static final String OPERATIONS_DECL_TITLE_COMMENT =
	"//      Model Operations Declaration                         //";

    /**
     * Name of the event fired when a field is added; its new value is "group/fieldId" and its old
     * value is null.
     */
    public static final String PROPERTY_MODEL_FIELD_ADDED = 
	"ModelFieldAdded";
    /**
     * Name of the event fired when a field is removed; its old value is "group/fieldId" and its
     * new value is null.
     */
    public static final String PROPERTY_MODEL_FIELD_DELETED = 
	"ModelFieldDeleted";
    /**
     * Name of the event fired on a field rename; both values use the "group/fieldId" form.
     */
    public static final String PROPERTY_MODEL_FIELD_RENAMED = 
	"ModelFieldRenamed";

    /**
     * Joins the group name and the field id in the values of the field change events.
     */
    public static final String GROUP_FIELD_SEPARATOR = "/"; 
    
    /** Help target. */
    protected transient ModelHelp help;
    
    public ModelSupport(ModelDefinitionDataObject obj) {
        super(obj);
    }
    
    /**
     * The base cookies are registered first, and then this support is registered under ModelCookie
     * so that lookups of that cookie return this object.
     */
    protected void initCookies() {
        super.initCookies();

        addCookie(ModelCookie.class, this);
    }
    
    /**
     * Starts from the base actions and adds the binding actions only for ObjectAdapter models;
     * every other case returns the base array unchanged.
     */
    public SystemAction[] getActions() {
        
        SystemAction[] origActions = super.getActions();

        // With no object model loaded the component info check is skipped, and the base actions
        // are returned after a debug line is written.
        if (getObjModel() == null) {
            ComponentDebug.out.println(
                        "ModelSupport.getActions early return because " +
                        "getObjModel() is null");
            return origActions;
        }

        // Binding chooser actions only apply to ObjectAdapter models.
        if (!(ObjectAdapterModelComponentInfo.class).
                      isAssignableFrom(getModelComponentInfo().getClass()))
            return origActions;

        // The leading null is the separator entry placed in front of the two binding actions in
        // the NetBeans action array.
        SystemAction[] newAction =
               {null,
                SystemAction.get(BrowseBindingChooserAction.class),
                SystemAction.get(FillInOperationsAction.class)};
        
        // Merges the new entries into the base array, positioned relative to
        // UpdateGeneratedCodeAction.
        return ActionUtil.mergeAfter(
                   newAction, origActions,
                   UpdateGeneratedCodeAction.class);
    }

    public String getIconBase() {
        return ICON_BASE;
    }
    
    public String getShortDescription() {
        // Reads the SHORT_DESCRIPTION key from this class's bundle, passing "Model" as the
        // fallback.
        return BundleUtil.labelValue(ModelSupport.class,
                                     "SHORT_DESCRIPTION", "Model");
    }

    //
    //  Help
    //
    public ModelHelp getHelp() {
        return help;
    }
    
    //
    //  Field management
    //
    public ModelDefinitionDataObject getModelDefinitionDataObject() {
        // The cast holds because the constructor only accepts a ModelDefinitionDataObject.
        return (ModelDefinitionDataObject)getDataObject();
    }
    
    /**
     * Looks a group up by exact, case-sensitive name. A null or empty name gives null here rather
     * than the first group; getDefaultModelFieldGroup supplies that fallback instead.
     */
    public ModelFieldGroup getModelFieldGroup(String name) {
        
        ModelFieldGroup[] modelFieldGroups = getModel().getModelFieldGroup();
        if(null == name || name.equals(""))
            return null;

        for(int i=0; i < modelFieldGroups.length; ++i) {
            if(modelFieldGroups[i].getGroupName().equals(name))
                return modelFieldGroups[i];
        }
        
        return null;
    }
    
    /**
     * Relies on a field's parent being the ModelFieldGroup that holds it, which is what
     * group.addModelField sets up.
     */
    public ModelFieldGroup getModelFieldGroup(ModelField field) {
        return (ModelFieldGroup) field.parent();
    }

    /**
     * The first group in the object model acts as the default; the result is null when the model
     * has no groups.
     */
    public ModelFieldGroup getModelFieldGroup() {
        ModelFieldGroup[] modelFieldGroups = getModel().getModelFieldGroup();
        if(0 == modelFieldGroups.length)
            return null;
            
        return modelFieldGroups[0];
    }
    
    /**
     * Resolves a possibly blank group name. For example, null or "" gives the first group, while
     * "other" gives the group named exactly "other", or null if there is none.
     */
    private ModelFieldGroup getDefaultModelFieldGroup(String group) {
        if(null == group || group.equals(""))
            return(getModelFieldGroup());
        return(getModelFieldGroup(group));  
    }
    
    /**
     * The logical name is the model name that appears in the duplicate-name messages.
     */
    public String getModelName() {
        return getLogicalName();
    }

    public ModelComponentInfo getModelComponentInfo() {
        return (ModelComponentInfo)getComponentInfo();
    }

    /**
     * Scans the groups in order and returns the first case-insensitive match. If the same id
     * exists in two groups, the field from the earlier group wins.
     */
    public ModelField getModelField(String name) {
        
        ModelFieldGroup[] groups = getModel().getModelFieldGroup();
        
        for(int i=0; i < groups.length; ++i) {
            ModelField result = getModelField(groups[i], name);
            if(null != result)
                return result;
        }

        return null;
    }

    /**
     * Ids are compared ignoring case. A null group gives null, and a null name never matches
     * because equalsIgnoreCase(null) is false.
     */
    public ModelField getModelField(ModelFieldGroup group, String name) {
        
        if(null == group)
            return null;
            
        ModelField[] modelFields = group.getModelField();

        for(int i=0; i < modelFields.length; ++i) {
            if(modelFields[i].getModelFieldId().equalsIgnoreCase(name))
                return modelFields[i];
        }

        return null;
    }
    
    public ModelField getModelField(String group, String name) {
        // For example, ("", "id") searches only the first group, and ("other", "id") gives null
        // when no group is named "other".
        return(getModelField(getDefaultModelFieldGroup(group), name));
    }

    /**
     * Validation runs before the add, so a field with a bad name never enters the group.
     * Uniqueness is checked across all groups, not only the target group.
     */
    public synchronized void addModelField(ModelFieldGroup group,
                                           ModelField field)
        throws DuplicateNameException, InvalidNameException {

        validateModelFieldName(field, field.getModelFieldId());
        group.addModelField(field);
    }

    public synchronized void deleteModelField(ModelField field) {
        // Removes the field from the group it currently belongs to, so the caller does not need to
        // know which group that is.
        getModelFieldGroup(field).removeModelField(field);
    }
    
    /**
     * Enforces two rules: the name must be a Java identifier, and no other field in any group may
     * have it, ignoring case. Because the field under test is excluded, re-validating its own name
     * passes, and so does a change of case only, such as "id" to "ID".
     */
    public void validateModelFieldName(ModelField obj, String newName)
        throws DuplicateNameException, InvalidNameException { 
        
        if (! Utilities.isJavaIdentifier(newName))
            throw new InvalidNameException(MessageFormat.format(MSG_INVALID_MODEL_FIELD_NAME, new Object[] { newName, ModelCookie.MSG_NOT_VALID_IDENTIFIER }));

        ModelField otherObj = getModelField(newName);
        if ((otherObj != null) && (otherObj != obj))
            throw new DuplicateNameException(MessageFormat.format(MSG_DUPLICATE_MODEL_FIELD_NAME, new Object[] { newName, getModelName() }));
    }
    
    public void renameModelField(ModelField field, String newName)
        throws DuplicateNameException, InvalidNameException {

        // The name is trimmed first, so " userId " is both validated and stored as "userId"; a
        // null name throws a NullPointerException here.
        newName = newName.trim();
        
        // Nothing is changed if validation throws, so a rejected rename leaves both the id and the
        // descriptor as they were.
        validateModelFieldName(field, newName);

        // Update ModelField 'fieldId' property.
        field.setModelFieldId(newName);

        // Update field descriptor's 'name' property.
        try {
            // The stored object's value is the field's ModelFieldDescriptor bean. It is written
            // back with value(...) so the stored object holds the new name, but only when the name
            // actually differs or is missing.
            ModelFieldDescriptor fldDescr =
                      (ModelFieldDescriptor)(field.getStoredObject().value());
            
            // Update field descriptor name if it's not there or name changed.
            if ((fldDescr.getName() == null) ||
                (!fldDescr.getName().equals(newName))) {

                fldDescr.setName(newName);
                field.getStoredObject().value(fldDescr);
            }
        }
        // Failure to update the field descriptor is reported but not fatal.
        catch (Exception e) { Debug.debugNotify(e); }
    }

    //
    //  Paste Model Field
    //
    public void pasteModelField(ModelField field, String groupName)
                         throws InvalidPasteException {

        //
        // Paste ModelField: update field name, then add it to the model.
        //
        // Resolve group that field gets pasted to.
        ModelFieldGroup group = getModelFieldGroup(groupName);
        // An unknown or blank group name is rejected here, because this lookup has no fallback to
        // the default group.
        if (group == null) {
            throw new InvalidPasteException(
                MessageFormat.format(bundle.getString("MSG_InvalidPasteNoGroup"),
                              new Object[] { field.getModelFieldId(), groupName }));
        }
        
        // Resolve field name for paste.  The false param keeps the original
        // name unless it clashes with an existing field, in which case a
        // unique name is generated.
        field.setModelFieldId(getUniqueFieldName(group,
                                                 field.getModelFieldId(),
                                                 false));

        // Add field to model.
        addModelField(group, field);
    }

    //
    //  Paste Model Operation
    //
    public void pasteModelOperation(ModelOperation operation)
                         throws InvalidPasteException {

        //
        // Paste ModelOperation - 3 step process
        //
        //   Update operation name, add to model and generate code.
        //
        // Resolve operation name for paste.  The false param keeps the
        // original name unless it clashes with an existing operation, in
        // which case a unique name is generated.
        operation.setModelOperationId(getUniqueOperationName(
                                   operation.getModelOperationId(),
                                   false));

        // Add operation to model and generate its declaration code.
        addModelOperation(operation);
    }

    //
    //  Operation management
    //
    public boolean isAllowsOperations() {

        // Operations are allowed only when the component info is an ExecutingModelComponentInfo or
        // one of its subclasses.
        return ((ExecutingModelComponentInfo.class).
                   isAssignableFrom(getModelComponentInfo().getClass()));
    }
    
    public ExecutingModelComponentInfo getExecutingModelComponentInfo() {

        // Gives null for non-executing models, so callers must check the result before using it.
        if (isAllowsOperations())
            return (ExecutingModelComponentInfo)getModelComponentInfo();
        else
            return null;
    }

    public synchronized void deleteModelOperation(ModelOperation operation) {
        // The operation is removed first, so the regenerated operations section no longer lists
        // it.
        getModel().removeModelOperation(operation);
        generateModelOperationsCode();
    }
    
    /**
     * Builds candidates baseName+1, baseName+2 and so on, and takes the first one no operation
     * uses, ignoring case. The matched flag records whether baseName itself is taken. With
     * operations "save" and "save1", the result is "save2". When eager is false the plain baseName
     * is returned if it is free; for example, "load" with no "load" operation gives "load".
     */
    public synchronized String getUniqueOperationName(String baseName, boolean eager) {

        ModelOperation[] modelOperations = getModel().getModelOperation();
        int nameIndex = 1;
        String result = null;
        String name;
        String nextName;
        boolean matched = false;
    
        // A clash restarts the scan from the first operation with the next index. The pass that
        // ends without a clash has looked at every operation, so matched is complete by then.
        nextCandidate:
        while(result == null) {
            name = baseName + nameIndex;
            
            for(int i=0; i < modelOperations.length; ++i) {

                nextName = modelOperations[i].getModelOperationId();
                if(nextName.equalsIgnoreCase(baseName)) {
                    matched = true;
                }

                if(nextName.equalsIgnoreCase(name)) {
                    ++nameIndex;
                    continue nextCandidate;
                }
            }

            result = name;
        }

        // Only the non-eager form can return the unsuffixed name, and only when that name is not
        // already in use.
        if (!matched && !eager)
            result = baseName;

        return result;
    }

    public String getUniqueOperationName(String baseName) {
        // The eager form always appends a number; for example, "op" with no operations gives
        // "op1".
        return(getUniqueOperationName(baseName, true));
    }

    public void renameModelOperation(ModelOperation operation, String newName)
        throws DuplicateNameException, InvalidNameException {

        // Trimmed as in renameModelField, so surrounding spaces are never stored.
        newName = newName.trim();
        
        validateModelOperationName(operation, newName);

        // Update ModelOperation 'id' property.
        operation.setModelOperationId(newName);

        // Update operation descriptor's 'name' property.
        try {
            // Keeps the operation descriptor's name in step with the id and writes it back to the
            // stored object only when the name changed or was missing.
            ModelOperationDescriptor opDescr = 
                (ModelOperationDescriptor)(operation.getStoredObject().value());

            // Update operation descriptor name if it's not there or name
            // changed.
            if ((opDescr.getName() == null) ||
                (!opDescr.getName().equals(newName))) {

                opDescr.setName(newName);
                operation.getStoredObject().value(opDescr);
            }
        }
        // Failure to update the operation descriptor is reported but not fatal.
        catch (Exception e) { Debug.debugNotify(e); }

        // The operations code is regenerated even when the descriptor update failed, because the
        // id has already changed and the generated constants use that id.
        generateModelOperationsCode();
    }
    
    public synchronized void addModelOperation(ModelOperation operation)
        throws DuplicateNameException, InvalidNameException {

        // Validation precedes the add, so an operation with an invalid or duplicate name is never
        // added and no code is queued.
        validateModelOperationName(operation, operation.getModelOperationId());
        
        getModel().addModelOperation(operation);
        generateModelOperationsCode();
    }
    
    /**
     * Returns the first operation whose id matches ignoring case, or null when none matches.
     */
    public ModelOperation getModelOperation(String name) {
        
        ModelOperation[] modelOperations = getModel().getModelOperation();

        for(int i=0; i < modelOperations.length; ++i) {
            if(modelOperations[i].getModelOperationId().equalsIgnoreCase(name))
                return modelOperations[i];
        }

        return null;
    }
    
    /**
     * Applies the same rules as validateModelFieldName, checked against all the model's
     * operations.
     */
    public void validateModelOperationName(ModelOperation obj,
					     String newName)
        throws DuplicateNameException, InvalidNameException { 
        
        if (! Utilities.isJavaIdentifier(newName))
            throw new InvalidNameException(MessageFormat.format(MSG_INVALID_MODEL_OPERATION_NAME, new Object[] { newName, ModelCookie.MSG_NOT_VALID_IDENTIFIER }));

        ModelOperation otherObj = getModelOperation(newName);
        if ((otherObj != null) && (otherObj != obj))
            throw new DuplicateNameException(MessageFormat.format(MSG_DUPLICATE_MODEL_OPERATION_NAME, new Object[] { newName, getModelName() }));
    }

    //
    // Field Management
    //

    public synchronized String getUniqueFieldName(ModelFieldGroup group,
						  String baseName, 
                                                  boolean eager) {

        // Uses the same search as getUniqueOperationName, but only over this group's fields, so a
        // name used in another group does not count. For example, fields "id" and "id1" give "id2"
        // for base "id", and base "name" gives "name" when eager is false.
        ModelField[] modelFields = group.getModelField();
        int nameIndex = 1;
        String result = null;
        String name;
        String nextName;
        boolean matched = false;
    
        nextCandidate:
        while(result == null) {
            name = baseName + nameIndex;
            
            for(int i=0; i < modelFields.length; ++i) {

                nextName = modelFields[i].getModelFieldId();
                if(nextName.equalsIgnoreCase(baseName)) {
                    matched = true;
                }

                if(nextName.equalsIgnoreCase(name)) {
                    ++nameIndex;
                    continue nextCandidate;
                }
            }

            result = name;
        }

        if (!matched && !eager)
            result = baseName;

        return result;
    }

    public String getUniqueFieldName(ModelFieldGroup group, String baseName) {
        return(getUniqueFieldName(group, baseName, true));
    }

    /** Invoked when one of the specific object model components is changed.
    */
    protected void handleObjModelPropertyChange(PropertyChangeEvent evt) {

        // Let base class take care of any low-level transformations.
        super.handleObjModelPropertyChange(evt);

        // Field addition or removal
        if((ModelFieldGroup.class).isAssignableFrom(evt.getSource().getClass())) {
            // For an event from a group, a removed field has the field as its old value and null
            // as its new value, and an added field has the reverse; any other combination is
            // ignored.
            if(null != evt.getOldValue() &&
                (ModelField.class).isAssignableFrom(evt.getOldValue().getClass()) &&
                null == evt.getNewValue()) {
                handleModelFieldDeleted((ModelField) evt.getOldValue());
            }
            else if(null != evt.getNewValue() &&
                    (ModelField.class).isAssignableFrom(evt.getNewValue().getClass()) &&
                    null == evt.getOldValue()) {
                handleModelFieldAdded((ModelField) evt.getNewValue());
            } 
        }
        // Field rename
        else if((ModelField.class).isAssignableFrom(evt.getSource().getClass())) {
            // The property name is matched by suffix, and both the old and new ids must be present
            // before a rename event is forwarded.
            if(evt.getPropertyName().endsWith("ModelFieldId")) {
                if(null != evt.getOldValue() && null != evt.getNewValue()) {
                    handleModelFieldRenamed((ModelField) evt.getSource(), 
                                            (String) evt.getOldValue(), 
                                            (String) evt.getNewValue());
                }
            }
        }
        
    }

    /**
     * Field change events go out only through referable support; without it the change is dropped
     * silently.
     */
    protected void handleModelFieldAdded(ModelField field) {
    
        // Nothing to notify without referable support
        if(null == getReferableSupport())
            return;
            
        // For group "main" and field "id", the fired event has the data object as its source, a
        // null old value and the new value "main/id".
        String groupName = ((ModelFieldGroup)field.parent()).getGroupName();
        PropertyChangeEvent event =
            new PropertyChangeEvent(getDataObject(), 
                                    PROPERTY_MODEL_FIELD_ADDED,
                                    null,
                                    groupName + GROUP_FIELD_SEPARATOR +
                                    field.getModelFieldId());
        getReferableSupport().firePropertyChange(event);
    }

    protected void handleModelFieldDeleted(ModelField field) {
    
        // Nothing to notify without referable support
        if(null == getReferableSupport())
            return;
            
        // The group is read from the field's parent, so the field must still report its group when
        // this runs.
        String groupName = ((ModelFieldGroup)field.parent()).getGroupName();
        PropertyChangeEvent event =
            new PropertyChangeEvent(getDataObject(), 
                                    PROPERTY_MODEL_FIELD_DELETED,
                                    groupName + GROUP_FIELD_SEPARATOR +
                                    field.getModelFieldId(),
                                    null);
        getReferableSupport().firePropertyChange(event);
    }
    
    protected void handleModelFieldRenamed(ModelField field,
                                           String oldId,
                                           String newId) {
    
        // Nothing to notify without referable support
        if(null == getReferableSupport())
            return;
            
        // For example, renaming "id" to "userId" in group "main" fires an event with old value
        // "main/id" and new value "main/userId".
        String groupName = ((ModelFieldGroup)field.parent()).getGroupName();
        PropertyChangeEvent event =
            new PropertyChangeEvent(getDataObject(), 
                                    PROPERTY_MODEL_FIELD_RENAMED,
                                    groupName + GROUP_FIELD_SEPARATOR +
                                    oldId,
                                    groupName + GROUP_FIELD_SEPARATOR +
                                    newId);
        getReferableSupport().firePropertyChange(event);
    }
    
    public Model getModel() {
        // The object model of a model definition is a Model, so every group and operation lookup
        // goes through this cast.
        return (Model)getObjModel();
    }

    public ModelFieldChooser getFieldDefinitionChooser() {
        // No field definition chooser is offered, so callers get null.
        return null;
    }

    /**
     * ObjectAdapter models get exactly one chooser. Other models get one chooser for each group
     * descriptor that supplies one, all sharing one context. The result is null, never an empty
     * array, when there are no descriptors or no choosers.
     */
    public ModelFieldChooser[] getFieldBindingChoosers() {

        // ObjectAdapter models use a dedicated chooser.
        if ((ObjectAdapterModelComponentInfo.class).
                isAssignableFrom(getModelComponentInfo().getClass())) {
            return new ModelFieldChooser[] {
                new ObjectAdapterModelFieldChooserImpl(this) };
        }
        else {
            ModelFieldGroupDescriptor[] groups =
                          getModelComponentInfo().getModelFieldGroupDescriptors();
            
            if(null == groups || groups.length == 0)
                return null;
            
            List choosers = new ArrayList();
            
            // Create a unique context object for all choosers.
            DefinitionFileComponentDesignContext context =
                new DefinitionFileComponentDesignContext(this, getModel());
            
            // For each ModelFieldGroup, try and get its chooser
            //  impl. if there is one.
            for(int i=0; i < groups.length; ++i) {
    
                ModelFieldChooser chooser = 
                    groups[i].getModelFieldChooser(context);
                if(null != chooser)
                    choosers.add(chooser);
            
            }
            if (choosers.size() == 0)
                return null;
            else
                return (ModelFieldChooser[]) choosers.toArray(
                    new ModelFieldChooser[choosers.size()]);
        }
    }
    
    //
    //  Code generation
    //
    public void generateModelFieldCode() {
      // Queues a task under the "modelFields" key. When the code generator runs it, the task
      // writes a name constant for each field of every group into the fieldMethods section.
      getCodeGenerator().enqueue(new CodeGenerator.Task(this, "modelFields") {
    
					public void generateCode() {
					    JavaCodeGenSupport codegen = new JavaCodeGenSupport(getDataObject().getJavaDataObject());
					    ModelFieldGroup[] fieldGroups = getModel().getModelFieldGroup();
					    JavaEditor.SimpleSection section;
					    
					    // Delete the methods section if there are no fieldGroups
					    if(fieldGroups.length == 0) {
						// Passing false avoids creating the section just to delete it, so a
						// section only goes when it already exists.
						section = codegen.getSimpleSection(SECTION_FIELD_METHODS, false);
						if(null != section)
						    section.deleteSection();
						
						return;
					    }
					    
			    	            // Passing true creates the section when it is missing, so the
			    	            // constants always have a place to go.
			    	            section = codegen.getSimpleSection(SECTION_FIELD_METHODS, true);
					    PrintWriter writer = codegen.createWriter(section);
					
					    for(int i=0; i < fieldGroups.length; ++i)
						generateFieldConstants(fieldGroups[i], 
								       codegen, writer);
			    
					    // Closing the writer flushes the buffered text that was written for the
					    // section.
					    writer.close();
			        }
		    	        });
    }
    
    /**
     * Emits a line of the form public static final String FIELD_<converted id> = "id"; for each
     * field. Ids that passed validation are Java identifiers, so the literal never contains a
     * quote or a backslash.
     */
    protected void generateFieldConstants(ModelFieldGroup group,
                                          JavaCodeGenSupport codegen,
                                          PrintWriter writer)
    throws CodeGenerationException {
    
        ModelField[] fields = group.getModelField();
        String fieldName;
        String fieldNameConstant;

        for(int i=0; i < fields.length; ++i) {

            fieldName = fields[i].getModelFieldId();
            fieldNameConstant = getFieldNameConstant(fields[i]);

            writer.println("public static final String " + fieldNameConstant + 
                           " = \"" + fieldName + "\"; ");
        }
    }
    
    protected String getFieldNameConstant(ModelField field) {
        return(FIELD_NAME_CONSTANT_PREFIX + 
               StringTokenizer2.toJavaConstant(field.getModelFieldId()));
    }

    /**
     * Emits operation constants in the same form, followed by a blank line only when there is at
     * least one operation.
     */
    protected void generateOperationConstants(ModelOperation[] operations,
                                              JavaCodeGenSupport codegen,
                                              PrintWriter writer)
    throws CodeGenerationException {
    
        String operationName;
        String operationNameConstant;

        for(int i=0; i < operations.length; ++i) {

            operationName = operations[i].getModelOperationId();
            operationNameConstant = getOperationNameConstant(operations[i]);

            writer.println("public static final String " + 
			   operationNameConstant + " = \"" + 
			   operationName + "\"; ");
        }

	if (operations.length > 0) 
	    writer.println();
    }
    
    protected String getOperationNameConstant(ModelOperation operation) {
        return(OPERATION_NAME_CONSTANT_PREFIX + 
	       StringTokenizer2.toJavaConstant(operation.getModelOperationId()));
    }
    
    /**
     * Discriminators that mention ModelOperation or ModelFieldGroup skip base generation because
     * generateSpecializedCode writes those parts; all other discriminators go to the base class.
     */
    public void generateBaseCode(String discriminator)
    throws CodeGenerationException {
        if(discriminator.indexOf("ModelOperation") != -1 || 
           discriminator.indexOf("ModelFieldGroup") != -1) {
            // Do nothing
        }
        else
            super.generateBaseCode(discriminator);
    }
    
    /**
     * With "generateAllCode" on an executing model this queues three tasks: modelOperations, then
     * fieldGroups, then modelFields. A discriminator containing "ModelFieldGroup" queues only the
     * two field tasks.
     */
    public void generateSpecializedCode(String discriminator)
                                                      throws CodeGenerationException  {
        if (DEBUG) Debug.verboseBegin("mcf", "generateSpecializedCode");

	// We only generate operations for subclasses of
	// ExecutingModelComponentInfo
    		if(((ExecutingModelComponentInfo.class).isAssignableFrom(
                    getModelComponentInfo().getClass())) && 
                (discriminator.equals("generateAllCode") ||
			    discriminator.indexOf("ModelOperation") != -1)) {

	    Debug.debug("codegenMetrics", "Invoking generateModelOperationsCode");
	    this.generateModelOperationsCode();	    
	}
	
        if(discriminator.equals("generateAllCode") ||
           discriminator.indexOf("ModelFieldGroup") != -1) {

             Debug.debug("codegenMetrics", "Invoking generateFieldGroupCode");
             
             generateFieldGroupCode();
            
             // Field name constants
             generateModelFieldCode();
        }
        if (DEBUG) Debug.verboseEnd("mcf", "generateSpecializedCode");
    }
    
    /**
     * Writes the add-group call for each field group descriptor into the initial property setters,
     * and then the operations add call for executing models. These calls refer to the static
     * holders that the section tasks declare.
     */
    public void generateSpecializedInitialPropertySetters(JavaCodeGenSupport codegen,
                                                          PrintWriter writer) {
        
        generateAddGroupToModel(codegen, writer, getModelComponentInfo());	

	// We only generate operations for subclasses of
	// ExecutingModelComponentInfo
	if((ExecutingModelComponentInfo.class).isAssignableFrom(
            getModelComponentInfo().getClass())) {

	    generateModelOperationsSetter(
                codegen, writer, 
                (ExecutingModelComponentInfo)getModelComponentInfo());
	}
    }
    
    /**
     * Queues the "fieldGroups" task, which deletes the fieldSchema section when the model has no
     * groups. Otherwise it writes the holder declarations, then a static block that first declares
     * every descriptor variable and then adds each one to its holder; the variables must be
     * declared before the add calls in the same block can use them.
     */
    public void generateFieldGroupCode() {
        getCodeGenerator().enqueue(new CodeGenerator.Task(this, "fieldGroups") {
    			public void generateCode() {

				JavaCodeGenSupport codegen;
				ModelFieldGroup[] fieldGroups;
				JavaEditor.SimpleSection section;
				PrintWriter writer;

				codegen =
				    new JavaCodeGenSupport(getDataObject()
								       .getJavaDataObject());

				fieldGroups =
				getModel().getModelFieldGroup();

				if (fieldGroups.length == 0) {
				    section =
					codegen.getSimpleSection(SECTION_FIELD_SCHEMA, 
                                                                 false);

				    if (section != null) {
					section.deleteSection();
				    }

				    return;
				}

				section =
				    codegen.getSimpleSection(SECTION_FIELD_SCHEMA, true);

				writer = codegen.createWriter(section);

				writer.println();

				generateFieldGroupDeclaration(codegen,
                                                              writer,
                                                              getModelComponentInfo());

				writer.println();

				writer.println("static { // Begin Model Field declaration");

				// Generate a descriptor for each field in each group
				generateFieldDescriptors(codegen,
                                                         writer, 
                                                         fieldGroups);

				// Add each field descriptor to its group
				generateFieldGroupPopulation(codegen,
                                                             writer, 
                                                             fieldGroups,
                                                             getModelComponentInfo());

				writer.println("} // End Model Field declaration");

				writer.println();

				writer.close();
		    }
    	        });
    }    // generateFieldGroupCode

//
// Creates a static code generation section with all model operations
// code
//
    public void generateModelOperationsCode() {
	
      // Queues the "modelOperations" task. Unlike the field tasks it always creates the section,
      // even when there are no operations, and it casts the component info to
      // ExecutingModelComponentInfo, which generateSpecializedCode checks before queueing from
      // there.
      getCodeGenerator()
	.enqueue(new CodeGenerator.Task(this, "modelOperations") {
				public void generateCode() {

				    JavaCodeGenSupport codegen;
				    JavaEditor.SimpleSection section;
				    PrintWriter writer;

				    codegen =
					new JavaCodeGenSupport(getDataObject()
								       .getJavaDataObject());

				    section =
					codegen.getSimpleSection(SECTION_MODEL_OPERATIONS,
								 true);

				    writer = codegen.createWriter(section);

				    writer.println();

				    // The constants come first, followed by the holder declaration, and then the
				    // static block with the descriptors declared before the population calls that
				    // use them.
				    generateOperationConstants(
                                        getModel().getModelOperation(),
                                        codegen,
                                        writer);

				    // Generate the operations declaration
				    generateModelOperationsDecl(codegen,
                                                                writer, 
                                                                (ExecutingModelComponentInfo)
                                                                    getModelComponentInfo());

				    writer.println("static { // Begin Model Operation declarations");

				    // Generate a descriptor for each operation
				    generateOperationDescriptors(codegen,
                                                                 writer, 
                                                                 getModel().getModelOperation());

				    // Add each operation to the operations group
				    generateOperationPopulation(codegen,
                                                                writer, 
                                                                getModel().getModelOperation(),
                                                                (ExecutingModelComponentInfo)
                                                                    getModelComponentInfo());

				    writer.println("} // End Model Operation declarations");

				    writer.println();

				    writer.close();
				}
		    });
    }
    
    //
    //  Model Operation code generation methods
    //
    protected void generateOperationDescriptors(JavaCodeGenSupport codegen,
                                                PrintWriter writer,
                                                ModelOperation[] operations)
    throws CodeGenerationException {
        
        // For each operation with a stored object, writes its bean as Java source assigned to
        // "<id>_Operation". Operations without a stored object are skipped here and in the
        // population step, so the two stay in step. A failure is reported and the remaining
        // operations are still written.
        for(int j=0; j < operations.length; ++j) {
            try {
                ModelOperation nextOp = operations[j];
                StoredObject so = nextOp.getStoredObject();
                
                if(so != null) {
                
                    String localVarName = nextOp.getModelOperationId() + 
                        OPERATION_VAR_SUFFIX;
                    writer.println(StoredObjectCodeGen
                                     .getBeanAsJavaSource(so, localVarName));
                }
            }
            catch(Exception e) {
                Debug.debugNotify(e);
            }
        }
        
        writer.println();
        
    }
    
    protected void generateOperationPopulation(JavaCodeGenSupport codegen,
                                               PrintWriter writer,
                                               ModelOperation[] operations,
                                               ExecutingModelComponentInfo info)
    throws CodeGenerationException {
    
        // With no operations nothing is written, not even the trailing blank line.
        if (operations.length == 0)
            return;

        ModelOperationGroupDescriptor groupDescr = 
            info.getModelOperationGroupDescriptor();
            
        if (groupDescr == null) {
            Debug.logError(this, "generateOperationPopulation",
                                 "Null ModelOperationGroupDescriptor");
            return;
        }

        // The add method name comes from the group descriptor, so operation "save" yields
        // "operations.<that method>(save_Operation);".
        String addMethod = groupDescr.getAddOperationToGroupMethod();

        for(int j=0; j < operations.length; ++j) {
            try {
                ModelOperation nextOp = operations[j];
                StoredObject so = nextOp.getStoredObject();
                
                if(so != null) {
                
                    String localVarName = nextOp.getModelOperationId() +
                                          OPERATION_VAR_SUFFIX;
                    writer.println(
                        MessageFormat.format(ADD_OPERATION_PATTERN, 
			                     new Object[] { 
				                 OPERATION_GROUP_VAR, 
				                 addMethod,
				                 localVarName }));
                }
            }
            catch(Exception e) {
                Debug.debugNotify(e);
            }
        }
        
        writer.println();
    }
    
    //
    //  The model operations declaration depends on the model
    //  component info: the operation group type is taken from the
    //  info's operation group descriptor and an instance of it is
    //  assigned to the well-known model operations field.
    //
    protected void generateModelOperationsDecl(JavaCodeGenSupport codegen,
                                               PrintWriter writer,
                                               ExecutingModelComponentInfo info)
    throws CodeGenerationException {
    
        // Without an operation group descriptor the declaration is left out and an error is
        // logged; the static block that follows still refers to the holder.
        ModelOperationGroupDescriptor groupDescr =
            info.getModelOperationGroupDescriptor();
        
        if(groupDescr == null) {
            Debug.logError(this, "generateModelOperationsDecl",
                                 "Null ModelOperationGroupDescriptor");
            return;
        }

        try {
            // Fills the pattern with the fixed holder name and the group type's name, for example
            // "public static T operations = new T();".
            writer.println(MessageFormat.format(MODEL_OPERATIONS_DECL_PATTERN, 
	                                        new Object[] { 
				                   OPERATION_GROUP_VAR,
				                   groupDescr.getGroupType()
					            .getName()
			}));
        }
        catch(Exception e) {
            Debug.debugNotify(e);
        }

        writer.println();
    }
    
    protected void generateModelOperationsSetter(JavaCodeGenSupport codegen,
                                                 PrintWriter writer,
                                                 ExecutingModelComponentInfo info)
    throws CodeGenerationException {
    
        ModelOperationGroupDescriptor groupDescr =
            info.getModelOperationGroupDescriptor();
            
        if(null == groupDescr) {
            Debug.logError(this, "generateModelOperationsSetter", 
                                 "Null ModelOperationGroupDescriptor");
            return;
        }

        // Emits "this.<add-group method>(operations);", which attaches the static operations
        // holder to the model instance.
        String addMethod = groupDescr.getAddGroupToModelMethod();
        writer.println(
            MessageFormat.format(ADD_OPERATIONS_TO_MODEL_PATTERN, 
	                         new Object[] { 
			            addMethod, 
			            OPERATION_GROUP_VAR }));
    }

    //
    //  Model Field code generation methods.
    //
	
    protected void generateAddGroupToModel(JavaCodeGenSupport codegen,
                                           PrintWriter writer, 
                                           ModelComponentInfo info)
    throws CodeGenerationException {
        
        // Emits one add call for every group descriptor, whether or not the object model holds a
        // group of that name, matching the holders that generateFieldGroupDeclaration declares for
        // the same descriptors.
        ModelFieldGroupDescriptor[] groupDescrs = 
            info.getModelFieldGroupDescriptors();
                                     
        for(int j=0; j < groupDescrs.length; ++j) {
            try {
                ModelFieldGroupDescriptor nextDescr = groupDescrs[j];
                // The holder name is built as group name plus "_Schema", the same way as in the
                // declaration and the population output.
                String groupVar = nextDescr.getGroupName() +
                                  FIELD_GROUP_VAR_SUFFIX;
                String addMethod = nextDescr.getAddGroupToModelMethod();
                writer.println(MessageFormat.format(ADD_FIELD_GROUP_TO_MODEL_PATTERN, 
		                                    new Object[] { 
					               addMethod, groupVar }));
            }
            catch(Exception e) {
                Debug.debugNotify(e);
            }
        }
        
        writer.println();
    }
    
    //
    //  The group declaration depends on the model component info
    //  that's passed in: each group's type is taken from its
    //  descriptor and an instance of it is assigned to the group's
    //  well-known field.
    //
    protected void generateFieldGroupDeclaration(JavaCodeGenSupport codegen,
                                                 PrintWriter writer,
                                                 ModelComponentInfo info)
    throws CodeGenerationException {

        // Declares one static holder for each group descriptor, typed by the descriptor's group
        // type; a failure on one descriptor is reported and the others are still declared.
        ModelFieldGroupDescriptor[] groupDescrs =
            info.getModelFieldGroupDescriptors();

        for(int j=0; j < groupDescrs.length; ++j) {
            try {
                ModelFieldGroupDescriptor nextDescr = groupDescrs[j];
                String groupVar = nextDescr.getGroupName() +
                                  FIELD_GROUP_VAR_SUFFIX;
                writer.println(MessageFormat.format(FIELD_GROUP_DECL_PATTERN, 
		                                    new Object[] { 
				                        groupVar, nextDescr.getGroupType().getName()
                                                  }));
            }
            catch(Exception e) {
                Debug.debugNotify(e);
            }
        }

        writer.println();
    }

    //
    //  Generates a set of calls to add all the
    //  newly generated field descriptors 
    //  to their groups
    //
    protected void generateFieldGroupPopulation(JavaCodeGenSupport codegen,
                                                PrintWriter writer,
                                                ModelFieldGroup[] fieldGroups,
                                                ModelComponentInfo info)
    throws CodeGenerationException {
        
        // Pairs each object model group with the descriptor of the same name, compared
        // case-sensitively. A group without a descriptor is logged and gets no add calls and no
        // trailing blank line.
        ModelFieldGroup nextGroup;
        ModelField[] fields;
    
        // retrieve the group descriptors for this object model type
        ModelFieldGroupDescriptor[] groupDescrs =
            info.getModelFieldGroupDescriptors();
    
        // iterate through the objmodel groups
        for(int i=0; i < fieldGroups.length; ++i) {
        
            nextGroup = fieldGroups[i];
            fields = nextGroup.getModelField();
            ModelFieldGroupDescriptor groupDescr = null;

            // find the appropriate ModelFieldGroupDescriptor
            for (int j=0; j < groupDescrs.length; j++) {
                // The first descriptor with the matching name is used and the search stops there.
                if (groupDescrs[j].getGroupName().equals(nextGroup.getGroupName())) {
                    groupDescr = groupDescrs[j];
                    break;
                }
            }
        
            if (groupDescr == null) {
                Debug.logError(this, "generateSchemaPopulation",
                                     "Cannot find ModelFieldGroupDescriptor");
            }
            else {

                // found the field group
                String groupVar = groupDescr.getGroupName() + 
        	    FIELD_GROUP_VAR_SUFFIX;
            
                // get the name of the add method from the group descriptor
                String addMethod = groupDescr.getAddFieldToGroupMethod();
            
                for(int j=0; j < fields.length; ++j) {
                    try {
                        ModelField nextField = fields[j];
                        StoredObject so = nextField.getStoredObject();
                                            
                        // Fields without a stored object are skipped, mirroring
                        // generateFieldDescriptors, so every add call refers to a declared
                        // descriptor variable.
                        if(so != null) {
                        
                            String localVarName = nextField.getModelFieldId()
                        			    + FIELD_VAR_SUFFIX;
                            writer.println(MessageFormat.format(ADD_FIELD_PATTERN, 
		                                                new Object[] { 
					                           groupVar, 
					                           addMethod,
					                           localVarName }));
                        }
                    }
                    catch(Exception e) {
                        Debug.debugNotify(e);
                    }
                }
            
                writer.println();
            }
        }
    }
    
    /**
     * For each field with a stored object, writes a marker comment and then the bean as Java
     * source assigned to "<id>_Descriptor", with a blank line after each group. A failing field is
     * reported and skipped.
     */
    protected void generateFieldDescriptors(JavaCodeGenSupport codegen,
                                            PrintWriter writer,
                                            ModelFieldGroup[] fieldGroups)
    throws CodeGenerationException {
        
        ModelFieldGroup nextGroup;
        ModelField[] fields;
        
        for(int i=0; i < fieldGroups.length; ++i) {
        
            nextGroup = fieldGroups[i];
            fields = nextGroup.getModelField();
        
            for(int j=0; j < fields.length; ++j) {
                try {
                    ModelField nextField = fields[j];
                    StoredObject so = nextField.getStoredObject();
                    
                    if(so != null) {
                        writer.println("// Next field");
                        String localVarName = 
                               nextField.getModelFieldId() +
                               FIELD_VAR_SUFFIX;
                        writer.println(
                            StoredObjectCodeGen.getBeanAsJavaSource(
                                so, localVarName));
                    }
                    
                }
                catch(Exception e) {
                    Debug.debugNotify(e);
                }
            }
            
            writer.println();
        }
    }
    
    
    protected ComponentDesignContext getComponentDesignContext() {
        // A new context is built on every call and bound to this support and its current model.
        return new DefinitionFileComponentDesignContext(this, getModel());    
    }

  /** Support for models whose type cannot be resolved. */
  public static class UnknownModelType extends UnknownType {
    /**
     * Handles a model definition whose model type cannot be resolved, passing the data object to
     * the base class.
     */
    public UnknownModelType(DefinitionFileDataObjectBase obj) {
      super(obj);
    }

    protected String createUnknownTypeError() {
      // Reads the ModelTypeError key from this class's bundle, passing "unknown type" as the
      // fallback.
      return BundleUtil.textValue(UnknownModelType.class, "ModelTypeError", "unknown type");
    }
  }

}
