/* Stand-in for the IDE's org.openide.text.IndentEngine: only the members this module calls. */
package org.openide.text;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import org.openide.util.Lookup;

/**
 * Formats text written into a document. Engines are registered in the default lookup; when none
 * accepts a document's MIME type a plain engine indents by brace depth.
 */
public abstract class IndentEngine {

    /** True when this engine formats text of the given MIME type. */
    protected boolean acceptMimeType(String mime) {
        return false;
    }

    /**
     * A writer that indents each line it passes on to {@code writer}: four spaces per brace open at
     * {@code offset} in the document, and one more per brace open in the written text.
     */
    public Writer createWriter(Document doc, int offset, Writer writer) {
        // In the IDE createWriter is abstract and each engine formats in its own way; here every
        // engine, even one that overrides nothing, indents by brace depth.
        int depth = 0;
        if (doc != null) {
            try {
                depth = braceDepth(doc.getText(0, Math.min(offset, doc.getLength())));
            } catch (BadLocationException e) {
                depth = 0;
            }
        }
        StringBuffer base = new StringBuffer();
        for (int i = 0; i < depth; i++) base.append("    ");
        return new BraceWriter(writer, base.toString());
    }

    /** Braces open at the end of the Java text, not counting those in comments and literals. */
    private static int braceDepth(String t) {
        int depth = 0;
        for (int i = 0; i < t.length(); i++) {
            char c = t.charAt(i);
            if (c == '/' && i + 1 < t.length() && t.charAt(i + 1) == '/') {
                while (i < t.length() && t.charAt(i) != '\n') i++;
            } else if (c == '/' && i + 1 < t.length() && t.charAt(i + 1) == '*') {
                int e = t.indexOf("*/", i + 2);
                i = e < 0 ? t.length() : e + 1;
            } else if (c == '"' || c == '\'') {
                for (i++; i < t.length() && t.charAt(i) != c && t.charAt(i) != '\n'; i++) {
                    if (t.charAt(i) == '\\') i++;
                }
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && depth > 0) {
                depth--;
            }
        }
        return depth;
    }

    public static Enumeration indentEngines() {
        Collection all = Lookup.getDefault().lookup(new Lookup.Template(IndentEngine.class)).allInstances();
        return Collections.enumeration(new ArrayList(all));
    }

    public static IndentEngine find(String mime) {
        for (Enumeration e = indentEngines(); e.hasMoreElements();) {
            IndentEngine engine = (IndentEngine) e.nextElement();
            if (engine.acceptMimeType(mime)) return engine;
        }
        return new Plain();
    }

    public static IndentEngine find(Document doc) {
        Object mime = doc == null ? null : doc.getProperty("mimeType");
        return find(mime instanceof String ? (String) mime : "text/plain");
    }

    private static final class Plain extends IndentEngine {
    }

    /** Re-indents whole lines: the given base plus four spaces per brace level. */
    private static final class BraceWriter extends Writer {
        private final Writer out;
        private final String base;
        private final StringBuffer line = new StringBuffer();
        private int depth;

        BraceWriter(Writer out, String base) {
            this.out = out;
            this.base = base;
        }

        public void write(char[] cbuf, int off, int len) throws IOException {
            for (int i = off; i < off + len; i++) {
                char c = cbuf[i];
                if (c == '\n') {
                    flushLine(true);
                } else if (c != '\r') {
                    line.append(c);
                }
            }
        }

        private void flushLine(boolean newline) throws IOException {
            String text = line.toString().trim();
            line.setLength(0);
            if (text.length() > 0) {
                int level = depth;
                if (text.charAt(0) == '}') level--;
                if (text.startsWith("*")) text = " " + text;
                StringBuffer b = new StringBuffer(base);
                for (int i = 0; i < level; i++) b.append("    ");
                out.write(b.toString());
                out.write(text);
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (c == '/' && i + 1 < text.length() && text.charAt(i + 1) == '/') break;
                    if (c == '"' || c == '\'') {
                        for (i++; i < text.length() && text.charAt(i) != c; i++) {
                            if (text.charAt(i) == '\\') i++;
                        }
                    } else if (c == '{') {
                        depth++;
                    } else if (c == '}' && depth > 0) {
                        depth--;
                    }
                }
            }
            if (newline) out.write('\n');
        }

        public void flush() throws IOException {
            out.flush();
        }

        public void close() throws IOException {
            if (line.length() > 0) flushLine(false);
            out.close();
        }
    }
}
