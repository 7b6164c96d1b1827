/*
 * Supplies bean metadata for the ApplicationAttributeFactory model class. getBeanDescriptor gives
 * the bean a fixed name, a localized display name and a short description, and
 * getPropertyDescriptors exposes its single "attributeName" property with a localized label and
 * hint. Both methods share lazily loaded, statically cached Class references for the factory class
 * and for this BeanInfo, which anchors every resource lookup.
 */
package com.sun.jato.tools.sunone.beaninfo.model.object.factory;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class ApplicationAttributeFactoryBeanInfo extends CommonBeanInfo {

    /*
     * Bean Methods
     */
    public BeanDescriptor getBeanDescriptor()  {

	BeanDescriptor bd = new BeanDescriptor(applicationAttributeFactoryClass == null ? (applicationAttributeFactoryClass = classForName("com.meltatra.jato.model.object.factory.ApplicationAttributeFactory")) : applicationAttributeFactoryClass);

        // This is the programmatic bean name, separate from the localized display name set next.
        bd.setName("ApplicationAttributeFactory");

	bd.setDisplayName(getResourceString(applicationAttributeFactoryBeanInfoClass == null ? (applicationAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.ApplicationAttributeFactoryBeanInfo")) : applicationAttributeFactoryBeanInfoClass, "ApplicationAttributeFactoryBeanInfo_DisplayName", "Application Attribute Factory"));
        bd.setShortDescription(getResourceString(applicationAttributeFactoryBeanInfoClass == null ? (applicationAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.ApplicationAttributeFactoryBeanInfo")) : applicationAttributeFactoryBeanInfoClass, "ApplicationAttributeFactoryBeanInfo_Description", ""));

        return bd;
    }

    // ------------------------------------------------------------------------
    // PropertyDescriptors
    // ------------------------------------------------------------------------

    public PropertyDescriptor[] getPropertyDescriptors() {

        PropertyDescriptor pd = null;
        List pdList = new LinkedList();
        try {

	    // The descriptor derives getAttributeName and setAttributeName from the property name and
	    // throws IntrospectionException if either is missing on the factory class. Because this is
	    // the only property, the returned array is then empty.
	    pd = new PropertyDescriptor("attributeName", applicationAttributeFactoryClass == null ? (applicationAttributeFactoryClass = classForName("com.meltatra.jato.model.object.factory.ApplicationAttributeFactory")) : applicationAttributeFactoryClass);

	    pd.setDisplayName(getResourceString(applicationAttributeFactoryBeanInfoClass == null ? (applicationAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.ApplicationAttributeFactoryBeanInfo")) : applicationAttributeFactoryBeanInfoClass, "PROP_LBL_attributeName", "Attribute Name"));
	    pd.setShortDescription(getResourceString(applicationAttributeFactoryBeanInfoClass == null ? (applicationAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.ApplicationAttributeFactoryBeanInfo")) : applicationAttributeFactoryBeanInfoClass, "PROP_HINT_attributeName", ""));

            pdList.add(pd);


        } catch (IntrospectionException ie) {
            ie.printStackTrace(Debug.out);
        }

        return (PropertyDescriptor[])pdList.toArray(new PropertyDescriptor[pdList.size()]);
    }
    /**
     * Static and unsynchronized, so concurrent first calls may each run Class.forName. Each then
     * stores the class that the same name resolves to.
     */
    static Class applicationAttributeFactoryClass;
    static Class applicationAttributeFactoryBeanInfoClass;


	/**
	 * Program to convert string class name to Class reference.
	 * @param className name of the class
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			// The ClassNotFoundException is kept as the cause of the thrown Error.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
