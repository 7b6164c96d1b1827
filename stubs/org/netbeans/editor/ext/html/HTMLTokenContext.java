/* Stand-in for the IDE editor's org.netbeans.editor.ext.html.HTMLTokenContext: the HTML token IDs; only the members this module calls. */
package org.netbeans.editor.ext.html;

import org.netbeans.editor.TokenContext;
import org.netbeans.editor.TokenContextPath;
import org.netbeans.editor.TokenID;

public class HTMLTokenContext extends TokenContext {
    public static final TokenID TEXT = id("text", 1);
    static final TokenID WS = id("ws", 2);
    public static final TokenID ERROR = id("error", 3);
    static final TokenID TAG = id("tag", 4);
    static final TokenID ARGUMENT = id("argument", 5);
    static final TokenID OPERATOR = id("operator", 6);
    public static final TokenID VALUE = id("value", 7);
    static final TokenID BLOCK_COMMENT = id("block-comment", 8);
    /**
     * The editor's context also has SGML-comment (ID 9) and character IDs, absent here.
     */
    static final TokenID DECLARATION = id("declaration", 10);

    static final HTMLTokenContext context = new HTMLTokenContext();
    static final TokenContextPath contextPath = context.getContextPath();

    private HTMLTokenContext() { super("html-"); }
}
