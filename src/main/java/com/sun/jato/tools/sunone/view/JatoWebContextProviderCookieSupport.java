/*
 * Supplies the JATO web context cookie for a container view by passing that view's data object to
 * ContextRegistry. The support handed to the constructor is the only state, and it is read again
 * on every lookup.
 */
package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextProviderCookie;

public class JatoWebContextProviderCookieSupport implements JatoWebContextProviderCookie {
    
    /** Only constructor. */
    public JatoWebContextProviderCookieSupport(ContainerViewSupport support) {
	this.support = support;
    }
    

    /**
     * Get ContainerViewSupport delegate.
     * @return ContainerViewSupport delegate.
     */
    public ContainerViewSupport getSupport() {
        return support;
    }
    
    
    /**
     * Return JatoWebContextCookie
     * @return JatoWebContextCookie
     */
    public JatoWebContextCookie getJatoWebContextCookie()
        throws ContextObjectNotFoundException {
        
        // Nothing is cached, so each call does a fresh registry lookup. A
        // ContextObjectNotFoundException is not caught here and reaches the caller.
        return ContextRegistry.getJatoWebContextCookie(
            getSupport().getDataObject());
    }
    
    
    /**
     * Set only in the constructor and never reassigned in this class.
     */
    private ContainerViewSupport support;
}
