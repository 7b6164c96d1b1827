package com.sun.jato.tools.sunone.jsp;

import com.sun.jato.tools.sunone.Debug;

import org.openide.util.NbBundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Support class to render a modified JSP tag library deployment descriptor
 * DOM tree back into a JSP.
 */
public class JspDescriptorRenderSupport implements JspDescriptorConstants {
    /** The original sources */
    private char[] origBuffer;
    
    /** The tokens from the JSP */
    private JspSyntaxUtil.Token tokens[];
    
    /** The descriptor DOM from the Jsp */
    private JspDescriptorDOM descriptor;
    
    /** Index to the current token */
    protected int currentTokenIndex;
    
    /** Where the results go */
    private StringBuffer output;
    
    /**
     * JspDescriptorRenderSupport constructor; needed for tag library
     * editing support.
     *
     * @param origBuffer characters from the Jsp file
     * @param tokens from the scanning of the Jsp, associated with this
     *		marshaller
     * @param descriptor the tag library deployment descriptor DOM
     */
    public JspDescriptorRenderSupport(char[] origBuffer, 
		JspSyntaxUtil.Token[] tokens, JspDescriptorDOM descriptor) {
	this.origBuffer = origBuffer;
	this.tokens = tokens;
	this.descriptor = descriptor;
    }
    
    
    //
    // Accessor(s)
    //
    
    /**
     * Accessor to return the underlying DOM document.
     *
     * @return the underlying DOM document
     */
    protected Document getDocument() {
	return descriptor.getDocument();
    }
    
    
    //
    // Public API
    //
    
    /**
     * Render in memory DOM tree back into a JSP.
     *
     * @return the character buffer with the existing JSP document plus
     * any additional changes that emanated from the DOM
     *
     * @exception JspDescriptorException if unable to continue marshalling
     */
    public char[] render() throws JspDescriptorException {
	if ( DEBUG )
		Debug.verboseBegin(this, "render");	
	
	// Initialize for marshalling
	currentTokenIndex = -1;
	output = new StringBuffer();
	
	// Recursively marshall the DOM
	marshallElement(getDocument().getDocumentElement());
	
	if ( DEBUG )
		Debug.verboseEnd(this, "render");	
	
	return output.toString().toCharArray();
    }
    
    
    //
    // Rendering methods
    //
    
    /**
     * Do whatever is needed to render the start of a tag.
     */
    private void renderTagStart(Element element, boolean newLine)
    throws JspDescriptorMarshallException {
	String tag = element.getAttribute("jjdType");
	String prefix = element.getAttribute("jjdPrefix");
	// An empty prefix gives a bare tag name; otherwise the name becomes "prefix:type", e.g.
	// "jato:button".
	if ( 0 < prefix.length() )
	    tag = prefix + ":" + tag;
	if ( newLine )
	    output.append("\n");
	output.append("<");
	// Directives are rendered as "<%@prefix:type", and renderTagStartEnd closes them with "%>".
	// Directives never get a separate closing tag.
	if ( element.getTagName().equals("jjd-tag-directive") )
	    output.append("%@");
	output.append(tag);
    }
    
    /**
     * Do whatever is needed to render the end of a tag.
     */
    private void renderTagStartEnd(Element element, boolean close) {
	if ( element.getTagName().equals("jjd-tag-directive") ) {
	    output.append("%");
	} else if ( close ) {
	    output.append("/");
	}
	output.append(">");
    }
    
    /**
     * Do whatever is needed to render the closing end of a tag.
     */
    private void renderTagClose(Element element) {
	if ( element.getTagName().equals("jjd-tag-directive") ) {
	    return;
	}
	
	String tag = element.getAttribute("jjdType");
	String prefix = element.getAttribute("jjdPrefix");
	if ( 0 < prefix.length() )
	    tag = prefix + ":" + tag;
	output.append("\n</" + tag + ">");
    }
    
    /**
     * Do whatever is needed to render a single attribute value.
     */
    private void renderAttribute(String name, String value) {
	Debug.verboseWithin(this, "renderAttribute", " " + name + "=" +
	    "\"" + value + "\"");	
	
	// The value is written between double quotes without escaping, so a value that contains a
	// quote changes the markup.
	output.append(" " + name + "=" + "\"" + value + "\"");
    }

    
    //
    // DOM tree helper methods
    //
    
    /**
     * Return true if the node has been marked as deleted.
     *
     * @return true if the node has been marked as deleted.
     */
    private boolean isElementDeleted(Element element) {
	return element.getAttribute("jjdEdited").equals("del");
    }
    
    /**
     * Return true if the node has been marked as pruned.
     *
     * @return true if the node has been marked as pruned.
     */
    private boolean isElementPruned(Element element) {
	return element.getAttribute("jjdEdited").equals("prune");
    }
    
    /**
     * Return true if the node has been marked as modified.
     *
     * @return true if the node has been marked as "modified".
     */
    private boolean isElementModifed(Element element) {
	return element.getAttribute("jjdEdited").equals("mod");
    }
    
    /**
     * Return true if the node has been marked as added.
     *
     * @return true if the node has been marked as "added".
     */
    private boolean isElementAdded(Element element) {
	return element.getAttribute("jjdEdited").equals("add");
    }
    
    
    //
    // Token helper methods
    //
    
    /**
     * Writes the current token to the output stream.
     *
     * @exception JspDescriptorMarshallException if unable to marshall
     */
    private void marshallToken() throws JspDescriptorMarshallException {
	output.append( getToken().get(origBuffer) );
    }
    
    /**
     * Eats all tokens until the current token is the inclusive
     * token index, and then exit.
     */
    private void eatTokens(int inclusiveIndex) {
	while ( getTokenIndex() < inclusiveIndex && nextToken());
    }
    
    /**
     * Writes all tokens until the current token is the inclusive
     * token index, and then exit.
     */
    private void writeTokens(int inclusiveIndex)
    throws JspDescriptorMarshallException {
	// Copies source tokens until the cursor reaches the index, inclusive. Passing start-1 writes
	// everything before a token without writing the token itself.
	while ( getTokenIndex() < inclusiveIndex && nextToken()) { 
	    marshallToken();
	}
    }
    
    
    //
    // DOM traversal/marshalling methods
    //
    
    /**
     * Marshalls (writes back to the JSP) edits to an element previously
     * identified as modified.
     *
     * @exception JspDescriptorMarshallException if unable to marshall
     */
    private void marshallModifiedElement(Element element, 
	int openTagStart, int openTagEnd, int closeTagStart, int closeTagEnd)
    throws JspDescriptorMarshallException {
	// Verify that this is an editable element
	if ( element.getTagName().equals("jjd-tag-embedded") )
	    throw new UnsupportedOperationException("API does not " +
		"support programmatically modifying embedded tags");
	
	// Write everything prior to the open
	writeTokens(openTagStart-1);
	
	// A modified simple element replaces its whole source range with the new value, so all tokens
	// through closeTagEnd are eaten before writing.
	if ( element.getTagName().equals("jjd-tag-simple") ) {
	    // Eat all the tokens in the element
	    eatTokens(closeTagEnd);
	    
	    // Write out the value
	    NamedNodeMap attributes = element.getAttributes();
	    for ( int i=0; i < attributes.getLength(); i++ ) {
		if ( !attributes.item(i).getNodeName().startsWith("jjd") ) {
		    renderAttribute(attributes.item(i).getNodeName(),
			attributes.item(i).getNodeValue());
		    break;
		}
	    }
	    
	    return;
	}
	
	// Position for the rest of the processing
	eatTokens(openTagEnd);
	
	// Render the opening tag
	renderTagStart(element, false);
	
	// Process the markup or descriptor style attributes
	if ( element.getTagName().equals("jjd-tag-markup") ) {
	    
	    if ( (null != element.getFirstChild()) && ((Element)
		element.getFirstChild()).getTagName().equals(
		"jjd-tag-attributes") ) {
		marshallElement( (Element)element.getFirstChild() );
	    }
	    
	} else {
	    NamedNodeMap attributes = element.getAttributes();
	    for ( int i=0; i < attributes.getLength(); i++ ) {
		if (!attributes.item(i).getNodeName().startsWith("jjd")) {
		    renderAttribute(attributes.item(i).getNodeName(),
			attributes.item(i).getNodeValue());
		}
	    }
	    
	}
	
	
	// Process the tag close if there are no more children; used
	// for markup style and descriptor style objects
	if ( isQuickClose(openTagEnd) && !hasRealChildren(element) ) {
	    
	    renderTagStartEnd(element, true);
		
	} else {
		
	    renderTagStartEnd(element, false);
	    
	    NodeList children = element.getChildNodes();
	    for ( int i=0; i < children.getLength(); i++ ) {
		// For markup elements child 0 is assumed to be the attribute list already written above,
		// and it is skipped.
		if ( (0 == i) && element.getTagName().equals(
		    "jjd-tag-markup") ) {
		    continue;
		}
		marshallElement((Element)children.item(i));
	    }
	    
	    // A source tag that was self-closed has no closing tokens to copy, so a closing tag is
	    // generated; otherwise the original closing tokens are copied.
	    if ( isQuickClose(openTagEnd) ) {
		renderTagClose(element);
	    } else {
		writeTokens(closeTagEnd);
	    }
	
	}
    }
    
    /**
     * Marshalls (writes back to the JSP) an element previously
     * identified as added.
     *
     * @exception JspDescriptorMarshallException if unable to marshall
     */
    private void marshallAddedElement(Element element)
    throws JspDescriptorMarshallException {
	Debug.verboseWithin(this, "marshallAddedElement", 
	    element.getTagName());
	
	// Verify that this is a supported element
	if ( element.getTagName().equals("jjd-tag-embedded") )
	    throw new UnsupportedOperationException("API does not " +
		"support programmatically adding embedded tags but will " +
		"need to in order to support JSP editor right click to " +
		"add tag because someone may try to embedded a tag");
	
	// A simple element produces only its first non-"jjd" attribute value in place of a tag; names
	// starting with "jjd" are bookkeeping attributes and are never written out.
	if ( element.getTagName().equals("jjd-tag-simple") ) {
	    Debug.verboseWithin(this, "marshallAddedElement",
		"simple condition");
		
	    // Write out the value of the first attribute that is't jjd*
	    NamedNodeMap attributes = element.getAttributes();
	    Debug.verboseDebug(this, this, "marshallAddedElement", null,
		"attributes.getLength()=" + attributes.getLength());	
	    for ( int i=0; i < attributes.getLength(); i++ ) {
		Debug.verboseDebug(this, this, "marshallAddedElement", null, 
		    "getNodeName()=" + attributes.item(i).getNodeName());	
		if ( !attributes.item(i).getNodeName().startsWith("jjd") ) {
		    renderAttribute(attributes.item(i).getNodeName(),
			attributes.item(i).getNodeValue());
		    break;
		}
	    }
	    
	    return;
	}
	
	// Source tokens up to just before the insert point are copied first, so the new element lands
	// at that position. A value of -1 means no insert point and the element is appended at the
	// current output position.
	int insertTag = JspDescriptorDOMSupport.readTokenIndex(element,
	    "jjdInsertTagToken");
	if ( -1 != insertTag ) {
	    writeTokens(insertTag-1);
	}
	
	if ( element.getTagName().equals("jjd-tag-content") ) {
	    
	    // Content elements are written verbatim from their first child node and get no tags; a
	    // content element with no child would fail here.
	    output.append( element.getFirstChild().getNodeValue() );
	    return;
	    
	}

	// Render the opening tag
	renderTagStart(element, true);
	
	// Process the markup or descriptor style attributes
	boolean markupAttributesFound = false;
	if ( element.getTagName().equals("jjd-tag-markup") ) {
	    
	    if ( (null != element.getFirstChild()) && ((Element)
		element.getFirstChild()).getTagName().equals(
		"jjd-tag-attributes") ) {
		markupAttributesFound = true;
		marshallElement((Element)element.getFirstChild());
	    }
	    
	} else {
	    
	    NamedNodeMap attributes = element.getAttributes();
	    for ( int i=0; i < attributes.getLength(); i++ ) {
		if ( !attributes.item(i).getNodeName().startsWith("jjd") ) {
		    renderAttribute(attributes.item(i).getNodeName(),
			attributes.item(i).getNodeValue());
		}
	    }
	    
	}
	
	// An added element is self-closed only when it has no content children. With a markup
	// attributes node first, a child count of 1 means attributes only, so the tag is still
	// self-closed.
	boolean useQuickClose = !element.hasChildNodes();
	if ( markupAttributesFound ) {
	    useQuickClose = (element.getChildNodes().getLength() <= 1);
	}
	
	renderTagStartEnd(element, useQuickClose);
	    
	NodeList children = element.getChildNodes();
	for ( int i=0; i < children.getLength(); i++ ) {
	    // The first child was already written as the attribute list above; writing it again would
	    // put the attributes into the body.
	    if ( (0 == i) && markupAttributesFound ) {
		continue;
	    }
	    marshallElement((Element)children.item(i));
	}
	
	if ( !useQuickClose ) {
	    renderTagClose(element);
	}
    }
    
    /**
     * Marshalls (writes back to the JSP) the root element and all
     * of its children to the JSP. This method will put the cursor
     * at the end of the token stream and then finish writing the JSP.
     *
     * @exception JspDescriptorMarshallException if unable to marshall
     */
    private void marshallDescriptor(Element element)
    throws JspDescriptorMarshallException {
	NodeList children = element.getChildNodes();
	for ( int i=0; i < children.getLength(); i++ ) {
	    marshallElement((Element)children.item(i));
	}
	// After the tree is processed, the untouched tail of the source is copied so text after the
	// last element is kept.
	while ( nextToken() ) {
	    marshallToken();
	}
    }
    
    /**
     * Marshalls (writes back to the JSP) changes to the markup
     * attributes and all children to the JSP.
     *
     * @exception JspDescriptorMarshallException if unable to marshall
     */
    private void marshallMarkupAttributes(Element element)
    throws JspDescriptorMarshallException {
	NodeList attributes = element.getChildNodes();
	for ( int i=0; i < attributes.getLength(); i++ ) {
	    marshallElement((Element)attributes.item(i));
	}
    }
    
    /**
     * Marshalls (writes back to the JSP) changes to a deleted
     * element in the tree.
     *
     * @param openTagStart the token index where the document element
     * starts
     * @param openTagEnd the token index where the document element
     * ends
     * @param closeTagStart the token index where the document element
     * closing element starts
     * @param closeTagEnd the token index where the document element
     * closing element ends
     *
     * @exception JspDescriptorMarshallException if unable to marshall
     */
    private void marshallDeletedElement(Element element, 
	int openTagStart, int openTagEnd, int closeTagStart, int closeTagEnd)
    throws JspDescriptorMarshallException {
	// Write everything prior to the open
	writeTokens(openTagStart-1);
	
	// Eat all the tokens in the element
	eatTokens(closeTagEnd);
    }
    
    /**
     * Marshalls (writes back to the JSP) changes to a pruned
     * element in the tree.
     *
     * @param openTagStart the token index where the document element
     * starts
     * @param openTagEnd the token index where the document element
     * ends
     * @param closeTagStart the token index where the document element
     * closing element starts
     * @param closeTagEnd the token index where the document element
     * closing element ends
     *
     * @exception JspDescriptorMarshallException if unable to marshall
     */
    private void marshallPrunedElement(Element element, 
	int openTagStart, int openTagEnd, int closeTagStart, int closeTagEnd)
    throws JspDescriptorMarshallException {
	// Write everything prior to the open
	writeTokens(openTagStart-1);
	
	// Eat all the opening tag tokens
	eatTokens(openTagEnd);
	
	// Write all the child elements
	NodeList children = element.getChildNodes();
	for ( int i=0; i < children.getLength(); i++ ) {
	    marshallElement((Element)children.item(i));
	}
	
	// Write all the closing tag tokens
	writeTokens(closeTagStart-1);
	eatTokens(closeTagEnd);
    }
    
    /**
     * Check if the opening tag ending at the given token index closes
     * itself (no separate closing tag).
     *
     * @return true if the tag is closed in place
     */
    private boolean isQuickClose(int openTagEndIndex) {
	// The self-closing check depends on token kind: non-HTML tags must end on a JSP_TAG_OPEN_END
	// token, while HTML tags end on ">" so the token just before it must be an HTML_TAG_OPEN_END.
	boolean flag = getToken(openTagEndIndex).getType() == JspSyntaxUtil.Token.JSP_TAG_OPEN_END;
	if ( getToken(openTagEndIndex).isHtml() ) {
	    flag = getToken(openTagEndIndex-1).getType() == JspSyntaxUtil.Token.HTML_TAG_OPEN_END;
	}
	return flag;
    }
    
    /**
     * Check if the children are actually "real" children.
     *
     * @return true if the element has real children
     */
    private boolean hasRealChildren(Element element) {
	// A markup element whose only child is its "jjd-tag-attributes" node counts as childless, so a
	// self-closed tag stays self-closed when only its attributes changed.
	boolean flag = element.hasChildNodes();
	if ( flag ) {
	    boolean markupAttributes = element.
		getTagName().equals("jjd-tag-markup") &&
		(null != element.getFirstChild()) &&
		((Element)element.getFirstChild()).getTagName().equals(
		"jjd-tag-attributes");
	    if ( markupAttributes && 
		(1 == element.getChildNodes().getLength()) ) {
		flag = false;
	    }
	}
	return flag;
    }
    
    /**
     * Marshalls (writes back to the JSP) an element from the tree
     * that must not have changed status (e.g. not deleted, pruned,
     * modified, or added).
     *
     * @param openTagStart the token index where the document element
     * starts
     * @param openTagEnd the token index where the document element
     * ends
     * @param closeTagStart the token index where the document element
     * closing element starts
     * @param closeTagEnd the token index where the document element
     * closing element ends
     *
     * @exception JspDescriptorMarshallException if unable to marshall
     */
    private void marshallUneditedElement(Element element, 
	int openTagStart, int openTagEnd, int closeTagStart, int closeTagEnd)
    throws JspDescriptorMarshallException {
	
	boolean html = getToken(openTagEnd).isHtml();
	boolean existingQuickClose = isQuickClose(openTagEnd);
	boolean nowHasChildren = hasRealChildren(element);
	
	// A tag that was written self-closed but now has real children must be reopened. For HTML, the
	// token before ">" (the "/") is dropped and ">" is kept; for other tags, the whole end token
	// is replaced by a bare ">". Example: with openTagEnd = 7 in HTML, tokens up to 5 are written,
	// 6 is eaten and 7 is written.
	if (existingQuickClose && nowHasChildren) {
	    if ( html ) {
		writeTokens(openTagEnd-2);
		eatTokens(openTagEnd-1);
		writeTokens(openTagEnd);
	    } else {
		writeTokens(openTagEnd-1);
		eatTokens(openTagEnd);
		output.append(">");
	    }
	} else {
	    // Write everything up to the closing tag
	    writeTokens(openTagEnd);
	}
	
	// Write all the child elements
	NodeList children = element.getChildNodes();
	for ( int i=0; i < children.getLength(); i++ ) {
	    marshallElement((Element)children.item(i));
	}
	
	// The reopened tag had no closing tag in the source, so one is generated here; otherwise the
	// source tokens through the closing tag are copied unchanged.
	if ( existingQuickClose && nowHasChildren ) {
	    renderTagClose(element);
	} else {
	    // Write all the closing tag tokens
	    writeTokens(closeTagEnd);
	}
    }
    
    /**
     * Recurses on the DOM tree writing back to the JSP.
     *
     * @exception JspDescriptorMarshallException if unable to marshall
     */
    private void marshallElement(Element element)
    throws JspDescriptorMarshallException {
	Debug.verboseWithin(this, "marshallElement", 
	    element.getTagName() + "{" +
	    element.getAttribute("jjdType") + "}");	
	
	// Cover the cases that are not explicitly token based
	if ( element.getTagName().equals("jjd") ) {
	    marshallDescriptor(element);
	} else if ( element.getTagName().equals("jjd-tag-attributes") ) {
	    marshallMarkupAttributes(element);
	} else if ( isElementAdded(element) ) {
	    marshallAddedElement(element);
	} else {
	
	    // Verify that all the needed information is present
	    int openTagStart = JspDescriptorDOMSupport.readTokenIndex(
		element, "jjdOS");
	    int openTagEnd = JspDescriptorDOMSupport.readTokenIndex(
		element, "jjdOE");
	    int closeTagStart = JspDescriptorDOMSupport.readTokenIndex(
		element, "jjdCS");
	    int closeTagEnd = JspDescriptorDOMSupport.readTokenIndex(
		element, "jjdCE");
	    // Every element that is not added, not the root and not an attribute list must carry all
	    // four token positions, because each edit mode copies or skips source tokens by these
	    // indexes.
	    if ( (-1 == openTagStart) || (-1 == openTagEnd) ||
		(-1 == closeTagStart) || (-1 == closeTagEnd) ) {
		throw new JspDescriptorMarshallException(
		    NbBundle.getMessage(getClass(),
			"ERR_MARSHALL_1", element.getTagName()));
	    }
	    
	    if (isElementDeleted(element)) {
		marshallDeletedElement(element,
		    openTagStart, openTagEnd, closeTagStart, closeTagEnd);
	    } else if (isElementPruned(element)) {
		marshallPrunedElement(element,
		    openTagStart, openTagEnd, closeTagStart, closeTagEnd);
	    } else if (isElementModifed(element)) {
		marshallModifiedElement(element,
		    openTagStart, openTagEnd, closeTagStart, closeTagEnd);
	    } else {
		marshallUneditedElement(element,
		    openTagStart, openTagEnd, closeTagStart, closeTagEnd);
	    }
	
	}
    }
    
    
    //
    // Token array helpers
    //
    
    /**
     * Return true if there are more tokens.
     */
    private boolean hasMoreTokens() {
	// The cursor never moves past the last index, so getToken() stays in range once a token has
	// been reached.
	return (getTokenIndex()+1 < tokens.length);
    }
    
    /**
     * Advance to the next token.
     */
    private boolean nextToken() {
	if ( hasMoreTokens() ) {
	    currentTokenIndex++;
	    return true;
	}
	
	return false;
    }
    
    /**
     * Return the token with the specified index.
     *
     * @param index of the token within the tokens array
     *
     * @return the requested token
     */
    private JspSyntaxUtil.Token getToken(int index) {
	return tokens[index];
    }
	
    /**
     * Return the current token.
     *
     * @return the current token or null if no token has been
     * reached yet
     */
    private JspSyntaxUtil.Token getToken() {
	// Returns null before the first advance; calling marshallToken() in that state would fail.
	if ( getTokenIndex() >= 0 ) {
	    return tokens[getTokenIndex()];
	} 
	return null;
    }
   
    /**
     * Return the current token index.
     *
     * @return the current token index
     */
    protected int getTokenIndex() {
	return currentTokenIndex;
    }
    
    /**
     * Return the current token string.
     *
     * @return the current token string
     */
    private String getTokenString() {
	return getToken().getString(origBuffer);
    }
    
    /**
     * Return the current token unquoted string.
     *
     * @return the current token unquoted string
     */
    private String getTokenUnquoted() {
	// Drops the first and last characters, which are assumed to be quotes; the token must be at
	// least two characters long.
	return new String(getToken().get(origBuffer), 1,
	    getToken().getLength()-2);
    }
    
    
    /** Track state of debug mode */
    private static boolean DEBUG = Debug.isAllowed(
	JspDescriptorRenderSupport.class);

}
