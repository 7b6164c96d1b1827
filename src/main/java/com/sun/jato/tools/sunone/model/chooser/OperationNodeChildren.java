/*
 * Supplies at most two children for an operation node: a return-type node when the method returns
 * a value, and a parameters group when it takes arguments. The list is rebuilt on each addNotify.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.meltatra.jato.model.object.Operation;
import com.sun.jato.tools.sunone.model.ModelCookie;

import java.lang.reflect.Method;

/** Child of the OperationNode
 */
public class OperationNodeChildren extends BindingNodeChildrenBase {
    
    private Operation op;
    
    private Method method;
    
    /** Construct with ModelCookie, Operation and Method
     */
    public OperationNodeChildren(ModelCookie cookie, Operation op, Method method) {
        super(cookie);
        this.method = method;
        this.op = op;
    }
    
    /** Get the nodes
     */    
    public void addNotify() {
        // The first call creates the collection. Later calls clear it so repeated notifications do
        // not duplicate children.
        if(nodes == null) {
            nodes = initCollection();
        } else {
            nodes.clear();
        }
        
        // For example, void save(String) gets only the parameters node, and int count() gets only
        // the return-type node.
        if(method.getReturnType() != Void.TYPE) {
            nodes.add(new OperationReturnTypeNode(getModelCookie(), op, method));
        }
        
        if(method.getParameterTypes().length > 0) {
            nodes.add(new OperationParametersNode(getModelCookie(), op, method));
        }
    }
    
}
