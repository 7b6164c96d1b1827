/* Stand-in for the IDE's org.openide.actions.SaveAction: only the members this module calls. */
package org.openide.actions;

import java.io.IOException;
import org.openide.ErrorManager;
import org.openide.cookies.SaveCookie;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/** Saves each activated node that has unsaved changes (a SaveCookie). */
public class SaveAction extends CookieAction {
    public String getName() {
        return "Save";
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(SaveAction.class);
    }

    protected int mode() {
        return MODE_ALL;
    }

    protected Class[] cookieClasses() {
        return new Class[] {SaveCookie.class};
    }

    protected void performAction(Node[] activatedNodes) {
        for (int i = 0; i < activatedNodes.length; i++) {
            SaveCookie c = (SaveCookie) activatedNodes[i].getCookie(SaveCookie.class);
            if (c == null) continue;
            try {
                c.save();
            } catch (IOException e) {
                ErrorManager.getDefault().notify(e);
            }
        }
    }
}
