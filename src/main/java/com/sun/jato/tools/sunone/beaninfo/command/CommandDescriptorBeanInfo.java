/*
 * Describes the CommandDescriptor bean to a visual editor: getBeanDescriptor gives its localized
 * name and description, and getPropertyDescriptors exposes three properties in a fixed order, each
 * with a localized label, one with a custom editor for the command class. All labels are read
 * through getResourceString from the Bundle in this class's package, with English fallbacks.
 */
package com.sun.jato.tools.sunone.beaninfo.command;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.beaninfo.CommonBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

public class CommandDescriptorBeanInfo
    extends CommonBeanInfo
{

    // bean descriptor ............................................
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = new BeanDescriptor(com.meltatra.jato.command.CommandDescriptor.class);
        bd.setName("CommandDescriptor");
        bd.setDisplayName(getResourceString(
            com.sun.jato.tools.sunone.beaninfo.command.CommandDescriptorBeanInfo.class,
            "CommandDescriptorBeanInfo_DisplayName",
            "Execute Command (Default)"));
        bd.setShortDescription(getResourceString(
            com.sun.jato.tools.sunone.beaninfo.command.CommandDescriptorBeanInfo.class,
            "CommandDescriptorBeanInfo_Description",
            "Executes the specified Command object"));
        return bd;
    }

    // property descriptors .......................................
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Descriptors are collected in insertion order, which becomes the order of the returned
        // array.
        List descriptorList_ = new LinkedList();
        // Each PropertyDescriptor constructor resolves the getter and setter by JavaBeans naming
        // and throws IntrospectionException if they are absent.
        try
        {
            PropertyDescriptor desc = null;

            // commandClassName.........................................
            desc = new PropertyDescriptor("commandClassName", com.meltatra.jato.command.CommandDescriptor.class);
            desc.setDisplayName(getResourceString(
                com.sun.jato.tools.sunone.beaninfo.command.CommandDescriptorBeanInfo.class,
                "PROP_CommandClassName",
                "Command Class Name"));
            // Attaches a dedicated property editor class to this property in place of the default
            // editor lookup by type.
            desc.setPropertyEditorClass(com.sun.jato.tools.sunone.common.editors.CommandClassNameEditor.class);
            descriptorList_.add(desc);

            // operationName............................................
            desc = new PropertyDescriptor("operationName", com.meltatra.jato.command.CommandDescriptor.class);
            desc.setDisplayName(getResourceString(
                com.sun.jato.tools.sunone.beaninfo.command.CommandDescriptorBeanInfo.class,
                "PROP_OperationName",
                "Operation Name"));
            descriptorList_.add(desc);

            // parameters...............................................
            desc = new PropertyDescriptor("parameters", com.meltatra.jato.command.CommandDescriptor.class);
	    desc.setDisplayName(getResourceString(
		com.sun.jato.tools.sunone.beaninfo.command.CommandDescriptorBeanInfo.class,
		"PROP_Parameters",
		"Parameters"));
	    descriptorList_.add(desc);

        } catch (IntrospectionException ex)
        {
	    // A failure is only logged and ends the build; descriptors added before it are still
	    // returned, e.g. just commandClassName if operationName fails.
	    ex.printStackTrace(Debug.out);
        }
        return (PropertyDescriptor[])descriptorList_.toArray(new PropertyDescriptor[descriptorList_.size()]);
    }
}
