/*
 * Offers a "new" menu entry whose create() runs the container view wizard template, passing the
 * classes folder this entry was built for. The label is read from the resource bundle, and the
 * default help context is returned.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import java.io.IOException;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.datatransfer.NewType;

/**
 * A special type that runs the wizard for a new container view.
 */
public class NewContainer extends NewType {

    private ClassesDataFolder dataObject;

    /**
     * The folder is kept so create() can pass it to the wizard and callers can read it back
     * through getDataObject.
     */
    public NewContainer (ClassesDataFolder dataObject) {
        this.dataObject = dataObject;
    }

    public ClassesDataFolder getDataObject() {
        return dataObject;
    }
    
    public String getName () {
        return NbBundle.getBundle(classNewContainer == null ? (classNewContainer = classForName("com.sun.jato.tools.sunone.context.NewContainer")) : classNewContainer).getString ("LBL_NewContainer_Name"); // NOI18N
    }

    public HelpCtx getHelpCtx () {
	return HelpCtx.DEFAULT_HELP;
    }

    public void create () throws IOException {
	// Runs the wizard by template path together with the stored folder; an IOException from the
	// wizard propagates to the caller.
	WizardUtil.executeWizard("JatoAppFrame/Pagelet (ContainerView)", dataObject); // NOI18N
    }

static Class classForName(String className) {
	    try {return Class.forName(className);} catch (ClassNotFoundException e) 
		{throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);} 
}

static Class classNewContainer;

}
