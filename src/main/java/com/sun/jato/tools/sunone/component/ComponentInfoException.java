/*
 * Checked exception for failures to find or build component info. It carries the component class
 * name and the component info class name, so that printDebug can show both along with the message
 * and stack trace.
 */
package com.sun.jato.tools.sunone.component;

import java.io.PrintWriter;

public class ComponentInfoException extends Exception {

    // instance variables ----------------------------------------------------

    private String componentClassName;
    private String componentInfoClassName;

    // constructors ----------------------------------------------------------

    protected ComponentInfoException() {
    }

    public ComponentInfoException(String message, String componentClassName,
            String componentInfoClassName) {

        super(message);

        this.componentClassName = componentClassName;
        this.componentInfoClassName = componentInfoClassName;
    }

    public ComponentInfoException(String message, String componentClassName,
            String componentInfoClassName, Throwable cause) {

        super(message, cause);

        this.componentClassName = componentClassName;
        this.componentInfoClassName = componentInfoClassName;
    }

    // ----------------------------------------------------------------------

    public String getComponentClassName() {
        // Null when the protected no-argument constructor was used.
        return componentClassName;
    }

    public String getComponentInfoClassName() {
        return componentInfoClassName;
    }

    // ----------------------------------------------------------------------

    public void printDebug(PrintWriter out) {
        out.println(getMessage());

        out.println("\tComponent class: " + getComponentClassName());
        out.println("\tComponent info class: " + getComponentInfoClassName());

        // The stack trace goes to the same writer, after the message and the two class names.
        printStackTrace(out);
    }

}
