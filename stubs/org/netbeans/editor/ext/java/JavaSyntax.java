/* Stand-in for the IDE editor's org.netbeans.editor.ext.java.JavaSyntax: a plain Java lexer (white space, comments, literals, identifiers, operators). */
package org.netbeans.editor.ext.java;

import org.netbeans.editor.Syntax;
import org.netbeans.editor.TokenID;

public class JavaSyntax extends Syntax {
    public JavaSyntax() { tokenContextPath = JavaTokenContext.context.getContextPath(); }

    protected TokenID parseToken() {
        char c = buffer[offset];
        if (Character.isWhitespace(c)) {
            while (offset < stopOffset && Character.isWhitespace(buffer[offset])) offset++;
            return JavaTokenContext.WHITESPACE;
        }
        if (at("//")) {
            while (offset < stopOffset && buffer[offset] != '\n') offset++;
            return JavaTokenContext.COMMENT;
        }
        if (at("/*")) {
            int end = indexOf("*/", offset + 2);
            offset = end < 0 ? stopOffset : end + 2;
            return JavaTokenContext.COMMENT;
        }
        if (c == '"' || c == '\'') {
            offset++;
            while (offset < stopOffset && buffer[offset] != c) offset += buffer[offset] == '\\' ? 2 : 1;
            offset = Math.min(offset + 1, stopOffset);
            return JavaTokenContext.LITERAL;
        }
        if (Character.isDigit(c)) {
            while (offset < stopOffset && (Character.isLetterOrDigit(buffer[offset]) || buffer[offset] == '.')) offset++;
            return JavaTokenContext.LITERAL;
        }
        // Keywords come back as IDENTIFIER in this stub, whereas the IDE's Java lexer gives each
        // keyword its own token ID.
        if (Character.isJavaIdentifierStart(c)) {
            while (offset < stopOffset && Character.isJavaIdentifierPart(buffer[offset])) offset++;
            return JavaTokenContext.IDENTIFIER;
        }
        offset++;
        return JavaTokenContext.OPERATOR;
    }
}
