package com.sun.jato.tools.sunone.common;

/**
 * Error thrown when attempting to paste an invalid item.
 */
public class InvalidPasteException extends Error {
    /** Default constructor */
    public InvalidPasteException() {
        // An Error rather than an exception, so callers need not declare or catch it.
        super();
    }

    /** Construct a <code>InvalidPasteException</code> with a String of debug info */ 
    public InvalidPasteException(String s) {
        super(s);
    }

    /** Constructor with String, Throwable */
    public InvalidPasteException(String s, Throwable t) {
        super(s, t);
    }

    /** Constructor with Throwable */
    public InvalidPasteException(Throwable t) {
        super(t);
    }

}
