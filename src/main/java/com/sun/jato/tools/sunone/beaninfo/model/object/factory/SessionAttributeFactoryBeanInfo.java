/*
 * Describes a factory class to JavaBeans introspection through a bean descriptor with name,
 * display name and description, plus one property descriptor for "attributeName". Both classes are
 * looked up by name and kept in static fields, filled by whichever method runs first, so the
 * methods may be called in any order. Labels come from the inherited getResourceString, given this
 * BeanInfo class, a key and a literal text.
 */
package com.sun.jato.tools.sunone.beaninfo.model.object.factory;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class SessionAttributeFactoryBeanInfo extends CommonBeanInfo {
    //
    // Cached class references
    //
    static Class sessionAttributeFactoryClass;
    /**
     * Passed to getResourceString, unlike the bean class, which is what gets introspected.
     */
    static Class sessionAttributeFactoryBeanInfoClass;

    public BeanDescriptor getBeanDescriptor() {
        // The first call resolves and stores the class, and later calls reuse the stored
        // reference.
        BeanDescriptor result = new BeanDescriptor(sessionAttributeFactoryClass == null ? sessionAttributeFactoryClass = classForName("com.meltatra.jato.model.object.factory.SessionAttributeFactory") : sessionAttributeFactoryClass );
        result.setName("SessionAttributeFactory");
        result.setDisplayName(getResourceString(sessionAttributeFactoryBeanInfoClass == null ? sessionAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.SessionAttributeFactoryBeanInfo") : sessionAttributeFactoryBeanInfoClass, "SessionAttributeFactoryBeanInfo_DisplayName", "Session Attribute Factory" ));
        result.setShortDescription(getResourceString(sessionAttributeFactoryBeanInfoClass == null ? sessionAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.SessionAttributeFactoryBeanInfo") : sessionAttributeFactoryBeanInfoClass, "SessionAttributeFactoryBeanInfo_Description", "" ));
        return result;
    }
    
    public PropertyDescriptor[] getPropertyDescriptors() {
        List descriptors = new LinkedList();

        // PropertyDescriptor throws IntrospectionException if the bean class lacks standard getter
        // and setter methods for attributeName. The trace is printed and the list stays empty.
        try {
            PropertyDescriptor descriptor = new PropertyDescriptor ( "attributeName", sessionAttributeFactoryClass == null ? sessionAttributeFactoryClass = classForName("com.meltatra.jato.model.object.factory.SessionAttributeFactory") : sessionAttributeFactoryClass );
            descriptor.setDisplayName(getResourceString(sessionAttributeFactoryBeanInfoClass == null ? sessionAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.SessionAttributeFactoryBeanInfo") : sessionAttributeFactoryBeanInfoClass, "PROP_LBL_attributeName", "Attribute Name" ));
            descriptor.setShortDescription(getResourceString(sessionAttributeFactoryBeanInfoClass == null ? sessionAttributeFactoryBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.model.object.factory.SessionAttributeFactoryBeanInfo") : sessionAttributeFactoryBeanInfoClass, "PROP_HINT_attributeName", "" ));
            descriptors.add(descriptor);
        } catch (IntrospectionException e) {
            // TODO@ Use exception message handling utility
            e.printStackTrace(Debug.out);
        }

        // The array holds one descriptor on success and none after a failure, so callers never
        // receive null.
        return (PropertyDescriptor[])descriptors.toArray(new PropertyDescriptor[descriptors.size()]);
    }
    
    // Class name lookup helper
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as an Error rather than a checked exception, so the inline
            // lookups need no try block. The ClassNotFoundException is kept as the cause.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
