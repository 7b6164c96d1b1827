/* Stand-in for the IDE's org.openide.text.PositionRef: only the members this module calls. */
package org.openide.text;

import java.io.IOException;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;

/** A place in a document that moves with the edits around it. */
public final class PositionRef {
    private final CloneableEditorSupport support;
    private final Position.Bias bias;
    private int offset;
    private Position pos;

    PositionRef(CloneableEditorSupport support, int offset, Position.Bias bias) {
        this.support = support;
        this.offset = offset;
        this.bias = bias;
        StyledDocument doc = support.getDocument();
        try {
            if (doc == null) doc = support.openDocument();
            // Swing positions move forward on an insert at their offset; a backward one is kept
            // one character earlier so that text inserted there lands after it.
            if (bias == Position.Bias.Backward && offset > 0) {
                pos = doc.createPosition(offset - 1);
            } else {
                pos = doc.createPosition(offset);
            }
        } catch (IOException e) {
            pos = null;
        } catch (BadLocationException e) {
            throw new IllegalArgumentException("Bad offset " + offset + ": " + e.getMessage());
        }
    }


    public int getOffset() {
        if (pos == null) return offset;
        return (bias == Position.Bias.Backward && offset > 0) ? pos.getOffset() + 1 : pos.getOffset();
    }

    /** Zero-based line number of this place. */
    public int getLine() throws IOException {
        StyledDocument doc = support.openDocument();
        return NbDocument.findLineNumber(doc, getOffset());
    }

    public String toString() {
        return "Pos[" + getOffset() + "]";
    }
}
