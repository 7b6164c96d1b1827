package com.sun.jato.tools.sunone.validate;

import java.util.ResourceBundle;

/**
 * Receives validation output. The handlers shown here collect the messages and ignore status
 * updates.
 */
public interface ValidateError {

    /**
     * Status updates. 
     */
    public void status(int type);

    /**
     * Error notification, takes a resource bundle, resource bundle key, 
     * and formating parameters.
     * @param bundle resource bundle which contains string error message
     * @param msg key to look up for error message
     * @param params formatting parameters for the message
     */
    public void error(ResourceBundle bundle, String msg, Object[] params);

    /**
     * Error notification, takes a String.
     * @param msg String to use directly as final resulting string
     */
    public void error(String msg);
}
