package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.Debug;

import java.net.URL;

import org.openide.awt.HtmlBrowser;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/** Action to show documentation window.
 *
 *
 */
public class ShowDocumentationAction extends CallableSystemAction {
    
    static final private long serialVersionUID =100000000000L;
    /**
     * Uses the nbfs: scheme. new URL succeeds only while a handler for that scheme is registered
     * in the running IDE.
     */
    private static final String DOC_URL =
                            "nbfs:MountQBJavadocQBcom-sun-jato-tools-sunone-javadoc.xml/index.html";

    /**
     * Return the user visible name of this Action.
     *
     * @return Human readable name of this action.
     */
    public String getName() {
	return NbBundle.getMessage(ShowDocumentationAction.class, "LBL_ShowDocumentationAction"); // NOI18N
    }

    /**
     * Return the name of the icon resource.
     *
     * @return URL pointing to icon of this action.
     */
    protected String iconResource() {
	return "com/sun/jato/tools/sunone/context/resources/help.gif";
    }

    /**
     * Return the help context associated with this action node.
     *
     * @return Help context for this action node.
     */
    public HelpCtx getHelpCtx(){
	return HelpCtx.DEFAULT_HELP;
    }
    
    /*
     * Show (Open) the window...
     */
    public void performAction() {
        // Any failure, such as an unknown protocol or a malformed URL, is reported to the error
        // manager instead of leaving the action.
        try {
            HtmlBrowser.URLDisplayer.getDefault().showURL(new URL(DOC_URL));
        } catch (Exception e) {
            // log it!
            Debug.errorManager.notify(e);
        }
    }
    
}
