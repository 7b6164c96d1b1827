/* Stand-in for the framework's com.meltatra.jato.command.BasicCommandComponentInfo: the command entry of the standard component library. */
package com.meltatra.jato.command;

import com.meltatra.jato.component.SimpleComponentInfo;

/** Describes BasicCommand: new commands are made from its primary template. */
public class BasicCommandComponentInfo extends SimpleComponentInfo implements CommandComponentInfo {
    public BasicCommandComponentInfo() {
        componentDescriptor = descriptor("com.meltatra.jato.command.BasicCommand", "Command",
            "A command run for a request");
        primaryTemplateResource = "/com/meltatra/jato/command/resources/BasicCommand.template";
    }
}
