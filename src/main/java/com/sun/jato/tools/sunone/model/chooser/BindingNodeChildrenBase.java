/*
 * Base child list for binding tree nodes; it keeps the model cookie for subclasses and empties its
 * node list when the children are no longer needed.
 */
package com.sun.jato.tools.sunone.model.chooser;

import com.sun.jato.tools.sunone.model.ModelCookie;

import org.openide.nodes.Children;

public class BindingNodeChildrenBase extends Children.Array {
    
    private ModelCookie cookie;
    
    public BindingNodeChildrenBase(ModelCookie cookie) {
        this.cookie = cookie;
    }
    
    protected ModelCookie getModelCookie() {
        return cookie;
    }
    
    public void removeNotify() {
        if (nodes != null)
            nodes.clear();
    }
    
    /**
     * Rebuilds the list through addNotify, then calls refresh to push the new list to the node.
     */
    public void refreshChildren() {
        addNotify();
        refresh();
    }
}
