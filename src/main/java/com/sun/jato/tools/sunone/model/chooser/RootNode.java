/*
 * Builds the top node of the chooser tree for a type: the constructor passes the children made by
 * createChildren to the base node, then calls initialize, which here does nothing. A null type, or
 * any exception while building the children, leaves the node as a leaf. Otherwise RootNodeChildren
 * supplies the child nodes.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;
import com.sun.jato.tools.sunone.util.BundleUtil;

import org.openide.nodes.Children;

public class RootNode extends PathElementNodeBase {
    /**
     * Displayed label for the adapted object node
     */
    public static final String ADAPTED_OBJECT =
	BundleUtil.labelValue((RootNode.adaptedObjectNodeClass == null ? (RootNode.adaptedObjectNodeClass = classForName("com.sun.jato.tools.sunone.model.chooser.AdaptedObjectNode")) : RootNode.adaptedObjectNodeClass), "ADAPTED_OBJECT", "Properties: "); //NOI18N
    
    public RootNode(ModelCookie cookie, Class type, boolean arrayFlag) {
        super(createChildren(cookie, type, arrayFlag), cookie);
        initialize();
    }

    protected void initialize() {
    }

    private static Children createChildren(ModelCookie cookie, Class type, boolean arrayFlag) {
        Children result = Children.LEAF;
        try {
            // Children.LEAF stays the result when type is null or the RootNodeChildren constructor
            // throws; that exception goes to Debug.debugNotify instead of failing the node's
            // construction.
            if (null != type) {
                result = new RootNodeChildren(cookie, type, arrayFlag);
            }
        } catch (Exception e) {
            Debug.debugNotify(e);
        }
        return result;
    }

    // Cache of the class looked up by name
    static Class adaptedObjectNodeClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex) {
            // A class missing by name surfaces as an Error with the lookup failure as its cause,
            // including during the static initialization of ADAPTED_OBJECT.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
