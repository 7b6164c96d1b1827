/* Stand-in for the IDE's org.openide.windows.OutputWriter: only the members this module calls. */
package org.openide.windows;

import java.io.PrintWriter;
import java.io.Writer;

public abstract class OutputWriter extends PrintWriter {
    protected OutputWriter(Writer w) {
        super(w, true);
    }
}
