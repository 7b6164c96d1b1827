package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.StoredObjectNodeContainer;
import com.sun.jato.tools.objmodel.common.StoredObject;

/**
 * Node container that also exposes the StoredObject it holds through a getter and setter.
 */
public interface StoredObjectContainer extends StoredObjectNodeContainer {


    /**
     * Gets stored object for this container.
     */
    public StoredObject getStoredObject();
    
    /**
     * Sets stored object.
     */
    public void setStoredObject(StoredObject so);
}
