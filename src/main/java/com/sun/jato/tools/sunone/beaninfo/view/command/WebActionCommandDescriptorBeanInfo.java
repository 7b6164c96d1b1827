/*
 * Supplies JavaBeans introspection metadata for the web-action command descriptor: a bean
 * descriptor plus three property descriptors for command class name, operation name and handler
 * path. Classes for the descriptor, this BeanInfo and the two property editors are loaded on
 * demand through classForName and cached in static fields. The BeanInfo class is the lookup key
 * for localized labels in getResourceString, and the literal strings are the defaults. The
 * operation name is edited through WebActionOperationEditor, which limits it to a fixed set of
 * names.
 */
package com.sun.jato.tools.sunone.beaninfo.view.command;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class WebActionCommandDescriptorBeanInfo extends CommonBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
        // The first call loads and caches the descriptor class, and getPropertyDescriptors reuses
        // the cached class afterwards.
        BeanDescriptor bd = new BeanDescriptor(webActionCommandDescriptorClass == null ? (webActionCommandDescriptorClass = classForName("com.meltatra.jato.view.command.WebActionCommandDescriptor")) : webActionCommandDescriptorClass);
        bd.setName("WebActionCommandDescriptor");
        bd.setDisplayName(getResourceString(webActionCommandDescriptorBeanInfoClass == null ? (webActionCommandDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.view.command.WebActionCommandDescriptorBeanInfo")) : webActionCommandDescriptorBeanInfoClass, "WebActionCommandDescriptorBeanInfo_DisplayName", "WebAction Command" ));
        bd.setShortDescription(getResourceString(webActionCommandDescriptorBeanInfoClass == null ? (webActionCommandDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.view.command.WebActionCommandDescriptorBeanInfo")) : webActionCommandDescriptorBeanInfoClass, "WebActionCommandDescriptorBeanInfo_Description"        , "" ));
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        List properties = new LinkedList();
        try {
            PropertyDescriptor prop = null;

            prop = new PropertyDescriptor("commandClassName"   , webActionCommandDescriptorClass == null ? (webActionCommandDescriptorClass = classForName("com.meltatra.jato.view.command.WebActionCommandDescriptor")) : webActionCommandDescriptorClass   );
            prop.setDisplayName(getResourceString(webActionCommandDescriptorBeanInfoClass == null ? (webActionCommandDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.view.command.WebActionCommandDescriptorBeanInfo")) : webActionCommandDescriptorBeanInfoClass,  "PROP_CommandClassName"   , "Command Class Name" ));
            // Because the editor class goes through classForName, a missing editor throws
            // NoClassDefFoundError, which the IntrospectionException handler below does not catch,
            // so the whole getter fails.
            prop.setPropertyEditorClass(       commandClassNameEditorClass == null ? (commandClassNameEditorClass = classForName("com.sun.jato.tools.sunone.common.editors.CommandClassNameEditor")) : commandClassNameEditorClass         );
            // Expert properties are only shown by property sheets that display expert settings.
            prop.setExpert(true);
            properties.add(prop);

            prop = new PropertyDescriptor("operationName"      , webActionCommandDescriptorClass == null ? (webActionCommandDescriptorClass = classForName("com.meltatra.jato.view.command.WebActionCommandDescriptor")) : webActionCommandDescriptorClass      );
            prop.setDisplayName(getResourceString(webActionCommandDescriptorBeanInfoClass == null ? (webActionCommandDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.view.command.WebActionCommandDescriptorBeanInfo")) : webActionCommandDescriptorBeanInfoClass,  "PROP_WebActionOperationName", "Operation Name" ));
            // This editor offers a fixed list of operation names and rejects any other text.
            prop.setPropertyEditorClass(       webActionOperationEditorClass == null ? (webActionOperationEditorClass = classForName("com.sun.jato.tools.sunone.beaninfo.view.command.WebActionOperationEditor")) : webActionOperationEditorClass         );
            properties.add(prop);

            // PropertyDescriptor capitalizes the first letter to build accessor names, so this
            // uppercase name still resolves to getWebActionHandlerPath/setWebActionHandlerPath,
            // while the descriptor's own name keeps the capital W.
            prop = new PropertyDescriptor("WebActionHandlerPath"   , webActionCommandDescriptorClass == null ? (webActionCommandDescriptorClass = classForName("com.meltatra.jato.view.command.WebActionCommandDescriptor")) : webActionCommandDescriptorClass   );
            prop.setDisplayName(getResourceString(webActionCommandDescriptorBeanInfoClass == null ? (webActionCommandDescriptorBeanInfoClass = classForName("com.sun.jato.tools.sunone.beaninfo.view.command.WebActionCommandDescriptorBeanInfo")) : webActionCommandDescriptorBeanInfoClass,  "PROP_WebActionHandlerPath", "WebActionHandler Path" ));
            properties.add(prop);
        } catch (IntrospectionException ex) {
            // Descriptors built before a failure stay in the list and later ones are skipped; for
            // example, a failure on operationName returns only commandClassName.
            ex.printStackTrace(Debug.out);
        }

        // The returned array holds between 0 and 3 descriptors, in the order they were added.
        PropertyDescriptor result[] = new PropertyDescriptor[properties.size()];
        return (PropertyDescriptor[])properties.toArray(result);
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static Class classForName(String name) {
        try {
            // Uses the caller's class loader; a ClassNotFoundException is wrapped as the cause of
            // the thrown error.
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    /**
     * Each cache starts null and is filled on first use; being static, all instances share it.
     */
    static Class webActionCommandDescriptorClass;
    static Class webActionCommandDescriptorBeanInfoClass;
    static Class commandClassNameEditorClass;
    static Class webActionOperationEditorClass;
}
