/* Stand-in for the IDE editor's org.netbeans.editor.ext.html.HTMLSyntax: a real HTML lexer (text, tags, attributes, values, comments, declarations). */
package org.netbeans.editor.ext.html;

import org.netbeans.editor.Syntax;
import org.netbeans.editor.TokenID;

public class HTMLSyntax extends Syntax {
    private static final int TEXT = 0, IN_TAG = 1, AFTER_EQ = 2, IN_DQ_VALUE = 3, IN_SQ_VALUE = 4;

    public HTMLSyntax() { tokenContextPath = HTMLTokenContext.contextPath; }

    static boolean nameChar(char c) { return Character.isLetterOrDigit(c) || c == ':' || c == '-' || c == '_' || c == '.'; }

    private void skipName() { while (offset < stopOffset && nameChar(buffer[offset])) offset++; }

    protected TokenID parseToken() {
        char c = buffer[offset];
        switch (state) {
        case IN_TAG:
            if (Character.isWhitespace(c)) { skipWs(); return HTMLTokenContext.WS; }
            if (c == '>' || c == '/') { offset++; state = TEXT; return HTMLTokenContext.TAG; }
            if (c == '=') { offset++; state = AFTER_EQ; return HTMLTokenContext.OPERATOR; }
            if (c == '"' || c == '\'') return quoted();
            if (nameChar(c)) { skipName(); return HTMLTokenContext.ARGUMENT; }
            if (c == '<') { state = TEXT; return parseToken(); }
            offset++;
            return HTMLTokenContext.ERROR;
        case AFTER_EQ:
            if (Character.isWhitespace(c)) { skipWs(); return HTMLTokenContext.WS; }
            if (c == '"' || c == '\'') return quoted();
            if (c == '>') { offset++; state = TEXT; return HTMLTokenContext.TAG; }
            while (offset < stopOffset && !Character.isWhitespace(buffer[offset]) && buffer[offset] != '>') offset++;
            state = IN_TAG;
            return HTMLTokenContext.VALUE;
        case IN_DQ_VALUE:
        case IN_SQ_VALUE:
            return rest(state == IN_DQ_VALUE ? '"' : '\'');
        default:
            if (at("<!--")) {
                int end = indexOf("-->", offset + 4);
                offset = end < 0 ? stopOffset : end + 3;
                return HTMLTokenContext.BLOCK_COMMENT;
            }
            // Unlike the editor's HTMLSyntax, which gives SGML comments (-- ... --) inside a
            // declaration tokens of their own, this stub returns the whole <!...> as one
            // DECLARATION token.
            if (at("<!")) {
                int end = indexOf(">", offset + 2);
                offset = end < 0 ? stopOffset : end + 1;
                return HTMLTokenContext.DECLARATION;
            }
            if (c == '<' && offset + 1 < stopOffset) {
                char n = buffer[offset + 1];
                if (n == '/' && offset + 2 < stopOffset && Character.isLetter(buffer[offset + 2])) {
                    offset += 2;
                    skipName();
                    state = IN_TAG;
                    return HTMLTokenContext.TAG;
                }
                if (Character.isLetter(n)) {
                    offset++;
                    skipName();
                    state = IN_TAG;
                    return HTMLTokenContext.TAG;
                }
            }
            // Character references such as &amp; stay inside the TEXT token here, whereas the
            // editor's HTMLSyntax gives them tokens of their own.
            offset++;
            while (offset < stopOffset && buffer[offset] != '<') offset++;
            return HTMLTokenContext.TEXT;
        }
    }

    private void skipWs() { while (offset < stopOffset && Character.isWhitespace(buffer[offset])) offset++; }

    private TokenID quoted() {
        char q = buffer[offset++];
        return rest(q);
    }

    /** The rest of a quoted value up to and with its closing quote (the range may end first). */
    private TokenID rest(char q) {
        while (offset < stopOffset && buffer[offset] != q) offset++;
        if (offset < stopOffset) {
            offset++;
            state = IN_TAG;
            return HTMLTokenContext.VALUE;
        }
        if (lastBuffer) { state = TEXT; return HTMLTokenContext.ERROR; }
        state = q == '"' ? IN_DQ_VALUE : IN_SQ_VALUE;
        return HTMLTokenContext.VALUE;
    }
}
