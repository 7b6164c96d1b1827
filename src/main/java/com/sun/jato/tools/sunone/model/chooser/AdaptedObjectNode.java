/*
 * Builds the top tree node for an adapted object type. Its children list the bean properties of
 * that type; it is a leaf when the type is deep enough or has no bean properties. The child list
 * is made by a static helper before the fields exist, because the superclass constructor needs it.
 * The binding, icon and label are set afterwards in initialize.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.BundleUtil;

import org.openide.nodes.Children;

/**
 * This node represents an adapted object for a component binding.
 */
public class AdaptedObjectNode extends PathElementNodeBase {
    
    public static final String ADAPTED_OBJECT = BundleUtil.
        labelValue(AdaptedObjectNode.class, "ADAPTED_OBJECT", "Properties: ");
    
    public static final String ICON_BASE = 
        "com/sun/jato/tools/sunone/model/chooser/resources/AdaptedObject";
    
    private Class type;
    private boolean arrayFlag;
    
    public AdaptedObjectNode(ModelCookie modelCookie, Class type, 
                boolean arrayFlag)
    {
        super(createChildren(modelCookie, type, arrayFlag), modelCookie);
        
        this.type = type;
        this.arrayFlag = arrayFlag;
        
        // initialize reads type and arrayFlag, so it can run only after both are assigned.
        initialize();
    }
    
    protected void initialize() {
        boolean isIndexed = isIndexedType(type);
        
        setIconBase(ICON_BASE);
        setIndexedBinding(arrayFlag);
        setBinding(determineBinding(arrayFlag));
        setDisplayName(ADAPTED_OBJECT + type.getName());
    }

    /**
     * Yields "/" for a single object and "/[]" for an array; for example, arrayFlag true gives
     * "/[]".
     */
    protected static String determineBinding(boolean arrayFlag) {
        String result = "/";
        
        if (arrayFlag)
            result += "[]";
                        
        return result;
    }
    
    private static Children createChildren(ModelCookie modelCookie, 
            Class type, boolean arrayFlag) 
    {
        Children children = Children.LEAF;
        
        try {
            Class actualType = isIndexedType(type) ?
                type.getComponentType() : type;

            if (!deepEnough(type) && hasBeanProperties(type)) {

                children = new BeanNodeChildren(modelCookie, 
                    determineBinding(arrayFlag), type);
            }
        }
        catch (Exception e) {
            // Any failure while inspecting the type is reported, and the node stays a leaf.
            Debug.debugNotify(e);
        }
        
        return children;
    }
}
