package com.sun.jato.tools.sunone.model.chooser;

import com.meltatra.jato.model.object.Operation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.BundleUtil;

import java.lang.reflect.Method;

import org.openide.nodes.Children;

/** Parameters to a bean operation
 */
public class OperationParametersNode extends PathElementNodeBase {
    
    /** Get the resource bundle string
     */    
    public static final String PARAMETERS = BundleUtil.labelValue(OperationParametersNode.class, "PARAMETERS", "Parameters");
    
    /** Get the icon specific to this node
     */
    public static final String ICON_BASE = "com/sun/jato/tools/sunone/model/chooser/resources/Parameters"; //NOI18N
    
    /** Construct given ModelCookie, Operation and Method
     */
    public OperationParametersNode(ModelCookie cookie, Operation op, Method method) {
        super(createChildren(cookie, op, method), cookie);
        initialize();
    }
    
    /** Initialize the icon and binding, as well as the display name
     */
    protected void initialize() {
        setIconBase(ICON_BASE);
        // This grouping node has no binding of its own; only its children can be selected.
        setBinding(null);
        setDisplayName(PARAMETERS);
    }
    
    /** Create the children
     */
    private static Children createChildren(ModelCookie cookie, Operation op, Method method) {
        Children result = Children.LEAF;
        try {
            // Always non-leaf unless construction throws; children are produced lazily on
            // expansion.
            result = new OperationParametersNodeChildren(cookie, op, method);
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
        return result;
    }
    
}
