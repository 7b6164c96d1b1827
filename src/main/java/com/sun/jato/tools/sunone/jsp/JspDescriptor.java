package com.sun.jato.tools.sunone.jsp;

import org.w3c.dom.Element;

/**
 * Search direction flags take 1 to 5, insertion positions take 32 to 37, and token inclusion flags
 * take 64 and 128. These token flags are single bits, so they can be OR-ed together, for example
 * 64 | 128 gives 192, without clashing with the lower ranges.
 */
public interface JspDescriptor extends JspDescriptorDOM {

    /** Flag indicating search from beginning of tokens. */
    public static final int FIRST = 1;
        
    /** Flag indicating search from end of tokens. */
    public static final int LAST = 2;
        
    /** Flag indicating search forward from current context. */
    public static final int NEXT = 3;
        
    /** Flag indicating search backward from current context. */
    public static final int PREVIOUS = 4;

    /** Flag indicating to include all tokens. */
    public static final int ALL = 5;
    
    /** Flag indicating to add as first child of current context. */
    public static final int AS_FIRST_CHILD = 32;

    /** Flag indicating to add as last child of current context. */
    public static final int AS_LAST_CHILD = 33;

    /** Flag indicating to add before current context. */
    public static final int BEFORE = 34;

    /** Flag indicating to add after current context. */
    public static final int AFTER = 35;

    /** Flag indicating to add children of current context. */
    public static final int ADOPT_CHILDREN = 36;

    /** Flag indicating to add given as sacrificial sibling of current context. */
    public static final int ADOPT_SIBLING = 37;
    
    /** Flag indicating to include tokens before associated element. */
    public static final int BEFORE_TOKENS = 64;
    
    /** Flag indicating to include tokens after associated element. */
    public static final int AFTER_TOKENS = 128;
    
    /** Definition of view heirarchy path separator */
    public static final String VIEW_HIERARCHY_PATH_SEPARATOR = "/";
    
    // methods -----------------------------------------------------
    
    /**
     * Find some location using domain specific methods.
     *
     * param direction Direction to search in {@see FIRST LAST NEXT PREV}
     */
    public Location find(int direction);

    /**
     * Find current location of interest.
     */
    public Location findCurrent();
    
    /**
     * Given offset into document, find offset of content. This finds the first
     * token after this offset.
     *
     * @parm location Location to find token in.
     * @parm offset Document offset.
     *
     * NOTE: A -1 is returned if the location is invalid or
     * if the location has no associated tokens.
     */
    public int getDocumentOffset(Location location, int offset);

    /**
     * Given offset into document, find offset of content. This finds the first
     * token after this offset.
     *
     * @parm node Element to find token in.
     * @parm offset Document offset.
     *
     * NOTE: A -1 is returned if the location is invalid or
     * if the location has no associated tokens.
     */
    public int getDocumentOffset(Element element, int offset);

    /**
     * Given offset into document, find offset of content. This finds the first
     * token after this offset.
     *
     * @parm token Token to find offset of.
     *
     * NOTE: A -1 is returned if there is no more tokens
     * present or if that none of the tokens has associated
     * text.
     */
    public int getDocumentOffset(int token);    

    /**
     * Make the given location the current one.
     */
    public void assignCurrent(Location location);
    
    /**
     * Make the given element the current one.
     */
    public void assignCurrent(Element element);
    
    /**
     * Given JSP tag prefix, find associated tag element name.
     */
    public String elementTagNameFromJspTagPrefix(String prefix);
    
    /**
     * Add a tag for the given instance context, set the edited flag,
     * and return the Location of the element added.
     *
     * @param iid The instance id context of element to add element too.
     * @param innerContent XML string or beginning of element and attributes
     *
     * @return Location of store location if found.
     *
     * @exception JspDescriptorException if error occurs.
     */
    public Location add(int iid, String innerContent) throws JspDescriptorException ;
   
    /**
     *  Method to get body content for current location.
     *  @return body content of the token.
     *  XXX_TODO: Currently only works on jato tags but
     *            should be changed to work for all tags.
     */
    public String getBodyContent() throws JspDescriptorException;

    /**
     * Add child content for given instance context. Call this method
     * after adding a tag for an instance context.
     *
     * @param iid The instance id context of element to add content too.
     * @param content String of content to add (must be well formed XML string). If null, then nothing is added other than the marker to indicate this tag in the JSP has content.
     *
     * @return Location of element added if found.
     *
     * @exception JspDescriptorException if error occurs.
     */
    public Location addContent(int iid, String content) throws JspDescriptorException;
    
    /**
     * Delete any data for the given instance context and set the edited flag.
     *
     * @param prune If true, then remove markup and content for given item.
     *
     * @exception JspDescriptorException if error occurs.
     */
    public void delete(boolean prune) throws JspDescriptorException;
    
    /**
     * Add an attribute to element at the current location.
     *
     * @exception JspDescriptorException if error occurs.
     */
    public void modifyAttribute(String name, String value) throws JspDescriptorException;
    
    // JSP element finders and factories ----------------------------
   
    /**
     * Find an element of given direction type.
     */
    public Location findDirective(int backOrForward);
    
    /**
     * Find a <code>include</code> directive starting location of given
     * direction type.
     */
    public Location findIncludeDirective(int backOrForward);
    
    /**
     * Create an include directive for the given file.
     *
     * @throws JspDescriptorException If URI already exists in descriptor
     *         or no marshalled marshalledTag.
     */
    public Location addIncludeDirective(int backOrForward, String uri) throws JspDescriptorException;
    
    /**
     * Find a taglib directive starting location of given direction type.
     */
    public Location findTagLibDirective(int backOrForward);
    
    /**
     * Create an taglib directive for the given uri and prefix.
     *
     * @throws JspDescriptorException If prefix already exists in descriptor
     *         or no marshalled marshalledTag.
     */
    public Location addTagLibDirective(int backOrForward, String uri, String prefix) throws JspDescriptorException;
    
    /**
     * Find a page directive starting location of given direction type.
     */
    public Location findPageDirective(int backOrForward);
    
    /**
     * Create o page directive for the given name/value pair.
     *
     * @throws JspDescriptorException If name already exists in descriptor
     *         or no marshalled marshalledTag.
     */
    public Location addPageDirective(int backOrForward, String name, String value) throws JspDescriptorException;

    /**
     * Find a JSP tag of given direction type. If name is null then
     * search for next JSP tag.
     *
     * XXX This could be generalized to find start location of any tag
     *     of given direction type.
     */
    public Location findTag(int backOrForward, String tagName);
    
    /**
     * Create a JSP tag with the given prefix and name. Position will be where 
     * given offset relative to current.
     *
     * @throws JspDescriptorException If tag already exists in descriptor
     *         or no tokens in descriptor.
     */
    public Location addTag(int backOrForward, String prefix, String name) throws JspDescriptorException;
    
    /**
     * Find an <code>&lt;html&gt;</code> tag under root jjd element.
     */
    public Location findHtml();
    
    /**
     * Add an <code>&lt;html&gt;</code> tag under the given parent location. 
     *
     * @throws JspDescriptorException If tag already exists in descriptor
     *         or no tokens in descriptor.
     */
    public Location addHtml(int backOrForward) throws JspDescriptorException;

    /**
     * Find an <code>&lt;head&gt;</code> tag under root jjd element.
     */
    public Location findHead();
    
    /**
     * Add an <code>&lt;head&gt;</code> tag under the given parent location. 
     *
     * @throws JspDescriptorException If tag already exists in descriptor
     *         or no tokens in descriptor.
     */
    public Location addHead(int backOrForward) throws JspDescriptorException;
    
    /**
     * Find an <code>&lt;body&gt;</code> tag under root jjd element.
     */
    public Location findBody();
    
    
    /**
     * Find a <code>&lt;frameset&gt;</code> tag under root jjd element.
     */
    public Location findFrameset();
    
    /**
     * Add a <code>&lt;frameset&gt;</code> tag at given position.
     *
     * @throws JspDescriptorException If tag already exists in descriptor
     *         or no tokens in descriptor.
     */
    public Location addFrameset(int backOrForward) throws JspDescriptorException;
    
    /**
     * Add an <code>&lt;body&gt;</code> tag under the given parent location. 
     *
     * @throws JspDescriptorException If tag already exists in descriptor
     *         or no tokens in descriptor.
     */
    public Location addBody(int backOrForward) throws JspDescriptorException;
    
    /**
     * Find a JATO tag of given direction type. If name is null then
     * search for next JATO tag.
     *
     * XXX This could be generalized to find start location of any tag
     *     of given direction type.
     */
    public Location findJatoTag(int backOrForward, String tagPrefix, String tagName);
       
     /**
     * Find parent JATO tag
     *      
     * @return Location of parent JATO tag.
     *
     * @throws JspDescriptorException If tag already exists in descriptor
     *         or no tokens in descriptor.
     */ 
    public Location findParentJatoTag() throws JspDescriptorException;
    
    /**
     * Create a JATO tag with the given prefix and name. Position will be where 
     * given offset relative to current.
     *
     * @throws JspDescriptorException If tag already exists in descriptor
     *         or no tokens in descriptor.
     */
    public Location addJatoTag(int backOrForward, String prefix, String name) throws JspDescriptorException;
    
    /**
     * Calculate and remove the root level view path from given
     * element's instance attribute.
     */
    public String calcJatoViewPath(Element jatoElement);

    /**
     * Can be used to find definition element associated with a named reference in the JSP.
     */
    public Location findJatoNamedTag(String name);

    /**
     * Can be used to find useViewBean element associated with the descriptor.
     * A descriptor has a single useViewBean element...
     */
    public Location findUseViewBeanTag();

    /**
     * Can be used to find form element associated with a named reference in the JSP.
     */
    public Location findFormTag(int backOrForward);

    /**
     * Finds the pagelet tag.
     * This tag only exists if the JSP is a pagelet.
     *
     * @return pagelet tag location
     */
    public Location findPageletTag();
    
    // JSP elements convenience methods ----------------------------------------
    
    /**
     * Returns true if the jsp contains a taglib directive for
     * the given uri.
     */
    public boolean hasTagLibDirective(String uri);
    
    /**
     * Find a taglib directive with given prefix.
     *
     * @return Location of directive or null if not found.
     */
    public Location findTagLibDirective(String prefix);
    
    /**
     * Returns true if the jsp contains a page directive for
     * the given name.
     */
    public boolean hasPageDirective(String name);
    
    /**
     * Find directive.
     *
     * Note: we count on the XML DTD to throw exception if
     * multiple elements with given name.
     *
     * @return Location of directive or null if not found.
     */
    public Location findPageDirective(String name);
        
}
