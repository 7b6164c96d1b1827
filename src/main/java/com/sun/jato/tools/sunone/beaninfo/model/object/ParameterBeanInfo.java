/*
 * Supplies bean metadata for the Parameter model class, naming the bean "Parameter" and exposing
 * the "name" and "typeAsString" properties with localized labels. The Parameter class is resolved
 * lazily and cached in a static field. OperationBeanInfo is cached the same way, and its class is
 * the anchor for the property label lookups here. Introspection failures go to Debug.debugNotify,
 * and any descriptors built before the failure are still returned.
 */
package com.sun.jato.tools.sunone.beaninfo.model.object;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class ParameterBeanInfo extends CommonBeanInfo {

    /*
     * Bean Methods
     */
    public BeanDescriptor getBeanDescriptor()  {

	BeanDescriptor bd = new BeanDescriptor(parameterClass == null ? (parameterClass = classForName("com.meltatra.jato.model.object.Parameter")) : parameterClass);

        bd.setName("Parameter");

	bd.setDisplayName(getResourceString(parameterClass == null ? (parameterClass = classForName("com.meltatra.jato.model.object.Parameter")) : parameterClass, "ParameterBeanInfo_DisplayName", "Object Adapter Operation Parameter"));

        return bd;
    }

    // ------------------------------------------------------------------------
    // PropertyDescriptors
    // ------------------------------------------------------------------------

    public PropertyDescriptor[] getPropertyDescriptors() {

        PropertyDescriptor pd = null;
        List pdList = new LinkedList();
        try {
	    pd = new PropertyDescriptor("name", parameterClass == null ? (parameterClass = classForName("com.meltatra.jato.model.object.Parameter")) : parameterClass);

	    // The key is resolved against OperationBeanInfo, so "PROP_Name" and "PROP_TypeAsString"
	    // come from that class's resources.
	    pd.setDisplayName(getResourceString(operationBeanInfoClass == null ? (operationBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.OperationBeanInfo")) : operationBeanInfoClass, "PROP_Name", "Logical Name"));

            pdList.add(pd);

	    pd = new PropertyDescriptor("typeAsString", parameterClass == null ? (parameterClass = classForName("com.meltatra.jato.model.object.Parameter")) : parameterClass);
	    pd.setDisplayName(getResourceString(operationBeanInfoClass == null ? (operationBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.OperationBeanInfo")) : operationBeanInfoClass, "PROP_TypeAsString", "Parameter Class Name"));
            pdList.add(pd);

        } catch (IntrospectionException ie) {
            Debug.debugNotify(ie);
        }

        return (PropertyDescriptor[])pdList.toArray(new PropertyDescriptor[pdList.size()]);

    }
    static Class parameterClass;
    /**
     * This field is separate from the field of the same name in OperationBeanInfo, and each class
     * loads and caches its own reference.
     */
    static Class operationBeanInfoClass;


	/**
	 * Program to convert string class name to Class reference.
	 * @param className name of the class
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			// Converts the checked lookup failure into an Error with the original exception as its
			// cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
