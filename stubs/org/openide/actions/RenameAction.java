/* Stand-in for the IDE's org.openide.actions.RenameAction: only the members this module calls. */
package org.openide.actions;

import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Asks for a new name of the activated node and sets it. */
public class RenameAction extends NodeAction {
    public String getName() {
        return "Rename...";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(RenameAction.class);
    }

    protected boolean asynchronous() {
        return false;
    }

    protected boolean enable(Node[] nodes) {
        return nodes.length == 1 && nodes[0].canRename();
    }

    protected void performAction(Node[] nodes) {
        Node n = nodes[0];
        NotifyDescriptor.InputLine d = new NotifyDescriptor.InputLine("New Name:", "Rename");
        d.setInputText(n.getName());
        if (DialogDisplayer.getDefault().notify(d) != NotifyDescriptor.OK_OPTION) return;
        String name = d.getInputText().trim();
        if (name.length() == 0 || name.equals(n.getName())) return;
        try {
            n.setName(name);
        } catch (IllegalArgumentException e) {
            // the node refuses the name; its message says why
            ErrorManager.getDefault().notify(e);
        }
    }
}
