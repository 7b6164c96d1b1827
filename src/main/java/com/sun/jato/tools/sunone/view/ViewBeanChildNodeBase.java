package com.sun.jato.tools.sunone.view;

import org.openide.nodes.Children;

/**
 * Base for nodes under a ViewBean definition node; it adds typed access to the RootViewSupport
 * given to it.
 */
public class ViewBeanChildNodeBase extends ContainerViewChildNodeBase {
    
    /**
     * Creates new <code>ViewBeanChildNodeBase</code> instance.
     *
     * @param  viewDataSupport  RootViewSupport instance associated with the node
     * @param  childNodeChildren  Children instance
     */ 
    public ViewBeanChildNodeBase(RootViewSupport viewDataSupport,
            Children childNodeChildren) {
        super(viewDataSupport, childNodeChildren);
    }
    
    /**
     * Retrieve the <code>RootViewSupport</code> associated with this node.
     *
     * @return  RootViewSupport
     */ 
    protected RootViewSupport getRootViewSupport() {
        // The cast holds because the constructor only takes a RootViewSupport.
        return (RootViewSupport) getSupport();
    }
}
