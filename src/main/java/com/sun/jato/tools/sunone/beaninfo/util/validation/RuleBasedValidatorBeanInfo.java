package com.sun.jato.tools.sunone.beaninfo.util.validation;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

/**
 * Base BeanInfo for rule-based validators; subclasses replace only the bean descriptor and keep
 * this property list.
 */
public class RuleBasedValidatorBeanInfo extends CommonBeanInfo {
    
    public RuleBasedValidatorBeanInfo() {
    }
    
    
    /**
     * Gets the class descriptor for this bean
     *
     * @return this bean's class descriptor
     */
    public BeanDescriptor getBeanDescriptor() {
	// BEGIN CONFIGURATION
	BeanDescriptor result = new BeanDescriptor(com.meltatra.jato.util.validation.RuleBasedValidator.class);
	
	// END
	
	// BEGIN CONFIGURATION
	result.setName("RuleBasedValidator");  //NOI18N
	result.setDisplayName(getResourceString(RuleBasedValidatorBeanInfo.class,"RuleBasedValidatorBeanInfo_DisplayName",  "Rule-based Validator"));  //NOI18N
	result.setShortDescription(getResourceString(RuleBasedValidatorBeanInfo.class,"RuleBasedValidatorBeanInfo_Description", ""));  //NOI18N
	
	// END
	
	return result;
    }
    
    
    /**
     * Gets this bean's property descriptors
     *
     * @return the set of property descriptors for this bean
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	PropertyDescriptor descriptor = null;
	List descriptors = new LinkedList();
	// If validationRule cannot be introspected, the failure is only reported and the bean shows no
	// properties.
	try {
	    // BEGIN CONFIGURATION
	    
	    descriptor = new PropertyDescriptor("validationRule", com.meltatra.jato.util.validation.RuleBasedValidator.class);  //NOI18N
	    // The property is described against RuleBasedValidator, so subclasses inherit it without
	    // their own descriptor.
	    descriptor.setDisplayName(getResourceString(RuleBasedValidatorBeanInfo.class,"PROP_ValidationRule", "Validation Rule"));  //NOI18N
	    
	    descriptors.add(descriptor);
	    
	} catch (IntrospectionException x) {
	    // Unlike the stored procedure BeanInfo, this handler prints no stack trace.
	    Debug.debugNotify(x);
	}
	
	// The result is an empty array, never null, when introspection fails, so callers need no null
	// check.
	return (PropertyDescriptor[])descriptors.toArray(new PropertyDescriptor[descriptors.size()]);
	
    }
    
}
