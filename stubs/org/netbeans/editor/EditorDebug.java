/* Stand-in for the IDE editor's org.netbeans.editor.EditorDebug: only the members this module calls. */
package org.netbeans.editor;

public class EditorDebug {
    /** The characters with line breaks, tabs and other controls written as escapes. */
    public static String debugChars(char[] chars, int offset, int len) {
        StringBuffer b = new StringBuffer();
        for (int i = offset; i < offset + len && i < chars.length; i++) {
            char c = chars[i];
            if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < ' ') b.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            else b.append(c);
        }
        return b.toString();
    }
}
