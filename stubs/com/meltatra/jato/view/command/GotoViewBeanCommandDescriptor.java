/* Stand-in for the framework's com.meltatra.jato.view.command.GotoViewBeanCommandDescriptor: only the members the tools call. */
package com.meltatra.jato.view.command;

import com.meltatra.jato.command.CommandDescriptor;
import java.util.HashMap;
import java.util.Map;

/** Displays a target page. */
public class GotoViewBeanCommandDescriptor extends CommandDescriptor {
    private Map userParameters = new HashMap();
    private String targetViewBeanClassName;

    public GotoViewBeanCommandDescriptor() {
    }

    public Map getUserParameters() { return userParameters; }
    public void setUserParameters(Map value) { userParameters = value != null ? value : new HashMap(); }
    public String getTargetViewBeanClassName() { return targetViewBeanClassName; }
    public void setTargetViewBeanClassName(String value) { targetViewBeanClassName = value; }
}
