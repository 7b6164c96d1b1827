/*
 * Menu action that asks each selected node's GenerateCodeCookie to regenerate all code. If one
 * node fails, the error is reported and the action still handles the rest. Its label and hint come
 * from the class's resource bundle, and CookieAction uses cookieClasses and mode to decide when
 * the action is enabled.
 */
package com.sun.jato.tools.sunone.codegen;

import com.sun.jato.tools.sunone.Debug;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

public class UpdateGeneratedCodeAction extends CookieAction {

    private static Class[] cookieClasses = { GenerateCodeCookie.class };

    protected void initialize() {
        super.initialize();
        putProperty(
                CookieAction.SHORT_DESCRIPTION,
                NbBundle.getMessage(UpdateGeneratedCodeAction.class, "HINT_UpdateGeneratedCodeAction"));
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(UpdateGeneratedCodeAction.class, "LBL_UpdateGeneratedCodeAction");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public int mode() {
        // MODE_ALL enables the action only when every selected node supplies the cookie, so the
        // lookup in performAction finds one for each node.
        return CookieAction.MODE_ALL;
    }

    @Override
    public Class[] cookieClasses() {
        return cookieClasses;
    }

    /* generate all code for every activated node through its GenerateCodeCookie */
    @Override
    protected void performAction(Node[] activatedNodes) {

        for (int i=0; i < activatedNodes.length; i++) {
            GenerateCodeCookie cookie = (GenerateCodeCookie)activatedNodes[i].getCookie(GenerateCodeCookie.class);

            try {
                cookie.generateCode("generateAllCode");
            } catch (CodeGenerationException e) {
                // A failure on one node is reported and the loop moves on to the next node.
                Debug.errorManager.notify(e);
            }
        }
    }
}
