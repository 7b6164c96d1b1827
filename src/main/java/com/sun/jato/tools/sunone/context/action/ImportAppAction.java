package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/**
 * Menu action, independent of any node selection, that starts the application conversion wizard.
 */
public class ImportAppAction extends CallableSystemAction {


    /**
     * Resolved by name on first use and cached. Used only as the anchor for bundle lookup.
     */
    static Class importAppActionClass;
    ////////////////////////////////////////////////////////////////////////
    // CallableSystemAction methods
    ////////////////////////////////////////////////////////////////////////

    /**
     * Return the human-presentable name of this action.  This value is
     * used for the menu item name and tool tip.
     */
    public String getName () {
        return NbBundle.getMessage(importAppActionClass == null ? importAppActionClass = com.sun.jato.tools.sunone.context.action.ImportAppAction.loadClass("com.sun.jato.tools.sunone.context.action.ImportAppAction") : importAppActionClass, "LBL_ImportAppAction_DisplayName"); // NOI18N
    }

    protected String iconResource () {
        return "com/sun/jato/tools/sunone/context/resources/import.gif"; // NOI18N
    }

    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false runs the wizard on the invoking thread.
     */
    protected boolean asynchronous () {
        return false;
    }

    public void performAction ()  {
        // Any exception from the wizard is reported to the error manager and not rethrown.
        try {
            WizardUtil.executeWizard("JatoAppFrame/ConvertApplication"); // NOI18N
        }
        catch (Exception e) {
            Debug.errorManager.notify(e);
        }
    }

    // Resolves a class by name, failing with NoClassDefFoundError if it is missing
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
