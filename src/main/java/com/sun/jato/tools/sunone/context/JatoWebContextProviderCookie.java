package com.sun.jato.tools.sunone.context;

import org.openide.nodes.Node;

/**
    Can be used to locate the JatoWebContextCookie for a particular context filesystem without having
    to locate the project, then its JatoWebContextObject.
*/
public interface JatoWebContextProviderCookie extends Node.Cookie {

    /**
        Returns the JatoWebContextCookie for the matching context filesystem.
    */
    public JatoWebContextCookie getJatoWebContextCookie() throws ContextObjectNotFoundException;

}
