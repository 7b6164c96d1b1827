package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ConfiguredBeansNodeContainer;
import com.sun.jato.tools.objmodel.common.ConfiguredBeans;

// END_DD_IMPORTS

public interface ConfiguredBeansContainer // START_DD_IMPLEMENTS
        extends ConfiguredBeansNodeContainer
// END_DD_IMPLEMENTS
{

    // START_DD_METHODS
    /**
     * Get ConfiguredBeans node
     * @return ConfiguredBeans node
     */
    public ConfiguredBeans getConfiguredBeans();

    /**
     * Set ConfiguredBeans node
     * @param value  new ConfiguredBeans node
     */
    public void setConfiguredBeans(ConfiguredBeans value);
    // END_DD_METHODS
}
