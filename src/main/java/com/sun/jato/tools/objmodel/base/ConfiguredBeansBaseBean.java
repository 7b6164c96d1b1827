package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ConfiguredBeanNode;
import com.meltatra.jato.component.design.objmodel.ConfiguredBeansNode;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.sunone.view.ConfiguredBeanContextCookieSupport;

import java.util.Vector;

import org.netbeans.modules.schema2beans.GenBeans;

// END_DD_IMPORTS// START_DD_JAVADOC

// END_DD_JAVADOC
public abstract class ConfiguredBeansBaseBean extends JatoBaseBean // START_DD_IMPLEMENTS
    implements ConfiguredBeansNode
    // END_DD_IMPLEMENTS
{
    // START_DD_FIELDS

    // END_DD_FIELDS

    

    // START_DD_METHODS
    /** Constructor
    * @param comps Vector of properties names
    */
    public ConfiguredBeansBaseBean(Vector comps, GenBeans.Version version) {
        // The comps vector describes the ConfiguredBean element list managed by this container.
        super(comps, version);
    }



    /**
     * Get the 'ConfiguredBean' child nodes.
     * @return child nodes enclosed in {@link ConfiguredBeanNodeContainer} as more generic term
     */
    public ConfiguredBeanNode[] getConfiguredBeanNode() {
        // The array is returned through covariance with no copy made here.
        return getConfiguredBean();
    }

    /**
     * Set the 'ConfiguredBean' child nodes.
     * @param value new values for 'ConfiguredBean' child nodes
     */
    public void setConfiguredBeanNode(ConfiguredBeanNode[] value) {
        // The elements are copied into a ConfiguredBean[] array, so any runtime array type
        // holding only ConfiguredBean elements is accepted.
        ConfiguredBean[] beans = null;
        if (value != null) {
            beans = new ConfiguredBean[value.length];
            System.arraycopy(value, 0, beans, 0, value.length);
        }
        setConfiguredBean(beans);
    }

    /**
     * Set the 'ConfiguredBean' child node.
     * @param index index to put the value at
     * @param value new value for 'ConfiguredBean' child node
     */
    public void setConfiguredBeanNode(int index, ConfiguredBeanNode value) {
        // The element cast rejects foreign ConfiguredBeanNode implementations before the index is
        // used.
        setConfiguredBean(index, (ConfiguredBean) value);
    }

    /**
     * Get the 'ConfiguredBean' child node.
     * @param index  index of the child node
     * @return child node enclosed in {@link ConfiguredBeanNodeContainer} as more generic term
     */
    public ConfiguredBeanNode getConfiguredBeanNode(int index) {
        return getConfiguredBean(index);
    }

    /**
     * Get current size of the  'ConfiguredBean' child nodes.
     * @return number of existing  'ConfiguredBean' child nodes
     */
    public int sizeConfiguredBeanNode() {
        return sizeConfiguredBean();
    }

    /**
     * Add new 'ConfiguredBean' child node.
     * @param value value for new child node to add
     * @return index at which the value was added
     */
    public int addConfiguredBeanNode(ConfiguredBeanNode value) {
        // The result is whatever addConfiguredBean reports, documented as the new size.
        return addConfiguredBean((ConfiguredBean) value);
    }

    /**
     * Remove 'ConfiguredBean' child node.
     * @param value value of the child node to remove
     * @return index of the removed child node
     */
    public int removeConfiguredBeanNode(ConfiguredBeanNode value) {
        // A bean that is not present yields -1 according to the removeConfiguredBean contract.
        return removeConfiguredBean((ConfiguredBean) value);
    }

    /**
     * Create unique internal name for (might be already existing) 'ConfiguredBean' child node
     * @return new unique internal name
     */
    public String createUniqueInternalName() {
        // Uniqueness is checked only against the beans currently in this container, so a name
        // taken elsewhere is not seen.
        return ConfiguredBeanContextCookieSupport.getUniqueInternalName(getConfiguredBean());
    }


    /**Factory method for 'ConfiguredBean' child node
     * @see ConfiguredBean
     * @return newly created child node filled with default data
     */
    public ConfiguredBeanNode createConfiguredBeanNode() {
        // Unlike the other factories, this one assigns an internal name immediately, so the new
        // bean never starts unnamed.
        ConfiguredBean newConfiguredBean = new ConfiguredBean();
        // The name is computed before the bean is added, so two creates without an add between
        // them can receive the same name.
        newConfiguredBean.setInternalName(createUniqueInternalName());
        return newConfiguredBean;
    }

    /**
     * @return  the  'ConfiguredBean' child nodes
     */
    public abstract ConfiguredBean[] getConfiguredBean();

    /**
     * Set the 'ConfiguredBean' child nodes
     * @param value new values for  'ConfiguredBean' child nodes
     */
    public abstract void setConfiguredBean(ConfiguredBean[] value);

    /**
     * Set the 'idx'-th 'ConfiguredBean' child node
     * @param index  index of the value to set
     * @param value  new value for the 'idx'-th 'ConfiguredBean' child node
     */
    public abstract void setConfiguredBean(int idx, ConfiguredBean value);

    /**
     * Return the 'idx'-th 'ConfiguredBean' child node
     * @param index  index of the value to get
     * @return the 'idx'-th tab; null if not found
     */
    public abstract ConfiguredBean getConfiguredBean(int idx);

    /**
     * Get current size of 'ConfiguredBean' array.
     * @return current size of 'ConfiguredBean' array
     */
    public abstract int sizeConfiguredBean();

    /**
     * Add new 'ConfiguredBean' to the array.
     * @param value new 'ConfiguredBean' to add
     * @return new size of 'ConfiguredBean' array
     */
    public abstract int addConfiguredBean(ConfiguredBean value);


    /**
     * Remove the 'ConfiguredBean' from the array.
     * @param value 'ConfiguredBean' to remove
     * @return the removed index, or -1 if not found
     */
    public abstract int removeConfiguredBean(ConfiguredBean value);
    // END_DD_METHODS
}
