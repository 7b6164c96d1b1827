package com.sun.jato.tools.sunone.jsp;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>JspDescriptorImpl</code> is an implementation of the the <code>JspDescriptor</code> interface which
 * acts as a navigator system and edit interface for a JSP page.  
 *
 * Any content shall be returned from this API as literal design-time editor text as it appears in the document.
 *  For elements which are not part of this API the content seen will only be jjd-tags.
 *
 * Unless explicity stated otherwise, any operations shall only affect the "current location".
 * @see #assignCurrent(Location)
 * @see #findCurrent()
 */
public class JspDescriptorImpl extends JspDescriptorDOMSupport implements JspDescriptor {
    /**
     * Creates the descriptor.
     *
     * @exception JspDescriptorException on unexpected errors
     */
    public JspDescriptorImpl(String[] jatoTagLibUris, boolean parseOtherTagLibs) throws JspDescriptorException {
        super(jatoTagLibUris, parseOtherTagLibs);
    }

    /**
     * <code>doQuery<code> tries to find elements in the document.
     * This is returned through <code>result</code>object.
     * @param elementTagName is an element tag name such as <code>jjd-tag-markup</code>, or "*".
     * @param andCriteria an array with criteria given in the form <code>criteria=value</code> ; or null.
     * All of them must match.
     * @param orCriteria an array with criteria given in the form <code>criteria=value</code>; or null.
     * At least one of them must match.
     * @return the index in <code>result</code> of the first match at or after the current element, or -1.
     */
    private int doQuery(LocationImpl result, String elementTagName, String andCriteria[], String[] orCriteria) {
        int currentPosition = -1;
        // An empty document has no matches, so -1 is returned and nothing is added to result.
        if( !getDocument().getDocumentElement().hasChildNodes()) {
            return currentPosition;
        }
        NodeList temp = getDocument().getDocumentElement().getElementsByTagName(elementTagName);
        if( 0 == temp.getLength()) {
            return currentPosition;
        } else {
            boolean reachedCurrent = false;
            for( int i = 0; i < temp.getLength(); i++) {
                String tagName;
                // getAttribute returns an empty string for a missing attribute, so elements never
                // edited pass this check.
                String editedValue = ((Element)(temp.item(i))).getAttribute( "jjdEdited");
                // Elements marked deleted or pruned stay in the DOM and must not be found by
                // queries.
                if ( editedValue.equals( "del") || editedValue.equals( "prune")) {
                    continue;
                }
                tagName = ((Element)(temp.item(i))).getTagName();
                // With "*", attribute containers would match as well, so they are skipped. Simple
                // and embedded attribute entries are skipped for every tag name.
                if ((elementTagName.equals("*") && tagName.equals("jjd-tag-attributes")) ||
                     tagName.equals("jjd-tag-simple") || tagName.equals("jjd-tag-embedded")){
                    continue;
                }
                // Once the current element has been passed, it stays passed, so every later match
                // also counts as at or after current.
                reachedCurrent = reachedCurrent || ( findCurrentElement() == temp.item(i));
                boolean meetsCriteria = true;
                if (null != andCriteria && andCriteria.length > 0) {
                    for(int j = 0; j < andCriteria.length; j++) {
                        // Each criterion must split into exactly a non-empty name and a non-empty
                        // value around "="; a value holding another "=" gives more than two parts
                        // and is rejected.
                        String[] condition = StringTokenizer2.toArray( andCriteria[j], JspDescriptorImpl.CRITERIA_ASSIGNMENT);
                        if ((condition.length != 2) || (condition[0].length() == 0) ||
                            (condition[1].length() == 0)) {
                            throw new IllegalArgumentException("descriptor query criteria [" + andCriteria[j] + "] is invalid format");
                        }
                        String value = ((Element)(temp.item(i))).getAttribute( condition[0]);
                        if ( !value.equals( condition[1])) {
                            meetsCriteria = false;
                            break;
                        }
                    } // end for, looping over the and criteria
                } // end if, we have an 'and' criteria
                if ( meetsCriteria) {
                    if ( (null != orCriteria) && (orCriteria.length > 0) ) {
                        // When 'or' criteria are given, an element that passed the 'and' criteria
                        // must also match at least one of them.
                        meetsCriteria = false;
                        for( int j = 0; j < orCriteria.length; j++) {
                            String[] condition = StringTokenizer2.toArray( orCriteria[j], JspDescriptorImpl.CRITERIA_ASSIGNMENT);
                            if ((condition.length != 2) || (condition[0].length() == 0) || (condition[1].length() == 0)) {
                                throw new IllegalArgumentException("descriptor query criteria [" + orCriteria[j] + "] is invalid format");
                            }
                            String value = ((Element)(temp.item(i))).getAttribute( condition[0]);
                            if (value.equals(condition[1])) {
                                meetsCriteria = true;
                                break;
                            }
                        } // end for, looping over the or criteria
                    } // end if, we have 'or' criteria
                    if (meetsCriteria) {
                        result.addElement(((Element) (temp.item(i))));
                        // Only the first match at or after the current element is recorded. It
                        // stays -1 when the current element comes after every match.
                        if ((-1 == currentPosition) && reachedCurrent) {
                            currentPosition = result.getLength() - 1;
                        }
                    }
                } // end if, 'AND' criteria were met so we check the 'OR' criteria
            } // end for, looping over the results
        }
        return currentPosition;
    } // end doQuery
    
    private String createCondition(String name, String value) {
        return name + JspDescriptorImpl.CRITERIA_ASSIGNMENT + value;
    }
    
    private String tagTypeCondition(String type) {
        return createCondition( "jjdType", type);
    }
    
    private String tagPrefixCondition(String prefix) {
        return createCondition( "jjdPrefix", prefix);
    }
    
    private String nameCondition(String name) {
        return createCondition( "name", name);
    }

    private String uriCondition(String uri) {
        return createCondition( "uri", uri);
    }
    
    private Location doFind(int scroll, String elementTagName, String tagTypeName, String tagPrefix) {
        if( ((scroll != FIRST) && (scroll != NEXT)
            && (scroll != PREVIOUS) && (scroll != LAST) && (scroll != ALL))) {
            throw new IllegalArgumentException("scroll argument [" + scroll + " is not valid");
        }
        List criteria = new ArrayList();
        // Blank type or prefix arguments add no criterion, so they match any value.
        if( null != tagTypeName && !tagTypeName.trim().equals( "")) {
            criteria.add( tagTypeCondition( tagTypeName));
        }
        if( null != tagPrefix && !( tagPrefix.trim().equals( ""))) {
            criteria.add( tagPrefixCondition( tagPrefix));
        }
        LocationImpl result = new LocationImpl();
        int currentPosition = doQuery(result, elementTagName, (String[])criteria.toArray( new String[ criteria.size()]), null);
        // No matches returns UNAVAILABLE and leaves the current location as it was.
        if(result.isEmpty()) {
            return result.result();
        }
        if( ALL == scroll) {
            // we shall take current; and set it to current.
            assignCurrent( result);
        } else if( FIRST == scroll) {
            assignCurrent(((Element)(result.item(0))));
        } else if( LAST == scroll) {
            assignCurrent(((Element)(result.item( result.getLength() -1))));
        } else if( NEXT == scroll) {
            if( -1 == currentPosition) {
                // nothing has been set yet, assign the first
                assignCurrent(((Element)(result.item( 0))));
            } else if( findCurrentElement() == result.item( currentPosition)) {
                // moving to the next element scrolling from the sarting point of currentPosition
                if ( result.getLength() -1 == currentPosition) {
                    // Scrolling past the last match does not change the current location.
                    return Location.UNAVAILABLE; // returning UNAVAILABLE as the constant value
                }
                assignCurrent(((Element)(result.item( currentPosition+1))));
            } else {
                // getting a specific location based on the returned index
                assignCurrent(((Element)(result.item( currentPosition))));
            }
        } else if( PREVIOUS == scroll) {
            // With no match at or after current, previous wraps to the last match.
            if( -1 == currentPosition) {
                // nothing has been set yet, assign the last
                assignCurrent(((Element)(result.item( result.getLength() -1))));
            } else if( findCurrentElement() == result.item( currentPosition)) {
                // moving to the previous element scrolling from the sarting point of currentPosition
                if ( 0 == currentPosition) {
                    return Location.UNAVAILABLE; // returning UNAVAILABLE as the constant value
                }
                assignCurrent(((Element)(result.item( currentPosition-1))));
            } else {
                // getting a specific location based on the returned index    
                if (currentPosition <= 0) {
                    return Location.UNAVAILABLE; // returning UNAVAILABLE as the costant value
                }
                assignCurrent(((Element)(result.item( currentPosition - 1))));
            }
        }
        return findCurrent();
    }
    
    /**
     * Locates JSP elements per the given constraints in <code>scroll></code>.
     *
     * @param scroll defined interator code for taking the next or the previous element from a position.
     * @return a valid <code>Location</code>instance on successful find.
     * @see #assignCurrent(Location)
     */
    public Location find(int scroll) {
        return doFind(scroll, "*", null, null);
    }
    
    /**
     * Sets the current location which is used by other operations.
     *
     * @param current represents the current position   
     */
    public void assignCurrent(Location current) {
        if ( null == current) {
            throw new NullPointerException("cannot set the current location to null");
        }
        // we do not really change anything
        if ( current == findCurrent()) {
            return;
        }
        if ( !current.isEmpty()) {
            for ( int i = 0; i < current.getLength(); i++) {
                // Every element must belong to this document, or later edits would change another
                // tree.
                if ( current.item(i).getOwnerDocument() != getDocument()) {
                    throw new IllegalArgumentException("cannot set the current location because it uses elements which not parts of the current document");
                }
            }
        }// end if, checking the elements
        currentLocation = current;
    }
    
    /**
     * Sets the current location which is used by other operations.
     *
     * @param current represents the current position   
     */
    public void assignCurrent(Element current) {
        if ( null == current) {
            // A null element clears the current location, but execution goes on to the checks
            // below.
            assignCurrent( Location.UNAVAILABLE);
        }
        // we do not change anything - bail
        if ( findCurrent() != null && findCurrent().getLocation() == current) {
            return;
        }
        if ( current.getOwnerDocument() != getDocument()) {
            throw new IllegalArgumentException("cannot set the current location because it uses elements which not parts of the current document");
        }
        LocationImpl temp = new LocationImpl();
        temp.addElement( current);
        assignCurrent( temp);
    }
    
    /**
     * Gets an element of the Dom from the current  position
     *
     * @return the current locations element     
     */
    private Element findCurrentElement() {
        // Returns null when no location is set, since UNAVAILABLE holds no elements.
        return ((Element)(findCurrent().item( 0)));
    }
    
    /**
     * Gets the current location which is used by other operations.
     *
     * @return the current position   
     */
    public Location findCurrent() {
        return currentLocation;
    }
    
    /**
     * Common code to various edit operations which verifies descriptor is authority and the the current
     * location is valid.
     * @exception JspDescriptorException thrown if descriptor is not authority or if the current location is not set.
     */
    private void editValidation() throws JspDescriptorException{
        if ( !isAuthority()) {
            throw new JspDescriptorException("Descriptor is not authority so any edit operation is moot");
        }
        // An empty document may be edited with no current location; doAdd then appends to the
        // root.
        if ((findCurrent() == Location.UNAVAILABLE) && getDocument().getDocumentElement().hasChildNodes()) {
            throw new JspDescriptorException("The current location must be set first before an edit");
        }
    }
    
    
    /**
     * compute the start of the token interval before the element which
     * is added.
     * @param addition element.
     */
    private int tokenIntervalBegin(Element addition) {
        // if there is an element prior to the up insert location, return its CE token
        if (addition.getPreviousSibling() != null) {
            // The previous sibling's close-end token is where the gap before the addition begins.
            return JspDescriptorDOMSupport.readTokenIndex((Element)(addition.getPreviousSibling()), "jjdCE");
        }
        // check to see if the up insert location is the first token
        if (addition.getParentNode() == getDocument().getDocumentElement()) {
            // A top-level first element has nothing before it, so the gap starts at token 0.
            return 0;
        }
        // return the OE tokent of the parent element
        return JspDescriptorDOMSupport.readTokenIndex((Element)(addition.getParentNode()), "jjdOE");
    }
    
    
    /**
     * compute the end of the token interval after the element which
     * is added.
     * @param addition the new element to be added.
     */
    private int tokenIntervalEnd(Element addition) {
        // check to see if the after token
        // interval is to the next element
        // start token or the EOF
        if (addition.getNextSibling() != null) {
            // The next sibling's open-start token is where the gap after the addition ends.
            return JspDescriptorDOMSupport.readTokenIndex((Element)(addition.getNextSibling()), "jjdOS");
        } else if (addition.getParentNode() == getDocument().getDocumentElement()) {
            // A last top-level element runs up to the end of the token stream.
            return getNumTokens();
        }
        // check to see if the after token
        // interval is to the parents end start token
        return JspDescriptorDOMSupport.readTokenIndex((Element)(addition.getParentNode()), "jjdCS");
    }
    
    /**
     * Marks on the added element the token before which it is to be inserted.
     *
     * @param addition is the newly created node
     */
    private void lastInsertToken(Element addition) {
        // The interval runs from the token that ends the previous neighbour (or the parent
        // opening) up to the token that starts the next neighbour (or the parent closing, or the
        // end of tokens).
        int begin = tokenIntervalBegin(addition);
        int end = tokenIntervalEnd(addition);
        // check to see that begin and end are not out of range and return
        // if a token interval is not possible
        if ((begin == end) || ((begin + 1) == end) || (end == -1)) {
            return;
        }
        // otherwise, we have a common case and we mark the token which to
        // insert the token between
        addition.setAttribute("jjdInsertTagToken", end + "");
    }
    
    /**
     * Validating a position is not allowed to be BOTH BEFORE and AFTER at the same time and that it is a valid position.
     *
     * @param position as a description for newly created node
     */
    private void validatePosition(int position) {
        // A value above AFTER_TOKENS carries the after-tokens flag and above BEFORE_TOKENS the
        // before-tokens flag; both are stripped before the base position must be one of
        // AS_FIRST_CHILD to ADOPT_SIBLING. For example 163 is AFTER_TOKENS + AFTER.
        boolean afterTokens = position > AFTER_TOKENS;
        if (afterTokens) {
            position -= AFTER_TOKENS;
        }
        // This check runs on the value after AFTER_TOKENS was taken off, so AFTER_TOKENS +
        // BEFORE_TOKENS + AS_FIRST_CHILD = 224 is caught here as both flags set.
        boolean beforeTokens = position > BEFORE_TOKENS;
        if (beforeTokens) {
            if (afterTokens) {
                throw new IllegalArgumentException("position [" + position +
                    "] is not allowed to be BOTH AFTER_TOKENS AND BEFORE_TOKENS");
            } else {
                position -= BEFORE_TOKENS;
            }
        }
        if ((position != AS_FIRST_CHILD) && (position != AS_LAST_CHILD) && (position != BEFORE) &&
            (position != AFTER) && (position != ADOPT_CHILDREN) && (position != ADOPT_SIBLING)) {
            throw new IllegalArgumentException("position [" + position + " is not valid");
        }
    }

    private Location doAdd(int position, String elementTagName) throws JspDescriptorException {
        editValidation();
        validateValue( elementTagName, "elementTagName");
        validatePosition( position);
        // The flags are decoded again here because validatePosition works on its own copy of the
        // argument and leaves position unchanged.
        boolean afterTokens = position > AFTER_TOKENS;
        if (afterTokens) {
            position -= AFTER_TOKENS;
        }
        boolean beforeTokens = position > BEFORE_TOKENS;
        if (beforeTokens) {
            position -= BEFORE_TOKENS;
        }
        // With neither flag given, tokenPosition decides whether an insert token is recorded: it
        // is recorded only for AS_LAST_CHILD and BEFORE.
        boolean defaultTokenManagement = !afterTokens && !beforeTokens;
        LocationImpl additions = new LocationImpl();
        try{
            
            // In a document with no children there is no current element to be relative to, so one
            // element is appended to the root and only AS_LAST_CHILD and AFTER get an insert token.
            if( !getDocument().getDocumentElement().hasChildNodes()) {
                // we have an empty document, add is illogical, so add to the document root for safety net
                Element addition = getDocument().createElement( elementTagName);
                addition.setAttribute( "jjdEdited", "add");
                getDocument().getDocumentElement().appendChild( addition);
                additions.addElement( addition);
                // for these positions we also need to set the insert token
                if (position == AFTER || (position == AS_LAST_CHILD)) {
                    lastInsertToken(addition);
                }
            } else {
                // Each element of the current location gets its own new element, so the returned
                // location has as many elements as the current one.
                for(int i = 0; i < findCurrent().getLength(); i++) {
                    Element addition = getDocument().createElement( elementTagName);
                    addition.setAttribute( "jjdEdited", "add");
                    additions.addElement( addition);
                    Element current = (Element)findCurrent().item( i);
                    // Starts at BEFORE_TOKENS and becomes AFTER_TOKENS only for AS_LAST_CHILD and
                    // BEFORE, the cases that get an insert token under default token management.
                    int tokenPosition =  BEFORE_TOKENS;
                    // A content element may only be added next to as a sibling, by BEFORE or
                    // AFTER; AS_FIRST_CHILD, AS_LAST_CHILD, ADOPT_CHILDREN and ADOPT_SIBLING would
                    // place the new element inside it or wrap its siblings.
                    if ((current.getTagName().equals( "jjd-tag-content")) && (position == AS_FIRST_CHILD  ||
                         position == AS_LAST_CHILD || position == ADOPT_CHILDREN || position == ADOPT_SIBLING)) {
                        throw new JspDescriptorException("not allowed to add to a CONTENT_ELEMENT location where insert position is not BEFORE or AFTER");
                    }
                    if (AS_FIRST_CHILD == position) {
                        if (current.hasChildNodes()) {
                            Element test = (Element)(current.getFirstChild());
                            // a leading attributes element stays the first child
                            if (test.getTagName().equals( "jjd-tag-attributes")) {
                                // the attributes element is the only child
                                if (current.getChildNodes().getLength() == 1) {
                                    current.appendChild( addition);
                                } else {
                                    // Item 1 is the first child after the attributes element, so
                                    // the addition becomes the first child that is not an
                                    // attribute.
                                    current.insertBefore( addition, current.getChildNodes().item( 1));
                                }
                            } else {
                                current.insertBefore( addition, current.getFirstChild());
                            }
                        } else {
                            current.appendChild( addition);
                        } // end if current has child nodes
                    } else if (AS_LAST_CHILD == position) {
                        current.appendChild( addition);
                        tokenPosition =  AFTER_TOKENS;
                    }
                    else if (BEFORE  == position) {
                        (current.getParentNode()).insertBefore( addition, current);
                        tokenPosition =  AFTER_TOKENS;
                    } else if (AFTER == position) {
                        if (current.getNextSibling() == null) {
                            current.getParentNode().appendChild(addition);
                        } else {
                            current.getParentNode().insertBefore( addition, current.getNextSibling());
                        }
                    } else if (ADOPT_SIBLING == position) {
                        if (current.getNextSibling() == null) {
                            current.getParentNode().appendChild(addition);
                        } else {
                            // The following siblings are collected first because removing them
                            // while walking getNextSibling would end the walk after the first
                            // removal.
                            List siblings = new ArrayList();
                            for(Element temp = (Element)(current.getNextSibling()); temp != null; temp = (Element)(temp.getNextSibling())) {
                                siblings.add( temp);
                            }
                            for(int k = 0; k < siblings.size(); k++) {
                                addition.appendChild( current.getParentNode().removeChild( (Element)(siblings.get( k)))); 
                            }
                            // The addition takes the place of the moved siblings at the end of the
                            // parent, so it follows current and holds all that came after it.
                            current.getParentNode().appendChild( addition);
                        }
                    } else if ( ADOPT_CHILDREN == position) {
                        if ( !current.hasChildNodes()) {
                            current.appendChild( addition);
                        } else {
                            // the child list is live, so always move the first remaining child
                            NodeList children = current.getChildNodes();
                            while (children.getLength() > 0) {
                                addition.appendChild( current.removeChild( (Element)(children.item( 0))));
                            }
                            current.appendChild( addition);
                        }
                    }
                    // if we are in token parsing mode, go add the interval, unless we were told to suppress it
                    if (!defaultTokenManagement && afterTokens || defaultTokenManagement && (AFTER_TOKENS == tokenPosition)) {
                        lastInsertToken(addition);
                    }
                }
            }
        } catch(DOMException dome) {
            throw new JspDescriptorException(dome);
        }
        // Once edited, getDocumentOffset returns -1 because the token offsets no longer match the
        // DOM.
        setEdited(true);
        return additions.result();
    }
    
    /**
     * Add a node in an existing JSP
     *
     * @param position as a description for newly created node
     * @param elementTagName as a tag element name.  This is used for internally defined tags
     * @return a valid instance of <code>Location></code>on successful add.
     * @see #assignCurrent(Location)
     */
    public Location add(int position, String elementTagName) throws JspDescriptorException {
        return doAdd(position, elementTagName);
    }
    
    /**
     * Add a node in existing JSP
     *
     * @param position as a description for newly created node
     * @param content the text stored in the new content element
     * @return an instance of <code>Location></code>on successful add.
     * @see #assignCurrent(Location)
     */
    public Location addContent(int position, String content) throws JspDescriptorException {
        if ( null == content) {
            IllegalArgumentException e = new IllegalArgumentException("content argument cannot be null");
            Debug.logDebugException( "addContent", e, true);
            throw e;
        }
        // first we add the content tag
        LocationImpl temp = (LocationImpl)add( position, "jjd-tag-content");
        // now add the actual content data
        temp.getLocation().appendChild(getDocument().createCDATASection( content));
        return temp;
    }
    
    /**
     * Returns the data which is the content of the element defined by the current location.
     * This does not work for locations which were edited in the DOM.
     *
     * @return the body content, or null if no current location is set.
     * @see #assignCurrent(Location)
     */
    public String getBodyContent() throws JspDescriptorException {
        // Body text is rebuilt from the original tokens, which exist only for unedited elements.
        if ( findCurrent() == Location.UNAVAILABLE) {
            return null;
        }
        Element temp = findCurrent().getLocation();
        String attr = temp.getAttribute( "jjdEdited");
        if (null == attr || attr.trim().length() == 0) {
            int begin = JspDescriptorDOMSupport.readTokenIndex( temp, "jjdOE");
            int end = JspDescriptorDOMSupport.readTokenIndex( temp, "jjdCS");
            if ((-1 == begin) || (-1 == end)) {
                throw new JspDescriptorException("cannot find the begin and end token locations for the current location");
            }
            StringBuffer buf = new StringBuffer();
            // Only the tokens strictly between the open end and the close start are taken, so the
            // tag markup itself is left out.
            for(int i = begin + 1; i < end; i++) {
                buf.append(getToken( i).getString( getOrigBuffer()));
            }
            return buf.toString();
        } else {
            throw new JspDescriptorException("getBodyContent() does not work for locations which edited in the DOM");
        }
    }
    
    /**
     * Returns the document offset of the element on success.
     * document offset is the character position in a document in reference to
     * other tags and known body content.
     *
     * @param subject that represents the element
     * @param position as a description for relative location
     * @return the document offset of the portion of the element.  -1 on error.
     */
    public int getDocumentOffset( Location subject, int position) {
        return getDocumentOffset( subject.getLocation(), position);
    }
    
    /**
     * Returns the document offset of the element on success.
     * document offset is the character position in a document in reference to
     * other tags and known body content.
     *
     * @param subject as a part of the element
     * @param position as a description for relative location
     * @return the document offset of the portion of the element.  -1 on error.
     */
    public int getDocumentOffset( Element subject, int position) {
        if( isEdited()) {
            // we cannot give sensible information
            return -1;
        }
        validatePosition( position);
        int tokenIndex = -1;
        // The after-tokens flag is not stripped here, so a position above AFTER_TOKENS matches no
        // branch and returns -1.
        boolean beforeTokens = position > BEFORE_TOKENS;
        if(beforeTokens) {
            position -= BEFORE_TOKENS;
        }
        if ((AS_FIRST_CHILD == position) || (ADOPT_CHILDREN == position)) {
            tokenIndex = JspDescriptorDOMSupport.readTokenIndex( subject, "jjdOE");
        }
        else if (AS_LAST_CHILD == position) {
            tokenIndex = JspDescriptorDOMSupport.readTokenIndex( subject, "jjdCS");
        }
        else if (BEFORE == position) {
            tokenIndex = JspDescriptorDOMSupport.readTokenIndex( subject, "jjdOS");
        }
        else if ((AFTER  == position) || (ADOPT_SIBLING == position)) {
            tokenIndex = JspDescriptorDOMSupport.readTokenIndex( subject, "jjdCE");
        }
        if(-1 == tokenIndex) {
            return -1;
        }
        int offset = getToken(tokenIndex).getOffset();
        // Positions that point just after an end token are moved one character past that token's
        // offset.
        if ((AS_FIRST_CHILD == position) || (ADOPT_CHILDREN == position) ||
            (AFTER == position) || (ADOPT_SIBLING  == position)) {
            offset += 1;
        }
        return offset;
    }
    
    /**
     * Returns the document offset of the current element found at the current position.
     * document offset is the character position in a document in reference to
     * other tags and known body content.
     *
     * @param position as a description for relative location
     * @return the document offset of the portion of the element.  -1 on error.
     */
    public int getDocumentOffset( int position) {
        return getDocumentOffset( findCurrent(), position);
    }
    
    /**
     * Marks the victim and its whole subtree as deleted.
     *
     * @param victim is the element to mark deleted in the tree
     */
    private void deep(Element victim) {
        // mark the victim and down
        victim.setAttribute( "jjdEdited", "del");
        if( !victim.hasChildNodes()) {
            return;
        }
        // getElementsByTagName("*") returns every descendant, so the whole subtree is marked and
        // skipped by queries.
        NodeList temp = victim.getElementsByTagName( "*");
        for(int i = 0; i < temp.getLength(); i++) {
            ((Element)(temp.item( i))).setAttribute( "jjdEdited", "del");
        }
    }
    
    /**
     * Marks the victim, and the attributes element of a markup victim, as pruned.
     *
     * @param victim is the element to mark as pruned
     */
    private void prune(Element victim) {
        // mark the tag and if pruning remove all
        // interior attributes.  At present this is
        // the only element which can have interior attributes
        victim.setAttribute( "jjdEdited", "prune");
        // Only the markup's leading attributes element is pruned with it; other children stay
        // visible.
        if (victim.getTagName().equals( "jjd-tag-markup") && victim.getFirstChild() != null) {
            if ((((Element)(victim.getFirstChild())).getTagName().equals( "jjd-tag-attributes"))) {
                ((Element)(victim.getFirstChild())).setAttribute( "jjdEdited", "prune");
            }
        }
    }
    
    /**
     * Delete the  all elements, the current location points to.
     *
     * @param deep is a boolean for any children structures to remove
     * @see #assignCurrent(Location)
     */
    public void delete(boolean deep) throws JspDescriptorException{
        editValidation();
        for(int i = 0; i < findCurrent().getLength(); i++) {
            if(deep) {
                deep((Element)(findCurrent().item( i)));
            } else {
                prune((Element)(findCurrent().item( i)));
            }
        } // end for, marking deleted elements for all in the current location
        // after marking as deleted, set the current location to unavailable
        assignCurrent( Location.UNAVAILABLE);
        
        setEdited(true);
    }
    
    /**
     * Add modifies or deletes an element identified by the current location.
     * @param name is the attribute to add or modify
     * @param value is the attribute value.  if value is null it triggers an delete
     * operation
     * @throws JspDescriptorException if an element of the current location is a jjd-tag-content element
     * @see #assignCurrent(Location)
     */
    public void modifyAttribute(String name, String value) throws JspDescriptorException{
        editValidation();
        validateValue(name, "name");
        for( int i = 0; i < findCurrent().getLength(); i++) {
            // per instance, lets see if it is a jjd-tag-content element.  Which
            // does not allow setting of attributes
            Element current = (Element)(findCurrent().item( i));
            if ( current.getTagName().equals( "jjd-tag-content")) {
                throw new JspDescriptorException("not allowed to modify attributes of a CONTENT_ELEMENT");
            }
            boolean delete = (null == value);
            if(current.getTagName().equals( "jjd-tag-markup")) {
                // A markup element's attributes live in a jjd-tag-attributes first child, created
                // when it is missing.
                Element attributesElement = (Element)(current.getFirstChild());
                if (null == attributesElement) {
                    attributesElement = getDocument().createElement( "jjd-tag-attributes");
                    current.appendChild( attributesElement);
                } else if( !attributesElement.getTagName().equals( "jjd-tag-attributes")) {
                    throw new JspDescriptorException( 
                        "jjd-tag-attributes element not found as first child of jjd-tag-markup element");
                }
                // find a matching attribute
                NodeList attributes = attributesElement.getChildNodes();
                boolean handled = false;
                for(int k = 0; k < attributes.getLength(); k++) {
                    Element attr = ((Element)(attributes.item( k)));
                    // Embedded attributes can be deleted but not changed.
                    if ( attr.getTagName().equals( "jjd-tag-embedded") &&
                         attr.getAttribute( "jjdname").equals( name)) {
                        if( !delete) {
                            throw new UnsupportedOperationException("Cannot modify an embedded markup attribute");
                        }
                        attr.setAttribute( "jjdEdited", "del");
                        handled = true;
                        break;
                    }
                    String oldValue = attr.getAttribute( name);
                    // An entry holds the attribute when it has a non-empty value for that name, so
                    // an entry whose value is empty is never matched.
                    if( oldValue.length() > 0) {
                        if(delete) {
                            attr.setAttribute( "jjdEdited", "del");
                        } else {
                            attr.setAttribute( name, value);
                            attr.setAttribute( "jjdEdited", "mod");
                        }
                        handled = true;
                        break;
                    }
                }
                // Deleting an attribute that does not exist does nothing.
                if( !handled && !delete) {
                    Element attr = getDocument().createElement( "jjd-tag-simple");
                    attr.setAttribute( name, value);
                    attr.setAttribute( "jjdEdited", "add");
                    attributesElement.appendChild( attr);
                }
            } else { // end if current, element tag name is markup
                // this is not a markup element
                if(delete) {
                    current.removeAttribute( name);
                } else {
                    current.setAttribute( name, value);
                }
            }// end if/else, if current element is a markup tag type or not
            // mark the element as modified unless it is newly created
            String edited = current.getAttribute( "jjdEdited");
            // A newly added element keeps its "add" mark so it is still written out as new.
            if( !edited.equals( "add")) {
                current.setAttribute( "jjdEdited", "mod");
            }
        } // end for, looping over the locations to modify
        setEdited( true);
    }
    
    public Location findDirective(int scroll) {
        return doFind( scroll, "jjd-tag-directive", null, null);
    }
    
    /**
     * Shared factory method for adding directives.
     * @param position as a defined JSP location description.
     * @param type as either taglib, page, or include
     * @return a location instance which is the added directive.
     */
    protected Location addDirective(int position, String type) throws JspDescriptorException {
        validateValue( type, "type");
        LocationImpl temp = (LocationImpl)add( position, "jjd-tag-directive");
        temp.getLocation().setAttribute( "jjdType", type);
        return temp;
    }
    
    public Location findIncludeDirective(int scroll) {
        return doFind( scroll, "jjd-tag-directive", "include", null);
    }
    
    public Location addIncludeDirective(int position, String file) throws JspDescriptorException {
        validateValue( file, "file");
        LocationImpl temp = (LocationImpl)addDirective( position, "include");
        temp.getLocation().setAttribute( "file", file);
        return temp;
    }
    
    public Location findTagLibDirective(int scroll) {
        return doFind(scroll, "jjd-tag-directive", "taglib", null);
    }
    
    public Location addTagLibDirective(int position, String uri, String prefix) throws JspDescriptorException {
        validateValue(uri, "uri");
        validateValue(prefix, "prefix");
        LocationImpl temp = (LocationImpl)addDirective(position, "taglib");
        temp.getLocation().setAttribute( "uri", uri);
        temp.getLocation().setAttribute( "prefix", prefix);
        addTagLibInfo( uri, prefix);
        return temp;
    }
    
    public Location findPageDirective(int scroll) {
        return doFind( scroll, "jjd-tag-directive", "page", null);
    }
    
    public Location addPageDirective(int position, String mimeType, String encoding)throws JspDescriptorException {
        if ( null == mimeType) {
            mimeType = "text/html";
        }
        if( null == encoding) {
            encoding = "ISO-8859-1";
        }
        // With null arguments this gives "text/html; charset=ISO-8859-1".
        String contentType = mimeType + ";" + " " + "charset=" + encoding;
        LocationImpl temp = (LocationImpl)addDirective( position, "page");
        temp.getLocation().setAttribute( "contentType", contentType);
        setContentType(mimeType);
        return temp;
    }
    
    public String elementTagNameFromJspTagPrefix(String prefix) {
        validateValue(prefix, "prefix");
        if (prefix.equals("jsp")) {
            return "jjd-tag-jsp";
        }
        for (int i = 0; i < getJatoTagLibPrefixes().length; i++) {
            if (prefix.equals(getJatoTagLibPrefixes()[i])) {
                return "jjd-tag-jato";
            }
        }
        for (int i = 0; i < getOtherTagLibPrefixes().length; i++) {
            if (prefix.equals(getOtherTagLibPrefixes()[i])) {
                return "jjd-tag-other";
            }
        }
        // Returns null for an unknown prefix; findTag then queries that null tag name.
        return null;
    }
    
    public Location findTag(int scroll, String prefix) {
        return doFind(scroll, elementTagNameFromJspTagPrefix(prefix), null, prefix);
    }
    
    public Location addTag(int position, String prefix, String type) throws JspDescriptorException{
        validateValue(type, "type");
        LocationImpl temp = (LocationImpl)add(position, elementTagNameFromJspTagPrefix(prefix));
        temp.getLocation().setAttribute("jjdType", type);
        temp.getLocation().setAttribute("jjdPrefix", prefix);
        return temp;
    }
    private Location addHtmlTag(int position, String type) throws JspDescriptorException{
        LocationImpl temp = (LocationImpl)add( position, "jjd-tag-markup");
        temp.getLocation().setAttribute("jjdType", type);
        return temp;
    }
    
    public Location findHtml() {
        return doFind( FIRST, "jjd-tag-markup", "html", null);
    }
    
    public Location addHtml(int position) throws JspDescriptorException{
        return addHtmlTag(position, "html");
    }
    
    public Location findHead() {
        return doFind(FIRST, "jjd-tag-markup", "head", null);
    }
    
    public Location addHead(int position) throws JspDescriptorException{
        return addHtmlTag(position, "head");
    }
    
    public Location findBody() {
        return doFind(FIRST, "jjd-tag-markup", "body", null);
    }
    
    public Location addBody(int position) throws JspDescriptorException{
        return addHtmlTag( position, "body");
    }
    
    public Location findFrameset() {
        return doFind(FIRST, "jjd-tag-markup", "frameset", null);
    }
    
    public Location addFrameset(int position) throws JspDescriptorException{
        return addHtmlTag(position, "frameset");
    }
    
    /**
     * Finds JATO tags with the given prefix and type.
     *
     * @param scroll is an int  for interating through the list of JATO tags
     * @param prefix is the configured prefix for the tag type
     * @param type is the JATO tag type
     * @return the found location.
     */
    public Location findJatoTag(int scroll, String prefix, String type) {
        return doFind(scroll, "jjd-tag-jato", type, prefix);
    }
    
    /**
     * Locates the JATO tag which is the parent of the current location.
     * Whether the current location is a jjd-tag-jato itself or has
     * a jjd-tag proper, jjd-tag-content, or jjd-tag-markup for a parent
     * element does not matter.  A match shall be found.  A return value
     * of <code>Location.UNAVAILABLE</code> means that there is no
     * parent JATO tag for the current location.
     *
     * @return the found location of the parent jjd-tag-jato or Location.UNAVAILABLE.
     */
    public Location findParentJatoTag() throws JspDescriptorException {
        if( findCurrent() == Location.UNAVAILABLE) {
            throw new JspDescriptorException("The current location must be set");
        }
        Element parent = (Element)(findCurrent().getLocation().getParentNode());
        // The walk stops at the document root, so a top-level current location has no parent tag.
        while(parent != getDocument().getDocumentElement()) {
            if( parent.getTagName().equals( "jjd-tag-jato")) {
                assignCurrent( parent);
                return findCurrent();
            }
            parent = (Element)(parent.getParentNode());
        }
        return Location.UNAVAILABLE;
    }
    
    public Location addJatoTag(int position, String prefix, String type)throws JspDescriptorException{
        Location temp = addTag(position, prefix, type);
        if (type.equals("pagelet")) {
            setPagelet(true);
        }
        return temp;
    }
    
    /**
     * Used to compute the view path of any JATO element.
     *
     * @param tag is a valid JATO jjd-tag element
     * @return the path to the parent view.
     */
    public String calcJatoViewPath( Element tag) {
        String path = "";
        // walk up from the parent collecting the names of the jjd-tag-jato ancestors
        Element current = (Element)(tag.getParentNode());
        
        // The walk stops at the document root, and the result ends with "/". For example ancestors
        // named a then b, with b innermost, give "/a/b/".
        while ((getDocument().getDocumentElement() != current)) {
            if ((current.getTagName().equals("jjd-tag-jato")) && (current.getAttribute("name").length() != 0)) {
                // first step is to scoot by if we discover a named tag of
                // type content, href or form
                if (current.getAttribute("jjdType").equals("content") ||
                    current.getAttribute("jjdType").equals("href") ||
                    current.getAttribute("jjdType").equals("form")) {
                    current = (Element)(current.getParentNode());
                    continue;
                }
                // we first prepend the name to the path and repeat the loop
                path = current.getAttribute("name") + "/" + path;
                // move to the next parent
                current = (Element)(current.getParentNode());
            } else {
                // move to the next parent
                current = (Element)(current.getParentNode());
                // we have a non-JATO tag or a jjd-tag-jato without an assigned name;
                // since we want the full path, do nothing to the path and loop again
                // to the next tag
            }
        }// end while
        path = "/" + path;
        return path;
    }
    
    public Location findJatoNamedTag(String path){
        validateValue(path, "path");
        if(!path.startsWith("/")) {
            throw new IllegalArgumentException("path [" + path + "] does not "
                + "start with delimiter [" + "/" + "]");
        }
        // handle this simple case and bail
        if (path.trim().equals("/")) {
            // The root path "/" means the page's own view, from useViewBean or otherwise from the
            // pagelet.
            Location temp = findUseViewBeanTag();
            // we would expect this to be the easy case, try
            // to get a pagelet tag if there is no useViewBean
            if (Location.UNAVAILABLE == temp) {
                temp = findPageletTag();
            }
            return temp;
        }
        // tokenize the path
        String[] views = StringTokenizer2.toArray(path, "/");
        // now create a name criterion for each path segment
        String[] criteria = new String[views.length - 1];
        for (int i = 1; i < views.length; i++) {
            if (views[i].trim().length() == 0) {
                throw new IllegalArgumentException("path [" + path + "] has empty segment");
            }
            criteria[i - 1] = new StringBuffer().append("name").append("=").append(views[i]).toString();
        }
        LocationImpl result = new LocationImpl();
        // Any tag with one of the path names is a candidate; the full path comparison below keeps
        // only exact matches.
        doQuery(result, "jjd-tag-jato", null, criteria);
        if (result.isEmpty()) {
            return Location.UNAVAILABLE;
        }
        // keep only the candidates whose full view path equals the requested path
        LocationImpl finalResult = new LocationImpl();
        for (int i = 0; i < result.getLength(); i++) {
            Element candidate = (Element)(result.item(i));
            // now compute the candidates path and compare against the requested path
            String candidatePath = calcJatoViewPath(candidate) + candidate.getAttribute("name");
            
            if(path.equals(candidatePath)) {
                finalResult.addElement(candidate);
            }
        }// end for looping over the first phase of search results
        // The current location changes only when a match was found.
        if( !finalResult.isEmpty()) {
            assignCurrent( finalResult.result());
        }
        return finalResult.result();
    }
    
    public Location findUseViewBeanTag() {
        return findJatoTag(FIRST, null, "useViewBean");
    }
    
    public Location findFormTag(int location) {
        return findJatoTag(location, null, "form");
    }
    
    public Location findPageletTag() {
        return findJatoTag(FIRST, null, "pagelet");
    }
    
    public boolean hasTagLibDirective(String taglibURI) {
        return !findTagLibDirective(taglibURI).isEmpty();
    }
    
    public Location findTagLibDirective(String taglibURI) {
        LocationImpl result = new LocationImpl();
        // A null or empty URI finds nothing without running a query.
        if (null != taglibURI && !taglibURI.equals("")) {
            List criteria = new ArrayList();
            criteria.add( tagTypeCondition( "taglib"));
            criteria.add( uriCondition( taglibURI));
            doQuery(result, "jjd-tag-directive", (String[])criteria.toArray( new String[2]), null);
        }
        return result.result();
    }
    
    public boolean hasPageDirective(String pagename) {
        return !findPageDirective( pagename).isEmpty();
    }
    
    public Location findPageDirective(String pagename) {
        LocationImpl result = new LocationImpl();
        if (null != pagename && !pagename.equals("")) {
            List criteria = new ArrayList();
            criteria.add( tagTypeCondition( "page"));
            criteria.add( createCondition( "info", pagename));
            doQuery( result, "jjd-tag-directive", ((String[])criteria.toArray(new String [2])), null);
        }
        return result.result();
    }
    
    private transient Location currentLocation = Location.UNAVAILABLE;
    private static final String CRITERIA_ASSIGNMENT = "=";
    private static boolean DEBUG = Debug.isAllowed( JspDescriptorImpl.class);
    
    /**
     * <code>LocationImpl</code> a default implementation for the <code>Location</code>
     * interface.
     */
    static public class LocationImpl implements Location {
        LocationImpl() {
        }
        
        /**
         * Returns this instance, or <code>Location.UNAVAILABLE</code> when nothing was added.
         *
         * @return a result from this impl
         */
        Location result() {
            // Callers compare against UNAVAILABLE by identity, so an empty result is always turned
            // into that constant.
            if (isEmpty()) {
                return Location.UNAVAILABLE;
            } else {
                return this;
            }
        }
        
        void addElement(Element found) {
            this.found.add(found);
        }
        
        public int getLength() {
            return found.size();
        }
        
        public Element getLocation() {
            if (!isEmpty()) {
                return (Element)(found.get(0));
            }
            return null;
        }
        
        public Element[] getLocations() {
            return (Element[])found.toArray( new Element[ found.size()]);
        }
        
        public boolean isEmpty() {
            return getLength() == 0;
        }
        
        public Node item(int index) {
            // Indexes past the end give null. A negative index is passed on to the list.
            if(index < getLength()) {
                return (Node)(found.get(index));
            }
            return null;
        }
        private List found = new ArrayList();
    }
    
}// end class
