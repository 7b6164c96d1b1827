package com.sun.jato.tools.sunone.component;

import org.openide.util.NbBundle;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

public class ComponentLog {

    /** Prevent instantiation.
     */
    private ComponentLog() {
    }

    /**
     * Initializes main output writer.
     */
    static void initializeOut() {
        // The fallback only applies if the bundle lookup produced null; it is kept out of
        // localization.
        String n = OUTPUT_TAB_NAME != null  ?
            OUTPUT_TAB_NAME : "Component Log";  // NOI18N
	// Passing true asks for a fresh tab rather than reusing one with the same name.
	inputOutput = IOProvider.getDefault().getIO(n, true);
	inputOutput.setFocusTaken(true);
        out = inputOutput.getOut();
    }

    /** Gets main component InputOutput instance.
     */
    public static InputOutput getInputOutput() {
	return inputOutput;
    }

    /** InputOutput instance for logging.
     */
    private static InputOutput inputOutput;

    /** Name of output window "tab" name for logging. */
    public static final String OUTPUT_TAB_NAME = 
	NbBundle.getMessage(
	    ComponentLog.class, 
	    "TITLE_ComponentLog_TabName");		// NOI18N

    /** Convenience output writer for logging.
     *  This output writer starts out NULL, it gets initialized, the first time
     *  this class is referenced.
     */
    public static OutputWriter out = InputOutput.NULL.getOut();

    /** Initialization block to create main output writer and tab.
     *  Must follow the field initializers so that it is not overwritten.
     */
    static {
	// Static initializers run in text order, so this call must stay after the field initializers
	// or the assignment of out to InputOutput.NULL would replace the real writer.
	initializeOut();	
    }
}
