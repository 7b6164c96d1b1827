package com.sun.jato.tools.sunone.jsp;

/**
 * Base exception for all data descriptor related errors.
 *
 */
public class JspDescriptorException extends Exception {
    
    // members --------------------------------------------------------
    
    /**
     * Document offset of this exception.
     *
     * @see JspDescriptorDOMSupport
     */
    private int documentOffset = -1;

    /** Display message just to display in exception dialog */
    private String displayMessage;
    
    // construction ----------------------------------------------------
    
    /**
     * Default constructor takes exception message.
     */
    public JspDescriptorException(String msg) {
        // With this constructor and the next two, the document offset stays -1, meaning no
        // position is known.
        super(msg);
    }
    
    /**
     * Default constructor takes exception message and root cause.
     */
    public JspDescriptorException(String msg, Throwable rootcause) {
        super(msg, rootcause);
    }
    
    /**
     * Default constructor takes root cause exception.
     */
    public JspDescriptorException(Throwable rootcause) {
        super(rootcause);
    }
    
    /**
     * Default constructor takes document offset.
     */
    public JspDescriptorException(int documentOffset, String msg) {
        // A caller-supplied offset is kept as given; no range check is made.
        super(msg);
        this.documentOffset = documentOffset;
    }

    /**
     * Constructor takes rootcause and JSP DOM support.
     */
    public JspDescriptorException(JspDescriptorDOMSupport support, Throwable rootcause) {
        // The offset is taken from the support's current token when there is one; otherwise it
        // stays -1.
        super(rootcause);
        // support must be non-null, since it is dereferenced before any check.
        if ( null != support.getToken() ) {
            documentOffset = support.getToken().getOffset();
        }
    }
    
    /**
     * Constructor takes msg and JSP DOM support.
     */
    public JspDescriptorException(JspDescriptorDOMSupport support, String msg) {
        // Same offset rule as the root-cause variant: the current token's offset, or -1 if there
        // is no token.
        super(msg);
        if ( null != support.getToken() ) {
            documentOffset = support.getToken().getOffset();
        }
    }    
    
    // accessors -------------------------------------------------------
    
    /**
     * Document offset of this exception.
     *
     * @see JspDescriptorDOMSupport
     */
    public int getDocumentOffset() {
        return documentOffset;
    }

    /**
     * Set display message.
     */
    public void setDisplayMessage(String msg) {
        displayMessage = msg;
    }

    /**
     * Display message for UI to use.
     */
    public String getDisplayMessage() {
        // Fallback order is the display message, then the exception message, then toString(), so
        // UI code always gets a non-null string.
        return (null == displayMessage)
            ? ((null == getMessage())
                ? toString()
                : getMessage())
            : displayMessage;
    }

    
}
