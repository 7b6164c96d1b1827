/* Stand-in for the framework's com.meltatra.jato.component.design.objmodel.command.CommandNode: only the members the tools' object-model beans implement. */
package com.meltatra.jato.component.design.objmodel.command;

import com.meltatra.jato.component.design.objmodel.ExtensibleComponentNode;

public interface CommandNode extends ExtensibleComponentNode {
}
