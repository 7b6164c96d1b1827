package com.sun.jato.tools.sunone.common;

import org.openide.nodes.Node;

/**
 * Implementation of this interface should be able to further process the
 * dataobject upon having the definition changed.
 */
public interface ObjectDefinitionChangeCookie extends Node.Cookie {
    
    /**
     * Receives the new and previous broken state so implementations can act only on a real
     * transition.
     */
    public void fireBrokenStateChanged(boolean newBrokenState, 
        boolean oldBrokenState);

    /**
     * Receives the new and previous parse state so implementations can act only on a real
     * transition.
     */
    public void fireParseStateChanged(boolean newParseState, 
        boolean oldParseState);

    /**
     * Call this when the nodes contents have changed.
     */
    void changeNodes();

    /** Call this when just change icon. */
    void changeIcon();
}
