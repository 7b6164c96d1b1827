package com.sun.jato.tools.sunone.common;

import org.openide.nodes.Node;

/**
 * Cookie for compiling or building all parts of an aggregate data object.
 */
public interface CompileAggregateCookie extends Node.Cookie {
    public boolean compileAll();
    public boolean buildAll();
}
