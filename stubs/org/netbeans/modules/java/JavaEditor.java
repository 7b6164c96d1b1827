/* Stand-in for the IDE Java module's org.netbeans.modules.java.JavaEditor: the editor of a .java file, its source model (org.openide.src over
   the document) and its guarded sections, kept in the text between marker comments "//GEN-BEGIN:name" ... "//GEN-END:name" (interior sections:
   "//GEN-FIRST:name" ... "//GEN-HEADEREND:name" ... "//GEN-LAST:name"); only the members this module calls. */
package org.netbeans.modules.java;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;
import org.openide.cookies.EditCookie;
import org.openide.cookies.OpenCookie;
import org.openide.cookies.SourceCookie;
import org.openide.src.SourceElement;
import org.openide.text.DataEditorSupport;
import org.openide.text.PositionBounds;
import org.openide.text.PositionRef;

/**
 * Unlike the IDE's Java editor, which takes the //GEN- marker comments out of the document when it
 * loads the file, writes them back on save and marks the sections' text as guarded, this stub
 * leaves the markers in the document text and guards nothing. Every offset and the text the user
 * sees therefore include the markers, and a section's lines stay editable.
 */
public class JavaEditor extends DataEditorSupport implements SourceCookie.Editor, OpenCookie, EditCookie, org.openide.cookies.SaveCookie {
    private static final String BEGIN = "//GEN-BEGIN:", END = "//GEN-END:", FIRST = "//GEN-FIRST:", HEADEREND = "//GEN-HEADEREND:", LAST = "//GEN-LAST:";
    private SourceElement source;

    public JavaEditor(JavaDataObject obj) {
        super(obj, new DataEditorSupport.Env(obj));
    }

    public synchronized SourceElement getSource() {
        if (source == null) source = new SourceElement(this);
        return source;
    }

    public javax.swing.text.Element sourceToText(org.openide.src.Element element) {
        return getSource().sourceToText(element);
    }

    public void edit() { open(); }

    public void save() throws java.io.IOException { saveDocument(); }

    private StyledDocument doc() {
        try {
            return openDocument();
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    private static String text(StyledDocument d) {
        try {
            return d.getText(0, d.getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public PositionBounds createBounds(int begin, int end, boolean endForward) {
        return new PositionBounds(createPositionRef(begin, Position.Bias.Forward),
            createPositionRef(end, endForward ? Position.Bias.Forward : Position.Bias.Backward));
    }

    /** All guarded sections now in the text, in text order. */
    public Iterator getGuardedSections() {
        String t = text(doc());
        List l = new ArrayList();
        int p = 0;
        while (true) {
            int b = t.indexOf(BEGIN, p), f = t.indexOf(FIRST, p);
            if (b < 0 && f < 0) break;
            boolean simple = f < 0 || (b >= 0 && b < f);
            int m = simple ? b : f;
            String name = markerName(t, m + (simple ? BEGIN : FIRST).length());
            GuardedSection s = simple ? (GuardedSection) new SimpleSection(name) : new InteriorSection(name);
            l.add(s);
            int[] r = s.range(t);
            p = r == null ? m + 1 : Math.max(r[1], m + 1);
        }
        return l.iterator();
    }

    private static String markerName(String t, int from) {
        int e = from;
        while (e < t.length() && !Character.isWhitespace(t.charAt(e)) && !t.startsWith("//", e)) e++;
        return t.substring(from, e);
    }

    private static int lineStart(String t, int off) {
        return t.lastIndexOf('\n', off - 1) + 1;
    }

    private static int lineEnd(String t, int off) {
        int e = t.indexOf('\n', off);
        return e < 0 ? t.length() : e + 1;
    }

    /** The range of a named marker pair: from the start of the line with the first marker through the line with the last one. */
    private static int[] range(String t, String open, String close, String name) {
        int o = find(t, open + name, 0);
        if (o < 0) return null;
        int c = find(t, close + name, o);
        if (c < 0) return null;
        return new int[] {lineStart(t, o), lineEnd(t, c)};
    }

    private static int find(String t, String marker, int from) {
        for (int i = t.indexOf(marker, from); i >= 0; i = t.indexOf(marker, i + 1)) {
            int e = i + marker.length();
            if (e == t.length() || Character.isWhitespace(t.charAt(e)) || t.startsWith("//", e)) return i;
        }
        return -1;
    }

    public SimpleSection findSimpleSection(String name) {
        return range(text(doc()), BEGIN, END, name) == null ? null : new SimpleSection(name);
    }

    private void checkFree(String name, int off) {
        String t = text(doc());
        if (range(t, BEGIN, END, name) != null || range(t, FIRST, LAST, name) != null)
            throw new IllegalArgumentException("Guarded section " + name + " already exists");
        for (Iterator i = getGuardedSections(); i.hasNext(); ) {
            int[] r = ((GuardedSection) i.next()).range(t);
            if (r != null && r[0] < off && off < r[1]) throw new IllegalArgumentException("Position " + off + " is inside a guarded section");
        }
    }

    /** A new empty section on its own line at the given place. */
    public SimpleSection createSimpleSection(PositionRef pos, String name) throws BadLocationException {
        int off = pos.getOffset();
        checkFree(name, off);
        StyledDocument d = doc();
        String t = text(d);
        if (off > t.length()) throw new BadLocationException("Beyond the end of the text", off);
        boolean lineStart = off == 0 || t.charAt(off - 1) == '\n';
        String s = (lineStart ? indentBefore(t, off) : "") + BEGIN + name + END + name + "\n";
        if (!lineStart) s = "\n" + s;
        d.insertString(off, s, null);
        return new SimpleSection(name);
    }

    /** The indentation of the last non-blank line before the offset (new sections line up with the code above them). */
    private static String indentBefore(String t, int off) {
        for (int e = off - 1; e > 0; ) {
            int b = lineStart(t, e);
            String line = t.substring(b, e);
            if (line.trim().length() > 0) {
                int i = 0;
                while (i < line.length() && (line.charAt(i) == ' ' || line.charAt(i) == '\t')) i++;
                return line.substring(0, i);
            }
            e = b - 1;
        }
        return "";
    }

    /** Makes the whole lines of the given text a section. */
    public SimpleSection createSimpleSection(PositionBounds bounds, String name) throws BadLocationException {
        int b = bounds.getBegin().getOffset(), e = bounds.getEnd().getOffset();
        checkFree(name, b);
        StyledDocument d = doc();
        String t = text(d);
        if (e > t.length()) e = t.length();
        int lastEnd = lineEnd(t, Math.max(b, e - 1));
        int lastMark = lastEnd > 0 && t.charAt(lastEnd - 1) == '\n' ? lastEnd - 1 : lastEnd;
        int firstEnd = lineEnd(t, b);
        int firstMark = firstEnd > 0 && t.charAt(firstEnd - 1) == '\n' ? firstEnd - 1 : firstEnd;
        if (firstMark == lastMark) {
            d.insertString(firstMark, BEGIN + name + END + name, null);
        } else {
            d.insertString(lastMark, END + name, null);
            d.insertString(firstMark, BEGIN + name, null);
        }
        return new SimpleSection(name);
    }

    /** A new empty section on the line after the given one. */
    public SimpleSection createSimpleSectionAfter(GuardedSection previous, String name) throws BadLocationException {
        int[] r = previous.range(text(doc()));
        if (r == null) throw new IllegalArgumentException("Section " + previous.getName() + " is no longer in the text");
        return createSimpleSection(createPositionRef(r[1], Position.Bias.Forward), name);
    }

    /** A named guarded region of the text. */
    public abstract class GuardedSection {
        final String name;

        GuardedSection(String name) { this.name = name; }

        public String getName() { return name; }

        abstract int[] range(String t);

        int[] range() {
            int[] r = range(text(doc()));
            if (r == null) throw new IllegalStateException("Section " + name + " is no longer in the text");
            return r;
        }

        public PositionRef getBegin() { return createPositionRef(range()[0], Position.Bias.Forward); }

        public PositionRef getPositionBefore() { return createPositionRef(Math.max(range()[0] - 1, 0), Position.Bias.Forward); }

        /**
         * allowHoles is ignored here, so the body of an interior section always counts as inside
         * it; in the IDE the flag decides whether such a hole counts.
         */
        public boolean contains(PositionRef pos, boolean allowHoles) {
            int[] r = range(text(doc()));
            int o = pos.getOffset();
            return r != null && r[0] <= o && o < r[1];
        }

        /** Keeps the text, drops the markers: the text is no longer guarded. */
        public boolean removeSection() {
            StyledDocument d = doc();
            String[] marks = markers();
            try {
                for (int i = marks.length - 1; i >= 0; i--) {
                    String t = text(d);
                    int p = find(t, marks[i] + name, 0);
                    if (p >= 0) d.remove(p, (marks[i] + name).length());
                }
                return true;
            } catch (BadLocationException e) {
                return false;
            }
        }

        /** Removes the section with its text. */
        public boolean deleteSection() {
            int[] r = range(text(doc()));
            if (r == null) return false;
            try {
                doc().remove(r[0], r[1] - r[0]);
                return true;
            } catch (BadLocationException e) {
                return false;
            }
        }

        abstract String[] markers();

        /** Puts the lines of text into [from, to), the first line ending with the open marker and the last with the close marker. */
        void replace(int from, int to, String text, String open, String close) {
            String body = text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
            int nl = body.indexOf('\n');
            if ((nl < 0 ? body : body.substring(0, nl)).trim().length() == 0) {
                String docText = text(doc());
                int i = from;
                while (i < docText.length() && (docText.charAt(i) == ' ' || docText.charAt(i) == '\t')) i++;
                body = docText.substring(from, i) + (nl < 0 ? "" : body.substring(nl));
                nl = body.indexOf('\n');
            }
            String s;
            if (nl < 0) s = body + open + name + close + name;
            else {
                int last = body.lastIndexOf('\n');
                s = body.substring(0, nl) + open + name + body.substring(nl, last + 1) + body.substring(last + 1) + close + name;
            }
            StyledDocument d = doc();
            try {
                String t = text(d);
                if (to == t.length() && !t.endsWith("\n")) to = t.length(); else s = s + "\n";
                d.remove(from, to - from);
                d.insertString(from, s, null);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e.toString());
            }
        }
    }

    public class SimpleSection extends GuardedSection {
        SimpleSection(String name) { super(name); }

        int[] range(String t) { return JavaEditor.range(t, BEGIN, END, name); }

        String[] markers() { return new String[] {BEGIN, END}; }

        public void setText(String text) {
            int[] r = range();
            replace(r[0], r[1], text, BEGIN, END);
        }
    }

    public class InteriorSection extends GuardedSection {
        InteriorSection(String name) { super(name); }

        int[] range(String t) { return JavaEditor.range(t, FIRST, LAST, name); }

        String[] markers() { return new String[] {FIRST, HEADEREND, LAST}; }

        /** Replaces the lines between the header and the footer. */
        public void setBody(String text) {
            StyledDocument d = doc();
            String t = text(d);
            int[] r = range();
            int h = find(t, HEADEREND + name, r[0]);
            int bodyStart = lineEnd(t, h >= 0 ? h : r[0]);
            int bodyEnd = lineStart(t, find(t, LAST + name, r[0]));
            if (bodyEnd < bodyStart) bodyEnd = bodyStart;
            try {
                d.remove(bodyStart, bodyEnd - bodyStart);
                d.insertString(bodyStart, text.endsWith("\n") || text.length() == 0 ? text : text + "\n", null);
            } catch (BadLocationException e) {
                throw new IllegalStateException(e.toString());
            }
        }
    }
}
