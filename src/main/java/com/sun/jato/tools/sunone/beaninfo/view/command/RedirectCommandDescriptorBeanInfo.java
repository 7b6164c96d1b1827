/*
 * Describes a redirect command descriptor bean to JavaBeans introspection, giving it a localized
 * name and three editable properties: command class name, user parameters and URL. The bean class,
 * this BeanInfo class and the command class name editor are each resolved by loadClass the first
 * time a static field is null, then reused. Both descriptor methods share these fields, so the
 * first one called does the loading. Display text comes from getResourceString keyed against this
 * BeanInfo class.
 */
package com.sun.jato.tools.sunone.beaninfo.view.command;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class RedirectCommandDescriptorBeanInfo extends CommonBeanInfo {

    /**
     * Returns a new descriptor each time; only the class references persist between calls.
     */
    public BeanDescriptor getBeanDescriptor() {
        Class beanClass = redirectCommandDescriptorClass == null?
            (redirectCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.RedirectCommandDescriptor")):redirectCommandDescriptorClass;
        BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass);
        beanDescriptor.setName("RedirectCommandDescriptor");
        // The name and the description are looked up against this BeanInfo class, with "Redirect"
        // and an empty string passed beside their keys.
        beanDescriptor.setDisplayName(getResourceString(redirectCommandDescriptorBeanInfoClass == null?
            (redirectCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.RedirectCommandDescriptorBeanInfo")):redirectCommandDescriptorBeanInfoClass,"RedirectCommandDescriptorBeanInfo_DisplayName","Redirect"));
        beanDescriptor.setShortDescription(getResourceString(redirectCommandDescriptorBeanInfoClass == null?
            (redirectCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.RedirectCommandDescriptorBeanInfo")):redirectCommandDescriptorBeanInfoClass,"RedirectCommandDescriptorBeanInfo_Description",""));
        return beanDescriptor;
    }

    /**
     * The array follows insertion order: command class name, user parameters, URL.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        List properties = new LinkedList();

        try {
            PropertyDescriptor property = null;
            // The constructor throws IntrospectionException unless
            // getCommandClassName/setCommandClassName exist on the bean class.
            property = new PropertyDescriptor("commandClassName", redirectCommandDescriptorClass == null?
                (redirectCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.RedirectCommandDescriptor")):redirectCommandDescriptorClass);
            property.setDisplayName(getResourceString(redirectCommandDescriptorBeanInfoClass == null?
                (redirectCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.RedirectCommandDescriptorBeanInfo")):redirectCommandDescriptorBeanInfoClass,"PROP_CommandClassName","Command Class Name"));
            property.setPropertyEditorClass(commandClassNameEditorClass == null?
                (commandClassNameEditorClass = loadClass("com.sun.jato.tools.sunone.common.editors.CommandClassNameEditor")):commandClassNameEditorClass);
            // Only the first two properties are expert, so a property sheet showing just the
            // standard view would still list URL.
            property.setExpert(true);
            properties.add(property);
            property = new PropertyDescriptor("userParameters", redirectCommandDescriptorClass == null?
                (redirectCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.RedirectCommandDescriptor")):redirectCommandDescriptorClass);
            property.setDisplayName(getResourceString(redirectCommandDescriptorBeanInfoClass == null?
                (redirectCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.RedirectCommandDescriptorBeanInfo")):redirectCommandDescriptorBeanInfoClass,"PROP_UserParameters","User Parameters"));
            property.setExpert(true);
            properties.add(property);
            // The name already begins with a capital letter, so the accessors expected are
            // getURL/setURL.
            property = new PropertyDescriptor("URL", redirectCommandDescriptorClass == null?
                (redirectCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.RedirectCommandDescriptor")):redirectCommandDescriptorClass);
            property.setDisplayName(getResourceString(redirectCommandDescriptorBeanInfoClass == null?
                (redirectCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.RedirectCommandDescriptorBeanInfo")):redirectCommandDescriptorBeanInfoClass,"PROP_REDIRECT_URL","URL"));
            // URL is added with neither an editor class nor the expert flag.
            properties.add(property);
        } catch (IntrospectionException e) {
            e.printStackTrace(Debug.out);
        }

        return (PropertyDescriptor[]) properties.toArray(new PropertyDescriptor[properties.size()]);
    }

    /**
     * Rethrows ClassNotFoundException as an unchecked NoClassDefFoundError with the original
     * exception as its cause. This lets the inline conditionals call it freely, and the
     * IntrospectionException handler does not catch it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Each field stays null until its first lookup and afterwards holds the loaded class.
     */
    static Class redirectCommandDescriptorClass;
    static Class redirectCommandDescriptorBeanInfoClass;
    static Class commandClassNameEditorClass;
}
