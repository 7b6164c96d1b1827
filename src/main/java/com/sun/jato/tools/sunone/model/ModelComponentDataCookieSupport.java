package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentDataCookieSupport;
import com.sun.jato.tools.sunone.component.SimpleDesignContext;

import org.openide.loaders.DataObject;

/**
 * Cookie support that builds ModelComponentData for a model's primary and source data objects.
 */
public class ModelComponentDataCookieSupport extends ComponentDataCookieSupport {
    
    /**
     * Create a new instance of ModelComponentDataCookieSupport
     */
    public ModelComponentDataCookieSupport(DataObject primaryDataObject,
                                    DataObject sourceDataObject,
                                    ComponentInfo info)
		throws IllegalArgumentException {
	// Passes ModelComponentData.class as the data type the base class works with.
	super(primaryDataObject, sourceDataObject,
	    ModelComponentData.class,
	    info);
    }
    
    /**
     * Create the component meta data and populate it approprietly
     */
    protected ComponentData createComponentData(ComponentInfo componentInfo) {
        ComponentData componentData = new ModelComponentData();
        // Create a design context to use
        SimpleDesignContext designContext = new SimpleDesignContext();
        // The design context refers to the primary data object, not the source one.
        designContext.setReferenceObject(getPrimaryDataObject());
        
        // Set the design context and component info
        componentData.setDesignContext(designContext);
        // The design context is set before the component info, which is assigned unchanged and may
        // be null.
        componentData.setComponentInfo(componentInfo);
        
        // Return the component data
        return componentData;
    }    
}
