package com.sun.jato.tools.sunone.context;

import java.util.EventObject;

/**
 * Event fired by a JatoWebContextObject to its context listeners.
 * @see ContextListener
 *
 */

public class ContextEvent extends EventObject {

    /**
     * @param source the JatoWebContextObject which fires this event.
     */
    public ContextEvent(JatoWebContextObject source) {
        super(source);
    }

    public JatoWebContextObject getJatoWebContextObject() {
        // This cast always holds because the constructor accepts only a JatoWebContextObject as
        // source.
        return (JatoWebContextObject) getSource();
    }

}
