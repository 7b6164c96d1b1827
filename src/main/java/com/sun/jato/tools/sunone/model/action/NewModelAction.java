/*
 * Menu action whose label and tooltip come from this class's resource bundle and whose icon is a
 * gif resource; it is enabled only when exactly one selected node is a RootNode.
 */
package com.sun.jato.tools.sunone.model.action;

import com.sun.jato.tools.sunone.context.RootNode;

import javax.swing.Action;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Node action for creating a new Model, enabled only on a single root node.
 *
 */
public class NewModelAction extends NodeAction {
    
    static private final long serialVersionUID = 100000000000L;
    
    
    public NewModelAction() {
        super();
    }
    
    protected void initialize() {
        super.initialize();
        // The tooltip text is looked up once, at initialization, under the HINT key of this
        // class's bundle.
        putProperty(Action.SHORT_DESCRIPTION, NbBundle.getMessage(NewModelAction.class,
        "HINT_NewModelAction"));
    }
    
    public String getName() {
        return NbBundle.getMessage(NewModelAction.class, "LBL_NewModelAction");
    }
    
    protected String iconResource () {
        return "NewModelActionIcon.gif";
    }
    
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    protected void performAction(Node[] activatedNodes) {
    }
    
    /**
     * An empty selection, or two or more nodes even if all are RootNodes, disables the action.
     */
    protected boolean enable(Node[] activatedNodes) {
        if ((activatedNodes.length == 1) &&
        (activatedNodes[0] instanceof RootNode ))
            return true;
        else
            return false;
    }
    
}
