/*
 * Defines an IDE action that opens the welcome screen. Its label comes from the resource bundle
 * and its icon from a fixed resource path. Running it queues the opening of the welcome component
 * onto the Swing event thread.
 */
package com.sun.jato.tools.sunone.welcome.action;

import com.sun.jato.tools.sunone.welcome.WelcomeComponent;

import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/** Action subclass to show welcome screen.
 */

public class ShowWelcomeAction extends CallableSystemAction {
    private static final long serialVersionUID = 100000000000L;

    public String getName() {
        // The label is looked up by key in the resource bundle of this class's package.
        return NbBundle.getMessage(ShowWelcomeAction.class, "LBL_ShowWelcomeAction"); // NOI18N
    }
    
    @Override
    protected String iconResource() {
        return "/com/sun/jato/tools/sunone/resources/blank.gif"; // NOI18N
    }

        
    @Override
    public HelpCtx getHelpCtx() {
        // No specific help topic is attached, so the default help context applies.
        return HelpCtx.DEFAULT_HELP;
    }
    
    /**
     * The method returns at once, before the component opens, because invokeLater only queues the
     * work.
     */
    @Override
    public void performAction() {
        // open the welcome component on the event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                WelcomeComponent.getInstance().open(null);
            }
        });
    }
}
