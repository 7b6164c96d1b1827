/* Stand-in for the framework's com.meltatra.jato.command.BasicCommand: the command component of the standard library. */
package com.meltatra.jato.command;

import java.util.Map;

/** A command run for a request; generated subclasses override execute. */
public class BasicCommand {
    public BasicCommand() {
    }

    /** Runs the operation named by the descriptor; the base command does nothing. */
    public void execute(String operationName, Map parameters) {
    }
}
