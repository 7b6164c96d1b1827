/* Stand-in for the framework's com.meltatra.jato.component.design.ComponentDesignAction: only the members the tools call. */
package com.meltatra.jato.component.design;

public interface ComponentDesignAction {
    void performAction(ComponentDesignContext context) throws DesignActionException;
}
