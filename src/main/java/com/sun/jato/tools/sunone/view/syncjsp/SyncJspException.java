/*
 * Checked exception for the JSP sync code, built from a message, an underlying cause, or both.
 */
package com.sun.jato.tools.sunone.view.syncjsp;

public class SyncJspException extends Exception {

    /** Constructs a SyncJspException */
    public SyncJspException(String msg) {
        super(msg);
    }

    public SyncJspException(String msg, Throwable rootcause) {
        super(msg, rootcause);
    }

    public SyncJspException(Throwable rootcause) {
        super(rootcause);
    }    
}
