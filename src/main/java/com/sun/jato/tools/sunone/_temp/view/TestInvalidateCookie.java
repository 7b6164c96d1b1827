/*
 * Node cookie that TestInvalidateAction looks up and calls its single method on.
 */
package com.sun.jato.tools.sunone._temp.view;

import org.openide.nodes.Node;

public interface TestInvalidateCookie extends Node.Cookie {
	
	public void toggleInvalidState();
	
}
