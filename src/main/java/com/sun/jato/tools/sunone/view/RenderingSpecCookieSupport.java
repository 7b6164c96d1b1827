package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.openide.loaders.DataObject;

/** 
 * This represents a rendering spec cookie implementation which treats the RenderingSpec
 * as an object model. 
 *
 */
public class RenderingSpecCookieSupport implements RenderingSpecCookie {

    //membervariables
    private boolean valid=true;
    private String statusMsg;
    /**
     * Held weakly, so getRenderingSpec() returns null once the spec model has been collected.
     */
    private WeakReference spec;
    private final Set listeners = new HashSet();
    private ContainerViewCookie containerViewCookie=null;
    private DataObject specDataObject=null;

    /**
     * Create a cookie for a rendering spec.
     * @param specref weak reference to the rendering spec
     * @param containerCookie the cookie implementation for the container view that 
     * that this rendering spec belongs to
     * @param specDob the data object for the rendering spec that this instance represents
     */
    public RenderingSpecCookieSupport(WeakReference specref, 
				      ContainerViewCookie containerCookie, 
				      DataObject specDob) {
	this.spec = specref;
        // Setting valid also sets the status message to "Is Valid".
        this.setValid(true);
	this.containerViewCookie = containerCookie;
	this.specDataObject = specDob;
    }

    /**
     * Create a cookie for an invalid rendering spec.
     */
    public RenderingSpecCookieSupport(WeakReference specref, 
				      ContainerViewCookie containerCookie, 
				      boolean valid,
				      String status) {
	// This constructor leaves the container cookie and data object null, so getRenderingSpecs(),
	// getContainerViewDataObject() and setDefaultSpec() would throw on such an instance.
	this.spec = specref;
        this.setValid(valid);
	// Runs after setValid, so the given status replaces "Is Valid" even when valid is true.
	this.setStatusMessage(status);
    }

    
    /**
     * Check if this rendering spec is valid,
     * for use when using page inheritance
     */
    public boolean isValid(){
        return this.valid;
    }
    
    /**
     * Set if this rendering spec is valid,
     * for use when using page inheritance
     */
    public void setValid(boolean status){
        // Setting false keeps the previous message, so callers should set their own status after
        // marking a spec invalid.
        this.valid=status;
	if (this.valid) {
	    this.setStatusMessage("Is Valid");
	}
    }
    
    /**
     * Get the status msg for the rendering spec,
     * for use when using page inheritance
     */
    public String getStatusMessage(){
        return this.statusMsg;
    }
    
    /**
     * Set the status msg for the rendering spec,
     * for use when using page inheritance
     */
    public void setStatusMessage(String msg){
        this.statusMsg = msg;
    }
    
    
    /**
     * Gets RenderingSpec object model
     */
     public RenderingSpec getRenderingSpec() {
	return (RenderingSpec)this.spec.get();
     }

     public RenderingSpecs getRenderingSpecs() {
	return containerViewCookie.getRenderingSpecs();
     }

     public ContainerViewDefinitionDataObject getContainerViewDataObject() {
	return (ContainerViewDefinitionDataObject)containerViewCookie.getDataObject();
     }

     public DataObject getRenderingSpecDataObject() {
	return specDataObject;
     }



    /** 
     * Set this rendering spec as the default. 
     */
    public void setDefaultSpec() {
	containerViewCookie.setDefaultRenderingSpec(getRenderingSpec());
    }

    /**
     * Return whether this rendering spec is the default.
     */
    public boolean isDefaultSpec() {
	// Fails with NullPointerException if the weakly held spec has been collected.
	String localeId = getRenderingSpec().getLogicalName();
	if (localeId != null) {
	    // The default is recorded by logical name, so this compares logical names; a spec with no
	    // logical name is never the default.
	    return localeId.equals(getRenderingSpecs().getDefaultRenderingSpec());
	} else {
	    return false;        
	}
    }

}
