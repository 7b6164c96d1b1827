package com.sun.jato.tools.sunone.view;

import org.openide.nodes.Node;

/**
 * Node.Cookie for opening the default rendering spec (JSP) for the
 * parent container view.
 *
 */
public interface OpenDefaultJspCookie extends Node.Cookie {

    /**
     * Open the default rendering spec (JSP) for the parent container view.
     */
    public void openDefaultJsp();

    /**
     * Return whether this cookie's action is currently enabled. */
    public boolean canOpenDefaultJsp();

}
