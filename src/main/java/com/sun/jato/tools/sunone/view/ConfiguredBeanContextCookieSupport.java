package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.base.ConfiguredBeansContainer;
import com.sun.jato.tools.objmodel.base.StoredObjectException;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ConfiguredBeanCodeGenProperties;
import com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie;
import com.sun.jato.tools.sunone.common.DuplicateNameException;
import com.sun.jato.tools.sunone.common.InvalidNameException;
import com.sun.jato.tools.sunone.util.NameUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.openide.util.Utilities;

/**
 * This class provides the ContainerViewDefinitionDataObject implementation
 * for handling the ConfiguredBeanContextCookie.
 */
public class ConfiguredBeanContextCookieSupport implements ConfiguredBeanContextCookie {

    public static final String PROP_BEANS = "beans";
    
    public static final String INTERNAL_NAME_BASE = "configBean";
    private static Random INTERNAL_NAME_RANDOM = new Random();
    
    private ContainerViewDefinitionDataObject dataObject;

    private PropertyChangeSupport propertyChangeSupport;
    
    public ConfiguredBeanContextCookieSupport(ContainerViewDefinitionDataObject dataObject) {
        //
        // Save the dataObject
        //
        this.dataObject = dataObject;
        propertyChangeSupport = new PropertyChangeSupport(this);
    }
    
    public ContainerViewDefinitionDataObject getContainerViewDefinitionDataObject() {
        return dataObject;
    }
    
    public ConfiguredBeansContainer getConfiguredBeansContainer() {
        ContainerViewCookie viewCookie =
            (ContainerViewCookie)getContainerViewDefinitionDataObject().
                getCookie(ContainerViewCookie.class);

        assert
            viewCookie != null : "Cookie \"" + ContainerViewCookie.class.getName() +
                " was null";

        return viewCookie.getContainerView();
    }

    /**
     * Bean names must be unique within the context. This comparison is case-sensitive, while
     * validateConfiguredBeanName ignores case.
     */
    public void addBean(ConfiguredBean o) {
        //
        // Check to see if this name is unique.
        //
        if (getBean(o.getBeanName()) != null) {
            throw new IllegalArgumentException(
                "A bean by the name \"" + o.getBeanName() +
                    "\" already exists in this context");
        }
        getConfiguredBeansContainer().getConfiguredBeans().addConfiguredBean(o);
        // Listeners receive null old and new values, so they must re-read getBeans() rather than
        // rely on the event payload.
        firePropertyChangeEvent(PROP_BEANS, null, null);
    }
    
    /**
     * A pasted bean always gets a fresh internal name and a suffixed bean name, so the addBean
     * duplicate check does not reject it.
     */
    public void pasteBean(ConfiguredBean o) {

        o.setInternalName(getUniqueInternalName());
        o.setBeanName(getUniqueBeanName(o.getBeanName()));

        addBean(o);
    }

    /**
     * Return a ConfiguredBean given its bean name.
     *
     * @param beanName the bean name
     *
     * @return the bean or null if none exists with this name.
     */
    public ConfiguredBean getBean(String beanName) {
        // Entries in the array may be null and are skipped.
        ConfiguredBean [] beans = getBeans();
        for (int i = 0; i < beans.length; i++) {
            if (beans[i] != null && beans[i].getBeanName().equals(beanName)) {
                return beans[i];
            }
        }
        return (ConfiguredBean)null;
    }

    /**
     * Return the list of beans
     */
    public ConfiguredBean[] getBeans() {
        return getConfiguredBeansContainer().getConfiguredBeans().getConfiguredBean();
    }
    
    /**
     * Remove a ConfiguredBean given its bean name.
     *
     * @param beanName the bean name
     */
    public void removeBean(String beanName) {
        ConfiguredBean b = getBean(beanName);
        if (b != null) {
            getConfiguredBeansContainer().getConfiguredBeans().removeConfiguredBean(b);
            firePropertyChangeEvent(PROP_BEANS, null, null);
        }
    }
    
    /**
     * Remove the given ConfiguredBean.
     */
    public void removeBean(ConfiguredBean b) {
        if (b != null) {
            getConfiguredBeansContainer().getConfiguredBeans().removeConfiguredBean(b);
            firePropertyChangeEvent(PROP_BEANS, null, null);
        }
    }

    /**
     * Reorder the beans
     *
     * @param permutation the permutation
     */
    public void reorderBeans(int [] permutation) {
        //
        // Get the children and put them in the new order
        //
        ConfiguredBean [] children =
            getConfiguredBeansContainer().getConfiguredBeans().getConfiguredBean();
        ConfiguredBean [] newOrder = new ConfiguredBean[children.length];
        for (int i = 0; i < permutation.length; i++) {
            newOrder[permutation[i]] = children[i];
        }
        getConfiguredBeansContainer().getConfiguredBeans().setConfiguredBean(newOrder);
        firePropertyChangeEvent(PROP_BEANS, null, null);
    }

    /**
     * Get the list of beans that are instances of the given class.
     *
     * @param type the type to match
     *
     * @return array of beans that match the type
     */
    public ConfiguredBean [] findBeans(Class type) {
        List found = new LinkedList();

        ConfiguredBean [] beans = getBeans();
        for (int i = 0; i < beans.length; i++) {
            if (beans[i] != null) {
                try {
                    if (beans[i].getStoredObject() != null) {
                        Object obj = beans[i].getStoredObject().value();
                        if (type.isInstance(obj)) {
                            found.add(beans[i]);
                        }
                    }
                } catch (Exception ex) {
                    Debug.debugNotify(ex);
                }
            }
        }
        
        return
            (ConfiguredBean [])found.toArray(new ConfiguredBean[found.size()]);
    }
    
    /**
     * Given an instance internal name return the corresponding bean
     *
     * @param internalName the bean instance internal name
     *
     * @return the bean or null if none exists with this instance internal name.
     */
    public ConfiguredBean findBeanByInternalName(String internalName) {
        // Without this early return a null internal name would throw inside the loop and be
        // reported once per bean.
        if (internalName == null)
            return null;

        List found = new LinkedList();

        ConfiguredBean [] beans = getBeans();
        for (int i = 0; i < beans.length; i++) {
            if (beans[i] != null) {
                try {
                    if (internalName.equals(beans[i].getInternalName()))
                        return beans[i];
                } catch (Exception ex) {
                    Debug.debugNotify(ex);
                }
            }
        }
        
        return null;
    }

    /**
     * Return the string that can be used to access the bean for the given
     * name. This returns the variable name for beans of the instance and
     * class scopes and the getter method call for beans of the factory
     * method and HTTP session scopes.
     *
     * @return the initialization or access string
     */
    public String getBeanInitializationString(String beanName) throws StoredObjectException {
        ConfiguredBean b = getBean(beanName);
        if (b == null)
            return null;

        ConfiguredBeanCodeGenProperties codeGenProps = ConfiguredBeanCodeGenProperties.getCodeGenProperties(b);
        if (codeGenProps == null)
            codeGenProps = new ConfiguredBeanCodeGenProperties();
        if (codeGenProps.getScope().equals("INSTANCE")) {

            return beanName;
        } else if (codeGenProps.getScope().equals("CLASS")) {

            return beanName;
        } else if (codeGenProps.getScope().equals("INSTANCE_FACTORY_METHOD")) {

            return getBeanMethodName(beanName);
        } else if (codeGenProps.getScope().equals("CLASS_FACTORY_METHOD")) {

            return getBeanMethodName(beanName);
        } else if (codeGenProps.getScope().equals("HTTP_SESSION")) {

            return getBeanMethodName(beanName);
        } else
            return null;
    }
    
    /**
     * Return a unique name for a bean given a base name.
     *
     * @param beanName the beanName we want to make unique
     *
     * @return the new bean name
     */
    public String getUniqueBeanName(String beanName) {
        ConfiguredBean [] beans = getBeans();
        int prefixNumber = 1;
        for (int i = 0; i < beans.length; i++) {
            if (beans[i] != null) {
                String typeString = beans[i].getBeanName();
                //
                // ignore case when checking if the prefix is already used.
                //
                String beanNameLower = beanName.toLowerCase();
                String typeStringLower = typeString.toLowerCase();
                // The length test ensures there is a suffix to parse, so an exact match does not
                // count as a number.
                if (typeString != null && typeString.length() > beanName.length() &&
                    typeStringLower.startsWith(beanNameLower)) {
                    //
                    // This is a bean with a similar name, check the number
                    //
                    String number = beans[i].getBeanName().substring(beanName.length());
                    
                    // first try to parse it as an integer
                    Integer integer = null;
                    try {
                        integer = Integer.valueOf(number);
                    } catch (Exception ex) {}
                    if (integer != null &&
                        integer.intValue() >= prefixNumber) {
                        prefixNumber = integer.intValue() + 1;
                    }
                }
            }
        }
        
        return new StringBuffer().append(beanName).append(
            prefixNumber).toString();
    }

    /**
     * Return a unique bean internal name
     * @return the new bean internal name
     */
    public String getUniqueInternalName() {
        return getUniqueInternalName(getBeans());
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    protected void firePropertyChangeEvent(
        String propertyName, Object oldValue, Object newValue) {

        propertyChangeSupport.firePropertyChange(propertyName, oldValue,
            newValue);
    }

    /**
     * For example, "myBean" yields "getMyBean()", the call text that factory-method and session
     * scopes use.
     */
    public String getBeanMethodName(String beanName) {
        return new StringBuffer("get").append(NameUtil.capitalize(beanName))
            .append("()").toString();
    }

    /**
     * Unlike getBean, null entries are not skipped, so a null element would throw here.
     */
    public ConfiguredBean findBeanByName(String name, boolean ignoreCase) {
        ConfiguredBean [] beans = getBeans();
        for (int i = 0; i < beans.length; i++) {
            if (ignoreCase) {
                if (beans[i].getBeanName().equalsIgnoreCase(name)) {
                    return beans[i];
                }
            } else {
                if (beans[i].getBeanName().equals(name)) {
                    return beans[i];
                }
            }
        }

        return null;
    }
    
    /**
     * Names must be Java identifiers and unique ignoring case. The bean itself may keep its own
     * name, which is why otherObj is compared with obj.
     */
    public void
    validateConfiguredBeanName(ConfiguredBean obj, String newName)
        throws DuplicateNameException, InvalidNameException {
        //
        // Check that the "newName is a valid Java identifier and does
        // not contain any whitespace
        //
        if (!Utilities.isJavaIdentifier(newName)) {
            throw new InvalidNameException(
                MessageFormat.format(
                    MSG_INVALID_NAME, newName, MSG_NOT_VALID_IDENTIFIER));
        }

        ConfiguredBean otherObj = findBeanByName(newName, true);

        if ((otherObj != null) && (otherObj != obj)) {
            throw new DuplicateNameException(
                MessageFormat.format(MSG_DUPLICATE_NAME, newName));
        }
    }
    
    public void
    renameConfiguredBean(ConfiguredBean obj, String newName)
    throws DuplicateNameException, InvalidNameException {
        String oldName = obj.getBeanName();
        // Surrounding whitespace is trimmed before validation, so " a " validates and is stored as
        // "a". A null newName throws here.
        newName = newName.trim();

        validateConfiguredBeanName(obj, newName);
        obj.setBeanName(newName);
    }
    

    /**
     * Exceptions thrown while comparing an entry, including a null entry, are logged and that
     * entry is skipped. A null internalName makes every comparison throw, so the result is null.
     */
    public static ConfiguredBean
    findBeanByInternalName(ConfiguredBean [] configuredBeans, String internalName) {
        List found = new LinkedList();
        for (int i = 0; i < configuredBeans.length; i++) {
            try {
                if (internalName.equals(configuredBeans[i].getInternalName()))
                    return configuredBeans[i];
            } catch (Exception ex) {
                Debug.logDebugException("Ignored Exception", ex, true);
            }
        }
        return null;
    }

    public static ConfiguredBean
    findBeanByName(ConfiguredBean [] configuredBeans, String name) {
        for (int i = 0; i < configuredBeans.length; i++) {
            if (configuredBeans[i].getBeanName().equals(name)) {
                return configuredBeans[i];
            }
        }

        return null;
    }
    
    /**
     * Draws random candidates "configBean" plus a random int, which may be negative, until one
     * differs from every existing internal name. matchFound is reset for each candidate, so a
     * collision only causes another draw.
     */
    public static String getUniqueInternalName(ConfiguredBean [] existingBeans) {
        String result = null;
        boolean matchFound = false;
        do {
            matchFound = false;
            result = new StringBuffer(ConfiguredBeanContextCookieSupport.INTERNAL_NAME_BASE).
                append(ConfiguredBeanContextCookieSupport.INTERNAL_NAME_RANDOM.nextInt()).toString();
            //
            // Now make sure this is a unique field name
            //
            for (int i = 0; i < existingBeans.length; i++) {
                if (existingBeans[i] != null) {
                    String curInternalName = existingBeans[i].getInternalName();
                    if (result.equals(curInternalName)) {
                        matchFound = true;
                        break;
                    }
                }
            }
        } while (matchFound);

        return result;
    }
}
