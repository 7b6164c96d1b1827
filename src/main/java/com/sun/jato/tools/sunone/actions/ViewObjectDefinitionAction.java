/*
 * Keeps the platform view action's behavior and changes only its display name, taken from the
 * bundle loaded at class initialization under ACT_ViewObjectDefinition.
 */
package com.sun.jato.tools.sunone.actions;

import java.util.ResourceBundle;

import org.openide.actions.ViewAction;
import org.openide.util.NbBundle;

public class ViewObjectDefinitionAction extends ViewAction {

	private static final long serialVersionUID = 100000000000L;    
	final static ResourceBundle bundle = NbBundle.getBundle (ViewObjectDefinitionAction.class);

	public String getName() {
		return bundle.getString("ACT_ViewObjectDefinition");
		}
		
}
