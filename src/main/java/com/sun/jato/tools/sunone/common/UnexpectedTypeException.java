/*
 * Unchecked exception type with no behavior of its own; its four constructors forward an optional
 * message and cause to RuntimeException.
 */
package com.sun.jato.tools.sunone.common;

/**
 * The base type for all unexpected type exceptions.
 */
public class UnexpectedTypeException extends RuntimeException {

    public UnexpectedTypeException() {
    }

    public UnexpectedTypeException(String m) {
	super(m);
    }

    public UnexpectedTypeException(String m, Throwable cause) {
	super(m, cause);
    }

    public UnexpectedTypeException(Throwable cause) {
	super(cause);
    }
    
}
