/*
 * Supplies bean metadata for the Operation model class. getBeanDescriptor names the bean
 * "Operation" with a localized display name, and getPropertyDescriptors exposes "name",
 * "operationName" and the indexed "parameters" property, each with a localized label. Class
 * references for Operation and for this BeanInfo are loaded lazily via classForName and kept in
 * static fields that both methods share, so whichever method runs first performs the load.
 */
package com.sun.jato.tools.sunone.beaninfo.model.object;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class OperationBeanInfo extends CommonBeanInfo {

    /*
     * Bean Methods
     */
    public BeanDescriptor getBeanDescriptor()  {

	BeanDescriptor bd = new BeanDescriptor(operationClass == null ? (operationClass = classForName("com.meltatra.jato.model.object.Operation")) : operationClass);

        bd.setName("Operation");

	// The display name key is looked up against the Operation class, whereas the property labels
	// below are looked up against this BeanInfo class.
	bd.setDisplayName(getResourceString(operationClass == null ? (operationClass = classForName("com.meltatra.jato.model.object.Operation")) : operationClass, "OperationBeanInfo_DisplayName", "Object Adapter Operation"));

        return bd;
    }

    // ------------------------------------------------------------------------
    // PropertyDescriptors
    // ------------------------------------------------------------------------

    public PropertyDescriptor[] getPropertyDescriptors() {

        PropertyDescriptor pd = null;
        // The list order is the order the introspector receives. An IntrospectionException stops
        // at the failing property, so a failure on "parameters" returns only "name" and
        // "operationName".
        List pdList = new LinkedList();
        try {
	    pd = new PropertyDescriptor("name", operationClass == null ? (operationClass = classForName("com.meltatra.jato.model.object.Operation")) : operationClass);

	    pd.setDisplayName(getResourceString(operationBeanInfoClass == null ? (operationBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.OperationBeanInfo")) : operationBeanInfoClass, "PROP_Name", "Logical Name"));

            pdList.add(pd);

	    pd = new PropertyDescriptor("operationName", operationClass == null ? (operationClass = classForName("com.meltatra.jato.model.object.Operation")) : operationClass);
	    pd.setDisplayName(getResourceString(operationBeanInfoClass == null ? (operationBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.OperationBeanInfo")) : operationBeanInfoClass, "PROP_OperationName", "Operation Name"));
            pdList.add(pd);

	    // Built from just a name and a class, this descriptor expects Operation to have both array
	    // accessors and int-indexed accessors for "parameters". If they are missing, the
	    // constructor throws IntrospectionException.
	    pd = new IndexedPropertyDescriptor("parameters", operationClass == null ? (operationClass = classForName("com.meltatra.jato.model.object.Operation")) : operationClass);
	    pd.setDisplayName(getResourceString(operationBeanInfoClass == null ? (operationBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.OperationBeanInfo")) : operationBeanInfoClass, "PROP_Parameters", "Operation Parameters"));
            pdList.add(pd);

        } catch (IntrospectionException ie) {
            ie.printStackTrace(Debug.out);
        }

        return (PropertyDescriptor [])pdList.toArray(new PropertyDescriptor[pdList.size()]);

    }
    /**
     * Null until first use; after that it holds the loaded class for every later call.
     */
    static Class operationClass;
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
			// A missing class becomes a NoClassDefFoundError carrying the ClassNotFoundException
			// as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
