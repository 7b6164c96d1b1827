/*
 * Supplies bean metadata for the RequestAttributeFactory model class. The bean gets a fixed name
 * "RequestAttributeFactory", a localized display name and a description, and its one
 * "attributeName" property gets a localized label and hint. The factory class and this BeanInfo
 * class are each looked up once through classForName and cached in static fields shared by both
 * methods, and resource keys are resolved against the BeanInfo class.
 */
package com.sun.jato.tools.sunone.beaninfo.model.object.factory;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class RequestAttributeFactoryBeanInfo extends CommonBeanInfo {

    /*
     * Bean Methods
     */
    public BeanDescriptor getBeanDescriptor()  {

	BeanDescriptor bd = new BeanDescriptor(requestAttributeFactoryClass == null ? (requestAttributeFactoryClass = classForName("com.meltatra.jato.model.object.factory.RequestAttributeFactory")) : requestAttributeFactoryClass);

        bd.setName("RequestAttributeFactory");

	bd.setDisplayName(getResourceString(requestAttributeFactoryBeanInfoClass == null ? (requestAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.RequestAttributeFactoryBeanInfo")) : requestAttributeFactoryBeanInfoClass, "RequestAttributeFactoryBeanInfo_DisplayName", "Request Attribute Factory"));
        // The description key follows the same pattern as the display name key, with a
        // "_Description" suffix.
        bd.setShortDescription(getResourceString(requestAttributeFactoryBeanInfoClass == null ? (requestAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.RequestAttributeFactoryBeanInfo")) : requestAttributeFactoryBeanInfoClass, "RequestAttributeFactoryBeanInfo_Description", ""));

        return bd;
    }

    // ------------------------------------------------------------------------
    // PropertyDescriptors
    // ------------------------------------------------------------------------

    public PropertyDescriptor[] getPropertyDescriptors() {

        PropertyDescriptor pd = null;
        List pdList = new LinkedList();
        try {

	    // Requires getAttributeName and setAttributeName on RequestAttributeFactory; without them
	    // the constructor throws before anything is added to the list.
	    pd = new PropertyDescriptor("attributeName", requestAttributeFactoryClass == null ? (requestAttributeFactoryClass = classForName("com.meltatra.jato.model.object.factory.RequestAttributeFactory")) : requestAttributeFactoryClass);

	    pd.setDisplayName(getResourceString(requestAttributeFactoryBeanInfoClass == null ? (requestAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.RequestAttributeFactoryBeanInfo")) : requestAttributeFactoryBeanInfoClass, "PROP_LBL_attributeName", "Attribute Name"));
	    pd.setShortDescription(getResourceString(requestAttributeFactoryBeanInfoClass == null ? (requestAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.RequestAttributeFactoryBeanInfo")) : requestAttributeFactoryBeanInfoClass, "PROP_HINT_attributeName", ""));

            pdList.add(pd);


        } catch (IntrospectionException ie) {
            ie.printStackTrace(Debug.out);
        }

        // Sizing the array from the list gives an empty array when "attributeName" failed, and a
        // single element otherwise.
        return (PropertyDescriptor[])pdList.toArray(new PropertyDescriptor[pdList.size()]);

    }
    /**
     * Null until first use, then reused by both methods.
     */
    static Class requestAttributeFactoryClass;
    static Class requestAttributeFactoryBeanInfoClass;


	/**
	 * Program to convert string class name to Class reference.
	 * @param className name of the class
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			// A missing class is reported as NoClassDefFoundError, with the lookup failure kept as
			// its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
