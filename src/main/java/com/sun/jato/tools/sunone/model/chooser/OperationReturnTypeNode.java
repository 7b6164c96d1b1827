package com.sun.jato.tools.sunone.model.chooser;

import com.meltatra.jato.model.object.Operation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.BundleUtil;

import java.lang.reflect.Method;

import org.openide.nodes.Children;

/** Return type from a bean operation
 */
public class OperationReturnTypeNode extends PathElementNodeBase {
    
    /** Get the resource bundle string
     */    
    public static final String RETURNS = BundleUtil.labelValue(OperationReturnTypeNode.class, "RETURNS", "Returns: ");
    
    /** Get the icon specific to this node
     */
    public static final String ICON_BASE = "com/sun/jato/tools/sunone/model/chooser/resources/ReturnType"; //NOI18N
    
    /** Get the icon specific to this node in indexed form
     */
    public static final String INDEXED_ICON_BASE = "com/sun/jato/tools/sunone/model/chooser/resources/IndexedReturnType"; //NOI18N
    
    private Method method;
    
    private Operation op;
    
    /** Construct with ModelCookie, Operation and Method
     */
    public OperationReturnTypeNode(ModelCookie cookie, Operation op, Method method) {
        super(createChildren(cookie, op, method), cookie);
        this.op = op;
        this.method = method;
        initialize();
    }
    
    /** Initialize the icon and binding, as well as the display name
     */
    protected void initialize() {
        // The indexed check uses the declared return type; the icon, binding and flag all follow
        // it.
        boolean indexed = isIndexedType(method.getReturnType());
        if(indexed) {
            setIconBase(INDEXED_ICON_BASE);
            // The indexed binding takes the ":/[]" suffix, e.g. "find.RESULT:/[]".
            setBinding(OperationNode.indexedBinding(op, "RESULT")); //NOI18N
        } else {
            setIconBase(ICON_BASE);
            setBinding(OperationNode.binding(op, "RESULT")); //NOI18N
        }
        
        setKeyBinding(true);
        setIndexedBinding(indexed);
        setDisplayName(new StringBuffer().append(RETURNS).append(typeDisplayName(method.getReturnType())).toString()); //NOI18N
    }
    
    /** Create the children
     */
    private static Children createChildren(ModelCookie cookie, Operation op, Method method) {
        Children result = Children.LEAF;
        try {
            // For an array result the children describe its element type, while the binding still
            // follows the indexed test.
            Class type = method.getReturnType().isArray() ? method.getReturnType().getComponentType() : method.getReturnType();
            String binding = isIndexedType(method.getReturnType()) ? OperationNode.indexedBinding(op, "RESULT") : OperationNode.binding(op, "RESULT"); //NOI18N
            // Children are added only when the type has bean properties and the tree is not
            // already too deep.
            if(!deepEnough(type) && hasBeanProperties(type)) {
                result = new BeanNodeChildren(cookie, binding, type);
            }
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
        return result;
    }
    
}
