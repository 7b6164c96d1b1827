/*
 * Adds a model operation for each method declared by the adapted object class that the model does
 * not already cover. performAction reads the objectTypeName config property, loads that class and
 * collects the Operation values stored on the existing model operations. It then checks each
 * declared method against them through isOperationExisting. Each missing method becomes a
 * ModelOperation whose stored Operation carries the method name and generated parameters. A
 * missing, blank or unloadable class name produces a warning instead.
 */
package com.sun.jato.tools.sunone.model.action;

import com.meltatra.jato.model.object.ObjectAdapterModelComponentInfo;
import com.meltatra.jato.model.object.Operation;
import com.meltatra.jato.model.object.Parameter;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.BundleUtil;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.MessageUtil;

import java.lang.reflect.Method;

import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/**
 * CookieAction that makes the assumption that ALL methods declared on the
 * ObjectAdapter implementation should be added to the Model as ModelOperations.
 *
 * The adapted object class name must be set in the model configuration properties.
 *
 * The CookieAction is invoked on the ModelNode and will iterate over all the declared Methods
 * on the Object Adapter class and add them as operations to the model if they don't already
 * exist
 *
 */
public class FillInOperationsAction extends CookieAction {

    /**
     * Used as the action's name.
     */
    public static final String ACTION_LABEL =
	BundleUtil.labelValue(FillInOperationsAction.class, "NAME",
			      "Complete Missing Operations");

    /**
     * When set, a failure is also traced through Debug before its stack trace is printed.
     */
    public static final boolean DEBUG = Debug.isAllowed(FillInOperationsAction.class);

    public FillInOperationsAction() {
    }

    protected void initialize() {
        super.initialize();
    }

    public String getName() {
        return ACTION_LABEL;
    }

    protected String iconResource() {
        return "";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    public Class[] cookieClasses() {
        return new Class[]{ ModelCookie.class };
    }

    protected void performAction(org.openide.nodes.Node[] activatedNodes) {
        try {
            ModelCookie cookie = (ModelCookie) activatedNodes[0].getCookie(ModelCookie.class);
            // Models whose component info is not an object adapter kind are ignored, and no
            // message is shown.
            if(! ObjectAdapterModelComponentInfo.class.isAssignableFrom(cookie.getModelComponentInfo().getClass()))
                return;
            // get the object type name
            ConfigProperty objectType = cookie.getConfigProperty("objectTypeName");
            // A missing property and a blank value both give the same object-type-not-set warning
            // and stop the action.
            if (null == objectType) {
                // not found
                MessageUtil.notifyMessage(this.getClass(),
                                          "MSG_ObjectTypeNotSet",
                                          cookie.getModelName(),
                                          NotifyDescriptor.WARNING_MESSAGE);
                return;
            } else {
                String objectTypeName = (String) objectType.get();
                if (null == objectTypeName || objectTypeName.trim().length() == 0) {
                    // not set
                    MessageUtil.notifyMessage(this.getClass(),
                                              "MSG_ObjectTypeNotSet",
                                              cookie.getModelName(),
                                              NotifyDescriptor.WARNING_MESSAGE);
                    return;
                } else {
                    // lookup the adapted object class
                    Class type = ClassUtil.loadClass(objectTypeName);
                    // A null result means the class could not be loaded. The action then stops
                    // with a warning that names the class.
                    if (null == type) {
                        // error load adapted object class
                        MessageUtil.notifyMessage(this.getClass(),
                                                  "MSG_UnableToLoadAdaptedObjectClass",
                                                  objectTypeName,
                                                  NotifyDescriptor.WARNING_MESSAGE);
                        return;
                    } else {
                        // Each existing model operation's stored value is cast to Operation. This
                        // happens before anything is added, so a value of another type throws into
                        // the catch and the model stays unchanged.
                        ModelOperation[] modelOperations = cookie.getModel().getModelOperation();
                        Operation[] operations = new Operation[modelOperations.length];
                        for (int i=0; i< modelOperations.length; i++) {
                            operations[i] = (Operation) modelOperations[i].getStoredObject().value();
                        }

                        // getDeclaredMethods returns the methods declared directly on the class,
                        // of any access level, and none of the inherited ones. Their order is not
                        // specified.
                        Method[] methods = type.getDeclaredMethods();

                        for (int i=0; i< methods.length ; i++) {
                            // for each method check to see if it already exists as a ModelOperation
                            if (!isOperationExisting(operations, methods[i])) {
                                // construct the new Operation
                                Class[] paramTypes = methods[i].getParameterTypes();

                                // Parameters are named param0, param1 and so on by position, and
                                // each takes its type from the method signature.
                                Parameter[] params = new Parameter[paramTypes.length];

                                for (int p=0; p< paramTypes.length; p++) {
                                    params[p] = new Parameter();
                                    params[p].setName("param"+p);
                                    params[p].setType(paramTypes[p]);
                                }

                                new Operation(cookie.getUniqueOperationName(methods[i].getName()),
                                              methods[i].getName(),
                                              params);
                                // create new ModelOperation
                                // name must be unique
                                String newName = methods[i].getName();
                                // The method name is used as the operation id unless a model
                                // operation with that id already exists, as can happen with
                                // overloaded methods. In that case the cookie supplies a unique
                                // variant.
                                if (null != cookie.getModelOperation(newName)) {
                                    newName = cookie.getUniqueOperationName(newName);
                                }
                                ModelOperation modelOperation = new ModelOperation();
                                modelOperation.setModelOperationId(newName);
                                StoredObject object = new StoredObject();
                                // The stored Operation keeps the plain method name as its
                                // operation name, which is what isOperationExisting compares; only
                                // the id may carry the unique variant.
                                object.value(new Operation(newName, methods[i].getName(), params));
                                modelOperation.setStoredObject(object);
                                cookie.addModelOperation(modelOperation);
                            }
                        } // methods
                    }
                }
            }
        } catch (Throwable e) {
            if (DEBUG) {
                Debug.verboseDebug(this,
                                   this,
                                   "performAction",
                                   e,
                                   "failure adding operation");
            }
            // Every failure's stack trace is printed to standard error, whether or not DEBUG is
            // on. No dialog is shown to the user.
            e.printStackTrace(System.err);
        }
    }

    /**
     * determine if method already exists as an operation
     */
    protected boolean isOperationExisting(Operation[] operations, Method method) throws ClassNotFoundException {

        // An operation covers the method when its operation name equals the method name, the
        // parameter counts are equal, and each stored parameter type has the same class name as
        // the method's parameter at that position. For a zero-parameter method, any same-named
        // operation without parameters matches, because the inner loop never runs.
        for (int i=0; i< operations.length ; i++) {
            if (operations[i].getOperationName().equals(method.getName())) {
                Parameter[] params = operations[i].getParameters();
                Class[] paramTypes = method.getParameterTypes();
                // check 1st check count of params
                if (params.length == paramTypes.length) {
                    // special case of zero
                    boolean match = true;

                    // The loop stops at the first differing type. A mismatch only moves the search
                    // on to the next operation, so an overload with other parameter types is not
                    // treated as existing.
                    for (int p=0; p< params.length && match ; p++) {
                        // Stored types are resolved from their type strings and compared by class
                        // name, not by Class identity.
                        Class currentParamType = ClassUtil.loadClass(params[p].getTypeAsString());
                        if (null == currentParamType) {
                            // error load param class
                            MessageUtil.notifyMessage(this.getClass(),
                                                      "MSG_UnableToLoadAdaptedObjectClass",
                                                      params[p].getTypeAsString(),
                                                      NotifyDescriptor.WARNING_MESSAGE);
                        }
                        match = currentParamType.getName().equals(paramTypes[p].getName());
                    } // for params
                    if (match) {
                        return true;
                    }
                } // params length
            } // op name matches
        } // op loop
        // Reached when no operation passes every check, which includes the case where the model
        // has no operations.
        return false;
    }
}
