package com.sun.jato.tools.sunone.model.chooser;

import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.model.ModelCookie;

public class RootNodeChildren extends BindingNodeChildrenBase {
 
    private Class type;
    private boolean arrayFlag;
    
    /**
     * Root constructor
     * @param cookie The model cookie that owns these objects
     * @param type The existing type corresponding to the selected bindings
     * @param arrayFlag Whether the type is used as an array
     */
    public RootNodeChildren(ModelCookie cookie, Class type, boolean arrayFlag) {
        super(cookie);
	this.type = type;
        this.arrayFlag = arrayFlag;
    }
    
    /**
     * Called by Netbeans to generate child nodes
     */
    public void addNotify() {
        // Reuse the collection if this has been called before
        if (nodes == null) {
            // Reuses the list on later calls, so stale nodes from an earlier expansion are dropped
            // rather than added twice.
            nodes = initCollection();
        } else {
            nodes.clear();
        }
        try {
            // Add the adapted object node which displays all of the JavaBeans
            // properties
            nodes.add(new AdaptedObjectNode(getModelCookie(), type, arrayFlag));
            ModelOperation[] operations = getModelCookie().getModel().getModelOperation();
            if (null != operations && operations.length != 0) {
                nodes.add(new OperationsNode(getModelCookie(), type, arrayFlag));
            }
        } catch (Exception e) {
            // A failure here leaves whatever nodes were added before it, for example the
            // properties node without operations.
            Debug.debugNotify(e);
        }
    }

}
