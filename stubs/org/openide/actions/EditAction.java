/* Stand-in for the IDE's org.openide.actions.EditAction: only the members this module calls. */
package org.openide.actions;

import org.openide.cookies.EditCookie;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** Edit each activated node that has a EditCookie. */
public class EditAction extends CookieAction {
    public String getName() {
        return "Edit";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(EditAction.class);
    }

    protected int mode() {
        return MODE_ALL;
    }

    protected Class[] cookieClasses() {
        return new Class[] {EditCookie.class};
    }

    protected boolean asynchronous() {
        return false;
    }

    protected void performAction(Node[] activatedNodes) {
        for (int i = 0; i < activatedNodes.length; i++) {
            EditCookie c = (EditCookie) activatedNodes[i].getCookie(EditCookie.class);
            if (c != null) c.edit();
        }
    }
}
