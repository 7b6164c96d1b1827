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
 * Shortcut Action with description to launch New Container Wizard.
 *
 */
public class NewContainerAction extends CookieAction {
    
    /**
     * Returns the name of menu item.
     *
     * @return Name of menu item
     */
    public String getName() {
        // getString throws MissingResourceException if the bundle lacks this key.
        return NbBundle.getBundle(NewContainerAction.class).getString("LBL_NewContainerAction_Name");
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
        // Enabled only when the selected node supplies a ClassesDataFolder cookie.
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
        // Exactly one node must be selected, so performAction can rely on node[0].
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    
    /**
     * Returns the image.
     *
     * @return menu item image
     */
    public String iconResource() {
        return "com/sun/jato/tools/sunone/view/resources/containerView.gif"; // NOI18N
    }
    
    /**
     * Handles the launching of the new Container wizard.
     *
     * @param node Node on which the action was fired.
     */
    protected void performAction(Node[] node) {
        try {
            // The cookie is cast to DataFolder and becomes the target folder for the new container
            // view.
            WizardUtil.executeWizard(
                "JatoAppFrame/Pagelet (ContainerView)", // NOI18N
                (DataFolder)node[0].getCookie(ClassesDataFolder.class));
        } catch(IOException e) {
           Debug.errorManager.notify(e);
        } 
    }
    
     
}
