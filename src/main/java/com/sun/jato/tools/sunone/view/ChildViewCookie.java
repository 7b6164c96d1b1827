package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.ChildView;

import org.openide.nodes.Node;

/**
 * Cookie that exposes the ChildView behind a node, so it can be looked up through getCookie.
 */
public interface ChildViewCookie extends Node.Cookie {
    
    /**
     * Return the ChildView from the given child view cookie.
     */
    public ChildView getChildView();
    
}
