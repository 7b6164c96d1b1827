package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.sunone.Debug;

import org.openide.nodes.Children;

/**
* The ViewBeanDefinitionNode represents a data node for the
* ViewBeanDefinitionDataObject.
*/
public class ViewBeanDefinitionNode extends ContainerViewDefinitionNode {
    
    /**
     * Constructor requires a ViewBeanDefinitionDataObject and a RootViewSupport.
     */
    public ViewBeanDefinitionNode(ViewBeanDefinitionDataObject dataObject, RootViewSupport support) {
        super(dataObject, support);
    }

    /**
     * Create the appropriate children for this node.
     */
    private static Children createChildren(ContainerViewDefinitionDataObject dataObject, ContainerViewSupport support) {
        // Falls back to a leaf node when the data object is null or child creation fails.
        Children children = Children.LEAF;
        try {
            // The casts assume a ViewBeanDefinitionDataObject and a RootViewSupport; any other
            // type throws, is reported and leaves the node a leaf.
            if(dataObject != null)
                children = new ViewBeanDefinitionNodeChildren((ViewBeanDefinitionDataObject)dataObject,
                                                                (RootViewSupport)support);
        } catch(Exception ex) {
            // The error is reported rather than rethrown, so the node is still built.
            Debug.errorManager.notify(ex);
        }
        return children;
    }
    
}
