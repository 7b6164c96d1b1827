package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/**
 * Shortcut Action with description to launch New Application Wizard.
 *
 */
public class NewAppAction extends CallableSystemAction {
    
    /**
     * Returns the name of menu item.
     *
     * @return Name of menu item
     */
    public String getName() {
        return NbBundle.getMessage(NewAppAction.class, "LBL_NewAppAction_DisplayName"); // NOI18N
    }

    /**
     * Returns the image.
     *
     * @return menu item image
     */
    protected String iconResource() {
        return "com/sun/jato/tools/sunone/resources/newapp.gif"; // NOI18N
    }

    /**
     * Returns the help context.
     *
     * @return menu's help context
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Tells if action is asynchronous.
     *
     * @return The answer is no
     */
    protected boolean asynchronous() {
        // Not asynchronous, so the wizard is launched on the caller's thread.
        return false;
    }

    /**
     * Handles the launching of the new application wizard.
     *
     */
    public void performAction() {
        try {
            // Starts the application template with no target folder. Any exception from the wizard
            // is reported to the error manager instead of propagating.
            WizardUtil.executeWizard(
                "JatoAppFrame/Application"); // NOI18N
        } catch(Exception e) {
            Debug.errorManager.notify(e);
        }
    }
    
}
