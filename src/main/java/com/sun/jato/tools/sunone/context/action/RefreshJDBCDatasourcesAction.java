package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.context.JDBCDatasourcesNode;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Action to refresh the list of JDBC Datasources for a given JATO WebApp.
 */
public class RefreshJDBCDatasourcesAction extends NodeAction {

    /**
     * Return the user visible name of this Action.
     *
     * @return Human readable name of this action.
     */
    public String getName() {
	return NbBundle.getMessage(RefreshJDBCDatasourcesAction.class, "LBL_RefreshDatasourceList"); // NOI18N
    }

    /**
     * Return the name of the icon resource.
     *
     * @return URL pointing to icon of this action.
     */
    protected String iconResource() {
	return "com/sun/jato/tools/sunone/resources/blank.gif";
    }

    /**
     * Return the help context associated with this action node.
     *
     * @return Help context for this action node.
     */
    public HelpCtx getHelpCtx(){
	// No action-specific help topic is registered.
	return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Action which refreshes the list of JDBC Datasources for a given JATO Web
     * Application.
     *
     * @param activatedNodes Nodes to operate on.
     */
    public void performAction(Node[] activatedNodes) {
        ((JDBCDatasourcesNode) activatedNodes[0]).getJDBCDatasourcesNodeChildren().refreshChildren();
    }

    /**
     * Return if the Action should be enabled or not.
     *
     * @param activatedNodes Nodes to discover if we should enable on.
     * @return If the Action should be enabled or not.
     */
    protected boolean enable(Node[] activatedNodes) { 
        // Enabled only for exactly one selected JDBCDatasourcesNode. This guard is what lets
        // performAction cast the first node without checking its length or type. A null or
        // multi-node selection leaves the action disabled.
        return activatedNodes != null &&
                activatedNodes.length == 1 &&
                activatedNodes[0] instanceof JDBCDatasourcesNode;
    }
    
}
