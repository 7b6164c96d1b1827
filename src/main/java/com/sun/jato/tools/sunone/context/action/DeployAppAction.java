/*
 * Reuses the deploy action from the J2EE module, changing only its icon; enabling and running are
 * passed straight to DeployAction.
 */
package com.sun.jato.tools.sunone.context.action;

import org.netbeans.modules.j2ee.impl.DeployAction;
import org.openide.nodes.Node;

public class DeployAppAction extends DeployAction {
   
    ////////////////////////////////////////////////////////////////////////
    // SystemAction methods
    ////////////////////////////////////////////////////////////////////////

    protected String iconResource() {
	// The path is resolved as a classpath resource relative to the root, not to this package.
	return "com/sun/jato/tools/sunone/context/resources/deploy.gif";
    }

    public boolean enable(Node[] activatedNodes) {
        return super.enable(activatedNodes);
    }

    /**
     * @param activatedNodes The nodes on which this action is invoked
     */
    public void performAction(Node[] activatedNodes)  {        
        super.performAction(activatedNodes);
    }
}
