package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ClassesDataFolder;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import java.io.IOException;

import org.openide.loaders.DataFolder;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

/**
 * Shortcut Action with description to launch New Command Wizard.
 *
 */
public class NewCommandAction extends CookieAction {
    
    /**
     * Returns the name of menu item.
     *
     * @return Name of menu item
     */
    
    public String getName() {
        // getString throws MissingResourceException if the bundle lacks this key.
        return NbBundle.getBundle(NewCommandAction.class).getString("LBL_NewCommandAction_Name");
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
     * Returns cookie classes for which this action is enabled.
     *
     * @return Clazzes where this action is enabled.
     */
    protected Class[] cookieClasses() {
        // Enabled only for nodes that supply a ClassesDataFolder cookie.
        return new Class[] {
            ClassesDataFolder.class
        };
    }
    
    /**
     * Mode where this action is applicable.
     *
     * @return One of MODE_XXX for this action
     */
    
    protected int mode() {
        // Exactly one node must be selected, which is why performAction reads only node[0].
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    /**
     * Returns the image.
     *
     * @return menu item image
     */
    public String iconResource() {
        return "com/sun/jato/tools/sunone/command/resources/command.gif"; // NOI18N
    }
    
    /**
     * Handles the launching of the new command wizard.
     *
     * @param node Node on which the action was fired.
     */
    protected void performAction(Node[] node) {
        try {
            // The cookie is cast to DataFolder and used as the folder where the wizard creates the
            // command.
            WizardUtil.executeWizard(
                "JatoAppFrame/Command.java", // NOI18N
                (DataFolder)node[0].getCookie(ClassesDataFolder.class)); 
        } catch(IOException e) {
            Debug.errorManager.notify(e);
        }
    }
    
    
}
