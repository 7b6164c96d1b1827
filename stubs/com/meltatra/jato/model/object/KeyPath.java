/* Stand-in for the framework's com.meltatra.jato.model.object.KeyPath: only the members the tools call. */
package com.meltatra.jato.model.object;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A binding into an object graph, written "key:/path/elements" (for example "find.RESULT:/[]");
 * the key part and the path part are both optional.
 */
public class KeyPath {
    /** The path elements after the key; the root path has none. */
    public static class Path extends Vector {
        public boolean isRoot() {
            return isEmpty();
        }
    }

    private final String key;
    private final Path path = new Path();

    public KeyPath(String keyPath) {
        String text = keyPath != null ? keyPath.trim() : "";
        int colon = text.indexOf(':');
        String pathPart;
        if (colon >= 0) {
            key = colon > 0 ? text.substring(0, colon) : null;
            pathPart = text.substring(colon + 1);
        } else if (text.startsWith("/")) {
            key = null;
            pathPart = text;
        } else {
            key = text.length() > 0 ? text : null;
            pathPart = "";
        }
        StringTokenizer tokens = new StringTokenizer(pathPart, "/");
        while (tokens.hasMoreTokens())
            path.add(tokens.nextToken());
    }

    public String getKey() { return key; }
    public Path getPath() { return path; }
}
