package com.sun.jato.tools.sunone.context;

/**
 * Checked exception thrown when a given file, folder or 
 * file system is found not to part of a web context object file system.
 *
 */

public class ContextObjectNotFoundException extends Exception {

    /**
     * Checked, so callers of the lookup methods must handle the not-found case explicitly.
     */
    public ContextObjectNotFoundException() {
    }

    public ContextObjectNotFoundException(String m) {
        super(m);
    }

    /**
     * Keeps the underlying lookup failure as the cause.
     */
    public ContextObjectNotFoundException(String m, Throwable cause) {
        super(m, cause);
    }

    public ContextObjectNotFoundException(Throwable cause) {
        super(cause);
    }
}
