/*
 * Supplies JavaBeans introspection metadata for the view-event dispatch command descriptor: a bean
 * descriptor with localized display name and description, and a single property descriptor for the
 * handler method pattern. Both getters resolve the described class and this BeanInfo class lazily
 * through classForName and cache them in static fields, so later calls reuse the same Class
 * objects. The BeanInfo class serves as the key for getResourceString lookups, with the literal
 * text as the fallback.
 */
package com.sun.jato.tools.sunone.beaninfo.view.command;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class ViewEventDispatchCommandDescriptorBeanInfo extends CommonBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        // On first use the ternary loads and caches the class. A class that can't be found makes
        // classForName throw NoClassDefFoundError, so the getter fails instead of returning a
        // partial descriptor.
        BeanDescriptor bd = new BeanDescriptor(viewEventDispatchCommandDescriptorClass == null ? (viewEventDispatchCommandDescriptorClass = classForName("com.meltatra.jato.view.command.ViewEventDispatchCommandDescriptor")) : viewEventDispatchCommandDescriptorClass);
        bd.setName("ViewEventDispatchCommandDescriptor");
        bd.setDisplayName(getResourceString(viewEventDispatchCommandDescriptorBeanInfoClass == null ? (viewEventDispatchCommandDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.view.command.ViewEventDispatchCommandDescriptorBeanInfo")) : viewEventDispatchCommandDescriptorBeanInfoClass, "ViewEventDispatchCommandDescriptorBeanInfo_DisplayName", "Dispatch View Event Command" ));
        bd.setShortDescription(getResourceString(viewEventDispatchCommandDescriptorBeanInfoClass == null ? (viewEventDispatchCommandDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.view.command.ViewEventDispatchCommandDescriptorBeanInfo")) : viewEventDispatchCommandDescriptorBeanInfoClass, "ViewEventDispatchCommandDescriptorBeanInfo_Description"        , "" ));
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        List properties = new LinkedList();
        try {
            PropertyDescriptor prop = null;

            // The (name, class) constructor looks up accessors from the capitalized name,
            // isMethodNamePattern or getMethodNamePattern and setMethodNamePattern, and throws
            // IntrospectionException if they are absent.
            prop = new PropertyDescriptor("methodNamePattern"  , viewEventDispatchCommandDescriptorClass == null ? (viewEventDispatchCommandDescriptorClass = classForName("com.meltatra.jato.view.command.ViewEventDispatchCommandDescriptor")) : viewEventDispatchCommandDescriptorClass  );
            prop.setDisplayName(getResourceString(viewEventDispatchCommandDescriptorBeanInfoClass == null ? (viewEventDispatchCommandDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.view.command.ViewEventDispatchCommandDescriptorBeanInfo")) : viewEventDispatchCommandDescriptorBeanInfoClass,  "PROP_MethodNamePattern", "Event Handler Method"));
            properties.add(prop);
        } catch (IntrospectionException ex) {
            // With only one property, a failure here leaves the list empty, so an empty array is
            // returned rather than null.
            ex.printStackTrace(Debug.out);
        }

        // The array is presized so toArray fills it in place and the result is typed as
        // PropertyDescriptor[]; here its length is 0 or 1.
        PropertyDescriptor result[] = new PropertyDescriptor[properties.size()];
        return (PropertyDescriptor[])properties.toArray(result);
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static Class classForName(String name) {
        try {
            // NoClassDefFoundError is unchecked, so callers can load classes inside expressions,
            // and the error passes through the IntrospectionException catch blocks.
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    /**
     * Null until first needed, then shared by every instance because the field is static.
     */
    static Class viewEventDispatchCommandDescriptorClass;
    static Class viewEventDispatchCommandDescriptorBeanInfoClass;
}
