/*
 * Supplies JavaBeans introspection metadata for a stored-procedure parameter descriptor bean, so
 * that a property sheet can show its five properties with localized labels and hints. Each call to
 * getPropertyDescriptors builds new descriptors, looks up their texts by key through the inherited
 * getResourceString, attaches custom editors to the two type properties, and returns the
 * descriptors in the order they were added.
 */
package com.sun.jato.tools.sunone.beaninfo.model.sql;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class StoredProcParameterDescriptorBeanInfo extends CommonBeanInfo {
    
    public StoredProcParameterDescriptorBeanInfo() {}
    
    
    /**
     * Gets this bean's property descriptors
     *
     * @return the set of property descriptors for this bean
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	PropertyDescriptor descriptor = null;
	// A LinkedList keeps insertion order, and that order becomes the order of the returned array.
	List descriptors = new LinkedList();
	try {
	    
	    // The standard PropertyDescriptor constructor capitalizes the name and resolves
	    // getName/setName (or isName) on the bean class. It throws IntrospectionException if
	    // either accessor is missing.
	    descriptor = new PropertyDescriptor("name", com.meltatra.jato.model.sql.StoredProcParameterDescriptor.class);
	    descriptor.setDisplayName(getResourceString(StoredProcParameterDescriptorBeanInfo.class,"PROP_SETTINGS_LBL_fieldName", "Field Name"));  //NOI18N

	    descriptor.setShortDescription(getResourceString(StoredProcParameterDescriptorBeanInfo.class,"PROP_SETTINGS_HINT_fieldName", ""));  //NOI18N
	    descriptor.setExpert(false);
	    descriptor.setConstrained(false);
	    descriptor.setHidden(false);
	    
	    descriptors.add(descriptor);

	    descriptor = new PropertyDescriptor("paramName", com.meltatra.jato.model.sql.StoredProcParameterDescriptor.class);
	    descriptor.setDisplayName(getResourceString(StoredProcParameterDescriptorBeanInfo.class,"PROP_SETTINGS_LBL_paramName", "Parameter Name"));  //NOI18N

	    descriptor.setShortDescription(getResourceString(StoredProcParameterDescriptorBeanInfo.class,"PROP_SETTINGS_HINT_paramName", ""));  //NOI18N
	    descriptor.setExpert(false);
	    descriptor.setConstrained(false);
	    descriptor.setHidden(false);
	    
	    descriptors.add(descriptor);

	    // This resolves getParameterType/setParameterType, and ParamTypeEditor replaces the
	    // default editor the sheet would pick for this type.
	    descriptor = new PropertyDescriptor("parameterType", com.meltatra.jato.model.sql.StoredProcParameterDescriptor.class);
	    descriptor.setDisplayName(getResourceString(StoredProcParameterDescriptorBeanInfo.class,"PROP_SETTINGS_LBL_paramType", "Parameter Type"));  //NOI18N
	    
	    descriptor.setShortDescription(getResourceString(StoredProcParameterDescriptorBeanInfo.class,"PROP_SETTINGS_HINT_paramType", ""));  //NOI18N
	    descriptor.setExpert(false);
	    descriptor.setConstrained(false);
	    descriptor.setHidden(false);
	    descriptor.setPropertyEditorClass(com.sun.jato.tools.sunone.beaninfo.model.sql.ParamTypeEditor.class);

	    descriptors.add(descriptor);

	    // Capitalizing "SQLType" leaves it unchanged, so the accessors looked up are
	    // getSQLType/setSQLType.
	    descriptor = new PropertyDescriptor("SQLType", com.meltatra.jato.model.sql.StoredProcParameterDescriptor.class);
	    descriptor.setDisplayName(getResourceString(StoredProcParameterDescriptorBeanInfo.class,"PROP_SETTINGS_LBL_sqlType", "SQL Type"));  //NOI18N
	    descriptor.setShortDescription(getResourceString(StoredProcParameterDescriptorBeanInfo.class,"PROP_SETTINGS_HINT_sqlType", ""));  //NOI18N
	    descriptor.setExpert(false);
	    descriptor.setConstrained(false);
	    descriptor.setHidden(false);
	    descriptor.setPropertyEditorClass(com.sun.jato.tools.sunone.beaninfo.model.sql.SqlTypeEditor.class);

	    descriptors.add(descriptor);

	    descriptor = new PropertyDescriptor("parameterClass", com.meltatra.jato.model.sql.StoredProcParameterDescriptor.class);
	    // Unlike the other labels, this key is resolved against the bean class itself, not this
	    // BeanInfo class.
	    descriptor.setDisplayName(getResourceString(com.meltatra.jato.model.sql.StoredProcParameterDescriptor.class,"PROP_SETTINGS_LBL_parameterClass", "Parameter Class"));  //NOI18N


	    descriptor.setShortDescription(getResourceString(StoredProcParameterDescriptorBeanInfo.class,"PROP_SETTINGS_HINT_paramClass", ""));  //NOI18N
	    descriptor.setExpert(false);
	    descriptor.setConstrained(false);
	    descriptor.setHidden(false);
	    
	    descriptors.add(descriptor);


	    
	} catch (IntrospectionException x) {
	    // One try block covers every descriptor, so a failure skips the rest but keeps earlier
	    // ones. For example, if the SQLType accessors were absent, the array would hold only name,
	    // paramName and parameterType.
	    Debug.debugNotify(x, "this shouldn't happen... but it just did");  //NOI18N
	    x.printStackTrace();
	}
	// An empty list yields a zero-length array rather than null.
	return (PropertyDescriptor[])descriptors.toArray(new PropertyDescriptor[descriptors.size()]);
	
    }
    
}
