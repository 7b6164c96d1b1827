/* Stand-in for the IDE's org.openide.util.datatransfer.NewType: only the members this module calls. */
package org.openide.util.datatransfer;

import java.io.IOException;
import org.openide.util.HelpCtx;

/** One kind of thing that can be made new inside a node (listed under the node's New menu). */
public abstract class NewType implements HelpCtx.Provider {
    public NewType() {
    }

    public String getName() {
        return "New";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public abstract void create() throws IOException;
}
