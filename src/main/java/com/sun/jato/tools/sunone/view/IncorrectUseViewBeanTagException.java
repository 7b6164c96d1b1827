package com.sun.jato.tools.sunone.view;

/**
 * This exception is thrown when we realize that someone is using the
 * ContainerView wrong, or in a way that is not supported by the
 * designer.
 *
 */
public class IncorrectUseViewBeanTagException extends Exception {
   public IncorrectUseViewBeanTagException(String msg) {
        // Carries only a message, with no root cause.
        super(msg);
    }

    public IncorrectUseViewBeanTagException(String msg, Throwable rootcause) {
        super(msg, rootcause);
    }

    public IncorrectUseViewBeanTagException (Throwable rootcause) {
        super(rootcause);
    }
}
