/*
 * Tree node for one model operation matched to a reflected method, plus static helpers that the
 * parameter and return-type nodes use to build bindings and load parameter classes. Children are
 * computed in the super call, before any field is set, so createChildren is static and takes its
 * inputs as arguments. initialize then sets the icon, binding, name and display name. A method
 * with no return value and no parameters becomes a leaf; otherwise an OperationNodeChildren lists
 * its result and parameters.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.meltatra.jato.model.object.Operation;
import com.meltatra.jato.model.object.Parameter;
import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.lang.reflect.Method;

import org.openide.nodes.Children;

/** Information about a bean operation
 */
public class OperationNode extends PathElementNodeBase {
    
    public static final String ICON_BASE = "com/sun/jato/tools/sunone/model/chooser/resources/Operation"; //NOI18N
    
    private ModelOperation operation;
    
    private Method method;
    
    private Class type;
    
    private Operation op;
    
    /** Construct with ModelCookie, Class, Operation and Method
     */
    public OperationNode(ModelCookie cookie, Class type, Operation op, Method method) {
        super(createChildren(cookie, op, method), cookie);
        this.op = op;
        this.type = type;
        this.method = method;
        initialize();
    }
    
    /** Commonly reusable binding string
     */    
    static String binding(Operation op, String parameterKey) {
        // For op name "find" and key "RESULT" this yields "find.RESULT".
        return new StringBuffer().append(op.getName()).append(".").append(parameterKey).toString(); //NOI18N
    }
    
    /** Commonly reusable binding string
     */    
    static String indexedBinding(Operation op, String parameterKey) {
        // Same as binding plus ":/[]", e.g. "find.RESULT:/[]". It marks an indexed value such as
        // an array return type.
        return new StringBuffer().append(op.getName()).append(".").append(parameterKey).append(":/[]").toString(); //NOI18N
    }
    
    /** Commonly reusable method
     */    
    static Class[] operationParameterTypes(Operation op, Parameter[] params) {
        // One slot per parameter, in declaration order. No parameters gives an empty array, which
        // matches a no-argument method.
        Class paramTypes[] = new Class[params.length];
        for(int j = 0; j < params.length; j++) {
            Debug.verboseDebug(OperationNode.class, OperationNode.class, "operationParameterTypes", op.getOperationName(), "Parameter["+j+"] typeAsString="+params[j].getTypeAsString());
            // The class is resolved from the parameter's type name, so these types can be passed
            // to a reflective method lookup.
            paramTypes[j] = ClassUtil.loadClass(params[j].getTypeAsString());
        }
        return paramTypes;
    }
    
    /** Initialize the icon and binding, as well as the display name
     */
    protected void initialize() {
        setIconBase(ICON_BASE);
        // The icon is set before the try. If an accessor throws, the failure is reported and the
        // name and display name are left unset.
        try {
            // Uses the operation name rather than getName, e.g. operation name "find" gives the
            // binding "/find()".
            setBinding(new StringBuffer().append("/").append(op.getOperationName()).append("()").toString()); //NOI18N
            setName(op.getName());
            setDisplayName(op.getOperationName());
        } catch(Exception e) {
            Debug.debugNotify(e);
        }
    }
    
    /** Get the children
     */
    private static Children createChildren(ModelCookie cookie, Operation op, Method method) {
        Children result = Children.LEAF;
        // A void method with no parameters would get neither a return-type child nor a parameters
        // child, so it stays a leaf.
        if(method.getReturnType() == Void.TYPE
           && method.getParameterTypes().length == 0) {
            return result;
        }
        try {
            result = new OperationNodeChildren(cookie, op, method);
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
        return result;
    }
    
}
