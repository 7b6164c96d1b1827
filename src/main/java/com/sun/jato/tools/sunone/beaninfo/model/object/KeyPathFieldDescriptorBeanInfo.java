/*
 * Describes the bean properties of the KeyPathFieldDescriptor model class to a bean introspector.
 * getPropertyDescriptors builds a descriptor for "name" and one for "keyPath", and only the second
 * gets localized display text and a hint. Both Class objects are loaded on first use through
 * classForName and cached in static fields, so later calls reuse them.
 */
package com.sun.jato.tools.sunone.beaninfo.model.object;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class KeyPathFieldDescriptorBeanInfo extends CommonBeanInfo {

    // ------------------------------------------------------------------------
    // PropertyDescriptors
    // ------------------------------------------------------------------------

    public PropertyDescriptor[] getPropertyDescriptors() {

        PropertyDescriptor pd = null;
        // Descriptors are collected in order. If a constructor throws, the ones already added are
        // still returned: a failure on "keyPath" leaves a one-element array holding only "name".
        List pdList = new LinkedList();
        try {
            // The "name" descriptor keeps the introspector's defaults, with no display name or
            // hint set here.
            pd = new PropertyDescriptor("name",
                keyPathFieldDescriptorClass == null
                ? (keyPathFieldDescriptorClass = classForName("com.meltatra.jato.model.object.KeyPathFieldDescriptor")) : keyPathFieldDescriptorClass);
            pdList.add(pd);
            pd = new PropertyDescriptor("keyPath",
                keyPathFieldDescriptorClass == null
                ? (keyPathFieldDescriptorClass = classForName("com.meltatra.jato.model.object.KeyPathFieldDescriptor")) : keyPathFieldDescriptorClass);
	    // Resource keys are looked up against this BeanInfo class, and the literal label is passed
	    // along with the key.
	    pd.setDisplayName(getResourceString(keyPathFieldDescriptorBeanInfoClass == null ? (keyPathFieldDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.KeyPathFieldDescriptorBeanInfo")) : keyPathFieldDescriptorBeanInfoClass, "PROP_SETTINGS_LBL_keyPath", "Key Path Expression"));
	    pd.setShortDescription(getResourceString(keyPathFieldDescriptorBeanInfoClass == null ? (keyPathFieldDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.KeyPathFieldDescriptorBeanInfo")) : keyPathFieldDescriptorBeanInfoClass, "PROP_SETTINGS_HINT_keyPath", ""));
            pdList.add(pd);
        } catch (IntrospectionException ie) {
            ie.printStackTrace(Debug.out);
        }

        return (PropertyDescriptor [])pdList.toArray(new PropertyDescriptor[pdList.size()]);
    }
    static Class keyPathFieldDescriptorClass;
    static Class keyPathFieldDescriptorBeanInfoClass;


	/**
	 * Program to convert string class name to Class reference.
	 * @param className name of the class
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			// Wraps the checked ClassNotFoundException in an unchecked Error that keeps it as the
			// cause, so the caching ternaries need no try blocks. The Error also passes through
			// the IntrospectionException handlers.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
