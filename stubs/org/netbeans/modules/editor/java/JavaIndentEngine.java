/* Stand-in for the IDE Java editor's org.netbeans.modules.editor.java.JavaIndentEngine: the indent engine for Java source with its format
   settings; only the members this module calls. */
package org.netbeans.modules.editor.java;

import org.openide.text.IndentEngine;

public class JavaIndentEngine extends IndentEngine {
    /**
     * Fixed here, unlike the IDE's user-settable options.
     */
    private boolean spaceBeforeParenthesis = false;
    private boolean newlineBeforeBrace = false;
    private boolean leadingStarInComment = true;

    protected boolean acceptMimeType(String mime) { return "text/x-java".equals(mime); }

    public boolean getJavaFormatSpaceBeforeParenthesis() { return spaceBeforeParenthesis; }

    public boolean getJavaFormatNewlineBeforeBrace() { return newlineBeforeBrace; }

    public boolean getJavaFormatLeadingStarInComment() { return leadingStarInComment; }
}
