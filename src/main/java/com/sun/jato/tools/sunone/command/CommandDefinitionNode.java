/*
 * Display node for a command definition data object; it inherits everything from the base node
 * except help, which is keyed on this class.
 */
package com.sun.jato.tools.sunone.command;

import com.sun.jato.tools.sunone.common.DefinitionFileNodeBase;

import org.openide.util.HelpCtx;

/** Node for ".command" data objects.
 */
public class CommandDefinitionNode extends DefinitionFileNodeBase {

    public CommandDefinitionNode(CommandDefinitionDataObject pdo) {
	super(pdo);
    }

    public HelpCtx getHelpCtx () {
        return new HelpCtx (CommandDefinitionNode.class);
    }

}
