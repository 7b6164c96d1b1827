package com.sun.jato.tools.sunone.validate;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Gathers every error into one text, with each message followed by a blank line.
 */
public class StringErrorHandler implements ValidateError {
    StringBuffer buf = new StringBuffer();

    /**
     * Status updates. 
     */
    public void status(int type) {
        // unused
    }

    /**
     * Error notification, takes a resource bundle, resource bundle key, 
     * and formating parameters.
     * @param bundle resource bundle which contains string error message
     * @param msg key to look up for error message
     * @param params formatting parameters for the message
     */
    public void error(ResourceBundle bundle, String msg, Object[] params) {
        error(formatErrorString(bundle, msg, params));
    }

    /**
     * Error notification, takes a String.
     * @param msg String to use directly as final resulting string
     */
    public void error(String msg) {
        // Each message ends with two newlines, so getString() separates messages by a blank line
        // and also ends with one.
        buf.append(msg);
        buf.append("\n\n"); // NOI18N
    }

    /*
     * Utility method to properly format complex error messages 
     */
    public static String formatErrorString(ResourceBundle bundle, 
		String msg, Object[] params) {
	String err;
	// A missing key, a null bundle or a bad pattern is caught here. A fallback text naming the
	// exception, the key and each parameter is returned, so the error is still reported.
	try {
	    String actMsg = bundle.getString(msg);
	    err = MessageFormat.format(actMsg, params);
	} catch (Throwable t) {
	    StringBuffer errBuf = new StringBuffer();
	    errBuf.append("EXCEPTION : ("); // NOI18N
	    errBuf.append(t);
	    errBuf.append(") "); // NOI18N
	    errBuf.append("while printing error message ");
	    errBuf.append(msg);
	    errBuf.append("with params:"); // NOI18N
	    // When params is null, no parameters are listed.
	    for (int i=0; params != null && i < params.length; i++) {
		errBuf.append("\t" + params[i]); 
	    }
	    err = errBuf.toString();
	}
	return err;
    }

    public String getString() {
        return buf.toString();
    }
}
