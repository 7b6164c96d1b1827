/*
 * An InvalidNameException subtype with no added state, whose four constructors pass message and
 * cause straight to the superclass.
 */
package com.sun.jato.tools.sunone.common;

public class DuplicateNameException extends InvalidNameException {

    public DuplicateNameException() {
	super();
    }

    public DuplicateNameException(String msg) {
	super(msg);
    }

    public DuplicateNameException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public DuplicateNameException(Throwable cause) {
	super(cause);
    }

}
