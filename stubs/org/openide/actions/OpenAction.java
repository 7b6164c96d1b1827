/* Stand-in for the IDE's org.openide.actions.OpenAction: only the members this module calls. */
package org.openide.actions;

import org.openide.cookies.OpenCookie;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** Open each activated node that has a OpenCookie. */
public class OpenAction extends CookieAction {
    public String getName() {
        return "Open";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(OpenAction.class);
    }

    protected int mode() {
        return MODE_ALL;
    }

    protected Class[] cookieClasses() {
        return new Class[] {OpenCookie.class};
    }

    protected boolean asynchronous() {
        return false;
    }

    protected void performAction(Node[] activatedNodes) {
        for (int i = 0; i < activatedNodes.length; i++) {
            OpenCookie c = (OpenCookie) activatedNodes[i].getCookie(OpenCookie.class);
            if (c != null) c.open();
        }
    }
}
