/* Stand-in for the framework's com.meltatra.jato.component.SimpleComponentInfo: only the members the tools call. */
package com.meltatra.jato.component;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.io.InputStream;

/**
 * Base of the component infos. Subclasses fill the protected fields in their constructors; the
 * primary template is an absolute resource name in the runtime jar.
 */
public class SimpleComponentInfo implements ComponentInfo {
    protected ComponentDescriptor componentDescriptor;
    protected ConfigPropertyDescriptor[] configPropertyDescriptors = new ConfigPropertyDescriptor[0];
    protected String primaryTemplateResource;

    public SimpleComponentInfo() {
    }

    public ComponentDescriptor getComponentDescriptor() {
        return componentDescriptor;
    }

    public ConfigPropertyDescriptor[] getConfigPropertyDescriptors() {
        return configPropertyDescriptors;
    }

    /** The standard components carry no icon images; the tools then show their own default icons. */
    public Image getIcon(int iconKind) {
        return null;
    }

    /** Returns this info when it is of the asked type, else null. */
    public ComponentInfo getAsType(Class componentInfoClass) {
        return componentInfoClass != null && componentInfoClass.isInstance(this) ? this : null;
    }

    public InputStream getPrimaryTemplateAsStream() {
        return primaryTemplateResource != null ? SimpleComponentInfo.class.getResourceAsStream(primaryTemplateResource) : null;
    }

    /** The templates of the runtime jar are UTF-8 text. */
    public String getPrimaryTemplateEncoding() {
        return "UTF-8";
    }

    /** The standard components declare no event handlers or component methods of their own. */
    public EventHandlerDescriptor[] getEventHandlerDescriptors() {
        return new EventHandlerDescriptor[0];
    }

    public ComponentMethodDescriptor[] getComponentMethodDescriptors() {
        return new ComponentMethodDescriptor[0];
    }

    /** Makes the component descriptor of componentClassName with the given display texts. */
    protected static ComponentDescriptor descriptor(String componentClassName, String displayName,
            String shortDescription) {
        ComponentDescriptor result = new ComponentDescriptor(componentClassName);
        result.setDisplayName(displayName);
        result.setShortDescription(shortDescription);
        return result;
    }

    /** Makes a config property descriptor; defaultValue null means the property has no default. */
    protected static ConfigPropertyDescriptor property(String name, Class type, String displayName,
            Object defaultValue) {
        try {
            ConfigPropertyDescriptor result = new ConfigPropertyDescriptor(name, type);
            if (defaultValue != null)
                result.setDefaultValue(defaultValue);
            result.setDisplayName(displayName);
            result.setShortDescription(displayName);
            return result;
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException("Bad config property name \"" + name + "\"");
        }
    }
}
