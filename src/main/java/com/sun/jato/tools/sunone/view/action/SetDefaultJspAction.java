/*
 * Makes a single selected node's rendering spec the default through its RenderingSpecCookie. The
 * action is enabled only for exactly one node whose cookie exists, is valid and is not already the
 * default. performAction looks the cookie up again on the first node and calls setDefaultSpec.
 */
package com.sun.jato.tools.sunone.view.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.view.RenderingSpecCookie;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

public class SetDefaultJspAction extends NodeAction {
    
    private static final long serialVersionUID = 100000000000L;

    public String getName() {
        return NbBundle.getMessage(SetDefaultJspAction.class,"LBL_SetDefaultJspAction");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected void performAction(Node[] nodes) {
        // Any exception is reported through the error manager rather than thrown out of the
        // action.
        try {
            // get the node's cookie and execute the command
            RenderingSpecCookie api = (RenderingSpecCookie)
                                        nodes[0].getCookie(RenderingSpecCookie.class);
            api.setDefaultSpec();
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }    
    }

    protected boolean enable(Node[] nodes) {
        if (nodes.length != 1) {
            return false;
        }
        
        RenderingSpecCookie api = (RenderingSpecCookie)
                                        nodes[0].getCookie(RenderingSpecCookie.class);
        // A spec that is already the default leaves the action disabled, so it is never set twice.
        return ((api != null) && api.isValid() && !api.isDefaultSpec());
    }

}
