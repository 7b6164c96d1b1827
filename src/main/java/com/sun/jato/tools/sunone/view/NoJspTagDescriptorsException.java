/*
 * A narrower MissingJspTagDescriptorException, so handlers of the parent type also catch it; each
 * constructor passes its arguments to the parent.
 */
package com.sun.jato.tools.sunone.view;

public class NoJspTagDescriptorsException extends MissingJspTagDescriptorException {
    public NoJspTagDescriptorsException(String msg) {
	super(msg);
    }

    public NoJspTagDescriptorsException(String msg, Throwable rootcause) { 
	super(msg, rootcause);
    }

    public NoJspTagDescriptorsException(Throwable rootcause) {
	super(rootcause);
    }

}
