package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import java.io.IOException;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.datatransfer.NewType;

/**
 * NewType for page add menu.
 *
 */

public class NewView extends NewType {
    private ClassesDataFolder dataObject;

    /** Creates a new instance of NewView */
    public NewView(ClassesDataFolder dataObject) {
        super();
        this.dataObject = dataObject;
    }
    
    public ClassesDataFolder getDataObject() {
        return this.dataObject; 
    }

    public String getName() {
        // The label is read from the bundle on every call.
        return NbBundle.getBundle(NewView.class).getString("LBL_NewView_Name"); //NOI18N
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /** Performs the creation.
    * @exception IOException if there was a problem
    */
    public void create() throws IOException {
        // Runs the page wizard against the folder this entry was built for; this class shows no
        // dialog of its own.
        WizardUtil.executeWizard("JatoAppFrame/Page (ViewBean)", dataObject); //NOI18N
    }
}
