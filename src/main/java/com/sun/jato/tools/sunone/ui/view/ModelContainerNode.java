/*
 * A fixed, non-renamable tree node with an icon, a name and a description that serves as the
 * parent heading for model entries.
 */
package com.sun.jato.tools.sunone.ui.view;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class ModelContainerNode extends AbstractNode {
    private static final String MODEL_HEADING = "Model container node heading";
    private static final String MODEL_DESCRIPTION = "Model container node description";
    
    public ModelContainerNode() {
        // An array-backed child list lets model nodes be added to this container later.
        super(new Children.Array());
        setIconBase ("com/sun/jato/tools/sunone/resources/jatotools2");
        setName ("ModelContainerNode");        
        setDisplayName(MODEL_HEADING);
        setShortDescription(MODEL_DESCRIPTION);
    }
    
    /**
     * Renaming is refused, so the fixed node name set in the constructor stays in place.
     */
    public boolean canRename() {
        return false;
    }
    
}
