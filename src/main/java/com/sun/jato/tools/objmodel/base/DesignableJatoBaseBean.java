package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.DesignAttributesNode;
import com.sun.jato.tools.objmodel.common.DesignAttributes;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class DesignableJatoBaseBean extends JatoBaseBean // START_DD_IMPLEMENTS
    implements DesignAttributesContainer
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public DesignableJatoBaseBean(Vector comps, GenBeans.Version version) {
        // This base adds only the DesignAttributes element to JatoBaseBean.
        super(comps, version);
    }



    
    
    
    /**
     * Get the 'DesignAttributes' child node.
     * @return child node enclosed in {@link DesignAttributesContainer} as more generic term
     */
    public DesignAttributesNode getDesignAttributesNode() {
        // The bridge to the generic node type returns the same instance.
        return getDesignAttributes();
    }

    /**
     * Set the 'DesignAttributes' child node.
     * @param value new value for 'DesignAttributes' child node
     */
    public void setDesignAttributesNode(DesignAttributesNode value) {
        // A foreign DesignAttributesNode fails the cast.
        setDesignAttributes((DesignAttributes) value);
    }

    /**
     * Factory method for 'DesignAttributes' child node.
     * Delegates to {@link DesignAttributes}
     * @return newly created child node enclosed in {@link DesignAttributesContainer} as more generic term
     */
    public DesignAttributesNode createDesignAttributesNode() {
        // The DesignAttributes node is returned unattached.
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
