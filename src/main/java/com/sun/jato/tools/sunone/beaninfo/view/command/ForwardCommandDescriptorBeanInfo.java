/*
 * Describes the ForwardCommandDescriptor bean to JavaBeans introspection: a bean descriptor with
 * resource-looked-up display texts and three property descriptors. The static fields load the bean
 * class, this bean-info class and two editor classes once, at class initialization, through
 * classForName. The describing methods only read those fields, so a missing class stops
 * initialization before they run.
 */
package com.sun.jato.tools.sunone.beaninfo.view.command;

import com.sun.jato.tools.sunone.Debug;

/**
 * <p>The Bean Info class for the beans of type : ForwardCommandDescriptor</p>
 */

public class ForwardCommandDescriptorBeanInfo extends com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo {

    /**
     * Loaded at class initialization. If this name or a later one cannot be found, classForName
     * throws and the bean-info class cannot initialize.
     */
    final static java.lang.Class forwardCommandDescriptorClass = com.sun.jato.tools.sunone.beaninfo.view.command.ForwardCommandDescriptorBeanInfo.classForName("com.meltatra.jato.view.command.ForwardCommandDescriptor")
;
    final static java.lang.Class forwardCommandDescriptorBeanInfoClass = com.sun.jato.tools.sunone.beaninfo.view.command.ForwardCommandDescriptorBeanInfo.classForName("com.sun.jato.tools.sunone.beaninfo.view.command.ForwardCommandDescriptorBeanInfo")
;
    final static java.lang.Class commandClassNameEditorClass = com.sun.jato.tools.sunone.beaninfo.view.command.ForwardCommandDescriptorBeanInfo.classForName("com.sun.jato.tools.sunone.common.editors.CommandClassNameEditor")
;
    final static java.lang.Class genericUriEditorClass = com.sun.jato.tools.sunone.beaninfo.view.command.ForwardCommandDescriptorBeanInfo.classForName("com.sun.jato.tools.sunone.common.editors.GenericURIEditor")
;

    public java.beans.BeanDescriptor getBeanDescriptor() {
	java.beans.BeanDescriptor desc = new java.beans.BeanDescriptor(forwardCommandDescriptorClass);
	desc.setName("ForwardCommandDescriptor");
	// The keys are looked up against this bean-info class, which anchors every display text in
	// this file.
	desc.setDisplayName(getResourceString(forwardCommandDescriptorBeanInfoClass, "ForwardCommandDescriptorBeanInfo_DisplayName", "Forward"));
	desc.setShortDescription(getResourceString(forwardCommandDescriptorBeanInfoClass, "ForwardCommandDescriptorBeanInfo_Description", ""));
	return desc;
    }

    // begin property descriptor collection
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
	java.beans.PropertyDescriptor pd = null;
	// Insertion order gives the array order: commandClassName, userParameters, path.
	java.util.List resList = new java.util.LinkedList();
	try {

	// One Property Descriptor
		pd = new java.beans.PropertyDescriptor("commandClassName", forwardCommandDescriptorClass);
		pd.setDisplayName(getResourceString(forwardCommandDescriptorBeanInfoClass, "PROP_CommandClassName", "Command Class Name"));
		pd.setPropertyEditorClass(commandClassNameEditorClass);
		// Expert properties are the ones a builder tool may hide unless it shows expert settings.
		pd.setExpert(true);
		resList.add(pd);

	// One Property Descriptor
		pd = new java.beans.PropertyDescriptor("userParameters", forwardCommandDescriptorClass);
		pd.setDisplayName(getResourceString(forwardCommandDescriptorBeanInfoClass, "PROP_UserParameters", "User Parameters"));
		// userParameters gets no custom editor, so the tool picks its own editor for the property
		// type.
		pd.setExpert(true);
		resList.add(pd);

	// One Property Descriptor
		pd = new java.beans.PropertyDescriptor("path", forwardCommandDescriptorClass);
		pd.setDisplayName(getResourceString(forwardCommandDescriptorBeanInfoClass, "PROP_FORWARD_PATH", "Path"));
		pd.setPropertyEditorClass(genericUriEditorClass);
		resList.add(pd);

	} catch (java.beans.IntrospectionException e) {
	    // An IntrospectionException, thrown when a property lacks matching accessors, skips the
	    // rest. For example, a failure on path still returns the two earlier descriptors.
	    e.printStackTrace(Debug.out);
	}

	return (java.beans.PropertyDescriptor[]) resList.toArray(new java.beans.PropertyDescriptor[resList.size()]);
    }
    // end property
    static java.lang.Class classForName(String name) {
        try {
            return java.lang.Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // Turning the checked exception into an Error lets it escape the static field
            // initializers, with the ClassNotFoundException kept as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
