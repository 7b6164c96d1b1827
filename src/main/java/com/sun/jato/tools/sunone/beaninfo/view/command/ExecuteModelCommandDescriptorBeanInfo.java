/*
 * Describes the ExecuteModelCommandDescriptor bean to JavaBeans introspection. It supplies a bean
 * descriptor with resource-looked-up display texts, plus four property descriptors that attach
 * custom editor classes and mark some properties as expert. The static fields load every class
 * involved once, at class initialization, through classForName. Both describing methods then only
 * read those fields, so a class that cannot be found stops initialization before either method can
 * run.
 */
package com.sun.jato.tools.sunone.beaninfo.view.command;

import com.sun.jato.tools.sunone.Debug;

/**
 * <p>The Bean Info class for the beans of type : ExecuteModelCommandDescriptor</p>
 */

public class ExecuteModelCommandDescriptorBeanInfo extends com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo {

    /**
     * These fields load at class initialization in declaration order. If any named class is
     * missing, classForName throws and the bean-info class fails to initialize.
     */
    final static java.lang.Class executeModelCommandDescriptorClass = com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteModelCommandDescriptorBeanInfo.classForName("com.meltatra.jato.view.command.ExecuteModelCommandDescriptor")
;
    final static java.lang.Class executeModelCommandDescriptorBeanInfoClass = com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteModelCommandDescriptorBeanInfo.classForName("com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteModelCommandDescriptorBeanInfo")
;
    final static java.lang.Class commandClassNameEditorClass = com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteModelCommandDescriptorBeanInfo.classForName("com.sun.jato.tools.sunone.common.editors.CommandClassNameEditor")
;
    final static java.lang.Class configurableBeanEditorClass = com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteModelCommandDescriptorBeanInfo.classForName("com.sun.jato.tools.sunone.common.editors.ConfigurableBeanEditor")
;
    final static java.lang.Class modelOperationNameEditorClass = com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteModelCommandDescriptorBeanInfo.classForName("com.sun.jato.tools.sunone.common.editors.ModelOperationNameEditor")
;
    /**
     * The userParameters descriptor is built against this class rather than the described bean, so
     * its accessors are looked up on this class.
     */
    final static java.lang.Class gotoViewBeanCommandDescriptorClass = com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteModelCommandDescriptorBeanInfo.classForName("com.meltatra.jato.view.command.GotoViewBeanCommandDescriptor")
;
    /**
     * Used only as the anchor class for the resource lookup of the userParameters display name.
     */
    final static java.lang.Class executeAndForwardCommandDescriptorBeanInfoClass = com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteModelCommandDescriptorBeanInfo.classForName("com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteAndForwardCommandDescriptorBeanInfo")
;

    public java.beans.BeanDescriptor getBeanDescriptor() {
	java.beans.BeanDescriptor desc = new java.beans.BeanDescriptor(executeModelCommandDescriptorClass);
	desc.setName("ExecuteModelCommandDescriptor");
	// The display name and description are looked up by key against this bean-info class, not
	// against the bean class.
	desc.setDisplayName(getResourceString(executeModelCommandDescriptorBeanInfoClass, "ExecuteModelCommandDescriptorBeanInfo_DisplayName", "Invoke Executing Model Operation"));
	desc.setShortDescription(getResourceString(executeModelCommandDescriptorBeanInfoClass, "ExecuteModelCommandDescriptorBeanInfo_Description", ""));
	return desc;
    }

    // begin property descriptor collection
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
	java.beans.PropertyDescriptor pd = null;
	// The list keeps insertion order, so the returned array lists commandClassName,
	// modelReference, modelOperationName, userParameters.
	java.util.List resList = new java.util.LinkedList();
	try {

	// One Property Descriptor
		pd = new java.beans.PropertyDescriptor("commandClassName", executeModelCommandDescriptorClass);
		pd.setDisplayName(getResourceString(executeModelCommandDescriptorBeanInfoClass, "PROP_CommandClassName", "Command Class Name"));
		pd.setPropertyEditorClass(commandClassNameEditorClass);
		// Expert properties are the ones a builder tool may hide unless it shows expert settings.
		pd.setExpert(true);
		resList.add(pd);

	// One Property Descriptor
		pd = new java.beans.PropertyDescriptor("modelReference", executeModelCommandDescriptorClass);
		pd.setDisplayName(getResourceString(executeModelCommandDescriptorBeanInfoClass, "PROP_ExecutingModelReference", "Executing Model Reference"));
		pd.setPropertyEditorClass(configurableBeanEditorClass);
		resList.add(pd);

	// One Property Descriptor
		pd = new java.beans.PropertyDescriptor("modelOperationName", executeModelCommandDescriptorClass);
		pd.setDisplayName(getResourceString(executeModelCommandDescriptorBeanInfoClass, "PROP_ModelOperationName", "Model Operation Name"));
		pd.setPropertyEditorClass(modelOperationNameEditorClass);
		resList.add(pd);

	// One Property Descriptor
		pd = new java.beans.PropertyDescriptor("userParameters", gotoViewBeanCommandDescriptorClass);
		// The display text key is resolved against the execute-and-forward bean-info class, not
		// this one.
		pd.setDisplayName(getResourceString(executeAndForwardCommandDescriptorBeanInfoClass, "PROP_UserParameters", "User Parameters"));
		pd.setExpert(true);
		resList.add(pd);

	} catch (java.beans.IntrospectionException e) {
	    // An IntrospectionException, raised when a named property lacks matching accessors, ends
	    // the sequence, yet the descriptors added so far are still returned. For example, a
	    // failure on modelOperationName yields an array of two.
	    e.printStackTrace(Debug.out);
	}

	return (java.beans.PropertyDescriptor[]) resList.toArray(new java.beans.PropertyDescriptor[resList.size()]);
    }
    // end property
    static java.lang.Class classForName(String name) {
        try {
            return java.lang.Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // Wrapping the checked exception in an Error lets it leave the static field
            // initializers, which cannot throw checked exceptions. initCause keeps the
            // ClassNotFoundException as the reason.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
