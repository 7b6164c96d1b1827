/* Stand-in for the framework's com.meltatra.jato.view.BasicCommandField: the command field (button) component of the standard library. */
package com.meltatra.jato.view;

import com.meltatra.jato.command.CommandDescriptor;

/** A display field that submits the page and runs its command. */
public class BasicCommandField extends BasicDisplayField {
    private String label;
    private CommandDescriptor command;

    public BasicCommandField(View parent, String name) {
        super(parent, name);
    }

    public String getLabel() { return label; }
    public void setLabel(String value) { label = value; }
    public CommandDescriptor getCommand() { return command; }
    public void setCommand(CommandDescriptor value) { command = value; }
}
