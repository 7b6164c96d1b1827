package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.DesignAttributeNode;
import com.meltatra.jato.component.design.objmodel.StoredObjectNode;
import com.sun.jato.tools.objmodel.common.StoredObject;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class DesignAttributeBaseBean extends JatoBaseBean // START_DD_IMPLEMENTS
    implements DesignAttributeNode, StoredObjectContainer
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public DesignAttributeBaseBean(Vector comps, GenBeans.Version version) {
        // The comps vector must list DesignAttributeName and StoredObject.
        super(comps, version);
    }



    /**
     * Return the element DesignAttributeName.
     * <br>Element is not optional.
     * @return element value, or null if undefined
     */
    public abstract String getDesignAttributeName();

    /**
     * Set the element DesignAttributeName.
     * <br>Element is not optional.
     * @param value  new element value
     */
    public abstract void setDesignAttributeName(String value);

    
    
    
    /**
     * Get the 'StoredObject' child node.
     * @return child node enclosed in {@link StoredObjectNodeContainer} as more generic term
     */
    public StoredObjectNode getStoredObjectNode() {
        // The StoredObject is exposed under the generic node type.
        return getStoredObject();
    }

    /**
     * Set the 'StoredObject' child node.
     * @param value new value for 'StoredObject' child node
     */
    public void setStoredObjectNode(StoredObjectNode value) {
        // A foreign StoredObjectNode implementation throws ClassCastException.
        setStoredObject((StoredObject) value);
    }

    /**
     * Factory method for 'StoredObject' child node.
     * Delegates to {@link StoredObject}
     * @return newly created child node enclosed in {@link StoredObjectNodeContainer} as more generic term
     */
    public StoredObjectNode createStoredObjectNode() {
        // The StoredObject is created empty and detached.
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
}
