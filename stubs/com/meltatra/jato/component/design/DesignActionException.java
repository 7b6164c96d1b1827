/* Stand-in for the framework's com.meltatra.jato.component.design.DesignActionException: only the members the tools call. */
package com.meltatra.jato.component.design;

public class DesignActionException extends Exception {
    public DesignActionException(Throwable cause) { super(cause); }
}
