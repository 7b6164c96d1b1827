/* Stand-in for the IDE's org.openide.util.MapFormat: only the members this module calls. */
package org.openide.util;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Map;

/** Replaces each LEFTkeyRIGHT in a text by the map's value for key; unknown keys stay as written. */
public class MapFormat extends Format {
    private final Map map;
    private String left = "{";
    private String right = "}";

    public MapFormat(Map map) {
        this.map = map;
    }

    public void setLeftBrace(String s) {
        left = s;
    }

    public void setRightBrace(String s) {
        right = s;
    }

    public StringBuffer format(Object obj, StringBuffer out, FieldPosition pos) {
        String text = String.valueOf(obj);
        int i = 0;
        while (i < text.length()) {
            int start = text.indexOf(left, i);
            if (start < 0) break;
            int end = text.indexOf(right, start + left.length());
            if (end < 0) break;
            String key = text.substring(start + left.length(), end);
            if (map.containsKey(key)) {
                out.append(text, i, start).append(map.get(key));
                i = end + right.length();
            } else {
                // not a key: keep the left brace as text and look for the next one
                out.append(text, i, start + left.length());
                i = start + left.length();
            }
        }
        return out.append(text.substring(i));
    }

    /** Required by Format; reading a formatted text back is not a job this module has. */
    public Object parseObject(String source, ParsePosition pos) {
        throw new UnsupportedOperationException("MapFormat does not parse");
    }
}
