package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ConfigPropertyNode;
import com.meltatra.jato.component.design.objmodel.TypeInfoNode;
import com.sun.jato.tools.objmodel.common.ConfigProperty;
import com.sun.jato.tools.objmodel.common.TypeInfo;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class ComponentBaseBean extends JatoBaseBean // START_DD_IMPLEMENTS
    implements Component
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public ComponentBaseBean(Vector comps, GenBeans.Version version) {
        // Every component subclass inherits the TypeInfo and ConfigProperty bridges from here. The
        // comps vector must include those elements.
        super(comps, version);
    }



    /**
     * Return the element LogicalName.
     * <br>Element is not optional.
     * @return element value, or null if undefined
     */
    public abstract String getLogicalName();

    /**
     * Set the element LogicalName.
     * <br>Element is not optional.
     * @param value  new element value
     */
    public abstract void setLogicalName(String value);

    
    
    
    /**
     * Get the 'TypeInfo' child node.
     * @return child node enclosed in {@link TypeInfoNodeContainer} as more generic term
     */
    public TypeInfoNode getTypeInfoNode() {
        // The bridge exposes the concrete TypeInfo under the framework's TypeInfoNode interface
        // without wrapping it.
        return getTypeInfo();
    }

    /**
     * Set the 'TypeInfo' child node.
     * @param value new value for 'TypeInfo' child node
     */
    public void setTypeInfoNode(TypeInfoNode value) {
        // Any TypeInfoNode that is not this package's TypeInfo fails the cast with
        // ClassCastException.
        setTypeInfo((TypeInfo) value);
    }

    /**
     * Factory method for 'TypeInfo' child node.
     * Delegates to {@link TypeInfo}
     * @return newly created child node enclosed in {@link TypeInfoNodeContainer} as more generic term
     */
    public TypeInfoNode createTypeInfoNode() {
        // The TypeInfo is created detached; it is not set on this component until setTypeInfoNode
        // is called.
        return new TypeInfo();
    }

    /**
     * @return  the  'TypeInfo' child node
     */
    public abstract TypeInfo getTypeInfo();

    /**
     * Set the 'TypeInfo' child node
     * @param value new value for  'TypeInfo' child node
     */
    public abstract void setTypeInfo(TypeInfo value);

    /**
     * Set the 'ConfigProperty' child node.
     * @param index index to put the value at
     * @param value new value for 'ConfigProperty' child node
     */
    public void setConfigPropertyNode(int index, ConfigPropertyNode value) {
        // The element cast fails for foreign ConfigPropertyNode implementations before the index
        // is used.
        setConfigProperty(index, (ConfigProperty) value);
    }

    /**
     * Get the 'ConfigProperty' child node.
     * @param index  index of the child node
     * @return child node enclosed in {@link ConfigPropertyNodeContainer} as more generic term
     */
    public ConfigPropertyNode getConfigPropertyNode(int index) {
        return getConfigProperty(index);
    }

    /**
     * Set the 'ConfigProperty' child nodes.
     * @param value new values for 'ConfigProperty' child nodes
     */
    public void setConfigPropertyNode(ConfigPropertyNode[] value) {
        // The elements are copied into a ConfigProperty[] array, so any runtime array type
        // holding only ConfigProperty elements is accepted.
        ConfigProperty[] props = null;
        if (value != null) {
            props = new ConfigProperty[value.length];
            System.arraycopy(value, 0, props, 0, value.length);
        }
        setConfigProperty(props);
    }

    /**
     * Get the 'ConfigProperty' child nodes.
     * @return child nodes enclosed in {@link ConfigPropertyNodeContainer} as more generic term
     */
    public ConfigPropertyNode[] getConfigPropertyNode() {
        // The array is returned as-is through covariance; whether it is a copy depends on the
        // concrete getConfigProperty().
        return getConfigProperty();
    }

    /**
     * Get current size of the  'ConfigProperty' child nodes.
     * @return number of existing  'ConfigProperty' child nodes
     */
    public int sizeConfigPropertyNode() {
        return sizeConfigProperty();
    }

    /**
     * Add new 'ConfigProperty' child node.
     * @param value value for new child node to add
     * @return index at which the value was added
     */
    public int addConfigPropertyNode(ConfigPropertyNode value) {
        // The result comes from addConfigProperty, which is documented as the new size rather than
        // the inserted index.
        return addConfigProperty((ConfigProperty) value);
    }

    /**
     * Remove 'ConfigProperty' child node.
     * @param value value of the child node to remove
     * @return index of the removed child node
     */
    public int removeConfigPropertyNode(ConfigPropertyNode value) {
        // A property that is not present gives -1 according to the removeConfigProperty contract.
        return removeConfigProperty((ConfigProperty) value);
    }

    /**Factory method for 'ConfigProperty' child node
     * @see ConfigProperty
     * @return newly created child node filled with default data
     */
    public ConfigPropertyNode createConfigPropertyNode() {
        // The property is returned with no name or stored object; put() or the setters must fill
        // it in.
        return new ConfigProperty();
    }

    /**
     * Set the 'idx'-th 'ConfigProperty' child node
     * @param index  index of the value to set
     * @param value  new value for the 'idx'-th 'ConfigProperty' child node
     */
    public abstract void setConfigProperty(int idx, ConfigProperty value);

    /**
     * Return the 'idx'-th 'ConfigProperty' child node
     * @param index  index of the value to get
     * @return the 'idx'-th tab; null if not found
     */
    public abstract ConfigProperty getConfigProperty(int idx);

    /**
     * Set the 'ConfigProperty' child nodes
     * @param value new values for  'ConfigProperty' child nodes
     */
    public abstract void setConfigProperty(ConfigProperty[] value);

    /**
     * @return  the  'ConfigProperty' child nodes
     */
    public abstract ConfigProperty[] getConfigProperty();

    /**
     * Get current size of 'ConfigProperty' array.
     * @return current size of 'ConfigProperty' array
     */
    public abstract int sizeConfigProperty();

    /**
     * Add new 'ConfigProperty' to the array.
     * @param value new 'ConfigProperty' to add
     * @return new size of 'ConfigProperty' array
     */
    public abstract int addConfigProperty(ConfigProperty value);


    /**
     * Remove the 'ConfigProperty' from the array.
     * @param value 'ConfigProperty' to remove
     * @return the removed index, or -1 if not found
     */
    public abstract int removeConfigProperty(ConfigProperty value);
    // END_DD_METHODS
}
