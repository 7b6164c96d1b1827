/*
 * Adds a new operation to a model when the user picks the matching new-item entry. getName builds
 * the menu label from the operation group descriptor's display name. create derives a unique
 * Java-identifier name, builds a ModelOperation around a freshly instantiated operation descriptor
 * and passes it to the ModelSupport. Unlike fields, operations are not placed in a group, so the
 * support is asked for a unique name without one.
 */
package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.model.ModelOperationDescriptor;
import com.meltatra.jato.model.ModelOperationGroupDescriptor;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.BundleUtil;
import com.sun.jato.tools.sunone.util.NameUtil;

import java.io.IOException;
import java.text.MessageFormat;

import org.openide.util.HelpCtx;
import org.openide.util.datatransfer.NewType;

/**
 * Sub-class of NewType which provides all the necessary methods for instantiating
 * an operation within the model.
 *<P>
 * Also, the rules for naming a ModelOperation are defined within the create() method.
 *<P>
 * @see ModelCookie
 * @see ModelSupport
 * @see ModelOperationGroupDescriptor
 *<P>
 */
public class NewModelOperation extends NewType {

    /**
     * MessageFormat pattern for the menu label, with "{0}..." passed as the default value; {0}
     * takes the operation type display name, so a display name of Execute gives "Execute...".
     */
    public static final String NAME_MSG = BundleUtil.messageValue(NewModelOperation.class, "ADD_MENU_NAME", "{0}...");

    // the model support object
    private ModelSupport support;

    /**
     * Supplies the base operation name, the display name and the descriptor class that create
     * instantiates.
     */
    private ModelOperationGroupDescriptor groupDescriptor;

    public NewModelOperation(ModelSupport support, ModelOperationGroupDescriptor groupDescriptor) {
        this.support = support;
        this.groupDescriptor = groupDescriptor;
    }

    public String getName() {
        return MessageFormat.format(NAME_MSG, groupDescriptor.getOperationTypeDisplayName());
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void create() throws java.io.IOException {
        String operationName = groupDescriptor.getOperationBaseName();
        // A null or blank base name falls back to the short class name of the operation type. It
        // is then made a Java identifier before the uniqueness check, so the check runs on the
        // name that is finally used.
        if (operationName == null || operationName.trim().length() == 0) {
            operationName = BundleUtil.shortClassName(groupDescriptor.getOperationType());
        }
        operationName = NameUtil.toJavaIdentifier(operationName);
        operationName = support.getUniqueOperationName(operationName);

        ModelOperation operation = new ModelOperation();
        operation.setModelOperationId(operationName);

        StoredObject descriptor = new StoredObject();
        try {
            // Reflective instantiation needs an accessible no-argument constructor and a
            // ModelOperationDescriptor subtype. Any failure here or below is reported in the catch
            // and not rethrown, so no operation is added.
            ModelOperationDescriptor temp =
                (ModelOperationDescriptor) groupDescriptor.getOperationType().newInstance();

            // make sure the operation name is set on the new descriptor
            temp.setName(operationName);
	    descriptor.value(temp);
	    operation.setStoredObject(descriptor);
	    // The operation is added last, after its descriptor carries the same name as its id, so a
	    // failure earlier leaves the model unchanged.
	    support.addModelOperation(operation);
        } catch(Exception e) {
            Debug.errorManager.notify(e);
            Debug.verboseDebug(this,
                               this,
                               "create",
                               support.getDataObject(),
                               new StringBuffer().append("Failure creating StoredObject for Model ")
                                                 .append(support.getModelName())
                                                 .append(" OperationName ")
                                                 .append(operationName)
                                                 .append(" so we will not add this operation").toString());
        }
    }
}
