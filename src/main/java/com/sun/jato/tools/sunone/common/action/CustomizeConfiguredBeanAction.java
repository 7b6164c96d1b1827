/*
 * Offers a node action that is enabled when the first selected node returns a ConfiguredBeanNode
 * cookie. Performing it casts that node to ConfiguredBeanNode and does nothing else with it.
 */
package com.sun.jato.tools.sunone.common.action;

import com.sun.jato.tools.sunone.common.ConfiguredBeanNode;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * CustomizeConfiguredBeanAction is a NodeAction that is enabled on
 * configured bean nodes.
 */

public class CustomizeConfiguredBeanAction extends NodeAction {

    private static final long serialVersionUID = 100000000000L;
    private static Class[] cookieClasses = {JatoWebContextCookie.class};
    
    protected void initialize() {
        super.initialize();
    }
    
    public String getName() {
        // The label is read from the resource bundle that sits beside this class.
        return NbBundle.getMessage(CustomizeConfiguredBeanAction.class, "LBL_IdentifyModulesAction"); // NOI18N
    }
    
    protected String iconResource() {
        return ""; // no icon
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    /**
     * The notification that customize has been requested on a node.
     * Nothing is displayed.
     */
    protected void performAction(Node[] activatedNodes) {
        // The cast throws ClassCastException unless the node object itself is a
        // ConfiguredBeanNode.
        ConfiguredBeanNode beanNode = 
            (ConfiguredBeanNode)activatedNodes[0];
    }
    
    protected boolean enable(Node[] activatedNodes) {
        // Only the first node is checked, and an empty selection array would throw
        // ArrayIndexOutOfBoundsException.
        if (activatedNodes[0].getCookie(ConfiguredBeanNode.class) != null) {
            return true;
        } else {
            return false;
        }
    }
    
}
