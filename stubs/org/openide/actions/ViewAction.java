/* Stand-in for the IDE's org.openide.actions.ViewAction: only the members this module calls. */
package org.openide.actions;

import org.openide.cookies.ViewCookie;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** View each activated node that has a ViewCookie. */
public class ViewAction extends CookieAction {
    public String getName() {
        return "View";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(ViewAction.class);
    }

    protected int mode() {
        return MODE_ALL;
    }

    protected Class[] cookieClasses() {
        return new Class[] {ViewCookie.class};
    }

    protected boolean asynchronous() {
        return false;
    }

    protected void performAction(Node[] activatedNodes) {
        for (int i = 0; i < activatedNodes.length; i++) {
            ViewCookie c = (ViewCookie) activatedNodes[i].getCookie(ViewCookie.class);
            if (c != null) c.view();
        }
    }
}
