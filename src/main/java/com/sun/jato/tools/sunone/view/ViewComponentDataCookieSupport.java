package com.sun.jato.tools.sunone.view;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentDataCookieSupport;
import com.sun.jato.tools.sunone.component.SimpleDesignContext;

import org.openide.loaders.DataObject;

/**
 * It specialises the base ComponentDataCookieSupport in order to provide 
 * ViewComponentData as the component data object. <p>
 * 
 * @see ComponentDataCookieSupport
 */
public class ViewComponentDataCookieSupport 
            extends ComponentDataCookieSupport {

    public ViewComponentDataCookieSupport(
            DataObject primaryDataObject, DataObject sourceDataObject,
            final ComponentInfo componentInfo) 
            throws IllegalArgumentException {
        // Passing ViewComponentData.class fixes the component data type that this support
        // produces.
        super (primaryDataObject, sourceDataObject, 
               ViewComponentData.class, componentInfo);
    }

    /**
     * Creates a view component data object for the given
     * <CODE>ComponentInfo</CODE>, with a design context referencing the
     * primary data object.
     */
    protected ComponentData createComponentData (
                final ComponentInfo componentInfo) {
        // A new data object and design context are made on every call, so no state is shared
        // between calls.
        ComponentData cData = new ViewComponentData();
        SimpleDesignContext dsgnContext = new SimpleDesignContext();
        // The design context refers to the primary data object, not the source data object, so
        // components resolve against the primary file.
        dsgnContext.setReferenceObject(getPrimaryDataObject());
        cData.setDesignContext(dsgnContext);
        // The component info is set after the design context, following the order used here.
        cData.setComponentInfo(componentInfo);
        return cData;
    }
}
