/*
 * Offers a "new" menu entry whose create() runs the command wizard template, passing the classes
 * folder this entry was built for. The name comes from the resource bundle, and the default help
 * context is returned.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import java.io.IOException;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.datatransfer.NewType;

/**
 * A special type that runs the wizard for a new command.
 */
public class NewCommand extends NewType {

    private ClassesDataFolder dataObject;

    /**
     * The folder is kept so create() can pass it to the wizard and callers can read it back
     * through getDataObject.
     */
    public NewCommand (ClassesDataFolder dataObject) {
        this.dataObject = dataObject;
    }

    public ClassesDataFolder getDataObject() {
        return dataObject;
    }
    
    public String getName () {
	return NbBundle.getBundle(classNewCommand == null ? (classNewCommand = classForName("com.sun.jato.tools.sunone.context.NewCommand")) : classNewCommand).getString ("LBL_NewCommand_Name"); // NOI18N
    }

    public HelpCtx getHelpCtx () {
	return HelpCtx.DEFAULT_HELP;
    }

    public void create () throws IOException {
	// Runs the wizard by template path together with the stored folder; an IOException from the
	// wizard propagates to the caller.
	WizardUtil.executeWizard("JatoAppFrame/Command.java", dataObject); // NOI18N
    }

static Class classForName(String className) {
	    try {return Class.forName(className);} catch (ClassNotFoundException e) 
		{throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);} 
}

static Class classNewCommand;

}
