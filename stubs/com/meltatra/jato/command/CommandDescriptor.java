/* Stand-in for the framework's com.meltatra.jato.command.CommandDescriptor: only the members the tools call. */
package com.meltatra.jato.command;

import java.util.HashMap;
import java.util.Map;

/** Names the command class to run for a request, with its operation name and parameters. */
public class CommandDescriptor {
    private String commandClassName;
    private String operationName;
    private Map parameters = new HashMap();

    public CommandDescriptor() {
    }

    public String getCommandClassName() { return commandClassName; }
    public void setCommandClassName(String value) { commandClassName = value; }
    public String getOperationName() { return operationName; }
    public void setOperationName(String value) { operationName = value; }
    public Map getParameters() { return parameters; }
    public void setParameters(Map value) { parameters = value != null ? value : new HashMap(); }
}
