package com.sun.jato.tools.sunone.component.chooser;

import org.openide.nodes.Node;

/**
 * Marks a node as being derived from a ComponentData object or subclass thereof.
 * This is used for easy verification that a node originated from a ComponentData
 * even when it is not necessarily represented by same (e.g., when ComponentData 
 * is represented by an ordinary java file in the Filesystem).
 *
 */
public interface ComponentSupportNodeCookie extends Node.Cookie {
    
    /**
     * Default implementation of ComponentSupportNodeCookie. 
     * This implementation should be used only when a parent node, such as title, 
     * originates from a ComponentData but the node itself does not.
     */
    public static class Support implements ComponentSupportNodeCookie {
    }    

}
