package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.DesignAttributesNode;
import com.meltatra.jato.component.design.objmodel.view.ChildViewNode;
import com.sun.jato.tools.objmodel.common.DesignAttributes;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class ChildViewBaseBean extends ComponentBaseBean // START_DD_IMPLEMENTS
    implements ViewComponent, ChildViewNode
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public ChildViewBaseBean(Vector comps, GenBeans.Version version) {
        // The property-name vector and schema version go straight to the superclass, so their
        // order must match the element order the concrete subclass defines.
        super(comps, version);
    }



    /**
     * Return the element InternalName.
     * <br>Element is not optional.
     * @return element value, or null if undefined
     */
    public abstract String getInternalName();

    /**
     * Set the element InternalName.
     * <br>Element is not optional.
     * @param value  new element value
     */
    public abstract void setInternalName(String value);

    
    
    
    /**
     * Get the 'DesignAttributes' child node.
     * @return child node enclosed in {@link DesignAttributesContainer} as more generic term
     */
    public DesignAttributesNode getDesignAttributesNode() {
        // This bridges the framework's generic node type to the concrete bean, so callers on
        // either interface see the same child.
        return getDesignAttributes();
    }

    /**
     * Set the 'DesignAttributes' child node.
     * @param value new value for 'DesignAttributes' child node
     */
    public void setDesignAttributesNode(DesignAttributesNode value) {
        // The cast throws ClassCastException for any DesignAttributesNode that is not this
        // package's DesignAttributes, so foreign node implementations cannot be attached.
        setDesignAttributes((DesignAttributes) value);
    }

    /**
     * Factory method for 'DesignAttributes' child node.
     * Delegates to {@link DesignAttributes}
     * @return newly created child node enclosed in {@link DesignAttributesContainer} as more generic term
     */
    public DesignAttributesNode createDesignAttributesNode() {
        // The new node is only created here, not attached; the caller must pass it to
        // setDesignAttributesNode to make it part of this bean.
        return new DesignAttributes();
    }

    /**
     * @return  the  'DesignAttributes' child node
     */
    public abstract DesignAttributes getDesignAttributes();

    /**
     * Set the 'DesignAttributes' child node
     * @param value new value for  'DesignAttributes' child node
     */
    public abstract void setDesignAttributes(DesignAttributes value);
    // END_DD_METHODS
}
