package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.StoredObjectNode;
import com.meltatra.jato.component.design.objmodel.model.ModelOperationNode;
import com.sun.jato.tools.objmodel.common.StoredObject;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

/**
 * The Model Operation Base Bean class
 */

public abstract class ModelOperationBaseBean
    extends DesignableJatoBaseBean
    implements ModelOperationNode, StoredObjectContainer
{
    /**
     * Maps the ModelOperationNode and StoredObjectContainer views onto concrete StoredObject
     * accessors supplied by subclasses.
     */
    public ModelOperationBaseBean(Vector comps, GenBeans.Version ver) {
        super(comps, ver);
    }

    /**
     * Null comes back as null; otherwise the subclass's StoredObject is returned as its interface.
     */
    public com.meltatra.jato.component.design.objmodel.StoredObjectNode getStoredObjectNode() {
        // Cast to interface type before returning.
        return (com.meltatra.jato.component.design.objmodel.StoredObjectNode)getStoredObject();
    }

    /**
     * Throws ClassCastException for any StoredObjectNode that is not a StoredObject. Null is
     * passed through.
     */
    public void setStoredObjectNode(com.meltatra.jato.component.design.objmodel.StoredObjectNode value) {
        // Cast from interface type before calling.
        setStoredObject((StoredObject)value);
    }

    /**
     * Create a new Node for the 'StoredObject' attribute,
     * but don't actually set the value into the model.
     *
     * @return the new Node based on the List of 'StoredObject'
     */
    public com.meltatra.jato.component.design.objmodel.StoredObjectNode createStoredObjectNode() {
        // The new node is detached until setStoredObjectNode is called with it.
        return new StoredObject();
    }

    /**
     * Accessor for the 'StoredObject' attribute of this node model object.
     * The 'StoredObject getStoredObject()'
     * method returns the StoredObject node object
     *
     * @return current value of 'StoredObject' attribute
     */
    public abstract StoredObject getStoredObject();

    /**
     * Mutator for the 'StoredObject' attribute of this node model object.
     * The 'public void setStoredObject(StoredObject value)
     * method set the StoredObject node object
     *
     * @param value new value for attribute
     */
    public abstract void setStoredObject(StoredObject value);

    /**
     * Accessor for the 'ModelOperationId' attribute of this node model object.
     * The 'java.lang.String getModelOperationId()'
     * method returns the identifier for this model operation
     *
     * @return identifier for this model operation node
     */
    public abstract String getModelOperationId();

    /**
     * Mutator for the 'ModelOperationId' attribute of this node model object.
     * The 'public void setModelOperationId(String value)
     * method sets the identifier for this model operation
     *
     * @param value new identifier for this model operation node
     */
    public abstract void setModelOperationId(String value);
}
