/* Stand-in for the IDE editor's org.netbeans.editor.ext.java.JavaSyntax: a plain Java lexer (white space, comments, literals, identifiers, operators). */
package org.netbeans.editor.ext.java;

import org.netbeans.editor.Syntax;
import org.netbeans.editor.TokenContext;
import org.netbeans.editor.TokenID;

public class JavaSyntax extends Syntax {
    static final class Ids extends TokenContext {
        static final TokenID WHITESPACE = id("whitespace", 1), COMMENT = id("comment", 2), LITERAL = id("literal", 3),
            IDENTIFIER = id("identifier", 4), OPERATOR = id("operator", 5);
        static final Ids context = new Ids();

        Ids() { super("java-"); }
    }

    public JavaSyntax() { tokenContextPath = Ids.context.getContextPath(); }

    protected TokenID parseToken() {
        char c = buffer[offset];
        if (Character.isWhitespace(c)) {
            while (offset < stopOffset && Character.isWhitespace(buffer[offset])) offset++;
            return Ids.WHITESPACE;
        }
        if (at("//")) {
            while (offset < stopOffset && buffer[offset] != '\n') offset++;
            return Ids.COMMENT;
        }
        if (at("/*")) {
            int end = indexOf("*/", offset + 2);
            offset = end < 0 ? stopOffset : end + 2;
            return Ids.COMMENT;
        }
        if (c == '"' || c == '\'') {
            offset++;
            while (offset < stopOffset && buffer[offset] != c) offset += buffer[offset] == '\\' ? 2 : 1;
            offset = Math.min(offset + 1, stopOffset);
            return Ids.LITERAL;
        }
        if (Character.isDigit(c)) {
            while (offset < stopOffset && (Character.isLetterOrDigit(buffer[offset]) || buffer[offset] == '.')) offset++;
            return Ids.LITERAL;
        }
        if (Character.isJavaIdentifierStart(c)) {
            while (offset < stopOffset && Character.isJavaIdentifierPart(buffer[offset])) offset++;
            return Ids.IDENTIFIER;
        }
        offset++;
        return Ids.OPERATOR;
    }
}
