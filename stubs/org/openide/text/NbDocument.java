/* Stand-in for the IDE's org.openide.text.NbDocument: only the members this module calls. */
package org.openide.text;

import javax.swing.text.Element;
import javax.swing.text.StyledDocument;

public final class NbDocument {
    private NbDocument() {
    }

    /** Runs the edit as one block: other atomic blocks on the same document wait for it. */
    public static void runAtomic(StyledDocument doc, Runnable run) {
        synchronized (doc) {
            run.run();
        }
    }

    /** Zero-based line of the offset. */
    public static int findLineNumber(StyledDocument doc, int offset) {
        return doc.getDefaultRootElement().getElementIndex(offset);
    }

    /** Zero-based column of the offset within its line. */
    public static int findLineColumn(StyledDocument doc, int offset) {
        Element root = doc.getDefaultRootElement();
        Element line = root.getElement(root.getElementIndex(offset));
        return offset - line.getStartOffset();
    }
}
