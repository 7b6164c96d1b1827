/*
 * Accepts a DataObject when it is an instance of at least one configured class, checking the
 * classes in order.
 */
package com.sun.jato.tools.sunone.ui.common;

import org.openide.loaders.DataFilter;
import org.openide.loaders.DataObject;

/** Accepts data objects that are instances of any of the given classes
 */
public class DataObjectFilter implements DataFilter {

    private Class [] dataObjectClasses;
    
    public DataObjectFilter(Class dataObjectClass) {
        this.dataObjectClasses = new Class[] { dataObjectClass };
    }
    
    /**
     * Keeps the caller's array as given, so later changes to it affect filtering; an empty array
     * rejects every object.
     */
    public DataObjectFilter(Class [] dataObjectClasses) {
        this.dataObjectClasses = dataObjectClasses;
    }
    
    public boolean acceptDataObject(DataObject dataObject) {
        for(int i = 0; i < dataObjectClasses.length; i++) {
            if(dataObjectClasses[i].isInstance(dataObject)) {
                return(true);
            }
        }
        return(false);
    }
}
