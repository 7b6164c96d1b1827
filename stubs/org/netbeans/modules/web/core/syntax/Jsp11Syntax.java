/* Stand-in for the IDE web module's org.netbeans.modules.web.core.syntax.Jsp11Syntax: a real JSP 1.1 lexer; directives, <jsp:...> tags, comments and
   scriptlet delimiters are lexed here, the HTML between them by the given HTML lexer and scriptlet bodies by the given Java lexer. */
package org.netbeans.modules.web.core.syntax;

import org.netbeans.editor.Syntax;
import org.netbeans.editor.TokenID;

public class Jsp11Syntax extends Syntax {
    private static final int HOST = 0, DIRECTIVE_START = 1, TAG_NAME = 2, IN_TAG = 3, SCRIPT = 4;

    private final Syntax html;
    private final Syntax java;
    private boolean hostStarted;

    public Jsp11Syntax(Syntax htmlSyntax, Syntax javaSyntax) {
        html = htmlSyntax;
        java = javaSyntax;
    }

    public void load(StateInfo stateInfo, char[] buffer, int offset, int len, boolean lastBuffer, int stopPosition) {
        super.load(stateInfo, buffer, offset, len, lastBuffer, stopPosition);
        hostStarted = false;
    }

    private static boolean nameChar(char c) { return Character.isLetterOrDigit(c) || c == ':' || c == '-' || c == '_' || c == '.'; }

    protected TokenID parseToken() {
        tokenContextPath = JspTagTokenContext.contextPath;
        char c = buffer[offset];
        switch (state) {
        case DIRECTIVE_START:
        case TAG_NAME:
            if (Character.isWhitespace(c)) { skipWs(); return JspTagTokenContext.TAG; }
            if (nameChar(c)) {
                while (offset < stopOffset && nameChar(buffer[offset])) offset++;
                state = IN_TAG;
                return JspTagTokenContext.TAG;
            }
            state = IN_TAG;
            return parseToken();
        case IN_TAG:
            if (Character.isWhitespace(c)) { skipWs(); return JspTagTokenContext.TAG; }
            if (at("%>") || at("/>")) { offset += 2; state = HOST; return JspTagTokenContext.SYMBOL; }
            if (c == '>' || c == '=') { offset++; if (c == '>') state = HOST; return JspTagTokenContext.SYMBOL; }
            if (c == '"' || c == '\'') {
                offset++;
                while (offset < stopOffset && buffer[offset] != c) offset++;
                if (offset >= stopOffset) { state = HOST; return JspTagTokenContext.ERROR; }
                offset++;
                return JspTagTokenContext.ATTR_VALUE;
            }
            if (nameChar(c)) {
                while (offset < stopOffset && nameChar(buffer[offset])) offset++;
                return JspTagTokenContext.ATTRIBUTE;
            }
            offset++;
            state = HOST;
            return JspTagTokenContext.ERROR;
        case SCRIPT:
            if (at("%>")) { offset += 2; state = HOST; return JspTagTokenContext.SYMBOL2; }
            int end = indexOf("%>", offset);
            return delegate(java, end < 0 ? stopOffset : end, true);
        default:
            if (at("<%--")) {
                int close = indexOf("--%>", offset + 4);
                if (close < 0) { offset = stopOffset; return JspTagTokenContext.ERROR; }
                offset = close + 4;
                return JspTagTokenContext.COMMENT;
            }
            if (at("<%@")) { offset += 3; state = DIRECTIVE_START; return JspTagTokenContext.SYMBOL; }
            if (at("<%=") || at("<%!")) { offset += 3; state = SCRIPT; return JspTagTokenContext.SYMBOL2; }
            if (at("<%")) { offset += 2; state = SCRIPT; return JspTagTokenContext.SYMBOL2; }
            if (at("</jsp:")) { offset += 2; state = TAG_NAME; return JspTagTokenContext.SYMBOL; }
            if (at("<jsp:")) { offset += 1; state = TAG_NAME; return JspTagTokenContext.SYMBOL; }
            return delegate(html, nextJsp(), false);
        }
    }

    private void skipWs() { while (offset < stopOffset && Character.isWhitespace(buffer[offset])) offset++; }

    private int nextJsp() {
        int end = stopOffset;
        String[] starts = {"<%", "<jsp:", "</jsp:"};
        for (int i = 0; i < starts.length; i++) {
            int p = indexOf(starts[i], offset + 1);
            if (p >= 0 && p < end) end = p;
        }
        return end;
    }

    /** Lets the embedded lexer read one token of the range up to end; the HTML lexer keeps its state between ranges. */
    private TokenID delegate(Syntax sub, int end, boolean fresh) {
        boolean last = end == stopOffset && lastBuffer;
        if (fresh || !hostStarted) {
            sub.load(null, buffer, offset, end - offset, last, 0);
            if (!fresh) hostStarted = true;
        } else {
            sub.relocate(buffer, offset, end - offset, last, 0);
        }
        TokenID id = sub.nextToken();
        offset = sub.getTokenOffset() + sub.getTokenLength();
        tokenContextPath = sub.getTokenContextPath();
        return id;
    }
}
