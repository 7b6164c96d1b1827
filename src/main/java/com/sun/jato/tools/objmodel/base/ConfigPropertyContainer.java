package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ConfigPropertyNodeContainer;
import com.sun.jato.tools.objmodel.common.ConfigProperty;

// END_DD_IMPORTS

public interface ConfigPropertyContainer // START_DD_IMPLEMENTS
        extends ConfigPropertyNodeContainer
// END_DD_IMPLEMENTS
{

    // START_DD_METHODS
    /**
     * Set the value of the 'idx'-th 'ConfigProperty' child node
     * @param idx  index of the value to set
     * @param value  new value of the 'idx'-th 'ConfigProperty' child node
     */
    public void setConfigProperty(int idx, ConfigProperty value);

    /**
     * Return the 'idx'-th 'ConfigProperty' child node
     * @param idx  index of the value to get
     * @return the 'idx'-th tab; null if not found
     */
    public ConfigProperty getConfigProperty(int idx);

    /**
     * Set the 'ConfigProperty' child node
     * @param value  new value of the 'ConfigProperty' child node
     */
    public void setConfigProperty(ConfigProperty[] value);

    /**
     * Return the 'ConfigProperty' child nodes
     * @return the 'ConfigProperty' child nodes
     */
    public ConfigProperty[] getConfigProperty();

    /**
     * Get current size of 'ConfigProperty' array
     * @return current size of 'ConfigProperty' array
     */
    public int sizeConfigProperty();

    /**
     * Add new 'ConfigProperty' to the array
     * @param value  new 'ConfigProperty' to add
     * @return new size of 'ConfigProperty' array
     */
    public int addConfigProperty(ConfigProperty value);


    /**
     * Remove the 'ConfigProperty' from the array
     * @param value  'ConfigProperty' to remove
     * @return the removed index, or -1 if not found
     */
    public int removeConfigProperty(ConfigProperty value);
    // END_DD_METHODS
}
