/* Stand-in for the IDE editor's org.netbeans.editor.ext.java.JavaTokenContext: the Java token IDs that the Java lexer stand-in returns. */
package org.netbeans.editor.ext.java;

import org.netbeans.editor.TokenContext;
import org.netbeans.editor.TokenID;

public class JavaTokenContext extends TokenContext {
    static final TokenID WHITESPACE = id("whitespace", 1), COMMENT = id("comment", 2), LITERAL = id("literal", 3),
        IDENTIFIER = id("identifier", 4), OPERATOR = id("operator", 5);
    static final JavaTokenContext context = new JavaTokenContext();

    private JavaTokenContext() { super("java-"); }
}
