/* Stand-in for the framework's com.meltatra.jato.view.html2.ButtonComponentInfo: the button entry of the standard component library. */
package com.meltatra.jato.view.html2;

import com.meltatra.jato.component.CommandConfigPropertyDescriptor;
import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.meltatra.jato.component.EventHandlerDescriptor;
import com.meltatra.jato.component.SimpleComponentInfo;
import com.meltatra.jato.command.CommandDescriptor;
import com.meltatra.jato.view.BasicCommandField;
import com.meltatra.jato.view.JspTagAttributeDescriptor;
import com.meltatra.jato.view.JspTagDescriptor;
import com.meltatra.jato.view.ViewComponentInfo;
import java.beans.IntrospectionException;

/** Describes BasicCommandField used as a button, shown by the button tag; its command dispatches to a handler. */
public class ButtonComponentInfo extends SimpleComponentInfo implements ViewComponentInfo {
    public ButtonComponentInfo() {
        componentDescriptor = descriptor("com.meltatra.jato.view.BasicCommandField", "Button",
            "A button that submits the page and runs its command");
        EventHandlerDescriptor handler = new EventHandlerDescriptor(BasicCommandField.class,
            "handle__NAME__Request", "public void handle__NAME__Request(View source)",
            "// Handle the request sent by the __NAME__ button",
            "/**\n * Handles the request sent by the __NAME__ button.\n */");
        handler.setDisplayName("Handle Request");
        CommandConfigPropertyDescriptor command;
        try {
            command = new CommandConfigPropertyDescriptor("command", CommandDescriptor.class, handler);
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e.toString());
        }
        command.setDisplayName("Command");
        configPropertyDescriptors = new ConfigPropertyDescriptor[] {
            property("label", String.class, "Label", "Submit"),
            command
        };
    }

    public JspTagDescriptor[] getJspTagDescriptors() {
        return new JspTagDescriptor[] {
            new JspTagDescriptor("*", "/WEB-INF/jato.tld", "button",
                new JspTagAttributeDescriptor[] {
                    new JspTagAttributeDescriptor("name", "name", null),
                    new JspTagAttributeDescriptor("defaultValue", "label", "Submit") }, null)
        };
    }
}
