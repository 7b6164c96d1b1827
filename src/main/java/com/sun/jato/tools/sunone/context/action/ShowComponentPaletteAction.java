package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.component.palette.ComponentPalette;

import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/**
 * Show the Component Palette
 *
 */
public class ShowComponentPaletteAction extends CallableSystemAction {

    static final private long serialVersionUID =100000000000L;

    /**
     * false runs performAction on the calling thread. The palette itself is still opened later, on
     * the event thread, by open.
     */
    protected boolean asynchronous() {
        return false;
    }

    /**
     * Return the user visible name of this Action.
     *
     * @return Human readable name of this action.
     */
    public String getName() {
	return NbBundle.getMessage(ShowComponentPaletteAction.class, "LBL_ShowComponentPaletteAction"); // NOI18N
    }

    /**
     * Return the name of the icon resource.
     *
     * @return URL pointing to icon of this action.
     */
    protected String iconResource() {
	return "com/sun/jato/tools/sunone/resources/paletteWindow.gif";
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
        ShowComponentPaletteAction.open();
    }
    
    public static void open() {
        // Opening is queued on the AWT event thread, so open may be called from any thread. It
        // returns before the palette is shown.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                ComponentPalette.getInstance().open();
            }
        });
    }
}
