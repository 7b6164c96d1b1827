package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.context.JatoExplorerPanel;

import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

/**
 * Show the JATO Explorer Panel
 *
 */
public class ShowJatoExplorerAction extends CallableSystemAction {

    static final private long serialVersionUID =100000000000L;

    /**
     * Return the user visible name of this Action.
     *
     * @return Human readable name of this action.
     */
    public String getName() {
	return NbBundle.getMessage(ShowJatoExplorerAction.class, "LBL_ShowJatoExplorerAction"); // NOI18N
    }

    /**
     * Return the name of the icon resource.
     *
     * @return URL pointing to icon of this action.
     */
    protected String iconResource() {
	return "com/sun/jato/tools/sunone/context/resources/jatoWindow.gif";
    }

    /**
     * Return the help context associated with this action node.
     *
     * @return Help context for this action node.
     */
    public HelpCtx getHelpCtx(){
	return HelpCtx.DEFAULT_HELP;
    }
    
    /*
     * Show (Open) the window...
     */
    public void performAction() {
        ShowJatoExplorerAction.openTab(true);
    }

    /*
     * Show (Open) the window...
     */
    public static void openTab(final boolean focus) {
        // java.awt.EventQueue.invokeLater() forces call to be pushed onto
        // end of AWT dispatch queue. This ensures TopComponent always
        // selected in UI at the correct time
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                JatoExplorerPanel tab = JatoExplorerPanel.getInstance();
                tab.open();
                // With focus false the panel is opened but not brought forward or focused.
                if( focus ) {
                    tab.requestVisible();
                    tab.requestFocus();
                }
            }
        });
    }
    
    /**
     * Show Explorer and Library
     */ 
    public static void openAll() {
        JatoExplorerPanel tab = JatoExplorerPanel.getInstance();
        // If the panel is already open in the current workspace, only the palette is opened and
        // the workspace is not switched.
        if( tab.isOpened(WindowManager.getDefault().getCurrentWorkspace()) ) {
            ShowComponentPaletteAction.open();
        } else {
            Workspace ws = WindowManager.getDefault().findWorkspace(
                    "S1AF"); //NOI18N
            // If no workspace has this name, the current one stays active and both windows open
            // there.
            if (ws != null) {
                ws.activate();
            }
            // Both calls queue work on the event thread in this order, so the explorer opens
            // before the palette.
            ShowJatoExplorerAction.openTab(true);
            ShowComponentPaletteAction.open();
        }

    }
    
    /**
     * Runs performAction on the calling thread. openTab still defers the window work.
     */
    protected boolean asynchronous() {
        return false;
    }
    
}
