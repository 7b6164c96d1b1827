/*
 * Checked exception with a no-argument form and a form carrying a detail message.
 */
package com.sun.jato.tools.sunone.context.action;

public class AppAlreadyExistsException extends Exception {
    
    public AppAlreadyExistsException() {
        
    }
    
    public AppAlreadyExistsException(String value) {
        super(value);
    }
}
