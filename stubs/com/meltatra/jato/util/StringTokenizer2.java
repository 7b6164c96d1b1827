/* Stand-in for the framework's com.meltatra.jato.util.StringTokenizer2: only the members the tools call. */
package com.meltatra.jato.util;

public class StringTokenizer2 {
    private StringTokenizer2() {
    }

    /** Replaces every occurrence of find in source with replacement (literally, not as a pattern). */
    public static String replace(String source, String find, String replacement) {
        if (source == null || find == null || find.length() == 0)
            return source;
        StringBuffer result = new StringBuffer();
        int start = 0;
        int index;
        while ((index = source.indexOf(find, start)) >= 0) {
            result.append(source, start, index).append(replacement);
            start = index + find.length();
        }
        return result.append(source.substring(start)).toString();
    }
}
