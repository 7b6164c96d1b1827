package com.sun.jato.tools.sunone.util;

import com.sun.jato.tools.sunone.Debug;

import javax.swing.JOptionPane;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class NoopAction extends NodeAction {

    protected void initialize() {
        super.initialize();
        putProperty ("ShortDescription", "This is a hint");  // NOI18N
    }                                                                                                                                                                                            

    public String getName () {
        return("Do Nothing");
    }
    
    protected String iconResource () {
        return "com/sun/jato/tools/sunone/resources/jatotools.gif";
    }
    
    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }
    
    protected void performAction(Node[] activatedNodes) {
        // At least one node is selected, since enable requires one. The cookie may
        // be null, in which case "null" is printed.
        JOptionPane.showMessageDialog(null, "NoopAction performed (DataObject = " + activatedNodes[0].getCookie(DataObject.class) + ")", "Action Performed", JOptionPane.INFORMATION_MESSAGE);
        Debug.out.println("NoopAction performed (DataObject = " + activatedNodes[0].getCookie(DataObject.class) + ")");
    }
    
    /** 
     * This example implementation enables the action for any non-empty selection. 
     */ 
    protected boolean enable(Node[] activatedNodes) { 
        return activatedNodes != null && activatedNodes.length > 0; 
    } 
}
