/* Stand-in for the framework's com.meltatra.jato.view.command.ViewEventDispatchCommandDescriptor: only the members the tools call. */
package com.meltatra.jato.view.command;

import com.meltatra.jato.command.CommandDescriptor;

/** Dispatches a request to the handler method (named by the pattern) of the view that received it. */
public class ViewEventDispatchCommandDescriptor extends CommandDescriptor {
    private String methodNamePattern;

    public ViewEventDispatchCommandDescriptor() {
    }

    public String getMethodNamePattern() { return methodNamePattern; }
    public void setMethodNamePattern(String value) { methodNamePattern = value; }
}
