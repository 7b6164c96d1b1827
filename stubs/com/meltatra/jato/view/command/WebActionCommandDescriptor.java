/* Stand-in for the framework's com.meltatra.jato.view.command.WebActionCommandDescriptor: only the members the tools call. */
package com.meltatra.jato.view.command;

import com.meltatra.jato.command.CommandDescriptor;

/** Runs a web action (the operation name) of the handler at a path. */
public class WebActionCommandDescriptor extends CommandDescriptor {
    private String webActionHandlerPath;

    public WebActionCommandDescriptor() {
    }

    public String getWebActionHandlerPath() { return webActionHandlerPath; }
    public void setWebActionHandlerPath(String value) { webActionHandlerPath = value; }
}
