package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ComponentNode;
import com.sun.jato.tools.objmodel.common.TypeInfo;

// END_DD_IMPORTS

public interface Component // START_DD_IMPLEMENTS
        extends ComponentNode, ConfigPropertyContainer, DesignAttributesContainer
// END_DD_IMPLEMENTS
{

    /**
     * This is the element name for the logical name property, matching getLogicalName and
     * setLogicalName in ComponentBaseBean.
     */
    public static final String LOGICAL_NAME = "LogicalName"; // NOi18N

    // START_DD_METHODS
    /**
     * Get the TypeInfo Node Object.
     * @return NBTypeInfo Node Object
     */
    public TypeInfo getTypeInfo();

    /**
     * Set the TypeInfo Node Object.
     * @param typeInfo NBTypeInfo Node Object
     */
    public void setTypeInfo(TypeInfo typeInfo);

    // END_DD_METHODS
}
