package com.sun.jato.tools.sunone.model.chooser;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.BundleUtil;

import org.openide.nodes.Children;

/** Information about a key path step that represents an object, used in formulating a bean binding
expression.
 */
public class KeyNode extends PathElementNodeBase {
    
    
    /** Get the resource bundle string
     */    
    public static final String KEY = BundleUtil.labelValue(OperationReturnTypeNode.class, "KEY", "Key: ");
    
    /** Get the icon specific to this node
     */
    public static final String ICON_BASE = "com/sun/jato/tools/sunone/model/chooser/resources/ReturnType"; //NOI18N
    
    /** Get the icon specific to this node in indexed form
     */
    public static final String INDEXED_ICON_BASE = "com/sun/jato/tools/sunone/model/chooser/resources/IdexedReturnType"; //NOI18N
    
    private String key;
    
    private Class type;
    
    /** Construct with a ModelCookie, the key and its type
     */
    public KeyNode(ModelCookie cookie, String key, Class type) {
        // Children are built before any field is set, because the superclass constructor needs
        // them; so createChildren is static and takes key and type as arguments.
        super(createChildren(cookie, key, type), cookie);
        this.key = key;
        this.type = type;
        // initialize runs last so that key and type are already assigned when it reads them.
        initialize();
    }
    
    /** Initialize the icon and binding, as well as the display name
     */
    protected void initialize() {
        boolean indexed = isIndexedType(type);
        if(indexed) {
            setIconBase(INDEXED_ICON_BASE);
        } else {
            setIconBase(ICON_BASE);
        }
        setBinding(key);
        setIndexedBinding(indexed);
        StringBuffer displayName = new StringBuffer(KEY);
        // An indexed array type shows its element name plus "[]", e.g. String[] gives "Key:
        // java.lang.String[]"; other types show Class.getName().
        if(indexed && type.isArray()) {
            displayName.append(type.getComponentType().getName()+"[]"); //NOI18N
        } else {
            displayName.append(type.getName());
        }
        setDisplayName(displayName.toString());
    }
    
    /** Get the children based on the class
     */
    private static Children createChildren(ModelCookie cookie, String key, Class type) {
        Children result = Children.LEAF;
        try {
            Class actualType = type;
            // An indexed type is expanded by its component type, so a key of type Foo[] lists
            // Foo's bean properties.
            if(isIndexedType(actualType)) {
                actualType = actualType.getComponentType();
            }
            if(!deepEnough(actualType) && hasBeanProperties(actualType)) {
                result = new BeanNodeChildren(cookie, key, actualType);
            }
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
        return result;
    }
    
}
