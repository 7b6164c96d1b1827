/* Stand-in for the IDE's schema2beans library class XMLUtil: only the members this module calls. */
package org.netbeans.modules.schema2beans;

public class XMLUtil {
    /** Appends the text to the buffer with the XML special characters escaped. */
    public static void printXML(StringBuffer out, String text) {
        if (text == null) return;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
    }
}
