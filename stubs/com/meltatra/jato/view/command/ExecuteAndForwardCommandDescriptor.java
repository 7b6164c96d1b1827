/* Stand-in for the framework's com.meltatra.jato.view.command.ExecuteAndForwardCommandDescriptor: only the members the tools call. */
package com.meltatra.jato.view.command;

/** Executes a model operation and forwards to the target page. */
public class ExecuteAndForwardCommandDescriptor extends ExecuteModelCommandDescriptor {
    public ExecuteAndForwardCommandDescriptor() {
    }
}
