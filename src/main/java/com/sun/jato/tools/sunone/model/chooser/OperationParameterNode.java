package com.sun.jato.tools.sunone.model.chooser;

import com.meltatra.jato.model.object.Operation;
import com.meltatra.jato.model.object.Parameter;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.BundleUtil;

import java.lang.reflect.Method;

import org.openide.nodes.Children;

/** Parameter to a bean operation
 */
public class OperationParameterNode extends PathElementNodeBase {
    
    /** Get the resource bundle string
     */    
    public static final String PARAMETER = BundleUtil.labelValue(OperationParametersNode.class, "PARAMETER", "Parameter");
    
    /** Get the icon specific to this node
     */
    public static final String ICON_BASE = "com/sun/jato/tools/sunone/model/chooser/resources/Parameter"; //NOI18N
    
    private Parameter parameter;
    
    private Operation op;
    
    private Class type;
    
    /** Construct with ModelCookie, Operation, Method, Parameter (from the operation) and the parameter type
     */
    public OperationParameterNode(ModelCookie cookie, Operation op, Method method, Parameter parameter, Class type) {
        // Children are built from the arguments because the fields are not yet set when the
        // superclass constructor runs.
        super(createChildren(cookie, op, parameter, type), cookie);
        this.parameter = parameter;
        this.op = op;
        this.type = type;
        initialize();
    }
    
    /** Initialize the icon and binding, as well as the display name
     */
    protected void initialize() {
        setIconBase(ICON_BASE);
        setBinding(OperationNode.binding(op, parameter.getName()));
        // The parameter binding is marked as a key binding, like the return-type binding.
        setKeyBinding(true);
        // Display text is "name -> type", for example "id -> int".
        setDisplayName(new StringBuffer().append(parameter.getName()).append(" -> ").append(typeDisplayName(type)).toString()); //NOI18N
    }
    
    /** Create the children
     */
    private static Children createChildren(ModelCookie cookie, Operation op, Parameter parameter, Class type) {
        Children result = Children.LEAF;
        try {
            if(!deepEnough(type) && hasBeanProperties(type)) {
                // Child bindings start from the same "op.param" prefix used for this node's own
                // binding.
                result = new BeanNodeChildren(cookie, OperationNode.binding(op, parameter.getName()), type);
            }
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
        return result;
    }
    
}
