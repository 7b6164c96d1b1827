/*
 * This node action is enabled for exactly one selected node that offers TestInvalidateCookie, and
 * performing it calls that cookie's toggleInvalidState.
 */
package com.sun.jato.tools.sunone._temp.view;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

public class TestInvalidateAction extends CookieAction {

	protected Class[] cookieClasses() {
	return new Class[] { TestInvalidateCookie.class };
	}
	
	protected boolean surviveFocusChange() {
		return false;
		}
		
	protected int mode() {
		return CookieAction.MODE_EXACTLY_ONE;
		}

	public HelpCtx getHelpCtx() {
		return null;
		}
		
	public String getName() {
		return "[TEST] Toggle Invalid/Valid";
		}	

	protected void performAction (final Node[] activatedNodes) {

		// MODE_EXACTLY_ONE already limits the selection to one node, so this check and the null
		// test below turn a direct call with any other input into a no-op.
		if( (activatedNodes == null) || (activatedNodes.length != 1) ) {
			// only act on exactly one selected node
			return;
		}
		
		TestInvalidateCookie cookie = (TestInvalidateCookie)activatedNodes[0].getCookie(TestInvalidateCookie.class);
		
		if(cookie != null) {
			cookie.toggleInvalidState();
		} 
	}

}
