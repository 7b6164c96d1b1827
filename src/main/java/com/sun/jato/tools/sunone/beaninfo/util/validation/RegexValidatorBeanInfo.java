package com.sun.jato.tools.sunone.beaninfo.util.validation;

import java.beans.BeanDescriptor;

/**
 * Only the bean descriptor differs from the parent; the validationRule property comes from
 * RuleBasedValidatorBeanInfo.
 */
public class RegexValidatorBeanInfo extends RuleBasedValidatorBeanInfo {
    
    public RegexValidatorBeanInfo() {
    }
    
    
    /**
     * Gets the class descriptor for this bean
     *
     * @return this bean's class descriptor
     */
    public BeanDescriptor getBeanDescriptor() {
	// BEGIN CONFIGURATION
	
	BeanDescriptor result = new BeanDescriptor(com.meltatra.jato.util.validation.RegexValidator.class);
	
	// END
	
	// BEGIN CONFIGURATION
	result.setName("RegexValidator");  //NOI18N
	// Falls back to the given label when the bundle has no entry.
	result.setDisplayName(getResourceString(RegexValidatorBeanInfo.class,"RegexValidatorBeanInfo_DisplayName",  "Regular Expression Validator"));  //NOI18N
	result.setShortDescription(getResourceString(RegexValidatorBeanInfo.class,"RegexValidatorBeanInfo_Description", ""));  //NOI18N
	
	// END
	
	return result;
    }
    
    
}
