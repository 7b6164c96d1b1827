/* Stand-in for the IDE's org.openide.actions.CutAction: only the members this module calls. */
package org.openide.actions;

import java.awt.datatransfer.Transferable;
import java.io.IOException;
import org.openide.ErrorManager;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Puts the activated node on the clipboard to be moved by a paste. */
public class CutAction extends NodeAction {
    public String getName() {
        return "Cut";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(CutAction.class);
    }

    protected boolean asynchronous() {
        return false;
    }

    protected boolean enable(Node[] nodes) {
        return nodes.length == 1 && nodes[0].canCut();
    }

    protected void performAction(Node[] nodes) {
        try {
            Transferable t = nodes[0].clipboardCut();
            if (t != null) CopyAction.clipboard().setContents(t, null);
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        }
    }
}
