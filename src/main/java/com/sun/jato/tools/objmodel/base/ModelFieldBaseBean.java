package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.StoredObjectNode;
import com.meltatra.jato.component.design.objmodel.model.ModelFieldNode;
import com.meltatra.jato.model.ModelFieldInfo;
import com.sun.jato.tools.objmodel.common.StoredObject;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

/**
 * The Model Field Base Bean
 */


public abstract class ModelFieldBaseBean
    extends DesignableJatoBaseBean
    implements ModelFieldNode, StoredObjectContainer
{
    /**
     * Maps the ModelFieldNode and StoredObjectContainer node views onto the concrete StoredObject
     * accessors supplied by subclasses.
     */
    public ModelFieldBaseBean(Vector comps, GenBeans.Version ver) {
        super(comps, ver);
    }

    /**
     * A null stored object comes back as null; the cast does not fail on null.
     */
    public com.meltatra.jato.component.design.objmodel.StoredObjectNode getStoredObjectNode() {
        // Cast to interface type before returning.
        return (com.meltatra.jato.component.design.objmodel.StoredObjectNode)getStoredObject();
    }

    /**
     * Any StoredObjectNode that is not a StoredObject throws ClassCastException. Null is passed
     * through to the setter.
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
        // The new node is not attached; it takes effect only through setStoredObjectNode.
        return new StoredObject();
    }

    /**
     * Create a ModelFieldInfo object based on this node
     *
     * @return ModelFieldInfo object for the node
     */
    public ModelFieldInfo createModelFieldInfo() 
    {
        // Only the field id is carried into the info. The second argument is always null, and
        // Readonly, ValuesSupported and the stored object are not transferred.
        ModelFieldInfo result = new ModelFieldInfo(getModelFieldId(), null);

        return result;
    }

    /**
     * Accessor for the 'ModelFieldId' attribute of this node model object.
     * The 'String getModelFieldId()'
     * method returns the identifier for a ModelFieldNode
     *
     * @return current value of 'ModelFieldId' attribute
     */
    public abstract String getModelFieldId();

    /**
     * Mutator for the 'ModelFieldId' attribute of this node model object.
     * The 'public void setModelFieldId(String value)
     * method sets the identifier for a ModelFieldNode
     *
     * @param value new value for attribute
     */
    public abstract void setModelFieldId(String value);

    /**
     * Accessor for the 'Readonly' attribute of this node model object.
     * The 'boolean isReadonly()'
     * method returns a boolean indicating whether or not the field is
     * read only.
     *
     * @return current value of 'Readonly' attribute
     */
    public abstract boolean isReadonly();

    /**
     * Mutator for the 'Readonly' attribute of this node model object.
     * The 'public void setReadonly(boolean value)
     * method sets a boolean indicating whether or not the field is
     * read only.
     *
     * @param value new value for attribute
     */
    public abstract void setReadonly(boolean value);

    /**
     * Accessor for the 'ValuesSupported' attribute of this node model object.
     * The 'boolean isValuesSupported()'
     * method returns a boolean indicating whether or not the field values are
     * supported
     *
     * @return current value of 'ValuesSupported' attribute
     */
    public abstract boolean isValuesSupported();

    /**
     * Mutator for the 'ValuesSupported' attribute of this node model object.
     * The 'public void setValuesSupported(boolean value)
     * method sets a boolean indicating whether or not the field values are
     * supported
     *
     * @param value new value for attribute
     */
    public abstract void setValuesSupported(boolean value);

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
}
