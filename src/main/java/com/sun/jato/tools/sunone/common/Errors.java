package com.sun.jato.tools.sunone.common;

/**
 * Error keys are prefixed with this class name so they remain distinct from other message strings.
 */
public class Errors {

    /**
     * <p>Error message when the JSP rendering specification is
     * unavailable.</p>
     *
     */

    public static final String ERROR_RENDERING_SPEC_UNAVAILABLE =
	Errors.class.getName() + ":Missing JSP";


    /**
     * <p>Error message when a ComponentInfo can't be acquired.</p>
     *
     */

    public static final String ERROR_COMP_INFO_UNAVAILABLE =
	Errors.class.getName() + ":Missing ComponentInfo";

    private Errors() {
    }

}
