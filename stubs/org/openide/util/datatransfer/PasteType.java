/* Stand-in for the IDE's org.openide.util.datatransfer.PasteType: only the members this module calls. */
package org.openide.util.datatransfer;

import java.awt.datatransfer.Transferable;
import java.io.IOException;
import org.openide.util.HelpCtx;

/** One way of pasting clipboard content into a node. */
public abstract class PasteType implements HelpCtx.Provider {
    public PasteType() {
    }

    public String getName() {
        return "Paste";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /** Does the paste; returns what the clipboard holds afterwards (null: leave it, ExTransferable.EMPTY: clear it). */
    public abstract Transferable paste() throws IOException;
}
