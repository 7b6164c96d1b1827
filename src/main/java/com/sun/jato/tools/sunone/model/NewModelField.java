/*
 * Adds a new field to a model's field group when the user picks the matching new-item entry.
 * getName builds the menu label from the group descriptor's field type display name. create
 * derives a unique Java-identifier name, builds a ModelField around a freshly instantiated field
 * descriptor and hands it to the ModelSupport. The support object and the group descriptor given
 * to the constructor are the only state, and every call reads them.
 */
package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.model.ModelFieldDescriptor;
import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.BundleUtil;
import com.sun.jato.tools.sunone.util.NameUtil;

import java.io.IOException;
import java.text.MessageFormat;

import org.openide.util.HelpCtx;
import org.openide.util.datatransfer.NewType;

/**
 * Sub-class of NewType which provides all the necessary methods for instantiating
 * a field within a ModelFieldGroup.
 *<P>
 * Also, the rules for naming a ModelField are defined within the create() method.
 *<P>
 * @see ModelCookie
 * @see ModelSupport
 * @see ModelFieldGroupDescriptor
 *<P>
 */
public class NewModelField extends NewType {

    /**
     * MessageFormat pattern for the menu label, with "{0}..." passed as the default value; {0}
     * takes the group's field type display name, so with that pattern a display name of Text Field
     * gives "Text Field...".
     */
    public static final String NAME_MSG = BundleUtil.messageValue(NewModelField.class, "ADD_MENU_NAME", "{0}...");

    // the model support object
    private ModelSupport support;

    /**
     * Supplies the group name, base field name, display name and the descriptor class that create
     * instantiates.
     */
    private ModelFieldGroupDescriptor groupDescriptor;

    public NewModelField(ModelSupport support, ModelFieldGroupDescriptor groupDescriptor) {
        this.support = support;
        this.groupDescriptor = groupDescriptor;
    }

    public String getName() {
        return MessageFormat.format(NAME_MSG, groupDescriptor.getFieldTypeDisplayName());
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void create() throws java.io.IOException {
        ModelFieldGroup group = support.getModelFieldGroup(groupDescriptor.getGroupName());
        String fieldName = groupDescriptor.getFieldBaseName();
        // A null or blank base name falls back to the short class name of the field type. The
        // result is then made a Java identifier and only afterwards made unique within the group,
        // so uniqueness is checked on the final form of the name.
        if (fieldName == null || fieldName.trim().length() == 0) {
            fieldName = BundleUtil.shortClassName(groupDescriptor.getFieldType());
        }
        fieldName = NameUtil.toJavaIdentifier(fieldName);
        fieldName = support.getUniqueFieldName(group, fieldName);

        ModelField field = new ModelField();
        field.setModelFieldId(fieldName);
        field.setReadonly(false);
        field.setValuesSupported(false);

        StoredObject descriptor = new StoredObject();
        try {
            // The field type is instantiated reflectively, so it needs an accessible no-argument
            // constructor and must be a ModelFieldDescriptor. Any failure here or in the steps
            // below lands in the catch, which reports it and does not rethrow, so the group is
            // left without the new field.
            ModelFieldDescriptor temp = (ModelFieldDescriptor) groupDescriptor.getFieldType().newInstance();

            // make sure to set the field name on the new descriptor
	    temp.setName(fieldName);
	    descriptor.value(temp);
	    field.setStoredObject(descriptor);
	    // The field is added only after its descriptor is stored on it, so a failed instantiation
	    // never leaves a field without a descriptor in the group.
	    support.addModelField(group, field);
        } catch(Exception e) {
            Debug.errorManager.notify(e);
            Debug.verboseDebug(this,
                               this,
                               "create",
                               support.getDataObject(),
                               new StringBuffer().append("Failure creating StoredObject for Model ")
                                                 .append(support.getModelName())
                                                 .append(" FieldName ")
                                                 .append(fieldName)
                                                 .append(" so we will not add this field").toString());
        }
    }
}
