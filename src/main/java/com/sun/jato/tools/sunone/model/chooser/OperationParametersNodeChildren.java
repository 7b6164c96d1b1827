/*
 * Builds one OperationParameterNode per model parameter, pairing each Parameter with the reflected
 * parameter class at the same position. The list is rebuilt on each addNotify.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.meltatra.jato.model.object.Operation;
import com.meltatra.jato.model.object.Parameter;
import com.sun.jato.tools.sunone.model.ModelCookie;

import java.lang.reflect.Method;

/** Children for OperationParametersNode
 */
public class OperationParametersNodeChildren extends BindingNodeChildrenBase {
    
    private Operation op;
    
    private Method method;
    
    /** Constructed with ModelCookie, Operation and Method
     */
    public OperationParametersNodeChildren(ModelCookie cookie, Operation op, Method method) {
        super(cookie);
        this.method = method;
        this.op = op;
    }
    
    /** Get the children
     */    
    public void addNotify() {
        // Create on the first call, clear on later calls, so rebuilding does not duplicate nodes.
        if(nodes == null) {
            nodes = initCollection();
        } else {
            nodes.clear();
        }
        
        Parameter[] params = op.getParameters();
        Class[] paramTypes = method.getParameterTypes();
        // The model's parameter count bounds the loop. Entry i of params and of paramTypes must
        // describe the same argument, e.g. params[0] "id" with paramTypes[0] Long.class.
        for(int i = 0; i < params.length; i++) {
            nodes.add(new OperationParameterNode(getModelCookie(), op, method, params[i], paramTypes[i]));
        }
        
    }
    
}
