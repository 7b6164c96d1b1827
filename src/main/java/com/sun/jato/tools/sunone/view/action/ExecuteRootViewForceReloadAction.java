package com.sun.jato.tools.sunone.view.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoContextNode;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.context.action.DeployAppAction;

import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.netbeans.modules.web.execution.WebDefaultExecPerformer;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/** Run the view with a forced reload; if using the iAS 7 sidecar instance,
 *  re-deploy the app first.
 */

public class ExecuteRootViewForceReloadAction extends ExecuteRootViewAction {

    private static final long serialVersionUID = 100000000000L;

    public String getName() {
        return NbBundle.getMessage(ExecuteRootViewForceReloadAction.class,"LBL_ExecuteRootViewForceReloadAction");
    }

    public String iconResource () {
        return "com/sun/jato/tools/sunone/view/resources/exec-redeploy.gif";  // NOI18N
    }
    
    public HelpCtx getHelpCtx () {
        return new HelpCtx (ExecuteRootViewForceReloadAction.class);
    }

    /** Portable aspect of this action: only if the selected ServerInstance
     *  is the special iAS 7 instance, re-deploy this Jato app.
     */ 
    private boolean deployed;
    protected void beforeExecute(Node[] activatedNodes) {
        // Reset on every run so a deploy from an earlier run never carries over when this run
        // skips or fails the deploy.
        deployed = false;
        // The iAS 7 sidecar is recognized by the implementation class name
        // of the default web server instance.
        boolean useS1AS7Workaround = false;
        ServerInstance defaultWebServer =
            ServerRegistryImpl.getRegistry().getDefaultWebInstance();
        if (defaultWebServer != null)
            useS1AS7Workaround = defaultWebServer.getClass().getName().equals(
            "com.meltatra.ias.tools.forte.server.ServerInstanceBean"); // NOI18N
        if (useS1AS7Workaround) {
            Debug.out.println("Using S1AS7 deployment workaround"); // NOI18N
            DeployAppAction dep = (DeployAppAction)
                SystemAction.get(DeployAppAction.class);
            // Only the first selected node is used, so the array must hold at least one node.
            DataObject dob = (DataObject)
                activatedNodes[0].getCookie(DataObject.class);
            if (dob != null) {
                // Deploy the Jato web app.
                JatoWebContextObject cxo = null;
                try {
                    cxo = ContextRegistry.getJatoWebContextObject(dob);
                    Node[] nodesToDeploy = new Node[] {
                        JatoContextNode.findOriginalNode(cxo) };
                    // When the deploy action is disabled for the original node, nothing is
                    // deployed, deployed stays false and there is no wait.
                    if (dep.enable(nodesToDeploy)) {
                        // Deployment is not awaited; a fixed wait period
                        // gives it time before the app is executed.
                        dep.performAction(nodesToDeploy);
                        deployed = true;
                        try {
                            // Waits 2500 ms. An interrupt ends the wait early and execution goes
                            // on regardless.
                            Thread.currentThread().sleep(2500);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // Ignore any errors (apart from throwing debugging dialogs)
                catch (Exception e) {
                    // A failure here leaves deployed false if it happens before the deploy starts;
                    // the view is still executed afterwards.
                    Debug.debugNotify(e);
                }
            }
            
        }
    }
    
    /** Set force-reload in executor.
     */
    protected void configureWebDefaultExecPerformer() {
        // With incremental mode off, the executor reloads everything instead of only what changed.
        // This is what makes this action a forced reload.
        WebDefaultExecPerformer.setIncremental(false);
    }
}
