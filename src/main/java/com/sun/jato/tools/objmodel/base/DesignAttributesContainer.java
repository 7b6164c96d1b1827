package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.DesignAttributesNodeContainer;
import com.sun.jato.tools.objmodel.common.DesignAttributes;

// END_DD_IMPORTS

public interface DesignAttributesContainer // START_DD_IMPLEMENTS
        extends DesignAttributesNodeContainer
// END_DD_IMPLEMENTS
{

    // START_DD_METHODS
    /**
     * Get DesignAttributes node
     * @return DesignAttributes node
     */
    public DesignAttributes getDesignAttributes();

    /**
     * Set DesignAttributes node
     * @param value  new DesignAttributes node
     */
    public void setDesignAttributes(DesignAttributes value);
    // END_DD_METHODS
}
