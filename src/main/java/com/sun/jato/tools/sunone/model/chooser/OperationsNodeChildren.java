/*
 * For each model operation, unwraps the stored Operation, loads its parameter classes and looks up
 * a method declared on the type with that name and signature. Each match becomes an OperationNode.
 * Operations with a blank name or a failed lookup are skipped, and the failure is reported through
 * Debug. An exception outside the inner try ends the loop, dropping the remaining operations.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.meltatra.jato.model.object.Operation;
import com.meltatra.jato.model.object.Parameter;
import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;

import java.lang.reflect.Method;

/** Children of the OperationsNode, one per operation declared by the type
 */
public class OperationsNodeChildren extends BindingNodeChildrenBase {
    
    private ModelOperation[] operations;
    
    private Class type;
    
    /** Construct with ModelCookie, Class and the model operations
     */
    public OperationsNodeChildren(ModelCookie cookie, Class type, ModelOperation[] operations) {
        super(cookie);
        this.type = type;
        this.operations = operations;
    }
    
    /** Get the nodes
     */    
    public void addNotify() {
        // Create or clear the list so a repeated addNotify rebuilds it from scratch.
        if(nodes == null) {
            nodes = initCollection();
        } else {
            nodes.clear();
        }
        try {
            for(int i = 0; i < operations.length; i++) {
                // The stored object's value is cast to Operation.
                Operation op = (Operation)operations[i].getStoredObject().value();
                Parameter[] params = op.getParameters();
                Class[] paramTypes = OperationNode.operationParameterTypes(op, params);
                String operationName = op.getOperationName();
                // Null or whitespace-only names get no node.
                if(null != operationName && operationName.trim().length() != 0) {
                    try {
                        // getDeclaredMethod sees only methods declared on this class itself, not
                        // inherited ones. A missing match throws, and the inner catch skips just
                        // that operation.
                        Method method = type.getDeclaredMethod(operationName, paramTypes);
                        if(null != method) {
                            nodes.add(new OperationNode(getModelCookie(), type, op, method));
                        }
                    } catch (Exception e) {
                        Debug.debugNotify(e);
                    }
                }
            }
        } catch (Exception e) {
            // Reached for failures while unwrapping an operation or loading its parameter types.
            // Nodes already added are kept.
            Debug.debugNotify(e);
        }
    }
    
}
