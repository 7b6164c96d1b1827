package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.RenderingSpec;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

/** RenderingSpecCookie. A cookie represents the data in the container views rendering file
 * and provides programatic access to this data. 
 *
 */
public interface RenderingSpecCookie extends Node.Cookie {

    // Public methods ------------------------------------------------------
    
    /**
     * Check if this rendering spec is valid,
     * for use when using page inheritance
     */
    public boolean isValid();
    
    /**
     * Set if this rendering spec is valid,
     * for use when using page inheritance
     */
    public void setValid(boolean status);
    
    /**
     * Get the status msg for the rendering spec,
     * for use when using page inheritance
     */
    public String getStatusMessage();
    
    /**
     * Set the status msg for the rendering spec,
     * for use when using page inheritance
     */
    public void setStatusMessage(String message);
    
    /** Returns the rendering spec data */
    public RenderingSpec getRenderingSpec();


    /**
     * Returns the ContainerViewDefinitionDataObject data object associated with this rendering spec 
     */
    public ContainerViewDefinitionDataObject getContainerViewDataObject();


    /**
     * Returns the DataObject data object associated with this rendering spec 
     */
    public DataObject getRenderingSpecDataObject();


    /** 
     * Set this rendering spec as the default. 
     */
    public void setDefaultSpec();


    /**
     * Return whether this rendering spec is the default.
     */
    public boolean isDefaultSpec();
    
}
