/*
 * Node cookie through which a node supplies the design action descriptors listed in the menu and
 * runs whichever one the user picks.
 */
package com.sun.jato.tools.sunone.component.actions;

import com.meltatra.jato.component.design.ComponentDesignActionDescriptor;
import com.meltatra.jato.component.design.DesignActionException;

import org.openide.nodes.Node;

public interface ComponentDesignActionCookie extends Node.Cookie {

    ComponentDesignActionDescriptor[] getDesignActionDescriptors();
    
    void invokeDesignAction(final ComponentDesignActionDescriptor action) throws DesignActionException;

}
