/*
 * Describes an include command descriptor bean to JavaBeans introspection, giving it a localized
 * name and three editable properties: command class name, user parameters and path. Both
 * descriptor methods resolve the bean class, this BeanInfo class and the editor class through
 * loadClass when a static field is still null. They then store the result in that field, so
 * whichever method runs first fills the cache for the other. Labels are looked up with
 * getResourceString against this BeanInfo's class.
 */
package com.sun.jato.tools.sunone.beaninfo.view.command;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class IncludeCommandDescriptorBeanInfo extends CommonBeanInfo {

    /**
     * A new BeanDescriptor is built on each call; only the Class lookups are reused.
     */
    public BeanDescriptor getBeanDescriptor() {
        Class beanClass = includeCommandDescriptorClass == null?
            (includeCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.IncludeCommandDescriptor")):includeCommandDescriptorClass;
        BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass);
        beanDescriptor.setName("IncludeCommandDescriptor");
        // The name and the description keys both resolve against this BeanInfo class, with
        // "Include" and an empty string passed beside them.
        beanDescriptor.setDisplayName(getResourceString(includeCommandDescriptorBeanInfoClass == null?
            (includeCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.IncludeCommandDescriptorBeanInfo")):includeCommandDescriptorBeanInfoClass,"IncludeCommandDescriptorBeanInfo_DisplayName","Include"));
        beanDescriptor.setShortDescription(getResourceString(includeCommandDescriptorBeanInfoClass == null?
            (includeCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.IncludeCommandDescriptorBeanInfo")):includeCommandDescriptorBeanInfoClass,"IncludeCommandDescriptorBeanInfo_Description",""));
        return beanDescriptor;
    }

    /**
     * The list order is the order of the returned array: command class name, user parameters,
     * path.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        List properties = new LinkedList();

        try {
            PropertyDescriptor property = null;
            // The constructor requires getCommandClassName/setCommandClassName on the bean class
            // and throws IntrospectionException otherwise.
            property = new PropertyDescriptor("commandClassName", includeCommandDescriptorClass == null?
                (includeCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.IncludeCommandDescriptor")):includeCommandDescriptorClass);
            property.setDisplayName(getResourceString(includeCommandDescriptorBeanInfoClass == null?
                (includeCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.IncludeCommandDescriptorBeanInfo")):includeCommandDescriptorBeanInfoClass,"PROP_CommandClassName","Command Class Name"));
            property.setPropertyEditorClass(commandClassNameEditorClass == null?
                (commandClassNameEditorClass = loadClass("com.sun.jato.tools.sunone.common.editors.CommandClassNameEditor")):commandClassNameEditorClass);
            // The two shared command properties are marked expert, while path is left as an
            // ordinary property.
            property.setExpert(true);
            properties.add(property);
            property = new PropertyDescriptor("userParameters", includeCommandDescriptorClass == null?
                (includeCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.IncludeCommandDescriptor")):includeCommandDescriptorClass);
            property.setDisplayName(getResourceString(includeCommandDescriptorBeanInfoClass == null?
                (includeCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.IncludeCommandDescriptorBeanInfo")):includeCommandDescriptorBeanInfoClass,"PROP_UserParameters","User Parameters"));
            property.setExpert(true);
            properties.add(property);
            // The constructor looks for getPath/setPath; no editor class is set for this property.
            property = new PropertyDescriptor("path", includeCommandDescriptorClass == null?
                (includeCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.IncludeCommandDescriptor")):includeCommandDescriptorClass);
            property.setDisplayName(getResourceString(includeCommandDescriptorBeanInfoClass == null?
                (includeCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.IncludeCommandDescriptorBeanInfo")):includeCommandDescriptorBeanInfoClass,"PROP_INCLUDE_PATH","Path"));
            properties.add(property);
        } catch (IntrospectionException e) {
            e.printStackTrace(Debug.out);
        }

        return (PropertyDescriptor[]) properties.toArray(new PropertyDescriptor[properties.size()]);
    }

    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the original
     * exception as its cause, so a missing class escapes the descriptor methods rather than
     * reaching their IntrospectionException handler.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class includeCommandDescriptorClass;
    static Class includeCommandDescriptorBeanInfoClass;
    /**
     * This field is separate from the same-named fields in the sibling BeanInfo classes, so each
     * class loads the editor class on its own.
     */
    static Class commandClassNameEditorClass;
}
