/*
 * Supplies JavaBeans metadata for the SimpleChoice view class: a bean descriptor with a localized
 * name and description, and descriptors for its "label" and "value" properties, in that order.
 * Class objects for SimpleChoice and for this BeanInfo are resolved once through loadClass and
 * held in two static fields that both methods share.
 */
package com.sun.jato.tools.sunone.beaninfo.view;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class SimpleChoiceBeanInfo extends CommonBeanInfo {

    public SimpleChoiceBeanInfo() {
        super();
    }

    public BeanDescriptor getBeanDescriptor() {
        // simpleChoiceClass is filled here only if it is still null; getPropertyDescriptors reads
        // the same field, so whichever method runs first does the lookup.
        BeanDescriptor bd = new BeanDescriptor(
            SimpleChoiceBeanInfo.simpleChoiceClass == null ?
                SimpleChoiceBeanInfo.simpleChoiceClass = SimpleChoiceBeanInfo.loadClass("com.meltatra.jato.view.SimpleChoice") :
                SimpleChoiceBeanInfo.simpleChoiceClass);
        bd.setName("SimpleChoice");
        // The display name and the description are both looked up by passing this BeanInfo class
        // to getResourceString; that class is held in simpleChoiceBeanInfoClass after its first
        // load.
        bd.setDisplayName(getResourceString(SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass == null ?
                                            SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass = SimpleChoiceBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.SimpleChoiceBeanInfo") :
                                            SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass, "SimpleChoiceBeanInfo_DisplayName", "Simple Choice"));
        bd.setShortDescription(getResourceString(SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass == null ?
                                                 SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass = SimpleChoiceBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.SimpleChoiceBeanInfo") :
                                                 SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass, "SimpleChoiceBeanInfo_Description", ""));
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Descriptors are gathered in a list, so a failure partway through still leaves the ones
        // built earlier to be returned, in the order they were added.
        List pdList = new LinkedList();
        try {
            PropertyDescriptor pd = null;

            pd = new PropertyDescriptor("label", SimpleChoiceBeanInfo.simpleChoiceClass == null ?
                                        SimpleChoiceBeanInfo.simpleChoiceClass = SimpleChoiceBeanInfo.loadClass("com.meltatra.jato.view.SimpleChoice") :
                                        SimpleChoiceBeanInfo.simpleChoiceClass);
            pd.setDisplayName(getResourceString(SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass == null ?
                                                SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass = SimpleChoiceBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.SimpleChoiceBeanInfo") :
                                                SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass, "PROP_Label", "Label"));
            pdList.add(pd);
            // If SimpleChoice lacks value accessors, this constructor throws
            // IntrospectionException after label was already added, so the method returns a
            // one-element array holding only label.
            pd = new PropertyDescriptor("value", SimpleChoiceBeanInfo.simpleChoiceClass == null ?
                                        SimpleChoiceBeanInfo.simpleChoiceClass = SimpleChoiceBeanInfo.loadClass("com.meltatra.jato.view.SimpleChoice") :
                                        SimpleChoiceBeanInfo.simpleChoiceClass);
            pd.setDisplayName(getResourceString(SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass == null ?
                                                SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass = SimpleChoiceBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.SimpleChoiceBeanInfo") :
                                                SimpleChoiceBeanInfo.simpleChoiceBeanInfoClass, "PROP_Value", "Value"));
            pdList.add(pd);
        } // end try
        catch (IntrospectionException ie) {
            // The failure goes to Debug.debugNotify and is not rethrown, so callers get a shorter
            // array instead of an exception.
            Debug.debugNotify(ie);
        } // end catch
        return (PropertyDescriptor[])pdList.toArray(new PropertyDescriptor[pdList.size()]);
    }

    // Resolves a class by name, turning a missing class into a NoClassDefFoundError
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // NoClassDefFoundError is unchecked, so it escapes the IntrospectionException catch
            // and no descriptors are returned at all; initCause keeps the ClassNotFoundException
            // as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Both cache fields start null and are set by the ternaries above; because they are static,
     * every instance of this BeanInfo shares them.
     */
    static Class simpleChoiceClass;

    static Class simpleChoiceBeanInfoClass;

}
