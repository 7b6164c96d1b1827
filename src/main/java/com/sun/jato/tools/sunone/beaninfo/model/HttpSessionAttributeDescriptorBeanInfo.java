/*
 * Exposes five properties of HttpSessionAttributeDescriptor to a bean editor in a fixed order:
 * name, attributeName, attributeClass, initialValue and transientAttribute. Every property but
 * name gets a label and hint from the Bundle in this package via getResourceString, falling back
 * to English labels and empty hints. initialValue and transientAttribute are flagged expert, so
 * the first three form the basic view.
 */
package com.sun.jato.tools.sunone.beaninfo.model;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class HttpSessionAttributeDescriptorBeanInfo
 extends CommonBeanInfo
{
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Insertion order here is the order of the returned array and thus of the editor's list.
        List descriptorList_ = new LinkedList();
        try
        {
            // One variable is reused for each descriptor; each is added to the list before the
            // next is built.
            PropertyDescriptor desc = null;

            // name
            desc = new PropertyDescriptor("name", com.meltatra.jato.model.HttpSessionAttributeDescriptor.class);
                // Unlabeled, so editors show the raw name.
                descriptorList_.add(desc);

            // attributeName
            desc = new PropertyDescriptor("attributeName", com.meltatra.jato.model.HttpSessionAttributeDescriptor.class);
		desc.setDisplayName(getResourceString(
		    com.sun.jato.tools.sunone.beaninfo.model.HttpSessionAttributeDescriptorBeanInfo.class,
		    "PROP_SETTINGS_LBL_attributeName",
		    "Attribute Name"));
		// An empty fallback leaves the hint blank when the bundle has no entry.
		desc.setShortDescription(getResourceString(
		    com.sun.jato.tools.sunone.beaninfo.model.HttpSessionAttributeDescriptorBeanInfo.class,
		    "PROP_SETTINGS_HINT_attributeName",
		    ""));
		descriptorList_.add(desc);

            // attributeClass
            desc = new PropertyDescriptor("attributeClass", com.meltatra.jato.model.HttpSessionAttributeDescriptor.class);
                desc.setDisplayName(getResourceString(
                    com.sun.jato.tools.sunone.beaninfo.model.HttpSessionAttributeDescriptorBeanInfo.class,
                    "PROP_SETTINGS_LBL_attributeClass",
                    "Attribute Class"));
                desc.setShortDescription(getResourceString(
                    com.sun.jato.tools.sunone.beaninfo.model.HttpSessionAttributeDescriptorBeanInfo.class,
                    "PROP_SETTINGS_HINT_attributeClass",
                    ""));
                descriptorList_.add(desc);

            // initialValue
            desc = new PropertyDescriptor("initialValue", com.meltatra.jato.model.HttpSessionAttributeDescriptor.class);
                desc.setDisplayName(getResourceString(
                    com.sun.jato.tools.sunone.beaninfo.model.HttpSessionAttributeDescriptorBeanInfo.class,
                    "PROP_SETTINGS_LBL_initialValue",
                    "Optional Initial Value"));
                desc.setShortDescription(getResourceString(
                    com.sun.jato.tools.sunone.beaninfo.model.HttpSessionAttributeDescriptorBeanInfo.class,
                    "PROP_SETTINGS_HINT_initialValue",
                    ""));
                // The expert flag lets editors hide this property from a basic view.
                desc.setExpert(true);
                descriptorList_.add(desc);

            // transientAttribute
            desc = new PropertyDescriptor("transientAttribute", com.meltatra.jato.model.HttpSessionAttributeDescriptor.class);
                desc.setDisplayName(getResourceString(
                    com.sun.jato.tools.sunone.beaninfo.model.HttpSessionAttributeDescriptorBeanInfo.class,
                    "PROP_SETTINGS_LBL_transientAttribute",
                    "Store As Transient Attribute"));
                desc.setShortDescription(getResourceString(
                    com.sun.jato.tools.sunone.beaninfo.model.HttpSessionAttributeDescriptorBeanInfo.class,
                    "PROP_SETTINGS_HINT_transientAttribute",
                    ""));
                desc.setExpert(true);
                descriptorList_.add(desc);

        } catch (IntrospectionException ex)
        {
            // If one accessor is missing, the failure is only logged and the properties added
            // before it are returned, e.g. a missing initialValue accessor yields just name,
            // attributeName and attributeClass.
            ex.printStackTrace(Debug.out);
        }
        // Converts to a typed array sized to the list, so an empty list gives an empty array, not
        // null.
        return (PropertyDescriptor[])descriptorList_.toArray(new PropertyDescriptor[descriptorList_.size()]);
    }
}
