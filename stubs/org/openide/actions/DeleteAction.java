/* Stand-in for the IDE's org.openide.actions.DeleteAction: only the members this module calls. */
package org.openide.actions;

import java.io.IOException;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Destroys the activated nodes after the user confirms. */
public class DeleteAction extends NodeAction {
    public String getName() {
        return "Delete";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(DeleteAction.class);
    }

    protected boolean asynchronous() {
        return false;
    }

    /**
     * Unlike this stub, which confirms and destroys the nodes itself, the IDE's DeleteAction is a
     * callback action that hands deletion to the performer of the focused component.
     */
    protected boolean enable(Node[] nodes) {
        if (nodes.length == 0) return false;
        for (int i = 0; i < nodes.length; i++) if (!nodes[i].canDestroy()) return false;
        return true;
    }

    protected void performAction(Node[] nodes) {
        String what = nodes.length == 1 ? "\"" + nodes[0].getDisplayName() + "\"" : nodes.length + " objects";
        Object answer = DialogDisplayer.getDefault().notify(new NotifyDescriptor.Confirmation(
                "Are you sure you want to delete " + what + "?", "Confirm Delete", NotifyDescriptor.YES_NO_OPTION));
        if (answer != NotifyDescriptor.YES_OPTION) return;
        for (int i = 0; i < nodes.length; i++) {
            try {
                nodes[i].destroy();
            } catch (IOException e) {
                ErrorManager.getDefault().notify(e);
            }
        }
    }
}
