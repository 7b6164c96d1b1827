package com.sun.jato.tools.sunone.context;

/**
 * Exception thrown when adding a duplicate module entry.
 */
public class ModuleAlreadyExistsException extends Exception {

    /**
     * Creates new ModuleAlreadyExistsException with no detail
     * message.
     */
    public ModuleAlreadyExistsException() {
    }

    /**
     * Create an exception with an error message
     *
     * @param s the error message.
     */
    public ModuleAlreadyExistsException(String s) {
        // The message is passed to Exception so getMessage returns it.
        super(s);
    }
}
