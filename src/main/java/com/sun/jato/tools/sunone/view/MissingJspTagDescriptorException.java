/*
 * A checked exception for a missing JSP tag descriptor, built from a message, a root cause, or
 * both.
 */
package com.sun.jato.tools.sunone.view;

public class MissingJspTagDescriptorException extends Exception {
    public MissingJspTagDescriptorException(String msg) {
	super(msg);
    }

    public MissingJspTagDescriptorException(String msg, Throwable rootcause) { 
	super(msg, rootcause);
    }

    public MissingJspTagDescriptorException(Throwable rootcause) {
	super(rootcause);
    }

}
