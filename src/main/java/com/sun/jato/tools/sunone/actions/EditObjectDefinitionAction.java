/*
 * Keeps the platform edit action's behavior and changes only its display name, taken from the
 * bundle loaded at class initialization under ACT_EditObjectDefinition.
 */
package com.sun.jato.tools.sunone.actions;

import java.util.ResourceBundle;

import org.openide.actions.EditAction;
import org.openide.util.NbBundle;

public class EditObjectDefinitionAction extends EditAction {

	private static final long serialVersionUID = 100000000000L;    
	final static ResourceBundle bundle = NbBundle.getBundle (EditObjectDefinitionAction.class);

	public String getName() {
		return bundle.getString("ACT_EditObjectDefinition");
		}
		
}
