package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode;
import com.meltatra.jato.component.design.objmodel.model.ModelNode;
import com.meltatra.jato.component.design.objmodel.model.ModelOperationNode;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.objmodel.model.ModelOperation;

import java.util.Arrays;
import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

/**
 * The Model Base Bean
 */

public abstract class ModelBaseBean extends DefinitionFileBaseBean implements ModelNode {

    /**
     * Adapts the ModelNode interface, which deals in node interface types, onto the concrete
     * ModelFieldGroup and ModelOperation accessors that subclasses must supply.
     */
    public ModelBaseBean(Vector comps, org.netbeans.modules.schema2beans.GenBeans.Version ver) {
        super(comps, ver);
    }

    /**
     * No copy is made. The cast holds because ModelFieldGroup is assignable to ModelFieldGroupNode
     * and Java arrays are covariant, so callers get the subclass's own array.
     */
    public com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode[] getModelFieldGroupNode() {
        // Cast array to interface type before returning.
        return (com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode[])getModelFieldGroup();
    }

    /**
     * The reverse cast would fail at run time, so the elements are copied into a real
     * ModelFieldGroup[]. Null passes through as null. Any element that is not a ModelFieldGroup
     * raises ArrayStoreException before the setter is reached.
     */
    public void setModelFieldGroupNode(
        com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode[] value) {
        // Copy array from interface type before calling.
        setModelFieldGroup(value == null ? null
            : Arrays.asList(value).toArray(new ModelFieldGroup[value.length]));
    }

    public com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode getModelFieldGroupNode(
            int index) {
        return getModelFieldGroup(index);
    }

    public void setModelFieldGroupNode(
        int index, com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode value) {
        // Node implementations other than ModelFieldGroup throw ClassCastException here.
        setModelFieldGroup(index, (ModelFieldGroup)value);
    }

    public int sizeModelFieldGroupNode() {
        return sizeModelFieldGroup();
    }

    public int addModelFieldGroupNode(
        com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode value) {
        // Returns whatever index the subclass's add reports.
        return addModelFieldGroup((ModelFieldGroup)value);
    }

    public int removeModelFieldGroupNode(
        com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode value) {
        // Per the abstract contract, the result is -1 when the node was not in the list.
        return removeModelFieldGroup((ModelFieldGroup)value);
    }

    /**
     * Create a new Node for the 'ModelFieldGroup' attribute,
     * but don't actually set the value into the model.
     *
     * @return the new Node based on the List of 'ModelFieldGroup'
     */
    public com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode createModelFieldGroupNode() {
        // The new node is detached; it joins the model only once passed to addModelFieldGroupNode
        // or a setter.
        return new ModelFieldGroup();
    }

    /**
     * Same covariant array cast as for field groups; no copy is made.
     */
    public com.meltatra.jato.component.design.objmodel.model.ModelOperationNode[] getModelOperationNode() {
        // Cast array to interface type before returning.
        return (com.meltatra.jato.component.design.objmodel.model.ModelOperationNode[])getModelOperation();
    }

    /**
     * Copied element by element. A ModelOperation[] is required, and null passes through.
     */
    public void setModelOperationNode(
        com.meltatra.jato.component.design.objmodel.model.ModelOperationNode[] value) {
        // Copy array from interface type before calling.
        setModelOperation(value == null ? null
            : Arrays.asList(value).toArray(new ModelOperation[value.length]));
    }

    public com.meltatra.jato.component.design.objmodel.model.ModelOperationNode getModelOperationNode(
            int index) {
        return getModelOperation(index);
    }

    public void setModelOperationNode(
        int index, com.meltatra.jato.component.design.objmodel.model.ModelOperationNode value) {
        // Throws ClassCastException for node implementations other than ModelOperation.
        setModelOperation(index, (ModelOperation)value);
    }

    public int sizeModelOperationNode() {
        return sizeModelOperation();
    }

    public int addModelOperationNode(
        com.meltatra.jato.component.design.objmodel.model.ModelOperationNode value) {
        return addModelOperation((ModelOperation)value);
    }

    public int removeModelOperationNode(
        com.meltatra.jato.component.design.objmodel.model.ModelOperationNode value) {
        return removeModelOperation((ModelOperation)value);
    }

    /**
     * Create a new Node for the 'ModelOperation' attribute,
     * but don't actually set the value into the model.
     *
     * @return the new Node based on the List of 'ModelOperation'
     */
    public com.meltatra.jato.component.design.objmodel.model.ModelOperationNode createModelOperationNode() {
        // The new node is detached until it is added or set.
        return new ModelOperation();
    }

    /**
     * Accessor for the 'ModelFieldGroup' attribute of this node model object.
     * The 'ModelFieldGroup[] getModelFieldGroup()'
     * method returns the list of ModelFieldGroup node objects
     *
     * @return current value of 'ModelFieldGroup' attribute
     */
    public abstract ModelFieldGroup[] getModelFieldGroup();

    /**
     * Mutator for the 'ModelFieldGroup' attribute of this node model object.
     * The 'public void setModelFieldGroup(ModelFieldGroup[] value)
     * method sets the list of ModelFieldGroup node objects
     *
     * @param value new value for attribute
     */
    public abstract void setModelFieldGroup(ModelFieldGroup[] value);

    /**
     * Accessor for the 'ModelFieldGroup' attribute of this node model object.
     * The 'ModelFieldGroup getModelFieldGroup(int index)'
     * method gets a node at the specified Index
     *
     * @param index Index of ModelFieldGroup node
     * @return ModelFieldGroup node at Index
     */
    public abstract
        ModelFieldGroup
        getModelFieldGroup(int index);

    /**
     * Mutator for the 'ModelFieldGroup' attribute of this node model object.
     * The 'public void setModelFieldGroup(int index, ModelFieldGroup value)
     * method sets a new node at the specified Index
     *
     * @param index Index of ModelFieldGroup node
     * @param value of ModelFieldGroup node
     */
    public abstract void setModelFieldGroup(int index, ModelFieldGroup value);

    /**
     * Accessor for the number of 'ModelFieldGroup' attributes in this model object.
     *
     * @return number of 'ModelFieldGroup' attributes
     */
    public abstract int sizeModelFieldGroup();

    /**
     * Add method for the 'ModelFieldGroup' attribute of this node model object.
     * The 'public int addModelFieldGroup(ModelFieldGroup value)
     * method adds a node to the list
     *
     * @param value ModelFieldGroup node to add
     */
    public abstract int addModelFieldGroup(ModelFieldGroup value);

    /**
     * Remove method for the 'ModelFieldGroup' attribute of this node model object.
     * The 'public int removeModelFieldGroup(ModelFieldGroup value)
     * method removes a node from the list, returning the index of the
     * removed node. If the node didn't exist in the list, returns -1
     *
     * @param value ModelFieldGroup node to remove
     * @return index where node was or -1 if failed to remove node
     */
    public abstract int removeModelFieldGroup(ModelFieldGroup value);

    /**
     * Accessor for the 'ModelOperation' attribute of this node model object.
     * The 'ModelOperation[] getModelOperation()'
     * method returns the list of ModelOperation node objects
     *
     * @return current value of 'ModelOperation' attribute
     */
    public abstract ModelOperation[] getModelOperation();

    /**
     * Mutator for the 'ModelOperation' attribute of this node model object.
     * The 'public void setModelOperation(ModelOperation[] value)
     * method sets the list of ModelOperation node objects
     *
     * @param value new value for attribute
     */
    public abstract void setModelOperation(ModelOperation[] value);

    /**
     * Accessor for the 'ModelOperation' attribute of this node model object.
     * The 'ModelOperation getModelOperation(int index)'
     * method gets a node at the specified Index
     *
     * @param index Index of ModelOperation node
     * @return ModelOperation node at Index
     */
    public abstract
        ModelOperation
        getModelOperation(int index);

    /**
     * Mutator for the 'ModelOperation' attribute of this node model object.
     * The 'public void setModelOperation(int index, ModelOperation value)
     * method sets a new node at the specified Index
     *
     * @param index Index of ModelOperation node
     * @param value of ModelOperation node
     */
    public abstract void setModelOperation(int index, ModelOperation value);

    /**
     * Accessor for the number of 'ModelOperation' attributes in this model object.
     *
     * @return number of 'ModelOperation' attributes
     */
    public abstract int sizeModelOperation();

    /**
     * Add method for the 'ModelOperation' attribute of this node model object.
     * The 'public int addModelOperation(ModelOperation value)
     * method adds a node to the list
     *
     * @param value ModelOperation node to add
     */
    public abstract int addModelOperation(ModelOperation value);

    /**
     * Remove method for the 'ModelOperation' attribute of this node model object.
     * The 'public int removeModelOperation(ModelOperation value)
     * method removes a node from the list, returning the index of the
     * removed node. If the node didn't exist in the list, returns -1
     *
     * @param value ModelOperation node to remove
     * @return index where node was or -1 if failed to remove node
     */
    public abstract int removeModelOperation(ModelOperation value);
}
