/*
 * Provides JavaBeans metadata for ExecuteAndForwardCommandDescriptor. It gives the bean a
 * localized name and description and five property descriptors, in this order: commandClassName,
 * modelReference, modelOperationName, userParameters and targetViewBeanClassName. Four of these
 * get a dedicated property editor class, and two are flagged expert. Every Class object is
 * resolved through loadClass on first use and stored in one of seven static fields that later
 * calls reuse; these cover the described bean, this BeanInfo, the editors and
 * GotoViewBeanCommandDescriptor. A property that fails introspection stops the list at that point,
 * while a class that cannot be found aborts the whole call.
 */
package com.sun.jato.tools.sunone.beaninfo.view.command;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class ExecuteAndForwardCommandDescriptorBeanInfo extends CommonBeanInfo {

    public ExecuteAndForwardCommandDescriptorBeanInfo() {
        super();
    }

    public BeanDescriptor getBeanDescriptor() {
        // The described bean class is loaded here only if its cache field is still null; every
        // descriptor except userParameters reuses that same field.
        BeanDescriptor bd = new BeanDescriptor(
            ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass == null ?
                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.meltatra.jato.view.command.ExecuteAndForwardCommandDescriptor") :
                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass);
        bd.setName("ExecuteAndForwardCommandDescriptor");
        // The display name and description are looked up by passing this BeanInfo class to
        // getResourceString; that class is cached in
        // executeAndForwardCommandDescriptorBeanInfoClass after its first load.
        bd.setDisplayName(getResourceString(ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass == null ?
                                            ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteAndForwardCommandDescriptorBeanInfo") :
                                            ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass, "ExecuteAndForwardCommandDescriptorBeanInfo_DisplayName", "Execute Model and Goto Page Command"));
        bd.setShortDescription(getResourceString(ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass == null ?
                                                 ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteAndForwardCommandDescriptorBeanInfo") :
                                                 ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass, "ExecuteAndForwardCommandDescriptorBeanInfo_Description", ""));
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // The list keeps the descriptors in insertion order, and that order becomes the order of
        // the returned array.
        List pdList = new LinkedList();
        try {
            PropertyDescriptor pd = null;

            // Constructing the descriptor makes the JavaBeans API find commandClassName accessors
            // on the bean; if they are absent, the IntrospectionException skips every later
            // property and an empty array is returned.
            pd = new PropertyDescriptor("commandClassName", ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass == null ?
                                        ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.meltatra.jato.view.command.ExecuteAndForwardCommandDescriptor") :
                                        ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass);
            pd.setDisplayName(getResourceString(ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass == null ?
                                                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteAndForwardCommandDescriptorBeanInfo") :
                                                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass, "PROP_CommandClassName", "Command Class Name"));
            // The editor class is loaded once and cached in commandClassNameEditorClass; if it
            // cannot be found, the NoClassDefFoundError from loadClass is not caught here and the
            // whole call fails.
            pd.setPropertyEditorClass(ExecuteAndForwardCommandDescriptorBeanInfo.commandClassNameEditorClass == null ?
                                      ExecuteAndForwardCommandDescriptorBeanInfo.commandClassNameEditorClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.common.editors.CommandClassNameEditor") :
                                      ExecuteAndForwardCommandDescriptorBeanInfo.commandClassNameEditorClass);
            // In the JavaBeans API, expert properties are meant for expert users rather than
            // ordinary ones; userParameters is the only other property flagged this way.
            pd.setExpert(true);
            pdList.add(pd);
            pd = new PropertyDescriptor("modelReference", ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass == null ?
                                        ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.meltatra.jato.view.command.ExecuteAndForwardCommandDescriptor") :
                                        ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass);
            pd.setDisplayName(getResourceString(ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass == null ?
                                                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteAndForwardCommandDescriptorBeanInfo") :
                                                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass, "PROP_ExecutingModelReference", "Executing Model Reference"));
            // Each editor class has its own cache field, so an editor is loaded only on the first
            // call that reaches its property, and later calls reuse it.
            pd.setPropertyEditorClass(ExecuteAndForwardCommandDescriptorBeanInfo.configurableBeanEditorClass == null ?
                                      ExecuteAndForwardCommandDescriptorBeanInfo.configurableBeanEditorClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.common.editors.ConfigurableBeanEditor") :
                                      ExecuteAndForwardCommandDescriptorBeanInfo.configurableBeanEditorClass);
            pdList.add(pd);
            pd = new PropertyDescriptor("modelOperationName", ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass == null ?
                                        ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.meltatra.jato.view.command.ExecuteAndForwardCommandDescriptor") :
                                        ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass);
            pd.setDisplayName(getResourceString(ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass == null ?
                                                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteAndForwardCommandDescriptorBeanInfo") :
                                                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass, "PROP_ModelOperationName", "Model Operation Name"));
            pd.setPropertyEditorClass(ExecuteAndForwardCommandDescriptorBeanInfo.modelOperationNameEditorClass == null ?
                                      ExecuteAndForwardCommandDescriptorBeanInfo.modelOperationNameEditorClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.common.editors.ModelOperationNameEditor") :
                                      ExecuteAndForwardCommandDescriptorBeanInfo.modelOperationNameEditorClass);
            pdList.add(pd);
            // Unlike the other properties, userParameters is introspected on
            // GotoViewBeanCommandDescriptor, so its accessors must exist on that class; the class
            // is loaded into its own cache field.
            pd = new PropertyDescriptor("userParameters", ExecuteAndForwardCommandDescriptorBeanInfo.gotoViewBeanCommandDescriptorClass == null ?
                                        ExecuteAndForwardCommandDescriptorBeanInfo.gotoViewBeanCommandDescriptorClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.meltatra.jato.view.command.GotoViewBeanCommandDescriptor") :
                                        ExecuteAndForwardCommandDescriptorBeanInfo.gotoViewBeanCommandDescriptorClass);
            pd.setDisplayName(getResourceString(ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass == null ?
                                                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteAndForwardCommandDescriptorBeanInfo") :
                                                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass, "PROP_UserParameters", "User Parameters"));
            pd.setExpert(true);
            pdList.add(pd);
            // If this last descriptor fails, the four built earlier are still returned in a
            // four-element array.
            pd = new PropertyDescriptor("targetViewBeanClassName", ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass == null ?
                                        ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.meltatra.jato.view.command.ExecuteAndForwardCommandDescriptor") :
                                        ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorClass);
            pd.setDisplayName(getResourceString(ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass == null ?
                                                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.beaninfo.view.command.ExecuteAndForwardCommandDescriptorBeanInfo") :
                                                ExecuteAndForwardCommandDescriptorBeanInfo.executeAndForwardCommandDescriptorBeanInfoClass, "PROP_TargetViewBeanClassname", "Target View Bean Classname"));
            pd.setPropertyEditorClass(ExecuteAndForwardCommandDescriptorBeanInfo.rootViewClassNameEditorClass == null ?
                                      ExecuteAndForwardCommandDescriptorBeanInfo.rootViewClassNameEditorClass = ExecuteAndForwardCommandDescriptorBeanInfo.loadClass("com.sun.jato.tools.sunone.common.editors.RootViewClassNameEditor") :
                                      ExecuteAndForwardCommandDescriptorBeanInfo.rootViewClassNameEditorClass);
            pdList.add(pd);
        } // end try
        catch (IntrospectionException ie) {
            // The stack trace is written to Debug.out and the exception is not rethrown, so
            // callers see a shorter array instead of an error.
            ie.printStackTrace(Debug.out);
        } // end catch
        // A target array sized to the list lets toArray fill it directly; when no descriptor was
        // built, a zero-length array is returned.
        return (PropertyDescriptor[])pdList.toArray(new PropertyDescriptor[pdList.size()]);
    }

    // Resolves a class by name, turning a missing class into a NoClassDefFoundError
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // As an Error, this bypasses the IntrospectionException catch in
            // getPropertyDescriptors; initCause keeps the ClassNotFoundException as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Every cache field starts null and is set by the ternaries above on first use; because the
     * fields are static, all instances of this BeanInfo share them.
     */
    static Class executeAndForwardCommandDescriptorClass;

    static Class executeAndForwardCommandDescriptorBeanInfoClass;

    static Class commandClassNameEditorClass;

    static Class configurableBeanEditorClass;

    static Class modelOperationNameEditorClass;

    /**
     * This class is used only for the userParameters descriptor.
     */
    static Class gotoViewBeanCommandDescriptorClass;

    static Class rootViewClassNameEditorClass;

}
