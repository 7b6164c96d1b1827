/*
 * Pairs a design context with a component info. The no-argument constructor leaves both null until
 * the setters fill them. No field is checked, so either may be null, and toString prints whatever
 * is there.
 */
package com.sun.jato.tools.sunone.component;

import com.meltatra.jato.component.ComponentInfo;

public class ComponentData {

    // instance variables ----------------------------------------------------

    private DesignContext designContext;
    private ComponentInfo componentInfo;

    // constructors ----------------------------------------------------------

    public ComponentData() {
    }

    public ComponentData(DesignContext designContext,
            ComponentInfo componentInfo) {

        this.designContext = designContext;
        this.componentInfo = componentInfo;
    }

    // Object methods --------------------------------------------------------

    public String toString() {
        // Reads through the getters rather than the fields, so a subclass that overrides them
        // changes the printed text.
        return "[designContext=" + getDesignContext() +
                "; componentInfo=" + getComponentInfo() + "]";
    }

    // ----------------------------------------------------------------------

    public DesignContext getDesignContext() {
        return designContext;
    }

    public void setDesignContext(DesignContext x) {
        designContext = x;
    }

    public ComponentInfo getComponentInfo() {
        return componentInfo;
    }

    public void setComponentInfo(ComponentInfo x) {
        componentInfo = x;
    }
}
