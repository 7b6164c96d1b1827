package com.sun.jato.tools.sunone.beaninfo.model.custom;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

/**
 *	This is the bean info class for CustomOperationDescriptor Java Bean.
 *
 */
public class CustomOperationDescriptorBeanInfo extends CommonBeanInfo {
	
	/**	
	 *	Gives the Properties for the CustomOperationDescriptor object
	 **/
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Only one property is described, so the result holds either that descriptor or nothing.
		List descriptors = new LinkedList();
		try {
			PropertyDescriptor descriptor = null;
			// Throws IntrospectionException when the bean class lacks get and set methods for
			// "name".
			descriptor = new PropertyDescriptor("name",
						customOperationDescriptorClass == null ? (customOperationDescriptorClass = classForName("com.meltatra.jato.model.custom.CustomOperationDescriptor")) : customOperationDescriptorClass);

			descriptors.add(descriptor);

		} catch(IntrospectionException e) {
			// The error is only logged, and an empty array is returned rather than null.
			e.printStackTrace(Debug.out);
		}
		return ((PropertyDescriptor[])descriptors.toArray(new PropertyDescriptor[descriptors.size()] ));
	}

	/**
	 *	Loads a class by name, turning a missing class into a NoClassDefFoundError
	 **/
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			// Wraps the missing class as an Error so the lazy lookup can stay inside an expression
			// while keeping the original cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	//Class reference, resolved lazily on first use
	static Class customOperationDescriptorClass; 
}
