/*
 * Exposes two properties of BeanPropertyFieldDescriptor to a bean editor: the plain name and the
 * expert-level propertyName, with a localized label and hint.
 */
package com.sun.jato.tools.sunone.beaninfo.model;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class BeanPropertyFieldDescriptorBeanInfo
 extends CommonBeanInfo
{
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        List descriptorList_ = new LinkedList();
        try
        {
            PropertyDescriptor desc = null;

            // name
            desc = new PropertyDescriptor("name", com.meltatra.jato.model.BeanPropertyFieldDescriptor.class);
                // No display name is set, so editors show the raw property name.
                descriptorList_.add(desc);

            // propertyName
            desc = new PropertyDescriptor("propertyName", com.meltatra.jato.model.BeanPropertyFieldDescriptor.class);
                desc.setDisplayName(getResourceString(
                    com.sun.jato.tools.sunone.beaninfo.model.BeanPropertyFieldDescriptorBeanInfo.class,
                    "PROP_SETTINGS_LBL_propertyName",
                    "Bean Property Name"));
                // An empty fallback means no hint text when the bundle lacks the key.
                desc.setShortDescription(getResourceString(
                    com.sun.jato.tools.sunone.beaninfo.model.BeanPropertyFieldDescriptorBeanInfo.class,
                    "PROP_SETTINGS_HINT_propertyName",
                    ""));
                // Expert properties may be hidden by editors that show only basic properties.
                desc.setExpert(true);
                descriptorList_.add(desc);

        } catch (IntrospectionException ex)
        {
            // The failure is only logged; any descriptor built before it is still returned.
            ex.printStackTrace(Debug.out);
        }
        return (PropertyDescriptor[])descriptorList_.toArray(new PropertyDescriptor[descriptorList_.size()]);
    }
}
