package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;

import java.beans.PropertyChangeListener;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * This Cookie Interface represents the core methods one would need to 
 * 'modify' the serialised (content) view of a JATO data object. For example,
 * it provides access to ConfiguredBeans (ala ConfiguredWebContainerBeans & 
 * ConfiguredPageBeans), their properties, and various methods to add, remove,
 * or copy these beans from one view to another.
 */
public interface ConfiguredBeanContextCookie extends Node.Cookie
{
    /**
     * @see <code>NbBundle.getMessage(ConfiguredBeanContextCookie.class, "MSG_DuplicateConfiguredBeanName")</code>
     */
    static final String MSG_DUPLICATE_NAME = NbBundle.getMessage(ConfiguredBeanContextCookie.class, "MSG_DuplicateConfiguredBeanName");
    
    /**
     * @see <code>NbBundle.getMessage(ConfiguredBeanContextCookie.class, "MSG_InvalidObjName")</code>. 
     */
    static final String MSG_INVALID_NAME = NbBundle.getMessage(ConfiguredBeanContextCookie.class, "MSG_InvalidObjName");
    
    /**
     * @see <code>NbBundle.getMessage( ConfiguredBeanContextCookie.class, "MSG_Not_Valid_Identifier")</code>
     */
    static final String MSG_NOT_VALID_IDENTIFIER = NbBundle.getMessage(ConfiguredBeanContextCookie.class, "MSG_Not_Valid_Identifier");
    
    /**
     * Add the passed bean to the receiver's ConfiguredBeanContext. If the bean's internalName is not unique
     * (within the receiver's context) then a unique internal bean name will be set, changing the state of the
     * passed ConfiguredBean instance.
     */
    void addBean(ConfiguredBean bean);
    
    /**
     * Paste the passed bean to the receiver's ConfiguredBeanContext. If the bean's internalName is not unique
     * (within the receiver's context) then a unique internal bean name will be set, changing the state of the
     * passed ConfiguredBean instance.
     */
    void pasteBean(ConfiguredBean bean);
    
    /**
     * Return the ConfiguredBean with the passed name from the receiver's ConfiguredBeanContext or 
     * null if no ConfiguredBean with that name exists.
     */
    ConfiguredBean getBean(String name);
    
    /**
     * Return all the ConfiguredBeans which are part of the receiver's ConfiguredBeanContext.
     */
    ConfiguredBean[] getBeans();
    
    /**
     * Remove the ConfiguredBean with the given name from the ConfiguredBeanContext.
     * If no ConfiguredBean with the passed name exists then no action is performed
     * on the receiver.
     */
    void removeBean(String name);
    
    /**
     * Remove the passed bean from the receiver's ConfiguredBeanContext.
     * If the ConfiguredBean is not in the receiver's ConfiguredBeanContext
     * then no action is performed.
     */
    void removeBean(ConfiguredBean bean);
    
    /**
     * Reorder the receiver's beans. The passed index array is expected to be
     * the same length as the receiver's beans.
     */
    void reorderBeans(int[] idx);
    
    /**
     * Return an array of beans which are instances of the passed class.
     */
    ConfiguredBean[] findBeans(Class confBeanClass);
    
    /**
     * Return the bean with the passed internal name or null if no match
     * is found.
     */
    ConfiguredBean findBeanByInternalName(final String internalName);
    
    /**
     * Return the passed ConfiguredBean's init string.
     */
    String getBeanInitializationString(String name) throws StoredObjectException;
    
    /**
     * Return a unique bean name for the receiver (based on the passed 
     * base bean name (i.e. if <code>baseBeanName</code> is taken the 
     * returned value will be <code>baseBeanName</code> + a number appended
     * to not have a duplicate name.
     */
    String getUniqueBeanName(String beanBaseName);

    /**
     * Return a unique bean name for the receiver.
     */
    String getUniqueInternalName();
    
    /**
     * Register the passed PropertyChangeListener to the receiver. 
     */
    void addPropertyChangeListener(final PropertyChangeListener plistener);
    
    /**
     * Unregister the passed PropertyChangeListener from the receiver. 
     */
    void removePropertyChangeListener(final PropertyChangeListener plistener);
    
    /**
     * Rename the passed ConfiguredBean to the passed new bean name.
     */
    void renameConfiguredBean(final ConfiguredBean confBean, final String newBeanName) throws DuplicateNameException, InvalidNameException;

}
