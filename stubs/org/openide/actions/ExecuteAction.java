/* Stand-in for the IDE's org.openide.actions.ExecuteAction: only the members this module calls. */
package org.openide.actions;

import org.openide.cookies.ExecCookie;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** Execute each activated node that has a ExecCookie. */
public class ExecuteAction extends CookieAction {
    public String getName() {
        return "Execute";
    }

    /** The host's run icon, which subclasses without their own show on toolbars. */
    protected String iconResource() {
        return "org/openide/resources/actions/execute.gif";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(ExecuteAction.class);
    }

    protected int mode() {
        return MODE_ALL;
    }

    protected Class[] cookieClasses() {
        return new Class[] {ExecCookie.class};
    }

    protected boolean asynchronous() {
        return true;
    }

    protected void performAction(Node[] activatedNodes) {
        for (int i = 0; i < activatedNodes.length; i++) {
            ExecCookie c = (ExecCookie) activatedNodes[i].getCookie(ExecCookie.class);
            if (c != null) c.start();
        }
    }
}
