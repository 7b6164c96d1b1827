package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ConfigPropertyNode;
import com.meltatra.jato.component.design.objmodel.StoredObjectNode;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class ConfigPropertyBaseBean extends JatoBaseBean // START_DD_IMPLEMENTS
    implements StoredObjectContainer, ConfigPropertyNode
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public ConfigPropertyBaseBean(Vector comps, GenBeans.Version version) {
        // The comps vector must name both ConfigPropertyName and StoredObject for put() and get()
        // to work.
        super(comps, version);
    }



    /**
     * Return the element ConfigPropertyName.
     * <br>Element is not optional.
     * @return element value, or null if undefined
     */
    public abstract String getConfigPropertyName();

    /**
     * Set the element ConfigPropertyName.
     * <br>Element is not optional.
     * @param value  new element value
     */
    public abstract void setConfigPropertyName(String value);

    
    
    
    /**
     * Get the 'StoredObject' child node.
     * @return child node enclosed in {@link StoredObjectNodeContainer} as more generic term
     */
    public StoredObjectNode getStoredObjectNode() {
        return getStoredObject();
    }

    /**
     * Set the 'StoredObject' child node.
     * @param value new value for 'StoredObject' child node
     */
    public void setStoredObjectNode(StoredObjectNode value) {
        setStoredObject((StoredObject) value);
    }

    /**
     * Factory method for 'StoredObject' child node.
     * Delegates to {@link StoredObject}
     * @return newly created child node enclosed in {@link StoredObjectNodeContainer} as more generic term
     */
    public StoredObjectNode createStoredObjectNode() {
        return new StoredObject();
    }

    /**
     * @return  the  'StoredObject' child node
     */
    public abstract StoredObject getStoredObject();

    /**
     * Set the 'StoredObject' child node
     * @param value new value for  'StoredObject' child node
     */
    public abstract void setStoredObject(StoredObject value);
    // END_DD_METHODS



    //START_DD_SPECIAL_CODE
    
    public void put(String name, Object value) throws StoredObjectException {
        // The name is set before the value is wrapped. If value() throws, the name has already
        // changed but the old StoredObject remains.
        this.setConfigPropertyName(name);
        StoredObject sO =  new StoredObject();
        // A failure here propagates as StoredObjectException and setStoredObject is skipped.
        sO.value(value);
        this.setStoredObject(sO);
    }
    
    /**
     * Any failure is reported and null is returned, so a caller cannot tell a stored null from an
     * error.
     */
    public Object get() { 
        Object temp = null;
        try {
            // A missing StoredObject causes a NullPointerException here, which the catch turns
            // into a null result.
            temp = this.getStoredObject().value();
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        } 
        return temp; 
    }
    
    //END_DD_SPECIAL_CODE

}
