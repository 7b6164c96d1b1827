/* Stand-in for the framework's com.meltatra.jato.ApplicationServletBase: the class the tools make application servlets extend. */
package com.meltatra.jato;

/**
 * Base of an application's servlet classes (the tools generate "...AppServletBase extends
 * ApplicationServletBase" and module servlets extending that). Only deployed applications run
 * it, so this stand-in carries no servlet API dependency.
 */
public class ApplicationServletBase {
    public ApplicationServletBase() {
    }
}
