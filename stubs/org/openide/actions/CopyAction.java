/* Stand-in for the IDE's org.openide.actions.CopyAction: only the members this module calls. */
package org.openide.actions;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import org.openide.ErrorManager;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.actions.NodeAction;

/** Puts the activated node's copy on the clipboard. */
public class CopyAction extends NodeAction {
    private static Clipboard own;

    public String getName() {
        return "Copy";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(CopyAction.class);
    }

    protected boolean asynchronous() {
        return false;
    }

    protected boolean enable(Node[] nodes) {
        return nodes.length == 1 && nodes[0].canCopy();
    }

    protected void performAction(Node[] nodes) {
        try {
            Transferable t = nodes[0].clipboardCopy();
            if (t != null) clipboard().setContents(t, null);
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        }
    }

    /** The host's clipboard (from the default lookup), else the system one, else one of our own. */
    static synchronized Clipboard clipboard() {
        Clipboard c = (Clipboard) Lookup.getDefault().lookup(Clipboard.class);
        if (c != null) return c;
        if (!GraphicsEnvironment.isHeadless()) return Toolkit.getDefaultToolkit().getSystemClipboard();
        if (own == null) own = new Clipboard("IDE");
        return own;
    }
}
