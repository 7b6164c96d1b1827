package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.JatoSettings;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Action;

import org.openide.awt.HtmlBrowser;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Open a URL to the Component Library download web site
 *
 */
public class OpenComponentDownloadURLAction extends NodeAction {

    static final private long serialVersionUID =100000000000L;

    /**
     * Initialize the action and set its short description.
     */
    protected void initialize() {
	super.initialize();
	putProperty(Action.SHORT_DESCRIPTION, NbBundle.getMessage(OpenComponentDownloadURLAction.class, "HINT_OpenComponentDownloadURLAction")); // NOI18N
    }

    /**
     * Return the user visible name of this Action.
     *
     * @return Human readable name of this action.
     */
    public String getName() {
	return NbBundle.getMessage(OpenComponentDownloadURLAction.class, "LBL_OpenComponentDownloadURLAction"); // NOI18N
    }

    /**
     * Return the name of the icon resource.
     *
     * @return URL pointing to icon of this action.
     */
    protected String iconResource() {
	return "com/sun/jato/tools/sunone/resources/complib.gif";
    }

    /**
     * Return the help context associated with this action node.
     *
     * @return Help context for this action node.
     */
    public HelpCtx getHelpCtx(){
	return HelpCtx.DEFAULT_HELP;
    }
    
    // force to be enabled
    public boolean enable(Node[] nodes) {
	// Enabled for any selection, including none, because performAction never reads the nodes.
	return true;
    }
    

    /**
     * Opens the configured component download URL in the browser, falling
     * back to the default URL if none is set or it is malformed.
     *
     * @param activatedNodes Nodes to operate on.
     */
    protected void performAction(Node[] activatedNodes) {
	String urlAsString = JatoSettings.getDefault().getComponentDownloadURL();
	// A null, empty or whitespace-only setting falls back to the default download page; for
	// example "   " trims to length 0.
	if( (urlAsString == null) || (urlAsString.trim().length() == 0) ) {
	    urlAsString =
		"http://www.vendor.example/software/products/components/index.html";
	}
	URL u = null;
	try {
	    u = new URL(urlAsString);
	} catch (MalformedURLException e) {
	    try {
		u = new URL( "http://www.vendor.example/software/products/"+
		    "components/index.html");
	    } catch (MalformedURLException e2) {
		// should never happen!
		u = null;
	    }
	}
	// u is null only if the default address itself fails to parse; then nothing is shown and
	// nothing is reported.
	if(u != null) {
	    HtmlBrowser.URLDisplayer.getDefault().showURL(u);
	}
    }
}
