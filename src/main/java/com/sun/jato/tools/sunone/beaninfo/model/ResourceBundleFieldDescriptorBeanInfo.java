/*
 * Exposes ResourceBundleFieldDescriptor to a bean editor with two properties: the unlabeled name
 * and the expert-level resourceName, whose label and hint come from this package's Bundle.
 */
package com.sun.jato.tools.sunone.beaninfo.model;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class ResourceBundleFieldDescriptorBeanInfo
 extends CommonBeanInfo
{
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        List descriptorList_ = new LinkedList();
        try
        {
            PropertyDescriptor desc = null;

            // name
            desc = new PropertyDescriptor("name", com.meltatra.jato.model.ResourceBundleFieldDescriptor.class);
                // No display name is set, so editors show the raw property name.
                descriptorList_.add(desc);

            // resourceName
            desc = new PropertyDescriptor("resourceName", com.meltatra.jato.model.ResourceBundleFieldDescriptor.class);
		desc.setDisplayName(getResourceString(
		    com.sun.jato.tools.sunone.beaninfo.model.ResourceBundleFieldDescriptorBeanInfo.class,
		    "PROP_SETTINGS_LBL_resourceName",
		    "Resource Name"));
		desc.setShortDescription(getResourceString(
		    com.sun.jato.tools.sunone.beaninfo.model.ResourceBundleFieldDescriptorBeanInfo.class,
		    "PROP_SETTINGS_HINT_resourceName",
		    ""));
		// resourceName is expert only, so a basic view shows just name.
		desc.setExpert(true);
		descriptorList_.add(desc);

        } catch (IntrospectionException ex)
        {
            // The failure is only logged; if resourceName cannot be introspected, the array holds
            // just name.
            ex.printStackTrace(Debug.out);
        }
        return (PropertyDescriptor[])descriptorList_.toArray(new PropertyDescriptor[descriptorList_.size()]);
    }
}
