package com.sun.jato.tools.sunone.jsp;

import java.io.OutputStream;

import org.w3c.dom.Document;

/**
 * A descriptor is an XML DOM document whose root element is the "jjd" element; the constants it
 * inherits name that element's tags and attributes.
 */
public interface JspDescriptorDOM extends JspDescriptorConstants  { 

    // toplevel --------------------------------------------------------
    
    /**
     * Marshall the document and return character array.
     *
     * @return The marshalled XML document as char array.
     *
     * @exception JspDescriptorException If writing the document to the
     * stream fails -- The inner exception is set.
     */
    public char[] marshall() throws JspDescriptorException;
    
    /**
     * Write the document to the given output stream. The
     * output stream is not closed when done.
     *
     * @param stream The output stream to write to.
     *
     * @exception JspDescriptorException If writing the document to the
     * stream fails -- The inner exception is set.
     */
    public void write(OutputStream stream) throws JspDescriptorException;
    
    /**
     * Gain direct access to the marshalled DOM document for
     * read/write operations. The DOM is not synchronized.
     *
     * @return The associated DOM Document for this descriptor.
     */
    public Document getDocument();

    /**
     * Get associated content type of JSP page.
     */
    public String getContentType();

    /**
     * Get associated encoding of JSP page.
     */
    public String getEncoding();

    /**
     * Get associated mime type of JSP page.
     */
    public String getMimeType();

    /**
     * Get array of tag library URIs for JATO tag libraries.
     */
    public String[] getJatoTagLibUris();
    
    /**
     * Get array of tag library prefixes for JATO tag libraries.
     */
    public String[] getJatoTagLibPrefixes();
   
    /**
     * Get array of tag library URIs for non JATO tag libraries.
     */
    public String[] getOtherTagLibUris();
    
    /**
     * Get array of tag library prefixes for non JATO tag libraries.
     */
    public String[] getOtherTagLibPrefixes();

    /**
     * Returns the tag library prefix for tagLibDefinitionUri.
     * 
     * @param tagLibDefinitionUri the URI of the tagLib definition
     */
    public String getPrefixByTagLibUri(String tagLibDefinitionUri);
    
    /**
     * Returns true if this descriptor was edited
     * since read-in or data file created.
     */
    public boolean isEdited();
    
    /**
     * Returns true if this descriptor does not contain contents.
     */
    public boolean isEmpty();
    
    /**
     * Parser version. This determines as to which descriptor version
     * this document was written. 
     */
    public String getVersion();
        
    /**
     * Was created due to JATO support
     */
    public boolean isJatoJsp();
    
    /**
     * Was is a pagelet
     */
    public boolean isPagelet();
       
    /**
     * Is the XML used as the authority when the source of the JSP file
     * is modified outside of the IDE. For example, a submit form might
     * be added via the JSP and change the tree structure of the tag
     * markup elements.
     */
    public boolean isAuthority();
            
}
