package com.sun.jato.tools.sunone.codegen;

import com.meltatra.jato.component.EventHandlerDescriptor;

import java.io.IOException;

import org.openide.nodes.Node;
import org.openide.src.MethodElement;

/**
 * The interface for code generation of a component's event handlers.
 */
public interface EventCodeGenCookie extends Node.Cookie {

    /**
     * Returns an array of EventHandlerDescriptors for the bean
     * represented by this data object.
     *
     * @return an array of event handler descriptors, or
     *      null if none are found.
     */
    public EventHandlerDescriptor[] getEventHandlerDescriptors();

    /**
     * Creates an event handler method in the class for this data object
     * that handles a specific event.
     *
     * @param ehd The EventHandlerDescriptor representing the event handler
     *			method to create.
     *
     * @exception java.io.IOException if there was a problem while
     *            writing the method.
     */
    public void createEventHandler(EventHandlerDescriptor ehd)
        throws IOException;

    /**
     * Returns the MethodElement for the specified event handler method.
     *
     * @param ehd The EventHandlerDescriptor representing the event handler
     *			method to find.
     * @param shouldPrompt Whether to prompt the user for the event handler
     *      type when multiple event handlers handle the same event.
     */
    public MethodElement findEventHandler(EventHandlerDescriptor ehd, boolean shouldPrompt);

    /**
     * Opens (in the editor) the specified event handler method belonging
     * to the ComponentClass this EventCodeGenCookie represents.
     * 
     * @param ehd The EventHandlerDescriptor representing the event handler
     *			method to open (in the editor).
     *
     * @exception java.io.IOException if there was a problem opening
     *            the method.
     */
    public void openToEventHandler(EventHandlerDescriptor ehd)
        throws IOException;

    /**
     * Opens (in the editor) the specified event handler method belonging
     * to the ComponentClass this EventCodeGenCookie represents.
     * 
     * @param method The MethodElement representing the event handler
     *			method to open (in the editor).
     *
     * @exception java.io.IOException if there was a problem opening
     *            the method.
     */
    public void openToEventHandler(MethodElement method)
        throws IOException;

}
