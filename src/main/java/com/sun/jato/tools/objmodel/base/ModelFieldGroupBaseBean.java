package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ConfigPropertyNode;
import com.meltatra.jato.component.design.objmodel.model.ModelFieldGroupNode;
import com.meltatra.jato.component.design.objmodel.model.ModelFieldNode;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.model.ModelField;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

/**
 * The Model Field Group Base Bean class
 */

public abstract class ModelFieldGroupBaseBean
    extends DesignableJatoBaseBean
    implements ModelFieldGroupNode, ConfigPropertyContainer
{
    /**
     * Maps the ModelFieldGroupNode and ConfigPropertyContainer views onto concrete ConfigProperty
     * and ModelField accessors supplied by subclasses.
     */
    public ModelFieldGroupBaseBean(Vector comps, GenBeans.Version ver) {
        super(comps, ver);
    }

    /**
     * Set Indexted ConfigProperty node
     *
     * @param index where to set 
     * @param value to set where at index
     */
    public void setConfigPropertyNode(int index, ConfigPropertyNode value) {
        // Throws ClassCastException if the node is not a ConfigProperty.
        setConfigProperty(index, (ConfigProperty)value);
    }
    /**
     * Get Indexted ConfigProperty node
     *
     * @param index where node exists
     * @return ConfigProperty node
     */
    public ConfigPropertyNode getConfigPropertyNode(int index) {
        return getConfigProperty(index);
    }

    /**
     * Set Indexted ConfigProperty node array
     *
     * @param value to set 
     */
    public void setConfigPropertyNode(ConfigPropertyNode[] value) {
        // An interface array cannot be cast down to ConfigProperty[], so a new array is filled
        // instead. Null clears through the setter with null. An element of another type makes
        // System.arraycopy throw ArrayStoreException, and the setter is then never called.
        ConfigProperty[] props = null;
        if (value != null) {
            props = new ConfigProperty[value.length];
            System.arraycopy(value, 0, props, 0, value.length);
        }
        setConfigProperty(props);
    }
    /**
     * Get Indexted ConfigProperty node array
     *
     * @return ConfigProperty node array
     */
    public ConfigPropertyNode[] getConfigPropertyNode() {
        // Covariant return: the subclass's ConfigProperty[] is handed out as is, without copying.
        return getConfigProperty();
    }

    /**
     * Size Indexted ConfigProperty node array
     *
     * @return size of ConfigProperty node array
     */
    public int sizeConfigPropertyNode() {
        return sizeConfigProperty();
    }

    /**
     * Add indexted ConfigProperty node
     *
     * @param value to add to node array
     * @return index where element node was added
     */
    public int addConfigPropertyNode(ConfigPropertyNode value) {
        // Throws ClassCastException if the node is not a ConfigProperty.
        return addConfigProperty((ConfigProperty)value);
    }

    /**
     * Remove indexted ConfigProperty node
     *
     * @param value to remove
     * @return index where element node was removed or -1 if not found
     */
    public int removeConfigPropertyNode(ConfigPropertyNode value) {
        // The result is -1 when the node is absent, as for the other remove methods.
        return removeConfigProperty((ConfigProperty)value);
    }

    /**
     * Create a new Node for the 'ConfigProperty' attribute,
     * but don't actually set the value into the model.
     *
     * @return the new Node based on the List of 'ConfigProperty'
     */
    public ConfigPropertyNode createConfigPropertyNode() {
        // The new node is detached until it is added or set.
        return new ConfigProperty();
    }

    /**
     * Mutator for the 'ConfigProperty' attribute of this node model object.
     * The 'public void setConfigProperty(int index, ConfigProperty value)
     * method sets a single node
     */
    public abstract void setConfigProperty(int index, ConfigProperty value);

    /**
     * Accessor for the 'ConfigProperty' attribute of this node model object.
     * The 'ConfigProperty getConfigProperty(int index)
     * method returns a single node object
     *
     * @return current value of 'ConfigProperty' attribute
     */
    public abstract ConfigProperty getConfigProperty(int index);

    /**
     * Mutator for the 'ConfigProperty' attribute of this node model object.
     * The 'public void setConfigProperty(ConfigProperty[] value)
     * method sets the ConfigProperty node object
     *
     * @param value new value for attribute
     */
    public abstract void setConfigProperty(ConfigProperty[] value);

    /**
     * Accessor for the 'ConfigProperty' attribute of this node model object.
     * The 'ConfigProperty[] getConfigProperty()'
     * method returns the ConfigProperty node object
     *
     * @return current value setting of 'ConfigProperty' attribute
     */
    public abstract ConfigProperty[] getConfigProperty();

    /**
     * Accessor for the Size of ConfigProperty node arrays
     * The 'int sizeConfigProperty()
     * method returns the size of ConfigProperty arrays.
     *
     * @return current size of arrays
     */
    public abstract int sizeConfigProperty();

    /**
     * addConfigProperty adds a ConfigProperty node to the array
     *
     * @param value
     */
    public abstract int addConfigProperty(ConfigProperty value);

    /**
     * removeConfigProperty removes a ConfigProperty node from the array
     *
     * @param value
     */
    public abstract int removeConfigProperty(ConfigProperty value);

    /**
     * Accessor for the 'Bindable' attribute of this node model object.
     * The 'public boolean isBindable()
     * method returns boolean value of whether or not the field group is
     * bindable
     *
     * @return boolean value of 'isBindable' attribute
     */
    public abstract boolean isBindable();

    /**
     * Mutator for the 'Bindable' attribute of this node model object.
     * The 'public void setBindable(boolean value)
     * method set the Bindable attribute of this field group
     *
     * @param value new value for attribute
     */
    public abstract void setBindable(boolean value);

    /**
     * Accessor for the 'GroupName' attribute of this node model object.
     * The 'public String getGroupName()
     * method returns the name of the field group
     *
     * @return String value of 'GroupName' attribute
     */
    public abstract String getGroupName();

    /**
     * Mutator for the 'GroupName' attribute of this node model object.
     * The 'public void setGroupName(String groupName)
     * method set the GroupName attribute of this field group
     *
     * @param value new name value
     */
    public abstract void setGroupName(String value);

    // ModelFieldNode implementation

    /**
     * Set Indexted ModelField node
     *
     * @param index where to set 
     * @param value to set where at index
     */
    public void setModelFieldNode(int index, ModelFieldNode value) {
        // Throws ClassCastException for node implementations other than ModelField.
        setModelField(index, (ModelField)value);
    }
    /**
     * Get Indexted ModelField node
     *
     * @param index where node exists
     * @return ModelField node
     */
    public ModelFieldNode getModelFieldNode(int index) {
        // ModelField is returned directly as its ModelFieldNode interface.
        return getModelField(index);
    }

    /**
     * Set Indexted ModelField node array
     *
     * @param value to set 
     */
    public void setModelFieldNode(ModelFieldNode[] value) {
        // Same copy as for config properties. Null passes through, and a non-ModelField element
        // throws ArrayStoreException before setModelField runs.
        ModelField[] fields = null;
        if (value != null) {
            fields = new ModelField[value.length];
            System.arraycopy(value, 0, fields, 0, value.length);
        }
        setModelField(fields);
    }
    /**
     * Get Indexted ModelField node array
     *
     * @return ModelField node array
     */
    public ModelFieldNode[] getModelFieldNode() {
        // The subclass's ModelField[] is returned without copying.
        return getModelField();
    }

    /**
     * Size Indexted ModelField node array
     *
     * @return size of ModelField node array
     */
    public int sizeModelFieldNode() {
        return sizeModelField();
    }

    /**
     * Add indexted ModelField node
     *
     * @param value to add to node array
     * @return index where element node was added
     */
    public int addModelFieldNode(ModelFieldNode value) {
        // Throws ClassCastException if the node is not a ModelField.
        return addModelField((ModelField)value);
    }

    /**
     * Remove indexted ModelField node
     *
     * @param value to remove
     * @return index where element node was removed or -1 if not found
     */
    public int removeModelFieldNode(ModelFieldNode value) {
        // The result is -1 when the field is not in the group.
        return removeModelField((ModelField)value);
    }

    /**
     * Create a new Node for the 'ModelField' attribute,
     * but don't actually set the value into the model.
     *
     * @return the new Node based on the List of 'ModelField'
     */
    public ModelFieldNode createModelFieldNode() {
        // The new field is detached until it is added or set.
        return new ModelField();
    }

    /**
     * Mutator for the 'ModelField' attribute of this node model object.
     * The 'public void setModelField(int index, ModelField value)
     * method sets a single node
     */
    public abstract void setModelField(int index, ModelField value);

    /**
     * Accessor for the 'ModelField' attribute of this node model object.
     * The 'ModelField getModelField(int index)
     * method returns a single node object
     *
     * @return a node object
     */
    public abstract ModelField getModelField(int index);

    /**
     * Mutator for the 'ModelField' attribute of this node model object.
     * The 'public void setModelField(ModelField[] value)
     * method sets the ModelField node object
     *
     * @param value new value for attribute
     */
    public abstract void setModelField(ModelField[] value);

    /**
     * Accessor for the 'ModelField' attribute of this node model object.
     * The 'ModelField[] getModelField()'
     * method returns the ModelField node object
     *
     * @return current value setting of 'ModelField' attribute
     */
    public abstract ModelField[] getModelField();

    /**
     * Accessor for the Size of ModelField node arrays
     * The 'int sizeModelField()
     * method returns the size of ModelField arrays.
     *
     * @return current size of arrays
     */
    public abstract int sizeModelField();

    /**
     * addModelField adds a ModelField node to the array
     *
     * @param value
     */
    public abstract int addModelField(ModelField value);

    /**
     * removeModelField removes a ModelField node from the array
     *
     * @param value
     */
    public abstract int removeModelField(ModelField value);
}
