/*
 * Breaks a JSP page's characters into a flat array of Token records, using the NetBeans JSP lexer
 * layered over HTML and Java lexers. parse drives the main lexer and throws JspDescriptorException
 * at the first HTML or JSP error token. Each token goes first to handleHtmlAttributeValue, which
 * re-lexes quoted attribute values containing markup with a second lexer; otherwise it goes to
 * handleAnyToken. handleAnyToken carries a flag between calls so that a "/" ending a tag open must
 * be followed by text starting with '>', which it splits into a tag-end token and any trailing
 * text. Token classifies each piece by lexer context and maps tag and JSP symbol text to negative
 * type codes; all offsets index the original input array.
 */
package com.sun.jato.tools.sunone.jsp;

import com.sun.jato.tools.sunone.Debug;

import java.util.ArrayList;
import java.util.List;

import org.netbeans.editor.EditorDebug;
import org.netbeans.editor.Syntax;
import org.netbeans.editor.TokenCategory;
import org.netbeans.editor.TokenContextPath;
import org.netbeans.editor.TokenID;
import org.netbeans.editor.ext.html.HTMLSyntax;
import org.netbeans.editor.ext.html.HTMLTokenContext;
import org.netbeans.editor.ext.java.JavaSyntax;
import org.netbeans.editor.ext.java.JavaTokenContext;
import org.netbeans.modules.web.core.syntax.Jsp11Syntax;
import org.netbeans.modules.web.core.syntax.JspTagTokenContext;
import org.openide.util.NbBundle;

public class JspSyntaxUtil {
    /**
     * Evaluated once when the class loads; gates every debug message in this class, including
     * dumpTokens.
     */
    public static final boolean DEBUG = Debug.isAllowed(JspSyntaxUtil.class);
    
    /**
     * Appends the token the analyzer has just produced and returns whether it was the "/" of a tag
     * open end, which the caller passes back on the next call. The offset argument is added to the
     * analyzer's token offset: 0 for the main lexer, or the start of an attribute's inner text for
     * the nested one, so stored offsets index input.
     */
    private static boolean handleAnyToken(boolean previousTokenTagOpenEnd, TokenID tokenID, List tokens,Syntax jspAnalyzer, char[] input, int offset) throws JspDescriptorException {

        if (!previousTokenTagOpenEnd) {

            Token newToken =
                    new Token(
                    jspAnalyzer,
                    tokenID,
                    input,
                    offset);
            tokens.add(newToken);

            // Only an HTML "/" normalized to HTML_TAG_OPEN_END sets the flag; a JSP "/>" has JSP
            // category and does not.
            return ((newToken.getCategory() == Token.HTML_TOKEN)
            && (newToken.getType() == Token.HTML_TAG_OPEN_END));
        } else {

            // After a "/", the following '>' arrives as the start of a TEXT token; for example
            // TEXT ">abc" at offset 20 becomes HTML_TAG_END (20,1) and HTML_TEXT (21,3).
            if (tokenID == HTMLTokenContext.TEXT &&
                    '>' == input[offset + jspAnalyzer.getTokenOffset()]) {
                tokens.add(new Token(
                    Token.HTML_TOKEN,
                    Token.HTML_TAG_END,
                    offset + jspAnalyzer.getTokenOffset(),
                    1));
                // A text token of exactly ">" yields only the tag-end token.
                if (jspAnalyzer.getTokenLength() > 1) {
                    tokens.add(new Token(
                        Token.HTML_TOKEN,
                        Token.HTML_TEXT,
                        offset + jspAnalyzer.getTokenOffset() + 1,
                        jspAnalyzer.getTokenLength() - 1));
                }
                // Returning false clears the flag, so only the single token right after the "/" is
                // checked.
                return false;
            } else {
                // Any other token after a "/" aborts the whole parse; the exception carries the
                // analyzer's token offset as reported, without the offset argument added.
                JspDescriptorException e =
                        new JspDescriptorException(
                        jspAnalyzer.getTokenOffset(),
                        "HTML_TAG_OPEN_END Token not followed by '/'");
                e.setDisplayMessage(
                        NbBundle.getMessage(
                        JspSyntaxUtil.class,
                        "HTML_JSP_SYNTAX_ERROR_MISSING_TAG_OPEN_END"));

                throw e;
            }
        }
    }

    // HTML attribute values that contain markup are lexed again as nested JSP/HTML content
    private static boolean handleHtmlAttributeValue(TokenID tokenID,List tokens,Syntax jspAnalyzer,Syntax attributeAnalyzer,char[] input) throws JspDescriptorException {


        // Non-value tokens return false so parse routes them to handleAnyToken.
        if (tokenID != HTMLTokenContext.VALUE) {
            return false;
        } else {

            String wholeValue = new String(input, jspAnalyzer.getTokenOffset(), jspAnalyzer.getTokenLength());

            // Re-lexing happens only when the value holds all of '<', '>' and '/'; a value like
            // "a<b" stays one ordinary token. This also means the value has at least three
            // characters, so the substring below is valid.
            if (wholeValue.indexOf('<') == -1 || wholeValue.indexOf('>') == -1 || wholeValue.indexOf('/') == -1) {
                return false;
            } else {

                // The first character is taken as the opening quote and gets its own one-character
                // token.
                tokens.add(new Token(
                        Token.HTML_TOKEN,
                        Token.HTML_ATTR_OPEN_QUOTE,
                        jspAnalyzer.getTokenOffset(),
                        1));

                // Drops the first and last characters; for a quoted <a/> at offset 10 with length
                // 6, the inner text is <a/>, at input offsets 11 to 14.
                char[] attributeInput = wholeValue.substring(1, (wholeValue.length() - 1)).toCharArray();

                // Loading with a null state starts the second analyzer fresh on the inner text;
                // the main analyzer keeps its position, so parse resumes after this value.
                attributeAnalyzer.load(null, attributeInput, 0, attributeInput.length, true, 0);

                tokenID = attributeAnalyzer.nextToken();

                // This slash flag is local to the value; it starts false and is never handed back
                // to parse.
                boolean previousTokenTagOpenEnd = false;

                for (int rawCount = 0; (null != tokenID); rawCount++) {

                    if (tokenID == HTMLTokenContext.ERROR || tokenID == JspTagTokenContext.ERROR) {
                        if (DEBUG) {
                            Debug.debug(
                        JspSyntaxUtil.class,
                        "Error Reached on "
                                    + rawCount + "th raw token from lexical analyzer");
                        }
                        // The error offset combines the value's start offset with the nested
                        // token's offset inside the inner text.
                        JspDescriptorException e =
                                new JspDescriptorException(
                                jspAnalyzer.getTokenOffset()
                                + attributeAnalyzer.getTokenOffset(),
                                "nested attribute lexical analyzer parse error");
                        e.setDisplayMessage(
                                NbBundle.getMessage(
                                JspSyntaxUtil.class,
                                "HTML_JSP_SYNTAX_ERROR"));
                        throw e;
                    }

                    // Passing 1 plus the value's offset shifts nested positions past the opening
                    // quote, so nested tokens index input directly; that is also why input, not
                    // attributeInput, is passed for the '>' check.
                    previousTokenTagOpenEnd =
                            handleAnyToken(
                            previousTokenTagOpenEnd,
                            tokenID,
                            tokens,
                            attributeAnalyzer,
                            input,
                            1 + jspAnalyzer.getTokenOffset());

                    tokenID = attributeAnalyzer.nextToken();
                }

                // The close quote is the value's last character: in the example above, 10 - 1 + 6
                // = 15.
                tokens.add(
                        new Token(
                        Token.HTML_TOKEN,
                        Token.HTML_ATTR_CLOSE_QUOTE,
                        jspAnalyzer.getTokenOffset()
                        - 1
                        + jspAnalyzer.getTokenLength(),
                        1));

                // true tells parse the value is fully handled, so it neither adds the value token
                // itself nor changes its own slash flag.
                return true;
            }
        }
    }

    /**
     * Lexes the whole input once and returns tokens in lexer order, with re-lexed attribute tokens
     * inline between their quote tokens. The first error token throws, so no partial result is
     * returned.
     */
    public static Token[] parse(char[] input) throws JspDescriptorException {

        Syntax jspAnalyzer =
                new Jsp11Syntax(
                new HTMLSyntax(),
                new JavaSyntax());

        // A separate analyzer lets an attribute value be re-lexed without disturbing the main
        // analyzer mid-document.
        Syntax attributeAnalyzer = new Jsp11Syntax(
                new HTMLSyntax(),
                new JavaSyntax());

        ArrayList tokens = new ArrayList();

        jspAnalyzer.load(null, input, 0, input.length, true, 0);

        TokenID tokenID = jspAnalyzer.nextToken();

        boolean previousTokenTagOpenEnd = false;

        // rawCount serves only the debug message; nextToken returning null ends the loop.
        for (int rawCount = 0; (null != tokenID); rawCount++) {

            // Only HTML and JSP tag error IDs stop parsing; tokens from other contexts are not
            // checked here.
            if (tokenID == HTMLTokenContext.ERROR || tokenID == JspTagTokenContext.ERROR) {
                if (DEBUG) {
                    Debug.debug(
                    JspSyntaxUtil.class,
                    "Error Reached on "
                            + rawCount + "th raw token from lexical analyzer");
                }
                JspDescriptorException e =
                        new JspDescriptorException(
                        jspAnalyzer.getTokenOffset(),
                        "document lexical analyzer parse error");
                e.setDisplayMessage(
                        NbBundle.getMessage(
                        JspSyntaxUtil.class,
                        "HTML_JSP_SYNTAX_ERROR"));

                throw e;
            }

            // The attribute handler gets first chance; when it consumes the token, the slash flag
            // carries over unchanged.
            if (!handleHtmlAttributeValue(tokenID,tokens,jspAnalyzer,attributeAnalyzer,input))
            {
                previousTokenTagOpenEnd =
                    handleAnyToken(
                    previousTokenTagOpenEnd,
                    tokenID,
                    tokens,
                    jspAnalyzer,
                    input,
                    0);
            }

            tokenID = jspAnalyzer.nextToken();
        }


        return (Token[]) tokens.toArray(new Token[0]);
    }

    /**
     * input must be the array the tokens were parsed from; when DEBUG is off the loop runs without
     * output.
     */
    public static void dumpTokens(Token[] tokens, char[] input) {
        for (int i = 0; i < tokens.length; i++) {
            if (DEBUG) {
                Debug.debug(
                        JspSyntaxUtil.class,
                "TOKEN["
                        + i
                        + "] "
                        + tokens[i].debug(input));
            }
        }
    }

    /**
     * Immutable record of one token: category code, type code and a span (offset, length) into the
     * parsed array; the text itself is not kept and is read back with get or getString from that
     * same array.
     */
    public static class Token {

        /**
         * Category codes are private, so callers test them through isHtml, isJsp and the other is
         * methods.
         */
        private static final int HTML_TOKEN = 0;
        private static final int JSP_TOKEN = 1;
        private static final int JAVA_TOKEN = 2;
        private static final int XML_TOKEN = 3;
        private static final int OTHER_TOKEN = 4;
        /**
         * Positive type codes are compared directly with the lexer's numeric token IDs (see
         * HTML_TAG and JSP_SYMBOL in the constructor), so they must match the lexer's numbering.
         */
        public static final int HTML_TEXT = 1;
        public static final int HTML_WS = 2;
        public static final int HTML_ERROR = 3;
        public static final int HTML_TAG = 4;
        public static final int HTML_ARGUMENT = 5;
        public static final int HTML_OPERATOR = 6;
        public static final int HTML_VALUE = 7;
        public static final int HTML_BLOCK_COMMENT = 8;
        public static final int HTML_SGML_COMMENT = 9;
        public static final int HTML_DECLARATION = 10;
        public static final int HTML_CHARACTER = 11;
        public static final int HTML_EOL = 12;
        /**
         * Negative codes come only from normalization or synthesized tokens, outside the positive
         * lexer range; the JSP ones start at -101 to stay apart from the HTML ones.
         */
        public static final int HTML_TAG_OPEN_START = -1;
        public static final int HTML_TAG_OPEN_END = -2;
        public static final int HTML_TAG_CLOSE_START = -3;
        public static final int HTML_TAG_END = -4;
        public static final int HTML_ATTR_OPEN_QUOTE = -5;
        public static final int HTML_ATTR_CLOSE_QUOTE = -6;
        public static final int JSP_TEXT = 1;
        public static final int JSP_ERROR = 2;
        public static final int JSP_DIRECTIVE = 3;
        public static final int JSP_SYMBOL = 4;
        public static final int JSP_COMMENT = 5;
        public static final int JSP_ATTRNAME = 6;
        public static final int JSP_ATTRVALUE = 7;
        public static final int JSP_SCRIPTLET = 8;
        public static final int JSP_EOL = 9;
        public static final int JSP_TAG_OPEN_START = -101;
        public static final int JSP_TAG_OPEN_END = -102;
        public static final int JSP_TAG_CLOSE_START = -103;
        public static final int JSP_TAG_END = -104;
        public static final int JSP_DIRECTIVE_OPEN = -105;
        public static final int JSP_DIRECTIVE_CLOSE = -106;
        protected final int category;
        protected final int type;
        protected final int offset;
        protected final int length;

        /**
         * Checks "</" before "<" because every close-tag string also starts with "<"; "</td" gives
         * HTML_TAG_CLOSE_START, "<td" HTML_TAG_OPEN_START, "/" HTML_TAG_OPEN_END, anything else
         * stays HTML_TAG.
         */
        protected int normalizeHtmlTagID(String tokenString) {

            if (tokenString.startsWith("</")) {
                return HTML_TAG_CLOSE_START;
            }

            if (tokenString.startsWith("<")) {
                return HTML_TAG_OPEN_START;
            }

            if (tokenString.equals(">")) {
                return HTML_TAG_END;
            }

            if (tokenString.equals("/")) {
                return HTML_TAG_OPEN_END;
            }

            return HTML_TAG;
        }

        /**
         * Exact-match mapping of JSP delimiter text; "<%@" becomes JSP_DIRECTIVE_OPEN, "/>"
         * JSP_TAG_OPEN_END, and any unmatched symbol stays JSP_SYMBOL.
         */
        protected int normalizeJspSymbol(String tokenString) {

            if (tokenString.equals("<%@")) {
                return JSP_DIRECTIVE_OPEN;
            }

            if (tokenString.equals("%>")) {
                return JSP_DIRECTIVE_CLOSE;
            }

            if (tokenString.equals("</")) {
                return JSP_TAG_CLOSE_START;
            }

            if (tokenString.equals("/>")) {
                return JSP_TAG_OPEN_END;
            }

            if (tokenString.equals("<")) {
                return JSP_TAG_OPEN_START;
            }

            if (tokenString.equals(">")) {
                return JSP_TAG_END;
            }

            return JSP_SYMBOL;
        }

        /**
         * Used for tokens built from split text and attribute quotes, whose codes are supplied
         * directly.
         */
        protected Token(int category, int type, int offset, int length) {
            this.category = category;
            this.type = type;
            this.offset = offset;
            this.length = length;
        }

        protected Token(
                TokenContextPath tcp,
                int tokenNumericID,
                int offset,
                int len,
                char[] input) {

            // Offset and length are set first because getString below reads them to normalize the
            // type.
            this.offset = offset;
            this.length = len;

            // The category comes from the first context in the lexer's context path, matched by
            // exact class; XML is matched by class-name suffix.
            Class context = tcp.getContexts()[0].getClass();

            if (context == HTMLTokenContext.class) {
                this.category = HTML_TOKEN;
                if (HTML_TAG == tokenNumericID) {
                    tokenNumericID = normalizeHtmlTagID(getString(input));
                }
            } else if (context == JspTagTokenContext.class) {
                this.category = JSP_TOKEN;

                if (JSP_SYMBOL == tokenNumericID) {
                    tokenNumericID = normalizeJspSymbol(getString(input));
                }

            } else if (context == JavaTokenContext.class) {
                this.category = JAVA_TOKEN;
            } else if (context.getName().endsWith("XMLTokenContext")) {
                this.category = XML_TOKEN;
            } else {
                this.category = OTHER_TOKEN;
            }

            this.type = tokenNumericID;
        }

        /**
         * Builds a token from the analyzer's current token; offset is added to the analyzer's
         * token offset so nested lexers can report positions in the outer input.
         */
        public Token(
                Syntax syntaxSupport,
                TokenCategory tci,
                char[] input,
                int offset) {
            this(
                    syntaxSupport.getTokenContextPath(),
                    tci.getNumericID(),
                    (syntaxSupport.getTokenOffset() + offset),
                    syntaxSupport.getTokenLength(), input);
        }

        public boolean isHtml() {
            return category == HTML_TOKEN;
        }

        public boolean isJsp() {
            return category == JSP_TOKEN;
        }

        public boolean isJava() {
            return category == JAVA_TOKEN;
        }

        public boolean isXml() {
            return category == XML_TOKEN;
        }

        public boolean isOther() {
            return category == OTHER_TOKEN;
        }

        public int getCategory() {
            return category;
        }

        public int getType() {
            return type;
        }

        public int getOffset() {
            return offset;
        }

        public int getLength() {
            return length;
        }

        /**
         * Copies length chars starting at offset; if the span lies outside buffer,
         * System.arraycopy throws IndexOutOfBoundsException.
         */
        public char[] get(char[] buffer) {

            char[] temp = new char[getLength()];

            System.arraycopy(buffer, getOffset(), temp, 0, getLength());

            return temp;
        }

        public String getString(char[] buffer) {
            return new String(get(buffer));
        }

        public String getDebugString(char[] buffer) {
            return EditorDebug.debugChars(buffer, getOffset(), getLength());
        }

        /**
         * Produces "category,type,offset,length,text"; an HTML tag end at 20, for example, starts
         * with 0,-4,20,1.
         */
        public String debug(char[] input) {

            StringBuffer sb = new StringBuffer();

            sb.append("");
            sb.append(getCategory());
            sb.append(",");
            sb.append(getType());
            sb.append(",");
            sb.append(getOffset());
            sb.append(",");
            sb.append(getLength());
            sb.append(",");
            sb.append(getDebugString(input));

            return sb.toString();
        }
    }
    
}
