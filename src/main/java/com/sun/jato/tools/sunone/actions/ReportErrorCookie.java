package com.sun.jato.tools.sunone.actions;

import org.openide.nodes.Node;

/**
 * A cookie to be implemented by nodes which want another action
 * to report their error status.  The returned Object is shown
 * to the user as the error message.
 *
 */

public interface ReportErrorCookie extends Node.Cookie {
	/**
	 * Return null when there is nothing to report, and ReportErrorAction then shows nothing.
	 */
	public Object reportError();
}
