/*
 * Gives JavaBeans introspection two properties, name and fieldClass, for a field descriptor bean.
 * The bean class and this BeanInfo class are loaded once through classForName and cached in static
 * fields. Only fieldClass gets localized display text.
 */
package com.sun.jato.tools.sunone.beaninfo.model.custom;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

/**
 *	This is the bean info class for CustomFieldDescriptor Java Bean.
 *
 */
public class CustomFieldDescriptorBeanInfo extends CommonBeanInfo {
	
	/**	
	 *	Gives the Properties for the CustomFieldDescriptor object
	 **/
	public PropertyDescriptor[] getPropertyDescriptors() {
		List descriptors = new LinkedList();
		try {
			PropertyDescriptor descriptor = null;
			// No display name is set for name, so it keeps whatever default PropertyDescriptor
			// assigns.
			descriptor = new PropertyDescriptor("name",
						customFieldDescriptorClass == null ? (customFieldDescriptorClass = classForName("com.meltatra.jato.model.custom.CustomFieldDescriptor")) : customFieldDescriptorClass);

			descriptors.add(descriptor);

			// Introspection here throws IntrospectionException if the bean class lacks fieldClass
			// accessors.
			descriptor = new PropertyDescriptor("fieldClass",
						customFieldDescriptorClass == null ? (customFieldDescriptorClass = classForName("com.meltatra.jato.model.custom.CustomFieldDescriptor")) : customFieldDescriptorClass);

		        descriptor.setDisplayName(getResourceString(customFieldDescriptorBeanInfoClass == null ? (customFieldDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.custom.CustomFieldDescriptorBeanInfo")) : customFieldDescriptorBeanInfoClass,"PROP_SETTINGS_LBL_fieldClass", "Field Class"));
			// The hint key supplies the short description, with an empty literal as the last
			// argument.
			descriptor.setShortDescription(getResourceString(customFieldDescriptorBeanInfoClass == null ? (customFieldDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.custom.CustomFieldDescriptorBeanInfo")) : customFieldDescriptorBeanInfoClass,"PROP_SETTINGS_HINT_fieldClass", ""));

			descriptors.add(descriptor);

		} catch(IntrospectionException e) {
			// Any failure ends the list early; if fieldClass fails, the result holds only name.
			e.printStackTrace(Debug.out);
		}
		// A typed, exactly sized array lets toArray return PropertyDescriptor[] for the cast.
		return ((PropertyDescriptor[])descriptors.toArray(new PropertyDescriptor[descriptors.size()] ));
	}

	/**
	 *	Loads a class by name, turning a missing class into a NoClassDefFoundError
	 **/
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			// Wraps the checked exception as an unchecked error so callers need no handler; the
			// cause is kept.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	//Class references, resolved lazily on first use
	static Class customFieldDescriptorClass; 
	/**
	 * Cached on first resource lookup and reused by later ones.
	 */
	static Class customFieldDescriptorBeanInfoClass; 
}
