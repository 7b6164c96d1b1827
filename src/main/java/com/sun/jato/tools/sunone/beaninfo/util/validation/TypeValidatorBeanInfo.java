package com.sun.jato.tools.sunone.beaninfo.util.validation;

import java.beans.BeanDescriptor;

/**
 * Inherits the validationRule property from RuleBasedValidatorBeanInfo and overrides only the bean
 * descriptor.
 */
public class TypeValidatorBeanInfo extends RuleBasedValidatorBeanInfo {
    
    public TypeValidatorBeanInfo() {
    }
    
    
    /**
     * Gets the class descriptor for this bean
     *
     * @return this bean's class descriptor
     */
    public BeanDescriptor getBeanDescriptor() {
	// BEGIN CONFIGURATION
	BeanDescriptor result = new BeanDescriptor(com.meltatra.jato.util.validation.TypeValidator.class);
	
	// END
	
	// BEGIN CONFIGURATION
	result.setName("TypeValidator");  //NOI18N
	// Keys are resolved against this class, so its own bundle must define them or the default
	// label is used.
	result.setDisplayName(getResourceString(TypeValidatorBeanInfo.class,"TypeValidatorBeanInfo_DisplayName",  "Type Validator"));  //NOI18N
	result.setShortDescription(getResourceString(TypeValidatorBeanInfo.class,"TypeValidatorBeanInfo_Description", ""));  //NOI18N
	
	// END
	
	return result;
    }
    
    
}
