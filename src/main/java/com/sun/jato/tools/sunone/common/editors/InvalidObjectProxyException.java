package com.sun.jato.tools.sunone.common.editors;

/**
 *  This exception indicates that the a cookie proxy has been
 *  detached such that it is left with an invalid object context.
 *  This should be considered programatically, an indication that
 *  a cookie proxy has been disconnected from the object whose
 *  behavior it is representing, and therefore can no longer
 *  function.
 */
public class InvalidObjectProxyException extends RuntimeException {


    /**
     *  Builds the exception.
     */
    public InvalidObjectProxyException() {
        // Unchecked, so callers of a proxy method are not forced to declare it.
        super();

    }




    /**
     *  Builds the exception with a message.
     */
    public InvalidObjectProxyException(String m) {
        super(m);

    }




    /**
     *  Builds the exception with a message and a cause.
     */
    public InvalidObjectProxyException(String m, Throwable cause) {
        super(m, cause);

    }




    /**
     *  Builds the exception with a cause.
     */
    public InvalidObjectProxyException(Throwable cause) {
        super(cause);

    }


}
