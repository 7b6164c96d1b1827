package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.DesignAttributeNode;
import com.meltatra.jato.component.design.objmodel.DesignAttributesNode;
import com.sun.jato.tools.objmodel.common.DesignAttribute;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class DesignAttributesBaseBean extends JatoBaseBean // START_DD_IMPLEMENTS
    implements DesignAttributesNode
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public DesignAttributesBaseBean(Vector comps, GenBeans.Version version) {
        // The comps vector describes the list of DesignAttribute elements.
        super(comps, version);
    }



    /**
     * Set the 'DesignAttribute' child nodes.
     * @param value new values for 'DesignAttribute' child nodes
     */
    public void setDesignAttributeNode(DesignAttributeNode[] value) {
        // The elements are copied into a DesignAttribute[] array, so any runtime array type
        // holding only DesignAttribute elements is accepted.
        DesignAttribute[] attrs = null;
        if (value != null) {
            attrs = new DesignAttribute[value.length];
            System.arraycopy(value, 0, attrs, 0, value.length);
        }
        setDesignAttribute(attrs);
    }

    /**
     * Get the 'DesignAttribute' child nodes.
     * @return child nodes enclosed in {@link DesignAttributeNodeContainer} as more generic term
     */
    public DesignAttributeNode[] getDesignAttributeNode() {
        // The array is returned via covariance without a copy here.
        return getDesignAttribute();
    }

    /**
     * Set the 'DesignAttribute' child node.
     * @param index index to put the value at
     * @param value new value for 'DesignAttribute' child node
     */
    public void setDesignAttributeNode(int index, DesignAttributeNode value) {
        // Foreign node implementations fail the cast before the index is used.
        setDesignAttribute(index, (DesignAttribute) value);
    }

    /**
     * Get the 'DesignAttribute' child node.
     * @param index  index of the child node
     * @return child node enclosed in {@link DesignAttributeNodeContainer} as more generic term
     */
    public DesignAttributeNode getDesignAttributeNode(int index) {
        // Out-of-range handling is left to the concrete getDesignAttribute(int).
        return getDesignAttribute(index);
    }

    /**
     * Get current size of the  'DesignAttribute' child nodes.
     * @return number of existing  'DesignAttribute' child nodes
     */
    public int sizeDesignAttributeNode() {
        return sizeDesignAttribute();
    }

    /**
     * Add new 'DesignAttribute' child node.
     * @param value value for new child node to add
     * @return index at which the value was added
     */
    public int addDesignAttributeNode(DesignAttributeNode value) {
        // The result is documented as the new size, not the index.
        return addDesignAttribute((DesignAttribute) value);
    }

    /**
     * Remove 'DesignAttribute' child node.
     * @param value value of the child node to remove
     * @return index of the removed child node
     */
    public int removeDesignAttributeNode(DesignAttributeNode value) {
        // A missing attribute yields -1.
        return removeDesignAttribute((DesignAttribute) value);
    }

    /**Factory method for 'DesignAttribute' child node
     * @see DesignAttribute
     * @return newly created child node filled with default data
     */
    public DesignAttributeNode createDesignAttributeNode() {
        // The attribute is created unnamed and detached.
        return new DesignAttribute();
    }

    /**
     * Set the 'DesignAttribute' child nodes
     * @param value new values for  'DesignAttribute' child nodes
     */
    public abstract void setDesignAttribute(DesignAttribute[] value);

    /**
     * @return  the  'DesignAttribute' child nodes
     */
    public abstract DesignAttribute[] getDesignAttribute();

    /**
     * Set the 'idx'-th 'DesignAttribute' child node
     * @param index  index of the value to set
     * @param value  new value for the 'idx'-th 'DesignAttribute' child node
     */
    public abstract void setDesignAttribute(int idx, DesignAttribute value);

    /**
     * Return the 'idx'-th 'DesignAttribute' child node
     * @param index  index of the value to get
     * @return the 'idx'-th tab; null if not found
     */
    public abstract DesignAttribute getDesignAttribute(int idx);

    /**
     * Get current size of 'DesignAttribute' array.
     * @return current size of 'DesignAttribute' array
     */
    public abstract int sizeDesignAttribute();

    /**
     * Add new 'DesignAttribute' to the array.
     * @param value new 'DesignAttribute' to add
     * @return new size of 'DesignAttribute' array
     */
    public abstract int addDesignAttribute(DesignAttribute value);


    /**
     * Remove the 'DesignAttribute' from the array.
     * @param value 'DesignAttribute' to remove
     * @return the removed index, or -1 if not found
     */
    public abstract int removeDesignAttribute(DesignAttribute value);
    // END_DD_METHODS
}
