package com.sun.jato.tools.sunone.jsp;

/**
 *
 * XXX_TODO: Add content model to constants once schema finalized.
 */
public interface JspDescriptorConstants  {
    
    // constants --------------------------------------------------
              
    /** Current parser version.  */
    public static final String PARSER_VERSION = "1_0_6";
    
    /** Double quote string.  */
    public static final String DOUBLE_QUOTE = "\"";
    
    /** Open bracket string.  */
    public static final String OPEN_BRACKET = "<";
    
    /** Close bracket string.  */
    public static final String CLOSE_BRACKET = ">";
    
    /** Slash string.  */
    public static final String SLASH = "/";
    
    /** Assignment string.  */
    public static final String ASSIGNMENT = "=";
    
    /** New line string.  */
    public static final String NEW_LINE = "\n";
    
    /** Space string.  */
    public static final String SPACE = " ";
    
    /** Colon string.  */
    public static final String COLON = ":";
    
    /** Semicolon string.  */
    public static final String SEMICOLON = ";";

    /** Percent string.  */
    public static final String PERCENT = "%";
    
    /** At sign string.  */
    public static final String ATSIGN = "@";
    
    /** Top level element name. */
    public static final String JSP_DESCRIPTOR_ELEMENT = "jjd";
    
    /** Element parser version attribute name. */
    public static final String JSP_DESCRIPTOR_PARSER_VERSION_ATTR = "version";
    
    /** Element content type attribute name. */
    public static final String JSP_DESCRIPTOR_CONTENT_TYPE_ATTR = "contentType";
    
    /** Element number of original characters. */
    public static final String JSP_DESCRIPTOR_NUM_CHARS_ATTR = "numOrigChars";
    
    /** Element number of original tokens. */
    public static final String JSP_DESCRIPTOR_NUM_TOKENS_ATTR = "numOrigTokens";
    
    /** Element edited flag. */
    public static final String JSP_DESCRIPTOR_EDITED_ATTR = "edited";
              
    /** Element "isJatoJsp" flag. */
    public static final String JSP_DESCRIPTOR_ISJATO_ATTR = "isJatoJsp";
    
    /** Element "isPagelet" flag. */
    public static final String JSP_DESCRIPTOR_ISPAGELET_ATTR = "isPagelet";
    
    /** Element attribute obfuscation prefix. */
    public static final String TAG_ELEMENT_ATTR_OBFUSCATION_PREFIX = JSP_DESCRIPTOR_ELEMENT;
        
    /** Element name prefix for tag elements. */
    public static final String TAG_ELEMENT_PREFIX = JSP_DESCRIPTOR_ELEMENT + "-tag-";

    /** Element edited flag. */
    public static final String TAG_ELEMENT_EDITED_ATTR = JSP_DESCRIPTOR_ELEMENT + "Edited";
    
    /** Edited deleted keyword */
    public static final String EDITED_DELETED = "del";
        
    /** Edited pruned keyword */
    public static final String EDITED_PRUNED = "prune";
    
    /** Edited added keyword */
    public static final String EDITED_ADDED = "add";
    
    /** Edited modified keyword */
    public static final String EDITED_MODIFIED = "mod";
    
    /** Token start offset attribute for open tag. */
    public static final String OPEN_TAG_START_TOKEN_ATTR = JSP_DESCRIPTOR_ELEMENT + "OS";
        
    /** Token end offset attribute for open tag. */
    public static final String OPEN_TAG_END_TOKEN_ATTR = JSP_DESCRIPTOR_ELEMENT + "OE";
            
    /** Token start offset attribute for close tag. */
    public static final String CLOSE_TAG_START_TOKEN_ATTR = JSP_DESCRIPTOR_ELEMENT + "CS";
        
    /** Token end offset attribute for close tag. */
    public static final String CLOSE_TAG_END_TOKEN_ATTR = JSP_DESCRIPTOR_ELEMENT + "CE";
            
    /** Insert token attribute for tag. */
    public static final String INSERT_TAG_TOKEN_ATTR = JSP_DESCRIPTOR_ELEMENT + "InsertTagToken";
        
    /** Element type attribute for tag. */
    public static final String TAG_TYPE_ATTR = JSP_DESCRIPTOR_ELEMENT + "Type";
        
    /** Element prefix attribute for tag. */
    public static final String TAG_PREFIX_ATTR = JSP_DESCRIPTOR_ELEMENT + "Prefix";
            
    /** Element name for JSP directive. */
    public static final String JSP_DIRECTIVE_ELEMENT = TAG_ELEMENT_PREFIX + "directive";
     
    /** Element name for JSP tag. */
    public static final String JSP_TAG_ELEMENT = TAG_ELEMENT_PREFIX + "jsp";
            
    /** Element name for JATO tag. */
    public static final String JATO_TAG_ELEMENT = TAG_ELEMENT_PREFIX + "jato";
            
    /** Element name for general server side tags. */
    public static final String OTHER_TAG_ELEMENT = TAG_ELEMENT_PREFIX + "other";
            
    /** Element name for generic markup tag. */
    public static final String MARKUP_TAG_ELEMENT = TAG_ELEMENT_PREFIX + "markup";
        
    /** Element name for markup tag attributes. */
    public static final String MARKUP_TAG_ATTRIBUTES_ELEMENT = TAG_ELEMENT_PREFIX + "attributes";
    
    /** Element name for simple markup tag attribute. */
    public static final String MARKUP_TAG_SIMPLE_ATTRIBUTE_ELEMENT = TAG_ELEMENT_PREFIX + "simple";
    
    /** Element name for embedded markup tag attribute. */
    public static final String MARKUP_TAG_EMBEDDED_ATTRIBUTE_ELEMENT = TAG_ELEMENT_PREFIX + "embedded";

    /** Name for embbed attribute name */
    public static final String MARKUP_TAG_EMBEDDED_ATTRIBUTE_NAME = JSP_DESCRIPTOR_ELEMENT + "name";
    
    /** Element name for jjd content. */
    public static final String CONTENT_ELEMENT = TAG_ELEMENT_PREFIX + "content";
    
    /** HTML mime type */
    public static final String HTML_MIME_TYPE = "text/html";

    /** Default mime type */
    public static final String DEFAULT_MIME_TYPE = HTML_MIME_TYPE;

    /** Default encoding */
    public static final String DEFAULT_ENCODING = "ISO-8859-1";
    
    /** Default content type */
    public static final String DEFAULT_CONTENT_TYPE = "text/html; charset=" + DEFAULT_ENCODING;
    
    
}
