/*
 * Opens the default JSP for a single selected node through its OpenDefaultJspCookie. The action is
 * enabled only when exactly one node is selected and that node's cookie says it can open the
 * default JSP. performAction then looks the cookie up again on the first node and calls
 * openDefaultJsp.
 */
package com.sun.jato.tools.sunone.view.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.view.OpenDefaultJspCookie;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class OpenDefaultJspAction extends NodeAction {
    
    private static final long serialVersionUID = 100000000000L;

    public String getName() {
        return NbBundle.getMessage(OpenDefaultJspAction.class,"LBL_OpenDefaultJspAction");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected void performAction(Node[] nodes) {
        // Any exception from the cookie lookup or the open call goes to the error manager instead
        // of leaving the action.
        try {
            // get the node's cookie and execute the command
            OpenDefaultJspCookie api = (OpenDefaultJspCookie)
                                        nodes[0].getCookie(OpenDefaultJspCookie.class);
            api.openDefaultJsp();
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }    
    }

    protected boolean enable(Node[] nodes) {
        // An empty selection or a selection of several nodes disables the action, because only one
        // node's cookie is used.
        if (nodes.length != 1) {
            return false;
        }
        
        OpenDefaultJspCookie api = (OpenDefaultJspCookie)
                                        nodes[0].getCookie(OpenDefaultJspCookie.class);
        return ((api != null) && api.canOpenDefaultJsp());
    }

}
