package com.sun.jato.tools.sunone.view;

/**
* The ViewBeanDefinitionNodeChildren represents a node's children for the
* ViewBeanDefinitionDataObject.
*/
public class ViewBeanDefinitionNodeChildren extends ContainerViewDefinitionNodeChildren {

    /**
     * Constructor requires a ViewBeanDefinitionDataObject and a RootViewSupport.
     */
    public ViewBeanDefinitionNodeChildren (ViewBeanDefinitionDataObject dataObject, RootViewSupport support) {
        super(dataObject, support);
    }

    /**
     * Get the ViewBeanDefinitionDataObject.
     */
    protected ViewBeanDefinitionDataObject getViewBeanDefinitionDataObject() {
        // The cast holds because the constructor accepts only a ViewBeanDefinitionDataObject.
        return (ViewBeanDefinitionDataObject)getAggregateDataObject();
    }

    /**
     * Get the ContainerViewSupport as a RootViewSupport.
     */
    protected RootViewSupport getRootViewSupport() {
        // The cast holds because the constructor accepts only a RootViewSupport.
        return (RootViewSupport)getContainerViewSupport();
    }

}
