package com.sun.jato.tools.sunone.jsp;

/**
 * Thrown for exceptions that occur during marshalling.
 *
 */
public class JspDescriptorMarshallException extends JspDescriptorException {
    
    // construction ----------------------------------------------------

    /**
     * Default constructor takes exception message.
     */
    public JspDescriptorMarshallException(String msg) {
        // Marshalling errors have no document offset, so getDocumentOffset() always returns -1 for
        // this type.
        super(msg);        
    }

    /**
     * Default constructor takes exception message and root cause.
     */
    public JspDescriptorMarshallException(String msg, Throwable rootcause) {
        // The root cause is kept so the underlying I/O or parser error stays reachable.
        super(msg, rootcause);
    }
    
    /**
     * Default constructor takes root cause exception.
     */
    public JspDescriptorMarshallException(Throwable rootcause) {
        super(rootcause);
    }
    
}
