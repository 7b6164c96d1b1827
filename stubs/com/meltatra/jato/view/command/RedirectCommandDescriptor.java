/* Stand-in for the framework's com.meltatra.jato.view.command.RedirectCommandDescriptor: only the members the tools call. */
package com.meltatra.jato.view.command;

import com.meltatra.jato.command.CommandDescriptor;
import java.util.HashMap;
import java.util.Map;

/** Redirects the browser to a URL. */
public class RedirectCommandDescriptor extends CommandDescriptor {
    private Map userParameters = new HashMap();
    private String url;

    public RedirectCommandDescriptor() {
    }

    public Map getUserParameters() { return userParameters; }
    public void setUserParameters(Map value) { userParameters = value != null ? value : new HashMap(); }
    public String getURL() { return url; }
    public void setURL(String value) { url = value; }
}
