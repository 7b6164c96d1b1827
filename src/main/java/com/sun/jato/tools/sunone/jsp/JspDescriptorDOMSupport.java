/*
 * Builds a DOM tree that maps the structure of a JSP page held in a Swing StyledDocument. prepare
 * copies the document text into a char buffer, tokenizes it with JspSyntaxUtil.parse, then walks
 * the tokens one at a time. For each token, processTokens tries handlers in turn: HTML structural
 * tags, tags with a registered tag-library prefix, JSP directives and jsp: actions. All handlers
 * share one token cursor and one current DOM element: openBranch appends a child and descends,
 * endBranch records where the opening tag ends, and closeBranch checks the closing tag and climbs
 * back to the parent. Each element stores token indexes in its jjdOS, jjdOE, jjdCS and jjdCE
 * attributes, and page-wide facts sit on the root element. marshall passes the buffer, the tokens
 * and this tree to JspDescriptorRenderSupport, and write encodes the result in the page charset.
 */
package com.sun.jato.tools.sunone.jsp;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.openide.text.NbDocument;
import org.openide.util.NbBundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Holds the parse state for one page: the text buffer, its token array, a token cursor and the DOM
 * element now being filled. Every handler below reads and moves the same cursor and current
 * element, so they are meant to run only inside parseTokens.
 */
public abstract class JspDescriptorDOMSupport implements JspDescriptorDOM {

    /**
     * A null or empty uri array keeps the default empty array, so no prefix is ever treated as a
     * Jato prefix. initDocument runs last and creates the root with its defaults; the page text
     * itself is read only later, in prepare.
     */
    public JspDescriptorDOMSupport(String[] jatoTagLibUris, boolean parseOtherTagLibs)
        throws JspDescriptorException {

        if (null != jatoTagLibUris && jatoTagLibUris.length > 0) {
            setJatoTagLibUris(jatoTagLibUris);
        }

        setParseOtherTagLibs(parseOtherTagLibs);
        // With this false, processTokens skips TABLE, TH, TR, TD, FRAMESET and FRAME, so those
        // tags get no branches of their own.
        setTableTags(false);
        initDocument();
    }

    /**
     * Kept so that closeBranch can turn a token offset into a line and column for its error
     * messages.
     */
    private StyledDocument getSwingDocument() {
        return swingDocument;
    }

    private void setSwingDocument(StyledDocument swingDocument)
        throws JspDescriptorException {
        // The whole text is copied into origBuffer, and every token offset refers to that copy. A
        // BadLocationException is wrapped so callers see only JspDescriptorException.
        this.swingDocument = swingDocument;
        try {
            setOrigBuffer(swingDocument.getText(0, swingDocument.getLength()).toCharArray());
        } catch (BadLocationException ble) {
            throw new JspDescriptorException(ble);
        }
    }


    /**
        1) read the document text
        2) tokenize the buffer
        3) parse the tokens into the DOM
        4) set authority
    */
    synchronized void prepare(StyledDocument origDocument) throws JspDescriptorException {
        if (DEBUG) Debug.verboseBegin(this, "prepare");
	// The order is required: parseBuffer tokenizes the buffer set here, and parseTokens walks the
	// tokens set by parseBuffer.
	setSwingDocument(origDocument);
        parseBuffer();
        parseTokens();
        // Reached only when both parse steps return without an exception.
        setAuthority(true);
        if (DEBUG) Debug.verboseEnd(this, "prepare");
    }

    protected void initDocument() throws JspDescriptorException {
        try {
            // A new empty DOM document. Calling this again replaces the tree, but the tag-library
            // lists and maps are not touched.
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException pce) {
            throw new JspDescriptorException(pce);
        }
        // The root must exist before the setters below run, because each of them writes an
        // attribute on getDocumentElement().
        doc.appendChild(doc.createElement("jjd"));
        setVersion("1_0_6");
        setEdited(false);
        setJatoJsp(false);
        setPagelet(false);
        // With this default, getEncoding returns ISO-8859-1 and getMimeType returns text/html
        // until a page directive's contentType replaces it in handleJspTag.
        setContentType("text/html; charset=ISO-8859-1");
    }

    protected void setParseOtherTagLibs(boolean parseOtherTagLibs) {
        this.parseOtherTagLibs = parseOtherTagLibs;
    }

    /**
     * Ignores a null or empty array and keeps the previous value.
     */
    protected void setJatoTagLibUris(String[] jatoTagLibUris) {
        if (null != jatoTagLibUris && jatoTagLibUris.length > 0) {
            this.jatoTagLibUris = jatoTagLibUris;
	}

    }

    protected void setTableTags(boolean tableTags) {
	this.tableTags = tableTags;
    }

    protected void setOrigBuffer(char[] charArray) {
	origBuffer = charArray;
        // Debug output only. The root attribute written below records the character count as text,
        // for example "1523".
        if (DEBUG) Debug.verboseDebug(this, this, "setOrigBuffer", null, "orig buffer length is " + origBuffer.length);
	// Requires the root element, so initDocument must have run first.
	getDocument().getDocumentElement().setAttribute("numOrigChars", "" + origBuffer.length);
    }

    protected char[] getOrigBuffer() {
        return origBuffer;
    }

    /**
     * False until prepare has finished once.
     */
    public boolean isAuthority() {
	return authority;
    }

    void setAuthority(boolean flag) {
	authority = flag;
    }

    public char[] marshall() throws JspDescriptorException {

	// process via DOM tree ...
        JspDescriptorRenderSupport support = new JspDescriptorRenderSupport(origBuffer, tokens, this);
	// Hands the current buffer and token array to the renderer together with this descriptor and
	// its tree. Both are set only by prepare.
	return support.render();
    }

    /**
     * The marshalled characters are encoded with the charset from getEncoding, for example UTF-8
     * for "text/html; charset=UTF-8", and then written to the stream one byte at a time.
     */
    public void write(OutputStream output) throws JspDescriptorException {
	try {

	    // convert to bytes in the page encoding
            byte[] result = FileUtil2.getByteArray(marshall(), getEncoding());

	    for (int i = 0; i < result.length; i++) {
		output.write(result[i]);
	    }

	} catch (Exception e) {
	    // Any other exception, such as an I/O failure on the stream, is wrapped, so callers deal
	    // with only one exception type.
	    if (e instanceof JspDescriptorException) {
		throw (JspDescriptorException) e;
	    } else {
		throw new JspDescriptorException(e);
	    }
	}
    }

    public String[] getJatoTagLibUris() {
        // Returns the field array itself, not a copy.
        return jatoTagLibUris;
    }

    public String[] getOtherTagLibUris() {
        // Builds a new array on each call, in registration order.
        return (String[]) otherTagLibUris.toArray(new String[otherTagLibUris.size()]);
    }

    public String[] getJatoTagLibPrefixes() {
        return (String[]) jatoTagLibPrefixes.toArray(new String[jatoTagLibPrefixes.size()]);
    }

    public String[] getOtherTagLibPrefixes() {
        return (String[]) otherTagLibPrefixes.toArray(new String[otherTagLibPrefixes.size()]);
    }


    public boolean isParseOtherTagLibs() {
        return parseOtherTagLibs;
    }

    /**
     * The Jato map is checked first, so a uri registered in both maps returns its Jato prefix.
     * Returns null for a uri that is not registered, and throws IllegalArgumentException for a
     * null or blank one.
     */
    public String getPrefixByTagLibUri(String uri) {
        validateValue(uri, "uri");
        String result = (String) jatoTagLibPrefixMap.get(uri);
        if (null == result) {
            result = (String) otherTagLibPrefixMap.get(uri);
        }

        return result;
    }

    protected void validateValue(String value, String name) {
        // A value made only of whitespace counts as blank. The exception is logged before it is
        // thrown.
        if (null == value || value.trim().equals("")) {
            IllegalArgumentException e = new IllegalArgumentException(name + " argument cannot be null or blank");
            Debug.logDebugException("validateValue", e, true);
            throw e;
        }
    }

    public String getContentType() {
        return getDocument().getDocumentElement().getAttribute("contentType");
    }

    public Document getDocument() {
	return doc;
    }

    public boolean isEdited() {
	// Boolean.valueOf is true only for "true", ignoring case; a missing attribute reads as "" and
	// gives false.
	return Boolean.valueOf(getDocument().getDocumentElement().getAttribute("edited")).booleanValue();
    }

    /**
     * Only openBranch adds children during parsing, so a page in which no token matches any
     * handler leaves this true.
     */
    public boolean isEmpty() {
        // Returns true when the root has no child nodes.
        return !getDocument().getDocumentElement().hasChildNodes();
    }

    /**
     * Example: "text/html; charset=UTF-8" gives "charset=UTF-8" after the semicolon, and then
     * "UTF-8". Without a semicolon, or without "charset=" after it, the default ISO-8859-1 is
     * returned.
     */
    public String getEncoding() {
        String contentType = getContentType();
        if (-1 == contentType.indexOf(";")) {
           return "ISO-8859-1";
        }
        String temp = contentType.substring(contentType.indexOf(";") + 1).trim();
        if (-1 == temp.indexOf("charset=")) {
            return "ISO-8859-1";
        }
        return temp.substring(temp.indexOf("charset=") + 8);
    }

    /**
     * Example: "text/html; charset=UTF-8" gives "text/html". Without a semicolon, the whole
     * content type is returned as it is.
     */
    public String getMimeType() {
        getContentType();
        if (-1 == getContentType().indexOf(";")) {
            return getContentType();
        }
        return getContentType().substring(0, getContentType().indexOf(";"));
    }

    public String getVersion() {
	return getDocument().getDocumentElement().getAttribute("version");
    }

    public boolean isJatoJsp() {
        return Boolean.valueOf(getDocument().getDocumentElement().getAttribute("isJatoJsp")).booleanValue();
    }

    public boolean isPagelet() {
        return Boolean.valueOf(getDocument().getDocumentElement().getAttribute("isPagelet")).booleanValue();
    }

    protected void setEdited(boolean flag) {
	getDocument().getDocumentElement().setAttribute("edited", Boolean.toString(flag));
    }

    protected void setJatoJsp(boolean flag) {
	getDocument().getDocumentElement().setAttribute("isJatoJsp", Boolean.toString(flag));
    }

    protected void setPagelet(boolean flag) {
	getDocument().getDocumentElement().setAttribute("isPagelet", Boolean.toString(flag));
    }

    protected void setContentType(String type) {
	getDocument().getDocumentElement().setAttribute("contentType", type);
    }

    protected void setVersion(String version) {
        // A null version falls back to the same default that initDocument writes.
        if (null == version) {
            version = "1_0_6";
        }
	getDocument().getDocumentElement().setAttribute("version", version);
    }

    /**
     * The root is the first anchor. The loop advances the cursor once before each processTokens
     * call, and the handlers may advance it further. Branches still open when the tokens run out
     * stay in the tree without close indexes; nothing checks for them here. currentElement is
     * cleared afterwards, and the branch methods dereference it.
     */
    protected void parseTokens() throws JspDescriptorException {
	// get anchor and setup tokens
	currentElement = getDocument().getDocumentElement();

        if (DEBUG) Debug.verboseBefore(this, "parseTokens", "processing Tokens");
	while (nextToken()) {
	    processTokens();
	}

        if (DEBUG) Debug.verboseAfter(this, "parseTokens", "processing Tokens");
	currentElement = null;
    }

    /**
     * A JspDescriptorException from the tokenizer is rethrown unchanged, and any other exception
     * is wrapped with this descriptor as its context.
     */
    protected void parseBuffer() throws JspDescriptorException {
        try {
            if (DEBUG) Debug.verboseBefore(this, "parseBuffer", "JspSyntaxUtil.parse()");

            setTokens(JspSyntaxUtil.parse(getOrigBuffer()));

            if (DEBUG) Debug.verboseAfter(this, "parseBuffer", "JspSyntaxUtil.parse()");

        } catch (JspDescriptorException jde) {
            throw jde;
        } catch (Exception e) {
            if (DEBUG) Debug.verboseDebug(this, this, "parseBuffer", e, "Exception reached");
	    throw new JspDescriptorException(this, e);
        }
    }

    protected void setTokens(JspSyntaxUtil.Token[] tokens) {
        this.tokens = tokens;
        // -1 places the cursor before the first token, so the first nextToken lands on index 0,
        // and getToken() returns null until then.
        currentTokenIndex = -1;
        if (DEBUG) Debug.verboseDebug(this, this, "setTokens", null, "token count = " + tokens.length);

        // The token dump runs only when the JspParserTokenDebug switch is allowed.
        if (Debug.isAllowed("JspParserTokenDebug")) {
            JspSyntaxUtil.dumpTokens(tokens, getOrigBuffer());
        }
        getDocument().getDocumentElement().setAttribute("numOrigTokens", "" + this.tokens.length);
    }

    /**
     * Returns -1 when the attribute is missing, because "" does not parse, or when its value is
     * not numeric.
     */
    protected int getNumTokens() {
        try {
            return Integer.parseInt(getDocument().getDocumentElement().getAttribute("numOrigTokens"));
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    /**
     * Handlers are tried in a fixed order (HTML, HEAD, BODY, the optional table tags, each Jato
     * prefix, then each other prefix) and the first one that returns true claims the token. A
     * token that no handler claims gets no branch, but it stays in the token array that rendering
     * uses. A failed handler call may already have moved the cursor.
     */
    protected void processTokens() throws JspDescriptorException {
	// HTML
	if (getToken().isHtml() && isHtmlTagType()) {

            // html tag
            if (handleHtmlTag("HTML")) return;

            // head tag
            if (handleHtmlTag("HEAD")) return;

            // body tag
            if (handleHtmlTag("BODY")) return;

	    // don't handle these tags unless asked to
            if (tableTags && handleHtmlTag("TABLE")) return;
            // Only reached when setTableTags(true) was called; the default is false.
            if (tableTags && handleHtmlTag("TH")) return;
            if (tableTags && handleHtmlTag("TR")) return;
            if (tableTags && handleHtmlTag("TD")) return;
            if (tableTags && handleHtmlTag("FRAMESET")) return;
            if (tableTags && handleHtmlTag("FRAME")) return;

            // Jato tags
	    for (int i = 0; i < getJatoTagLibPrefixes().length; i++) {
		// The prefix array is rebuilt on every call. handleTag matches a prefix as a substring of
		// the token, so prefixes are tried in registration order and the first one that matches
		// wins.
		if (handleTag("jjd-tag-jato", getJatoTagLibPrefixes()[i])) return;
            }

            // other tags
	    for (int i = 0; i < getOtherTagLibPrefixes().length; i++) {
		// Only prefixes registered through addOtherTagLib are tried here, which normally happens
		// only when parseOtherTagLibs is true.
		if (handleTag("jjd-tag-other", getOtherTagLibPrefixes()[i])) return;
            }

	// JSP
	} else if (getToken().isJsp() && handleJspTag()) {
	    // JSP tokens that handleJspTag does not claim are skipped, like unclaimed HTML tokens.
	    return;
	}

    }

    protected boolean hasMoreTokens() {
        // With an empty token array and the cursor at -1, this is false at once, so parseTokens
        // does nothing.
        return getTokenIndex() + 1 < tokens.length;
    }

    protected boolean nextToken() {
        // On the last token this returns false and leaves the cursor where it is. Callers that
        // ignore the result keep examining the last token.
        if ( hasMoreTokens()) {
            currentTokenIndex++;
            return true;
        } else {
            return false;
        }
    }

    protected JspSyntaxUtil.Token getToken(int index) {

        // There is no bounds check; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return tokens[index];
    }

    protected JspSyntaxUtil.Token getToken() {
        // Returns null before the first nextToken; the is-methods below would then throw
        // NullPointerException.
        if (getTokenIndex() >= 0) {
            return tokens[getTokenIndex()];
        }
        return null;
    }

    protected int getTokenIndex() {
        return currentTokenIndex;
    }

    protected String getTokenString() {
        // The token's text is cut from origBuffer, so it keeps its original whitespace and case.
        return getToken().getString(origBuffer);
    }

    protected boolean isTokenQuotedExpression() {

        // A single quote character on its own both starts and ends with a quote; this length check
        // keeps it from counting as a complete quoted value.
        if (getTokenString().trim().length() < 2) {
            return false;
        }
        return isTokenStartQuotedExpression() && isTokenEndQuotedExpression();
    }

    protected boolean isTokenStartQuotedExpression() {
        return isTokenStartSingleQuotedExpression() || isTokenStartDoubleQuotedExpression();
    }

    protected boolean isTokenStartSingleQuotedExpression() {
        return getTokenString().trim().startsWith("'");
    }

    protected boolean isTokenStartDoubleQuotedExpression() {
        return getTokenString().trim().startsWith("\"");
    }

    protected boolean isTokenEndSingleQuotedExpression() {
        return getTokenString().trim().endsWith("'");
    }

    protected boolean isTokenEndDoubleQuotedExpression() {
        return getTokenString().trim().endsWith("\"");
    }

    protected boolean isTokenEndQuotedExpression() {
        return isTokenEndSingleQuotedExpression() || isTokenEndDoubleQuotedExpression();
    }

    protected String getTokenUnquoted() {
        // Drops the first and last character of the raw, untrimmed token. For example, "abc" in
        // quotes, of length 5, gives offset 1 and count 3, which is abc.
        return new String(getToken().get(origBuffer), 1, getToken().getLength() - 2);
    }

    /**
     * processTokens uses this test, so an HTML attribute name or value token reaching the
     * dispatcher outside a handler is ignored.
     */
    protected boolean isHtmlTagType() {
	// These are the HTML token types that the is-methods below name one by one, plus HTML_TAG.
	// Attribute names and values are left out.
	return JspSyntaxUtil.Token.HTML_TAG_OPEN_START == getToken().getType() ||
               JspSyntaxUtil.Token.HTML_TAG_CLOSE_START == getToken().getType() ||
               JspSyntaxUtil.Token.HTML_TAG_END == getToken().getType() ||
               JspSyntaxUtil.Token.HTML_TAG_OPEN_END == getToken().getType() ||
               JspSyntaxUtil.Token.HTML_ATTR_OPEN_QUOTE == getToken().getType() ||
               JspSyntaxUtil.Token.HTML_ATTR_CLOSE_QUOTE == getToken().getType() ||
               JspSyntaxUtil.Token.HTML_TAG == getToken().getType();
    }

    // HTML


    protected boolean isLastToken() {
        // With an empty token array the cursor -1 equals length - 1, so this is also true before
        // any token is read.
        return getTokenIndex() == tokens.length - 1;
    }

    protected boolean tokenContains(String search) {
	// A plain substring test anywhere in the token text, case-sensitive.
	return -1 != getTokenString().indexOf(search);
    }

    protected void setWithinEmbeddedAttributeValue(boolean flag) {
        // Set when handleHtmlTag leaves a jjd-tag-embedded branch open, and cleared when the
        // closing quote arrives. It is a single flag, not a stack.
        withinEmbeddedAttributeValue = flag;
    }

    protected boolean isWithinEmbeddedAttributeValue() {
        return withinEmbeddedAttributeValue;
    }

    protected String getHtmlTag() {
        // Drops the one-character opener of an open-start token and the two-character opener of a
        // close-start token, so "<BODY" and "</BODY" both give "BODY". Returns null for any other
        // token type.
        if (isHtmlTagOpenStart()) {
            return getTokenString().substring(1);
        } else if (isHtmlTagCloseStart()) {
            return getTokenString().substring(2);
        }
        return null;
    }

    protected boolean isHtmlTagOpenStart() {
	return getToken().getType() == JspSyntaxUtil.Token.HTML_TAG_OPEN_START;
    }

    protected boolean isHtmlTagEnd() {
	return getToken().getType() == JspSyntaxUtil.Token.HTML_TAG_END;
    }

    protected boolean isHtmlTagCloseStart() {
	return getToken().getType() == JspSyntaxUtil.Token.HTML_TAG_CLOSE_START;
    }

    protected boolean isHtmlTagOpenEnd() {
	return getToken().getType() == JspSyntaxUtil.Token.HTML_TAG_OPEN_END;
    }

    protected boolean isHtmlAttrOpenQuote() {
	return getToken().getType() == JspSyntaxUtil.Token.HTML_ATTR_OPEN_QUOTE;
    }

    protected boolean isHtmlAttrCloseQuote() {
	return getToken().getType() == JspSyntaxUtil.Token.HTML_ATTR_CLOSE_QUOTE;
    }

    protected boolean isHtmlAttributeName() {
	return getToken().getType() == JspSyntaxUtil.Token.HTML_ARGUMENT;
    }

    protected boolean isHtmlAttributeValue() {
	return getToken().getType() == JspSyntaxUtil.Token.HTML_VALUE;
    }

    // JSP

    protected boolean isJspDirectiveOpen() {
	return getToken().getType() == JspSyntaxUtil.Token.JSP_DIRECTIVE_OPEN;
    }

    protected boolean isJspDirectiveClose() {
        return getToken().getType() == JspSyntaxUtil.Token.JSP_DIRECTIVE_CLOSE;
    }

    protected boolean isJspTagOpenStart() {
	return getToken().getType() == JspSyntaxUtil.Token.JSP_TAG_OPEN_START;
    }

    protected boolean isJspTagEnd() {
	return getToken().getType() == JspSyntaxUtil.Token.JSP_TAG_END;
    }

    protected boolean isJspTagCloseStart() {
	return getToken().getType() == JspSyntaxUtil.Token.JSP_TAG_CLOSE_START;
    }

    protected boolean isJspTagOpenEnd() {
	return getToken().getType() == JspSyntaxUtil.Token.JSP_TAG_OPEN_END;
    }

    protected boolean isJspScriptletBoundary() {
        // Requires both a JSP token and the JSP_SCRIPTLET type. getArgumentValue uses it to accept
        // a quoted value that continues into a scriptlet.
        return getToken().isJsp() && getToken().getType() == JspSyntaxUtil.Token.JSP_SCRIPTLET;
    }

    // Shared Process Methods

    /**
       Advances to the next markup attribute name. Returns true if one was
       found, false if the markup tag was ended instead.
    */
    protected boolean findMarkupAttribute(boolean closeAttributes) throws JspDescriptorException {

	// Skips tokens such as whitespace or "=" until a tag end, an open end or an attribute name. It
	// stops early if the tokens run out.
	while (!isHtmlTagEnd() && !isHtmlTagOpenEnd() && !isHtmlAttributeName()) {

	    if (!nextToken()) {
		break;
	    }
	}

        // simple tag close
	if (isHtmlTagEnd()) {

            // close attrs tag
            if (closeAttributes) {
                // closeAttributes is true when a jjd-tag-attributes branch is current, and it has
                // to be closed first because endBranch and closeBranch act only on the current
                // element.
                closeBranch("jjd-tag-attributes", -1, -1);
            }

            // close branch
            endBranch("jjd-tag-markup", getTokenIndex());

        // start of an immediately closing tag
        } else if (isHtmlTagOpenEnd()) {

            // close attrs tag
            if (closeAttributes) {
                // Same ordering: the attributes container closes before its markup parent.
                closeBranch("jjd-tag-attributes", -1, -1);
            }

            // close markup tag open
            if (nextToken() && isHtmlTagEnd()) {
                // A self-closing tag is ended and closed at once. For open-end and end tokens at 7
                // and 8, this gives jjdOE=8, jjdCS=7 and jjdCE=8. If their text holds only '/' and
                // '>', closeBranch finds an empty tag type and skips its name check.
                endBranch("jjd-tag-markup", getTokenIndex());
                closeBranch("jjd-tag-markup", getTokenIndex() - 1, getTokenIndex());
            } else {
                // An open-end token must be followed directly by a tag-end token.
                throw new JspDescriptorException(this, "Markup tag open end not followed by end tag token");
            }

	} else {
	    // The cursor now rests on an attribute name, and the caller's attribute loop continues
	    // from there.
	    return true;
	}

	return false;
    }

    /**
     * processTokens calls this for every HTML tag token, so it handles three separate cases: an
     * opening tag whose name matches tagName, attributes that resume after an embedded value
     * closes, and the matching close tag. Names match without regard to case. An opening tag with
     * attributes becomes a markup branch with a jjd-tag-attributes child holding one child per
     * attribute.
     */
    protected boolean handleHtmlTag(String tagName) throws JspDescriptorException {
        int closeStartIndex;
        String attrName;
        int attrIndex;

	// tag start
	if (isHtmlTagOpenStart() && getHtmlTag().toUpperCase().equals(tagName)) {

	    // create open tag branch
	    openBranch("jjd-tag-markup", getTokenIndex());
	    // Stored lowercase. closeBranch lowercases the close text too, so "</Body>" closes a
	    // branch opened by "<BODY": after removing '<', '/' and '>', "Body" becomes "body", which
	    // matches.
	    setBranchAttribute("jjdType", tagName.toLowerCase());

	    // move to attrs
	    nextToken();

            // look for a markup attribute
            if (!findMarkupAttribute(false)) {
                // No attributes: findMarkupAttribute has already recorded the open end, or closed
                // a self-closing tag.
                return true;
            }

            // The attributes container is given no token indexes (-1 writes no attribute), and the
            // cursor stays on the first attribute name for the loop below.
            openBranch("jjd-tag-attributes", -1);
            endBranch("jjd-tag-attributes", -1);
	}

        // embedded attr close
        if (isWithinEmbeddedAttributeValue() && isHtmlAttrCloseQuote()) {

            // close current embedded tag
            closeBranch("jjd-tag-embedded", getTokenIndex(), getTokenIndex());
            // Cleared right after the close, so that a later closing quote only ends an embedded
            // branch opened afterwards.
            setWithinEmbeddedAttributeValue(false);

            // look for next markup attribute
            nextToken();
            // true because the attributes container is the current element at this point.
            if (!findMarkupAttribute(true)) {
                return true;
            }
        }

	// attribute name
	while (isHtmlAttributeName()) {
	    // The raw attribute-name token text, used below as a DOM attribute name or as the jjdname
	    // value.
	    attrName = getTokenString();

	    // found it
	    attrIndex = getTokenIndex();

	    // attr value
	    while (!isHtmlAttributeValue() && !isHtmlAttrOpenQuote()) {
                // Skips tokens such as "=" up to the value. If the tokens run out, the cursor
                // stays on the last token and the checks below fall through to the break.
                if (nextToken()) {
		    continue;
                } else {
                    break;
                }
	    }

            // simple attribute
            if (isHtmlAttributeValue()) {
                // A plain value becomes its own child element, with the HTML attribute as a DOM
                // attribute, for example bgcolor="red" becomes bgcolor=red on a jjd-tag-simple
                // element. Its open end and both close indexes are all the value token. Standard
                // DOM setAttribute rejects names that are not valid XML names.
                openBranch("jjd-tag-simple", attrIndex);
                setBranchAttribute(attrName, getTokenUnquoted());
                endBranch("jjd-tag-simple", getTokenIndex());
                closeBranch("jjd-tag-simple", getTokenIndex(), getTokenIndex());

                // next attr
                if (!findMarkupAttribute(true)) {
                    // Otherwise the cursor is on the next attribute name and the loop repeats.
                    return true;
                }

            // embedded startup
            } else if (isHtmlAttrOpenQuote()) {
                // A value that opens a quote can hold nested tokens, so the attribute name goes
                // into jjdname, and the open-quote token is recorded as jjdOE.
                openBranch("jjd-tag-embedded", attrIndex);
                setBranchAttribute("jjdname", attrName);
                endBranch("jjd-tag-embedded", getTokenIndex());

                // move into embedded values
                setWithinEmbeddedAttributeValue(true);
                // The embedded branch stays current. processTokens then handles the tokens inside
                // the quotes as usual, so their branches nest under it until the closing quote is
                // handled above.
                return true;

            // end of document reached
            } else {
                // The tokens ran out without a value.
                break;
            }
	}

 	// remember start of possible close tag
	closeStartIndex = getTokenIndex();

	// close tag
	if (isHtmlTagCloseStart() && getHtmlTag().toUpperCase().equals(tagName)) {

	    // tag end
	    if (nextToken() && isHtmlTagEnd()) {

                // The close span runs from the "</NAME" token to the end token. closeBranch also
                // checks that the close belongs to the current markup branch.
                closeBranch("jjd-tag-markup", closeStartIndex, getTokenIndex());

	    } else {
		return false;
	    }
	} else {
	   return false;
	}

	return true;
    }

    /**
     * A uri counts as Jato only when it equals a configured Jato uri exactly. A match marks the
     * page as a Jato page and records the prefix. Other uris are recorded only when
     * parseOtherTagLibs is set, and nothing here checks for duplicates.
     */
    protected void handleTagLibDirective(String uri, String prefix) {

        for (int i = 0; i < getJatoTagLibUris().length; i++) {
            if (uri.equals(getJatoTagLibUris()[i])) {
                setJatoJsp(true);
                addJatoTagLibPrefix(uri, prefix);
                return;
            }
        }

        // look for other tag libs
        if (isParseOtherTagLibs()) {
            addOtherTagLib(uri, prefix);
        }
    }


    /**
     * Handles three forms: a directive, an opening jsp: action and a closing jsp: action, and
     * returns false for anything else. Each test calls nextToken as part of its condition, so a
     * failed test can still move the cursor.
     */
    protected boolean handleJspTag() throws JspDescriptorException {
        int closeStartIndex;
	String uri = null;
	String prefix = null;
        String value;
        boolean pageDir;
        boolean taglibDir;
        String name = null;

        // <%@
        if (isJspDirectiveOpen() &&
            // @
            nextToken() && getToken().getType() == JspSyntaxUtil.Token.JSP_DIRECTIVE) {

            // -- @ token value in branch
            openBranch("jjd-tag-directive", getTokenIndex() - 1);

            // flush whitespace
            while (getToken().getType() == JspSyntaxUtil.Token.JSP_DIRECTIVE &&
                    getTokenString().trim().length() == 0 &&
                    nextToken()) ;

            // get directive type
            setBranchAttribute("jjdType", getTokenString());
            // Exact, case-sensitive comparison with the directive name token.
            pageDir = getTokenString().equals("page");
            taglibDir = getTokenString().equals("taglib");

            // get next token
            if (!nextToken()) {
                // A directive whose name is the last token cannot be completed.
                throw new JspDescriptorException("Unexpected end of tokens");
            }

            // collect attr name value pairs
            while (!isJspDirectiveClose() && hasMoreTokens()) {

                // attr name
                if (getToken().getType() == JspSyntaxUtil.Token.JSP_ATTRNAME) {
                    // Kept until the next name token, so it pairs with the value that follows it.
                    name = getTokenString();

                // attr value
                } else if (getToken().getType() == JspSyntaxUtil.Token.JSP_ATTRVALUE) {

		    value = getTokenUnquoted();

                    // Every directive attribute is copied onto the directive branch. For example,
                    // contentType="text/html; charset=UTF-8" is stored there and also becomes the
                    // page content type below.
                    setBranchAttribute(name, value);

                    if (name.equals("uri")) {
                        uri = value;
                    } else if (name.equals("prefix")) {
                        prefix = value;
                    } else if (name.equals("contentType") && pageDir) {
                        // Only a page directive changes the root content type, and a later page
                        // directive replaces an earlier value.
                        setContentType(value);
                    }

                // whitespace
                } else if (getToken().isJsp()) {
                    // ignore

                // just a helpful little error measure
                } else {
                    // Any token that is not JSP, such as markup inside the directive, stops the
                    // parse with a message taken from the resource bundle.
                    JspDescriptorException e = new JspDescriptorException(this,
                        "While inside JSP Directive we encountered illegal tokens when we were expecting Attribute Name Value pairs or whitespace");
                    e.setDisplayMessage(NbBundle.getMessage(getClass(), "MALFORMED_JSP_DIRECTIVE"));
                    throw e;
                }

		// The loop stops on the directive-close token, or when no token follows.
		nextToken();
            }

            // register the tag library
            if (taglibDir && null != uri) {
                // prefix stays null when the directive leaves it out, so handleTagLibDirective
                // gets null for it. A directive without a uri is not registered.
                handleTagLibDirective(uri, prefix);
            }

            // close tag && endBranch
            endBranch("jjd-tag-directive", getTokenIndex());
            // Open end, close start and close end are all the same token, so closeBranch skips its
            // name check for directives.
            closeBranch("jjd-tag-directive", getTokenIndex(), getTokenIndex());

            return true;
        }

	// <jsp:tag
	if (isJspTagOpenStart() && nextToken() &&
            getToken().getType() == JspSyntaxUtil.Token.JSP_DIRECTIVE && tokenContains("jsp:")) {

            // begin
            openBranch("jjd-tag-jsp", getTokenIndex() - 1);
            // The text after the first ':' of the name token, so jsp:include gives include.
            setBranchAttribute("jjdType", getTokenString().substring(getTokenString().indexOf(':') + 1));
            // The fixed prefix makes closeBranch compare a close tag with "jsp:include", for
            // example.
            setBranchAttribute("jjdPrefix", "jsp");

            // move to first attr if exists
            nextToken();
            // Reset, so that names from an earlier form do not carry over.
            name = null;
            // Reads the attributes until the tag end or open end, or until the tokens run out.
            while (!isJspTagEnd() && !isJspTagOpenEnd() && hasMoreTokens()) {

                // attr name
                if (getToken().getType() == JspSyntaxUtil.Token.JSP_ATTRNAME) {
                    name = getTokenString();

                // attr value
                } else if (getToken().getType() == JspSyntaxUtil.Token.JSP_ATTRVALUE) {
                    // The value is stored with its quotes removed, under the last attribute name
                    // seen.
                    setBranchAttribute(name, getTokenUnquoted());
                }

		nextToken();
	    }

            // end
            endBranch("jjd-tag-jsp", getTokenIndex());

            // close this jsp tag immediately
            if (isJspTagOpenEnd()) {
                // A self-closing action closes at once; otherwise the branch stays current, so
                // later content nests inside it until the matching close.
                closeBranch("jjd-tag-jsp", getTokenIndex(), getTokenIndex());
            }

	    return true;
        }

	// </jsp:tag
	closeStartIndex = getTokenIndex();
	// Expects three tokens: a close start, a name token and a tag end. The name is not checked
	// here; closeBranch compares the text of all three with "jsp:" plus jjdType, so "</jsp:body>"
	// gives "jsp:body".
	if (isJspTagCloseStart() && nextToken() &&
            getToken().getType() == JspSyntaxUtil.Token.JSP_DIRECTIVE && nextToken() && isJspTagEnd()) {

            // close this jsp tag
            closeBranch("jjd-tag-jsp", closeStartIndex, getTokenIndex());

            return true;
        }

        // Nothing matched, so processTokens moves on to the next token.
        return false;
    }

    /**
     * Handles custom tags for one prefix, stored under elementTag (jjd-tag-jato or jjd-tag-other).
     * The opening token only has to contain prefix + ':'; a null prefix becomes the text "null:".
     * Attribute values are read through getArgumentValue, so one attribute can take up several
     * tokens.
     */
    protected boolean handleTag(String elementTag, String prefix) throws JspDescriptorException {
        int closeStartIndex;
        String type;
        String name = null;

	// local tag start
	if (isHtmlTagOpenStart() && tokenContains(prefix + ':')) {
	    openBranch(elementTag, getTokenIndex());
	    // "<jato:textField" gives textField. The case is kept here; closeBranch lowercases both
	    // sides when it compares.
	    type = getTokenString().substring(getTokenString().indexOf(':') + 1);

            // check for jato pagelet
            if (elementTag.equals("jjd-tag-jato") && type.equals("pagelet")) {
                // Only a Jato tag named exactly "pagelet" marks the page as a pagelet.
                setPagelet(true);
            }

            setBranchAttribute("jjdType", type);
            setBranchAttribute("jjdPrefix", prefix);

            // move to first attr if exists
	    nextToken();
            while (!isHtmlTagEnd() && !isHtmlTagOpenEnd() && hasMoreTokens()) {

                // attr name
                if (getToken().getType() == JspSyntaxUtil.Token.HTML_ARGUMENT) {
                    name = getTokenString();

                // attr value
                } else if (getToken().getType() == JspSyntaxUtil.Token.HTML_VALUE) {
                    // getArgumentValue may move the cursor over several tokens, ending on the one
                    // that closes the value. The nextToken below then moves past it.
                    setBranchAttribute(name, getArgumentValue(name));
                }

		nextToken();
	    }

            // The index of the end or open-end token. For a self-closing tag it becomes the start
            // of the close span.
            closeStartIndex = getTokenIndex();

	    // normal end
	    if (isHtmlTagEnd()) {
                // The branch stays current, so nested tags and text go inside it until the
                // matching close tag.
                endBranch(elementTag, getTokenIndex());

            // terminating end
            } else if (isHtmlTagOpenEnd() && nextToken() && isHtmlTagEnd()) {
                // A self-closing tag: the open end and close end are both the end token, and the
                // close start is the open-end token.
                endBranch(elementTag, getTokenIndex());
                closeBranch(elementTag, closeStartIndex, getTokenIndex());

	    }

	    // Returns true even when neither end form was found, for example when the tokens run out;
	    // the branch then has no jjdOE.
	    return true;
	}

	// close local tag
        closeStartIndex = getTokenIndex();
        if (isHtmlTagCloseStart() && tokenContains(prefix + ':') &&
            nextToken() && isHtmlTagEnd()) {
            // closeBranch checks that the close text matches the current branch's prefix and type.
            closeBranch(elementTag, closeStartIndex, getTokenIndex());
	    return true;
	}

	return false;
    }

    /**
     * Accepts two forms: a value quoted within one token, or a token that opens a quote followed
     * by a JSP scriptlet token, with the text gathered until a token ends with the same kind of
     * quote. Any other form stops the parse with a message from the resource bundle. The cursor is
     * left on the last token consumed.
     */
    protected String getArgumentValue(String attributeName) throws JspDescriptorException {
        // simple quoted value
	if (isTokenQuotedExpression()) {
	    return getTokenUnquoted();
        }

        String startOfValueExpression = getTokenString();
	// Starts with the opening token, so the opening quote is part of the joined text.
	StringBuffer valueExpressionBuf = new StringBuffer(startOfValueExpression);
	boolean singleQuotes;

        // need to support embedded scriptlets inside custom tags
	if (!isTokenStartQuotedExpression()) {
            JspDescriptorException e = new JspDescriptorException(this,
                "the tag attribute [" + attributeName + "] value expression [" + startOfValueExpression + "] is neither a simple quoted expression nor start a quoted expression");
            e.setDisplayMessage(NbBundle.getMessage(getClass(), "ERR_PARSING_EXCEPTION_5", attributeName, startOfValueExpression));
            throw e;
        }

	// Decided by the first character, so a value opened with a single quote has to end with one
	// too.
	singleQuotes = isTokenStartSingleQuotedExpression();

	// move into scriptlet
	nextToken();

	// Here the cursor is on the token after the opening quote, and it must be a JSP scriptlet.
	if (!isJspScriptletBoundary()) {
            JspDescriptorException e = new JspDescriptorException(this,
                "the tag attribute [" + attributeName + "] value expression is neither a simple quoted expression as it starts with [" + startOfValueExpression + "] nor does it contain a scriptlet");
            e.setDisplayMessage(NbBundle.getMessage(getClass(), "ERR_PARSING_EXCEPTION_4", attributeName, startOfValueExpression));
            throw e;

	// fill until closing quote
	} else {
	    while (getToken().getType() != 7 &&
		   ((singleQuotes && !isTokenEndSingleQuotedExpression()) ||
		    (!singleQuotes && !isTokenEndDoubleQuotedExpression())) &&
		    hasMoreTokens()) {

		// Each token's raw text is joined unchanged, whitespace included.
		valueExpressionBuf.append(getTokenString());
		nextToken();
	    }
	    // The token that ended the loop is added as well, so the joined text normally ends with
	    // the closing quote.
	    valueExpressionBuf.append(getTokenString());
	}

        // get trimmed string value, including the quotes
        String valueExpression = valueExpressionBuf.toString().trim();

        // Removes the first and last character of the trimmed text, normally the quotes. For
        // example, a joined "a<%=b%>c" with quotes becomes a<%=b%>c.
        return new String(valueExpression.toCharArray(), 1, valueExpression.length() - 2);
    }

    /**
     * The new element is appended under the current element and becomes current, so this works
     * only while parseTokens has set currentElement. An index of -1 writes no jjdOS.
     */
    protected void openBranch(String elementName, int openStartIndex) {
	Element branch = doc.createElement(elementName);

        if (-1 != openStartIndex) {
            branch.setAttribute("jjdOS", "" + openStartIndex);
        }

	currentElement.appendChild(branch);
	currentElement = branch;
        if (BRANCH_DEBUG) Debug.debug(BRANCH_DEBUG_DISC, "open BRANCH " + elementName + "[" + openStartIndex + "]");
    }

    protected void endBranch(String elementName, int openEndIndex) throws JspDescriptorException {
	// Only records where the opening tag ends; the current element stays the same, so children
	// opened afterwards nest inside it.
	if (currentElement.getTagName().equals(elementName)) {

            if (-1 != openEndIndex) {
                currentElement.setAttribute("jjdOE", "" + openEndIndex);
            }

            if (BRANCH_DEBUG) Debug.debug(BRANCH_DEBUG_DISC, "end BRANCH " + elementName + "[" + openEndIndex + "]");

	} else {
            // A mismatch means the branches have lost step with the tokens, and the parse stops
            // with a message from the resource bundle.
            JspDescriptorException e = new JspDescriptorException(this,
               "end branch [" + currentElement.getTagName() + "] does not match open end tag for [" + elementName + "]");
            e.setDisplayMessage(NbBundle.getMessage(getClass(), "ERR_PARSING_EXCEPTION_1", currentElement.getTagName(), elementName));
            throw e;
	}
    }

    protected static String tagDump(Element element) {
        // Produces text like "jjd-tag-jato jjdType=x, jjdPrefix=y" for exception messages.
        StringBuffer msg = new StringBuffer(element.getTagName() + " ");
        NamedNodeMap attributes = element.getAttributes();

        for (int i = 0; i < attributes.getLength(); i++) {
            msg.append(attributes.item(i).getNodeName() + "=" + attributes.item(i).getNodeValue());
            if (attributes.getLength() - 1 != i) {
                msg.append(", ");
            }
        }

        return msg.toString();
    }

    /**
     * The current element must carry elementName, otherwise the parse stops. When the close spans
     * two or more tokens, their text is rebuilt, '/', '<' and '>' are removed, and the rest is
     * lowercased and compared with the lowercased [prefix:]jjdType. For example,
     * "</jato:TextField" plus ">" gives jato:textfield, which matches prefix jato with type
     * textField. Then the close indexes are recorded and the cursor element moves to the parent.
     */
    protected void closeBranch(String elementName, int closeStartIndex, int closeEndIndex) throws JspDescriptorException {
	if (currentElement.getTagName().equals(elementName)) {

            // compare the close tag text with the open tag
            if (closeStartIndex != closeEndIndex && !elementName.equals("jjd-tag-attributes") && !elementName.equals("jjd-tag-simple") && !elementName.equals("jjd-tag-embedded")) {
                StringBuffer closeTag = new StringBuffer();
                for (int i = closeStartIndex; i <= closeEndIndex; i++) {
                    closeTag.append(getToken(i).getString(getOrigBuffer()));
                }
                // The brackets and slash become spaces and only the ends are trimmed, so spaces
                // inside the tag text stay in the result.
                String tagType = closeTag.toString().replace('/', ' ').replace('<', ' ').replace('>', ' ').trim().toLowerCase();
                // An empty result, such as a self-closing "/" and ">" pair, skips the check.
                if (tagType.length() != 0) {
                    String currentTagType = currentElement.getAttribute("jjdType").toLowerCase();
                    String currentTagPrefix = currentElement.getAttribute("jjdPrefix").toLowerCase();
                    if (currentTagPrefix.length() != 0) {
                        currentTagType = currentTagPrefix + ":" + currentTagType;
                    }
                    if (BRANCH_DEBUG) Debug.debug(BRANCH_DEBUG_DISC, "closeTag=" + closeTag.toString() + " tagType=" + tagType + " currentTagType=" + currentTagType);

                    // close tag ends do not match open tag ends
                    if (!tagType.equals(currentTagType)) {
                        JspDescriptorException e = new JspDescriptorException(this, "close branch [" + tagDump(currentElement) + "] is does not match close tag for [" + elementName + "]");
                        // -1 when the branch has no jjdOS, and then the generic "location unknown"
                        // text is used.
                        int currentOpenTagTokenIndex = readTokenIndex(currentElement, "jjdOS");
                        String documentLocationMsg = NbBundle.getMessage(getClass(), "DOC_LOCATION_UNKNOWN");
                        if (-1 != currentOpenTagTokenIndex) {
                            int offset = getToken(currentOpenTagTokenIndex).getOffset();
                            // Line and column come from the kept Swing document at the opening
                            // token's offset, and 1 is added to each so they count from one.
                            Object line = new Integer(NbDocument.findLineNumber(getSwingDocument(), offset) + 1);
                            Object position = new Integer(NbDocument.findLineColumn(getSwingDocument(), offset) + 1);
                            documentLocationMsg = NbBundle.getMessage(getClass(), "MSG_DOCUMENT_LOCATION", line, position);
                        }
                        e.setDisplayMessage(NbBundle.getMessage(getClass(), "ERR_PARSING_EXCEPTION_3", currentElement.getAttribute("jjdPrefix") + ":" + currentElement.getAttribute("jjdType"), documentLocationMsg));
                        throw e;
                    }
                }
            }

            if (-1 != closeStartIndex) {
                currentElement.setAttribute("jjdCS", closeStartIndex + "");
            }
            if (-1 != closeEndIndex) {
                currentElement.setAttribute("jjdCE", closeEndIndex + "");
            }

            // The root is named "jjd", which no branch name passed here matches, so the parent
            // reached here is always an Element.
            currentElement = (Element)currentElement.getParentNode();

            if (BRANCH_DEBUG) Debug.debug(BRANCH_DEBUG_DISC, "close BRANCH " + elementName + "[" + closeStartIndex + "," + closeEndIndex + "]");

        // fatal problem in depicting branches
	} else {
            // Reached when the close belongs to a different kind of branch than the current one,
            // for example an HTML close tag arriving while a custom-tag branch is still open.
            JspDescriptorException e = new JspDescriptorException(this, "close branch [" + tagDump(currentElement) + "] is does not match close tag for [" + elementName + "]");
            int currentOpenTagTokenIndex = readTokenIndex(currentElement, "jjdOS");
            String documentLocationMsg = NbBundle.getMessage(getClass(), "DOC_LOCATION_UNKNOWN");
            if (-1 != currentOpenTagTokenIndex) {
                int offset = getToken(currentOpenTagTokenIndex).getOffset();
                Object line = new Integer(NbDocument.findLineNumber(getSwingDocument(), offset) + 1);
                Object position = new Integer(NbDocument.findLineColumn(getSwingDocument(), offset) + 1);
                documentLocationMsg = NbBundle.getMessage(getClass(), "MSG_DOCUMENT_LOCATION", line, position);
            }
            e.setDisplayMessage(NbBundle.getMessage(getClass(), "ERR_PARSING_EXCEPTION_3", currentElement.getAttribute("jjdPrefix") + ":" + currentElement.getAttribute("jjdType"), documentLocationMsg));
            throw e;
	}
    }

    protected void setBranchAttribute(String name, String value) {
        if (BRANCH_DEBUG) Debug.debug(BRANCH_DEBUG_DISC, "BRANCH attr " + name + "=" + value);
	// DOM setAttribute replaces an earlier value with the same name on the current element.
	currentElement.setAttribute(name, value);
    }


    protected void addOtherTagLib(String uri, String prefix) {
        // The uri list, the prefix list and the map are updated together. A uri registered twice
        // appears twice in both lists, and the map keeps the later prefix.
        otherTagLibUris.add(uri);
        otherTagLibPrefixes.add(prefix);
        otherTagLibPrefixMap.put(uri, prefix);
    }

    protected void addJatoTagLibPrefix(String uri, String prefix) {
        // Jato uris come from the constructor, so only the prefix and its uri-to-prefix entry are
        // added here.
        jatoTagLibPrefixes.add(prefix);
        jatoTagLibPrefixMap.put(uri, prefix);
    }

    /**
     * Registers only the first prefix seen for a Jato uri, and ignores any uri already in the
     * other list. Unlike handleTagLibDirective, it does not consult parseOtherTagLibs.
     */
    protected void addTagLibInfo(String uri, String prefix) {
        for (int i = 0; i < getJatoTagLibUris().length; i++) {
            if (getJatoTagLibUris()[i].equals(uri) && jatoTagLibPrefixMap.get(uri) == null) {
                addJatoTagLibPrefix(uri, prefix);
                setJatoJsp(true);
                return;
            }
        }
        for (int i = 0; i < getOtherTagLibUris().length; i++) {
            if (getOtherTagLibUris()[i].equals(uri)) {
                return;
            }
        }
        addOtherTagLib(uri, prefix);
    }

    /**
     * Returns -1 when the attribute is missing or empty, or when it is not numeric.
     */
    static int readTokenIndex(Element element, String attribute) {
        try {
            String indexString = element.getAttribute(attribute);
            if (indexString.length() <= 0) {
                return -1;
            }
            return Integer.parseInt(indexString);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    // original document contents
    private char[] origBuffer = null;

    // raw list of tokens matching buffer
    private JspSyntaxUtil.Token[] tokens = null;

    // dom element
    private Document doc = null; // destination document template
    /**
     * Read only by processTokens, to decide whether the table and frame tags get branches.
     */
    private boolean tableTags = false;

    // other tag libs
    private ArrayList otherTagLibUris = new ArrayList();
    /**
     * Keyed by uri; getPrefixByTagLibUri reads it after the Jato map.
     */
    private Map otherTagLibPrefixMap = new HashMap();
    private ArrayList otherTagLibPrefixes = new ArrayList();

    /**
     * Checked only by handleTagLibDirective.
     */
    private boolean parseOtherTagLibs = false;

    // Jato preferences
    private ArrayList jatoTagLibPrefixes = new ArrayList();
    private Map jatoTagLibPrefixMap = new HashMap();

    /**
     * An empty default, so the Jato uri loops run zero times and no uri counts as Jato.
     */
    private String[] jatoTagLibUris = new String[0];

    /**
     * Set only by handleHtmlTag while a quoted attribute value holds nested tokens.
     */
    private boolean withinEmbeddedAttributeValue = false;

    // process monitors
    protected int currentTokenIndex; // the current target token while scanning the tokens
    /**
     * Non-null only during parseTokens, and every branch method depends on it.
     */
    private Element currentElement; // allows appending of children
    /**
     * Written only through setAuthority, which prepare calls after a parse that completes.
     */
    private boolean authority = false;
    /**
     * Set by setSwingDocument in prepare and read only for error locations.
     */
    private StyledDocument swingDocument;
    /**
     * Evaluated once, when the class loads.
     */
    private static boolean DEBUG = Debug.isAllowed(JspDescriptorDOMSupport.class);

    // branch debug
    private static String BRANCH_DEBUG_DISC = "JspDescriptorDOMBranchDebug";
    /**
     * Also evaluated once, when the class loads; it controls the branch trace output.
     */
    private static boolean BRANCH_DEBUG = Debug.isAllowed(BRANCH_DEBUG_DISC);
}
