/* Stand-in for the framework's com.meltatra.jato.view.command.ForwardCommandDescriptor: only the members the tools call. */
package com.meltatra.jato.view.command;

import com.meltatra.jato.command.CommandDescriptor;
import java.util.HashMap;
import java.util.Map;

/** Forwards the request to a path of the web application. */
public class ForwardCommandDescriptor extends CommandDescriptor {
    private Map userParameters = new HashMap();
    private String path;

    public ForwardCommandDescriptor() {
    }

    public Map getUserParameters() { return userParameters; }
    public void setUserParameters(Map value) { userParameters = value != null ? value : new HashMap(); }
    public String getPath() { return path; }
    public void setPath(String value) { path = value; }
}
