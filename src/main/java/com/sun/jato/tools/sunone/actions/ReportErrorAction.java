package com.sun.jato.tools.sunone.actions;

import java.util.ResourceBundle;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

/**
 * This class represents an action which queries a node for a
 * ReportErrorCookie, and reports to the user whatever is
 * returned as the error object.
 *
 * @see ReportErrorCookie
 * @see org.openide.util.actions.CookieAction
 */
public class ReportErrorAction extends CookieAction {

	private static final long serialVersionUID = 100000000000L;    
	final static ResourceBundle bundle = NbBundle.getBundle (ReportErrorAction.class);

	protected Class[] cookieClasses() {
		return new Class[] { ReportErrorCookie.class };
		}
		
	protected boolean surviveFocusChange() {
		return false;
		}
		
	/**
	 * Enabled only when exactly one activated node supplies a ReportErrorCookie.
	 */
	protected int mode() {
		return CookieAction.MODE_EXACTLY_ONE;
		}

	public String getName() {
		return bundle.getString("ACT_ReportError");
		}
		
	public HelpCtx getHelpCtx() {
		return null;
		}

	protected void performAction (final Node[] activatedNodes) {

		// This re-checks the node count because performAction can also be called with null or
		// other arrays.
		if( (activatedNodes == null) || (activatedNodes.length != 1) ) {
			// only act on exactly one selected node
			return;
		}
		
		ReportErrorCookie cookie = (ReportErrorCookie)activatedNodes[0].getCookie(ReportErrorCookie.class);
		
		if(cookie != null) {
			Object o = cookie.reportError();
			
			// if something was reported as the error
			if(o != null) {

				// A null result from reportError shows no dialog; any other object becomes the
				// message.
				NotifyDescriptor.Message msg = new NotifyDescriptor.Message(o);
				DialogDisplayer.getDefault().notify(msg);
				
			}
		} 
	}

	/**
	 * performAction runs on the invoking thread, so the dialog appears before the action returns.
	 */
	protected boolean asynchronous() {
	return false;
	}
}
