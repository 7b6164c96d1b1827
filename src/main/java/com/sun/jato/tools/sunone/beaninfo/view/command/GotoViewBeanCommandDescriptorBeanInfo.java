/*
 * Describes a page-navigation command descriptor bean to JavaBeans introspection, so that a design
 * tool can show it under a localized name and edit three of its properties. getBeanDescriptor and
 * getPropertyDescriptors each resolve the classes they need through loadClass on first use. They
 * then reuse those classes from the static fields at the bottom, which fill in lazily on whichever
 * method runs first. Labels come from getResourceString, keyed against this BeanInfo's own class.
 */
package com.sun.jato.tools.sunone.beaninfo.view.command;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class GotoViewBeanCommandDescriptorBeanInfo extends CommonBeanInfo {

    /**
     * Builds a new descriptor on every call; only the resolved Class objects are cached, never the
     * descriptor itself.
     */
    public BeanDescriptor getBeanDescriptor() {
        // On the first call the field is null, so the class is loaded and stored by the assignment
        // inside the conditional; every later call takes the cached branch.
        Class beanClass = gotoViewBeanCommandDescriptorClass == null?
            (gotoViewBeanCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.GotoViewBeanCommandDescriptor")):gotoViewBeanCommandDescriptorClass;
        BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass);
        beanDescriptor.setName("GotoViewBeanCommandDescriptor");
        // The display name and the short description are both looked up against this BeanInfo
        // class, with "Goto Page" and an empty string passed beside their keys.
        beanDescriptor.setDisplayName(getResourceString(gotoViewBeanCommandDescriptorBeanInfoClass == null?
            (gotoViewBeanCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.GotoViewBeanCommandDescriptorBeanInfo")):gotoViewBeanCommandDescriptorBeanInfoClass,"GotoViewBeanCommandDescriptorBeanInfo_DisplayName","Goto Page"));
        beanDescriptor.setShortDescription(getResourceString(gotoViewBeanCommandDescriptorBeanInfoClass == null?
            (gotoViewBeanCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.GotoViewBeanCommandDescriptorBeanInfo")):gotoViewBeanCommandDescriptorBeanInfoClass,"GotoViewBeanCommandDescriptorBeanInfo_Description",""));
        return beanDescriptor;
    }

    /**
     * Descriptors come back in the order they are added to the list: command class name, user
     * parameters, then target view bean class name.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        List properties = new LinkedList();

        try {
            PropertyDescriptor property = null;
            // The (String, Class) constructor finds getCommandClassName/setCommandClassName by the
            // standard naming rules and throws IntrospectionException if they are absent.
            property = new PropertyDescriptor("commandClassName", gotoViewBeanCommandDescriptorClass == null?
                (gotoViewBeanCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.GotoViewBeanCommandDescriptor")):gotoViewBeanCommandDescriptorClass);              
            property.setDisplayName(getResourceString(gotoViewBeanCommandDescriptorBeanInfoClass == null?
                (gotoViewBeanCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.GotoViewBeanCommandDescriptorBeanInfo")):gotoViewBeanCommandDescriptorBeanInfoClass,"PROP_CommandClassName","Command Class Name"));
            property.setPropertyEditorClass(commandClassNameEditorClass == null?
                (commandClassNameEditorClass = loadClass("com.sun.jato.tools.sunone.common.editors.CommandClassNameEditor")):commandClassNameEditorClass);
            // A property sheet may hide expert properties unless its expert view is on; the target
            // class name below is not marked expert, so it stays visible.
            property.setExpert(true);
            properties.add(property);
            property = new PropertyDescriptor("userParameters", gotoViewBeanCommandDescriptorClass == null?
                (gotoViewBeanCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.GotoViewBeanCommandDescriptor")):gotoViewBeanCommandDescriptorClass);              
            property.setDisplayName(getResourceString(gotoViewBeanCommandDescriptorBeanInfoClass == null?
                (gotoViewBeanCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.GotoViewBeanCommandDescriptorBeanInfo")):gotoViewBeanCommandDescriptorBeanInfoClass,"PROP_UserParameters","User Parameters"));
            property.setExpert(true);
            properties.add(property);
            property = new PropertyDescriptor("targetViewBeanClassName", gotoViewBeanCommandDescriptorClass == null?
                (gotoViewBeanCommandDescriptorClass = loadClass("com.meltatra.jato.view.command.GotoViewBeanCommandDescriptor")):gotoViewBeanCommandDescriptorClass);              
            property.setDisplayName(getResourceString(gotoViewBeanCommandDescriptorBeanInfoClass == null?
                (gotoViewBeanCommandDescriptorBeanInfoClass = loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.GotoViewBeanCommandDescriptorBeanInfo")):gotoViewBeanCommandDescriptorBeanInfoClass,"PROP_TargetViewBeanClassname","Target View Bean Classname"));
            // This property gets a different editor class from the command class name, and each
            // editor is cached in its own field.
            property.setPropertyEditorClass(rootViewClassNameEditorClass == null?
                (rootViewClassNameEditorClass = loadClass("com.sun.jato.tools.sunone.common.editors.RootViewClassNameEditor")):rootViewClassNameEditorClass);
            properties.add(property);
        } catch (IntrospectionException e) {
            e.printStackTrace(Debug.out);
        }

        return (PropertyDescriptor[]) properties.toArray(new PropertyDescriptor[properties.size()]);
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the original exception as its
     * cause. Because the error is unchecked, the inline conditionals can call this without a
     * throws clause. The IntrospectionException handler does not catch it, so it escapes both
     * descriptor methods.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Each field is null until its first use and then holds the loaded class for the rest of the
     * run.
     */
    static Class gotoViewBeanCommandDescriptorClass;
    static Class gotoViewBeanCommandDescriptorBeanInfoClass;
    static Class commandClassNameEditorClass;
    static Class rootViewClassNameEditorClass;
}
