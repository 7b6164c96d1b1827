/*
 * Describes a bean class to JavaBeans introspection: a bean descriptor with a localized name and
 * description, and four editable properties. Both public methods resolve Class objects through
 * classForName and keep them in the static fields at the bottom, so each class is loaded once and
 * then reused. Property descriptors are collected in order into a list and returned as an array.
 */
package com.sun.jato.tools.sunone.beaninfo.model;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

/**
 *	This is the bean info class for SimpleModelReference Java Bean.
 *
 */
public class SimpleModelReferenceBeanInfo extends CommonBeanInfo {
	
	/**	
	 *	Gives the Bean Description of SimpleModelReference
	 **/
	public BeanDescriptor getBeanDescriptor() {
		// The ternary loads the bean class on first use and stores it in the static field, so
		// later calls skip Class.forName; a missing class surfaces as NoClassDefFoundError from
		// classForName.
		BeanDescriptor result = new
				BeanDescriptor(simpleModelReferenceClass == null ? (simpleModelReferenceClass = classForName("com.meltatra.jato.model.SimpleModelReference")) : simpleModelReferenceClass);
		result.setName("SimpleModelReference");
    	// Resource lookups are keyed on this BeanInfo class, loaded and cached the same way,
    	// together with a key and a literal text as the last argument.
    	result.setDisplayName(getResourceString(simpleModelReferenceBeanInfoClass == null ? (simpleModelReferenceBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.SimpleModelReferenceBeanInfo")) : simpleModelReferenceBeanInfoClass, "SimpleModelReferenceBeanInfo_DisplayName", "Simple Model Reference"));
		result.setShortDescription(getResourceString(simpleModelReferenceBeanInfoClass == null ? (simpleModelReferenceBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.SimpleModelReferenceBeanInfo")) : simpleModelReferenceBeanInfoClass,"SimpleModelReferenceBeanInfo_Description", ""));
		return result;
	}
	
	/**	
	 *	Gives the Properties for the SimpleModelReference object
	 **/
	public PropertyDescriptor[] getPropertyDescriptors() {
		// A list keeps the descriptors in insertion order, so the returned array lists
		// modelClassName, instanceName, lookInSession and storeInSession in that order.
		List descriptors = new LinkedList();
		try {
			PropertyDescriptor descriptor = null;
			// The PropertyDescriptor constructor introspects the bean class for the matching
			// getter and setter and throws IntrospectionException if they are absent.
			descriptor = new PropertyDescriptor("modelClassName",
						simpleModelReferenceClass == null ? (simpleModelReferenceClass = classForName("com.meltatra.jato.model.SimpleModelReference")) : simpleModelReferenceClass);

		        descriptor.setDisplayName(getResourceString(simpleModelReferenceBeanInfoClass == null ? (simpleModelReferenceBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.SimpleModelReferenceBeanInfo")) : simpleModelReferenceBeanInfoClass,"PROP_ModelClassName", "Model Class Name"));
  		        // Ties this property to a custom editor class, loaded and cached like the other
  		        // classes.
  		        descriptor.setPropertyEditorClass(modelClassNameEditorClass == null ? (modelClassNameEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.ModelClassNameEditor")) : modelClassNameEditorClass);

			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("instanceName",
						simpleModelReferenceClass == null ? (simpleModelReferenceClass = classForName("com.meltatra.jato.model.SimpleModelReference")) : simpleModelReferenceClass);

		        descriptor.setDisplayName(getResourceString(simpleModelReferenceBeanInfoClass == null ? (simpleModelReferenceBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.SimpleModelReferenceBeanInfo")) : simpleModelReferenceBeanInfoClass,"PROP_InstanceName", "Instance Name"));

			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("lookInSession",
						simpleModelReferenceClass == null ? (simpleModelReferenceClass = classForName("com.meltatra.jato.model.SimpleModelReference")) : simpleModelReferenceClass);

		        descriptor.setDisplayName(getResourceString(simpleModelReferenceBeanInfoClass == null ? (simpleModelReferenceBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.SimpleModelReferenceBeanInfo")) : simpleModelReferenceBeanInfoClass,"PROP_LookInSession", "Look In Session"));

			descriptors.add(descriptor);

			descriptor = new PropertyDescriptor("storeInSession",
						simpleModelReferenceClass == null ? (simpleModelReferenceClass = classForName("com.meltatra.jato.model.SimpleModelReference")) : simpleModelReferenceClass);

		        descriptor.setDisplayName(getResourceString(simpleModelReferenceBeanInfoClass == null ? (simpleModelReferenceBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.SimpleModelReferenceBeanInfo")) : simpleModelReferenceBeanInfoClass,"PROP_StoreInSession", "Store In Session"));

			descriptors.add(descriptor);

		} catch(IntrospectionException e) {
			// A failure stops all later descriptors but keeps those already added; for example, if
			// lookInSession fails, the array holds just modelClassName and instanceName.
			e.printStackTrace(Debug.out);
		}
		// The raw list's toArray needs a typed array of exactly the list's size to return
		// PropertyDescriptor[], and the cast matches that type.
		return ((PropertyDescriptor[])descriptors.toArray(new PropertyDescriptor[descriptors.size()] ));
	}

	/**
	 *	Loads a class by name, turning a missing class into a NoClassDefFoundError
	 **/
	static Class classForName(String className) {
		try {
			// Loads with the standard single-argument Class.forName, which also initializes the
			// class.
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			// NoClassDefFoundError is unchecked, so it passes through the IntrospectionException
			// handler above; initCause returns Throwable, hence the cast back.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
	//Class references, resolved lazily on first use
	static Class simpleModelReferenceClass; 
	/**
	 * Null until first use, then filled by the lazy lookups; shared by every instance of this
	 * BeanInfo.
	 */
	static Class simpleModelReferenceBeanInfoClass; 
	static Class modelClassNameEditorClass; 
}
