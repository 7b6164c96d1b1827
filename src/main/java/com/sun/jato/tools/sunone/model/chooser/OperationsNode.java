package com.sun.jato.tools.sunone.model.chooser;

import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.BundleUtil;

import org.openide.nodes.Children;

/** Binding information about model methods
 */
public class OperationsNode extends PathElementNodeBase {
    
    public static final String ICON_BASE = "com/sun/jato/tools/sunone/model/chooser/resources/Operations"; //NOI18N
    
    /** Create with ModelCookie, Class and whether the binding is to an array
     */
    public OperationsNode(ModelCookie cookie, Class type, boolean arrayFlag) {
        super(createChildren(cookie, type), cookie);
        this.type = type;
        this.arrayFlag = arrayFlag;
        initialize();
    }
    
    /** Initialize the icon, the binding and the text name
     */
    protected void initialize() {
        setIconBase(ICON_BASE);
        // Array bindings start with "/[]/" so that operations apply per element; otherwise the
        // prefix is "/".
        if(arrayFlag) {
            setBinding("/[]/"); //NOI18N
        } else {
            setBinding("/"); //NOI18N
        }
        setDisplayName(new StringBuffer().append(OPERATIONS).append(type.getName()).toString());
    }
    
    /** Get the children
     */
    private static Children createChildren(ModelCookie cookie, Class type) {
        Children result = Children.LEAF;
        try {
            ModelOperation[] operations = cookie.getModel().getModelOperation();
            // With no model operations the node stays a leaf.
            if(null != operations && operations.length > 0) {
                result = new OperationsNodeChildren(cookie, type, operations);
            }
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
        return result;
    }
    
    /** The display name
     */    
    public static final String OPERATIONS = BundleUtil.labelValue(OperationsNode.class, "OPERATIONS", "Operations: ");
    
    private Class type;
    
    private boolean arrayFlag;
    
}
