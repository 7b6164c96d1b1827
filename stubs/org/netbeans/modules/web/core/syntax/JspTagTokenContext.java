/* Stand-in for the IDE web module's org.netbeans.modules.web.core.syntax.JspTagTokenContext: the JSP token IDs; only the members this module calls. */
package org.netbeans.modules.web.core.syntax;

import org.netbeans.editor.TokenContext;
import org.netbeans.editor.TokenContextPath;
import org.netbeans.editor.TokenID;

public class JspTagTokenContext extends TokenContext {
    static final TokenID TEXT = id("text", 1);
    public static final TokenID ERROR = id("error", 2);
    static final TokenID TAG = id("tag", 3);
    static final TokenID SYMBOL = id("symbol", 4);
    static final TokenID COMMENT = id("comment", 5);
    static final TokenID ATTRIBUTE = id("attribute", 6);
    static final TokenID ATTR_VALUE = id("attr-value", 7);
    static final TokenID SYMBOL2 = id("symbol2", 8);

    static final JspTagTokenContext context = new JspTagTokenContext();
    static final TokenContextPath contextPath = context.getContextPath();

    private JspTagTokenContext() { super("jsp-"); }
}
