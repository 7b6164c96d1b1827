/* Stand-in for the framework's com.meltatra.jato.component.ComponentDescriptor: only the members the tools call. */
package com.meltatra.jato.component;

import java.beans.FeatureDescriptor;

public class ComponentDescriptor extends FeatureDescriptor {
    private String componentClassName;

    public ComponentDescriptor(String componentClassName) {
        setComponentClassName(componentClassName);
        int dot = componentClassName.lastIndexOf('.');
        setName(componentClassName.substring(dot + 1));
    }

    public String getComponentClassName() {
        return componentClassName;
    }

    public void setComponentClassName(String value) {
        componentClassName = value;
    }

    public String toString() {
        return getClass().getName() + "[" + componentClassName + "]";
    }
}
