package com.sun.jato.tools.sunone.context;

import javax.swing.SwingUtilities;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAdapter;
import org.openide.nodes.NodeMemberEvent;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Used as a factory node.
 *
 */

public class RootNode extends AbstractNode
{

    // Icon base for the root node.
    public static final String ICON_BASE = "com/sun/jato/tools/sunone/resources/jatotools2";
    
    // Default SystemActions array for the root node.
    private static final SystemAction[] DEFAULT_ACTIONS = new SystemAction[] {
        SystemAction.get(com.sun.jato.tools.sunone.context.action.NewAppAction.class),
        null,
        SystemAction.get (com.sun.jato.tools.sunone.context.action.MountAppAction.class),
        null,
        SystemAction.get(com.sun.jato.tools.sunone.context.action.OpenComponentDownloadURLAction.class),
        null,
        SystemAction.get (org.openide.actions.ToolsAction.class),
        SystemAction.get (org.openide.actions.PropertiesAction.class)
    };
    
    /**
     * Construct a RootNode. The name is set from the bundle file.
     */

    public RootNode() 
    {
        // getRootNodeChildren casts to RootNodeChildren and relies on this argument.
        super(new RootNodeChildren());
        setName(NbBundle.getBundle(RootNode.class).getString("LBL_RootNode")); // NOI18N
        setIconBase(ICON_BASE);
        
        // Set the default actions for this node.
        setActions(DEFAULT_ACTIONS);
        
        // Add a node listener to the root node. The listener listens for any new contexts
        // added to the root node. When a new context is added, it expands the root node
        // so that the user can see the newly added context.
        addNodeListener( new NodeAdapter() {
                public void childrenAdded(NodeMemberEvent nme) {
                    
                    // Need to use this call to keep swing thread happy.
                    Node[] deltaNodes = nme.getDelta();
                    // Each added child is expanded later on the Swing event thread. It is copied
                    // to a final local so the Runnable can capture it.
                    for (int i=0; i < deltaNodes.length; i++) {
                        final Node node = deltaNodes[i];
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    JatoExplorerPanel.getInstance().getTreeView().expandNode(node);
                                }
                            });
                    }                                
                }
            });            
    }
    
    /**
     * Returns the help context for the RootNode. This help context is used when the
     * user clicks on the help button in an explorer view.
     *
     * @return the HelpCtx to be associated with this node.
     */
    
    public HelpCtx getHelpCtx() {
        // Help is keyed on this class, not on any child.
        return new HelpCtx(RootNode.class);
    }

    /**
     * Sets the actions associated with the node.
     *
     * @param actions Array of SystemAction objects.
     */
    
    public void setActions(SystemAction[] actions) {
        systemActions = actions;
    }
    
    /**
     * Gets the Handle object for the node. This is used for persistence.
     *
     * @return Handle for the node instance.
     */

    public Node.Handle getHandle() {
        // The handle keeps no state. Restoring it builds a fresh RootNode, which reloads its
        // children from the registry.
        return new RootNode.Handle();    
    }
    
    /**
     * Handles persistence for the node.
     */
    
    static final class Handle implements Node.Handle {
        static final long serialVersionUID = -3836731604791683301L;
        public Node getNode() {
            return new RootNode();
        }
    }

    /**
     * Returns the children of the node. 
     */

    protected RootNodeChildren getRootNodeChildren() {
        // This cast is valid only because the constructor passes a RootNodeChildren.
        return (RootNodeChildren) getChildren();
    }
}
