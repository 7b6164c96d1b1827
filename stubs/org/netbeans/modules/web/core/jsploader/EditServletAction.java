/* Stand-in for the IDE web module's org.netbeans.modules.web.core.jsploader.EditServletAction: opens the servlet generated from a JSP.
   The stand-in server translates no JSP, so the action is never enabled. */
package org.netbeans.modules.web.core.jsploader;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class EditServletAction extends NodeAction {
    public String getName() { return "View Servlet"; }

    public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

    protected boolean enable(Node[] nodes) { return false; }

    protected void performAction(Node[] nodes) {
    }
}
