package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ConfiguredBeansNode;
import com.sun.jato.tools.objmodel.common.ConfiguredBeans;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class ConfiguredBeansContainerBaseBean extends DefinitionFileBaseBean // START_DD_IMPLEMENTS
    implements ConfiguredBeansContainer
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public ConfiguredBeansContainerBaseBean(Vector comps, GenBeans.Version version) {
        // The comps vector must include the ConfiguredBeans element alongside the definition-file
        // elements.
        super(comps, version);
    }



    /**
     * Get the 'ConfiguredBeans' child node.
     * @return child node enclosed in {@link ConfiguredBeansNodeContainer} as more generic term
     */
    public ConfiguredBeansNode getConfiguredBeansNode() {
        // The single ConfiguredBeans child is exposed under the framework's node type.
        return getConfiguredBeans();
    }

    /**
     * Set the 'ConfiguredBeans' child node.
     * @param value new value for 'ConfiguredBeans' child node
     */
    public void setConfiguredBeansNode(ConfiguredBeansNode value) {
        // Any ConfiguredBeansNode that is not this package's ConfiguredBeans fails the cast.
        setConfiguredBeans((ConfiguredBeans) value);
    }

    /**
     * Factory method for 'ConfiguredBeans' child node.
     * Delegates to {@link ConfiguredBeans}
     * @return newly created child node enclosed in {@link ConfiguredBeansNodeContainer} as more generic term
     */
    public ConfiguredBeansNode createConfiguredBeansNode() {
        // The ConfiguredBeans node is returned detached; it is not set on this bean here.
        return new ConfiguredBeans();
    }

    /**
     * @return  the  'ConfiguredBeans' child node
     */
    public abstract ConfiguredBeans getConfiguredBeans();

    /**
     * Set the 'ConfiguredBeans' child node
     * @param value new value for  'ConfiguredBeans' child node
     */
    public abstract void setConfiguredBeans(ConfiguredBeans value);
    // END_DD_METHODS
}
