/*
 * Keeps the platform compile action's behavior and changes only its display name, taken from the
 * class-initialized bundle under ACT_Validate.
 */
package com.sun.jato.tools.sunone.actions;

import java.util.ResourceBundle;

import org.openide.actions.CompileAction;
import org.openide.util.NbBundle;

public class ValidateAction extends CompileAction {

	private static final long serialVersionUID = 100000000000L;    
	final static ResourceBundle bundle = NbBundle.getBundle (ValidateAction.class);

	public String getName() {
		return bundle.getString("ACT_Validate");
		}
		
}
