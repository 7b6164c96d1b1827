package com.sun.jato.tools.sunone.common;

/**
 * Error thrown when an invalid component name is encountered.
 */
public class InvalidNameException extends Error {
    /** Default constructor */
    public InvalidNameException() {
        // An Error rather than an exception, so callers need not declare or catch it.
        super();
    }

    /** Construct a <code>InvalidNameException</code> with a String of debug info */ 
    public InvalidNameException(String s) {
        super(s);
    }

    /** Constructor with String, Throwable */
    public InvalidNameException(String s, Throwable t) {
        super(s, t);
    }

    /** Constructor with Throwable */
    public InvalidNameException(Throwable t) {
        super(t);
    }

}
