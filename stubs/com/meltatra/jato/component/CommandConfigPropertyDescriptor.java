/* Stand-in for the framework's com.meltatra.jato.component.CommandConfigPropertyDescriptor: only the members the tools call. */
package com.meltatra.jato.component;

import java.beans.IntrospectionException;

/** A config property holding a command descriptor, with the event handler the command dispatches to. */
public class CommandConfigPropertyDescriptor extends ConfigPropertyDescriptor {
    private EventHandlerDescriptor eventHandlerDescriptor;

    public CommandConfigPropertyDescriptor(String name, Class commandDescriptorType,
            EventHandlerDescriptor eventHandlerDescriptor) throws IntrospectionException {
        super(name, commandDescriptorType);
        this.eventHandlerDescriptor = eventHandlerDescriptor;
    }

    public EventHandlerDescriptor getEventHandlerDescriptor() { return eventHandlerDescriptor; }
}
