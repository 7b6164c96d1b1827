/* Stand-in for the framework's com.meltatra.jato.component.design.ComponentDesignActionDescriptor: only the members the tools call. */
package com.meltatra.jato.component.design;

import java.beans.FeatureDescriptor;

/** Names a design action (a ComponentDesignAction class with a no-argument constructor). */
public class ComponentDesignActionDescriptor extends FeatureDescriptor {
    private Class designActionClass;

    public ComponentDesignActionDescriptor(String displayName, Class designActionClass) {
        setName(designActionClass.getName());
        setDisplayName(displayName);
        this.designActionClass = designActionClass;
    }

    public Class getDesignActionClass() { return designActionClass; }
}
