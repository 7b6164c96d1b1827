/* Stand-in for the IDE's org.openide.src.JavaDoc: only the members this module calls. */
package org.openide.src;

/** A documentation comment. */
public class JavaDoc {
    private final String raw;

    JavaDoc(String raw) {
        this.raw = raw;
    }

    /** The comment text between the opening and closing marks. */
    public String getRawText() {
        return raw;
    }

    /** The documentation comment of a method or constructor. */
    public static class Method extends JavaDoc {
        Method(String raw) {
            super(raw);
        }
    }
}
