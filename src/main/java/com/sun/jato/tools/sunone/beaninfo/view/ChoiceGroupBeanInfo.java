/*
 * Describes the ChoiceGroup view class to JavaBeans introspection. getBeanDescriptor names the
 * bean and sets its localized display name and description, and getPropertyDescriptors exposes a
 * single "label" property. Both methods resolve their Class objects on first use through loadClass
 * and keep them in two static fields, which later calls from either method reuse.
 */
package com.sun.jato.tools.sunone.beaninfo.view;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class ChoiceGroupBeanInfo extends CommonBeanInfo {

    public ChoiceGroupBeanInfo() {
        super();
    }

    public BeanDescriptor getBeanDescriptor() {
        // The ternary loads the ChoiceGroup class only while choiceGroupClass is still null, then
        // stores it, so this method and getPropertyDescriptors share one lookup; if the class
        // cannot be found, the NoClassDefFoundError from loadClass propagates out.
        BeanDescriptor bd = new BeanDescriptor(
            ChoiceGroupBeanInfo.choiceGroupClass == null ?
                ChoiceGroupBeanInfo.choiceGroupClass = ChoiceGroupBeanInfo.loadClass("com.meltatra.jato.view.ChoiceGroup") :
                ChoiceGroupBeanInfo.choiceGroupClass);
        bd.setName("ChoiceGroup");
        // getResourceString receives this BeanInfo class, not the bean class, along with the key
        // and an English text; that class is cached in choiceGroupBeanInfoClass in the same lazy
        // way.
        bd.setDisplayName(getResourceString(ChoiceGroupBeanInfo.choiceGroupBeanInfoClass == null ?
                                            ChoiceGroupBeanInfo.choiceGroupBeanInfoClass = ChoiceGroupBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.ChoiceGroupBeanInfo") :
                                            ChoiceGroupBeanInfo.choiceGroupBeanInfoClass, "ChoiceGroupBeanInfo_DisplayName", "Choice Group"));
        bd.setShortDescription(getResourceString(ChoiceGroupBeanInfo.choiceGroupBeanInfoClass == null ?
                                                 ChoiceGroupBeanInfo.choiceGroupBeanInfoClass = ChoiceGroupBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.ChoiceGroupBeanInfo") :
                                                 ChoiceGroupBeanInfo.choiceGroupBeanInfoClass, "ChoiceGroupBeanInfo_Description", ""));
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        List pdList = new LinkedList();
        try {
            PropertyDescriptor pd = null;

            // Building the descriptor makes the JavaBeans API look for label accessors on
            // ChoiceGroup; if they are missing it throws IntrospectionException, the catch below
            // reports it, and the returned array is empty.
            pd = new PropertyDescriptor("label", ChoiceGroupBeanInfo.choiceGroupClass == null ?
                                        ChoiceGroupBeanInfo.choiceGroupClass = ChoiceGroupBeanInfo.loadClass("com.meltatra.jato.view.ChoiceGroup") :
                                        ChoiceGroupBeanInfo.choiceGroupClass);
            pd.setDisplayName(getResourceString(ChoiceGroupBeanInfo.choiceGroupBeanInfoClass == null ?
                                                ChoiceGroupBeanInfo.choiceGroupBeanInfoClass = ChoiceGroupBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.ChoiceGroupBeanInfo") :
                                                ChoiceGroupBeanInfo.choiceGroupBeanInfoClass, "PROP_Label", "Label"));
            pdList.add(pd);
        } // end try
        catch (IntrospectionException ie) {
            Debug.debugNotify(ie);
        } // end catch
        return (PropertyDescriptor[])pdList.toArray(new PropertyDescriptor[pdList.size()]);
    }

    // Resolves a class by name, turning a missing class into a NoClassDefFoundError
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // NoClassDefFoundError is unchecked, so it passes through the IntrospectionException
            // handler in getPropertyDescriptors and aborts the whole call; initCause keeps the
            // original ClassNotFoundException in the stack trace.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class choiceGroupClass;

    static Class choiceGroupBeanInfoClass;

}
