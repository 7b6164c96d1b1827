/* Stand-in for the IDE's org.openide.actions.MoveUpAction: only the members this module calls. */
package org.openide.actions;

import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

/** Move Up: moves the activated node one place within its parent's ordered children (the parent's Index). */
public class MoveUpAction extends NodeAction {
    public String getName() {
        return "Move Up";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(MoveUpAction.class);
    }

    protected boolean asynchronous() {
        return false;
    }

    private static Index index(Node[] nodes) {
        if (nodes.length != 1 || nodes[0].getParentNode() == null) return null;
        return (Index) nodes[0].getParentNode().getCookie(Index.class);
    }

    protected boolean enable(Node[] nodes) {
        Index index = index(nodes);
        if (index == null) return false;
        int i = index.indexOf(nodes[0]);
        return i > 0;
    }

    protected void performAction(Node[] nodes) {
        Index index = index(nodes);
        if (index == null) return;
        int i = index.indexOf(nodes[0]);
        if (i > 0) index.moveUp(i);
    }
}
