/*
 * Tree node grouping a model's operations. Its children come from ModelOperationGroupNodeChildren,
 * or it is a leaf when the support is null or building the children fails. It offers a
 * new-operation type only when the support allows operations and the executing component info has
 * an operation group descriptor, and takes its display name from that descriptor. An Index cookie
 * lets the operations be reordered by writing a permuted array back to the model. Pasted
 * operations are accepted through ModelOperationTransferable.
 */
package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.model.ModelOperationGroupDescriptor;
import com.sun.jato.tools.objmodel.model.ModelOperation;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.ActionUtil;

import java.awt.datatransfer.Transferable;
import java.util.List;

import org.openide.actions.PropertiesAction;
import org.openide.actions.ReorderAction;
import org.openide.nodes.Children;
import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;
import org.openide.util.datatransfer.PasteType;

public class ModelOperationGroupNode extends ModelChildNodeBase {	
    private static final String MODELOPERATIONGROUP_ICON_BASE = 
      "com/sun/jato/tools/sunone/model/resources/modelOperationGroup"; // NOI18N
    private ModelSupport support;
    
    /** Creates a new ModelOperationGroupNode */
    public ModelOperationGroupNode(ModelSupport support) {
        // createChildren is static because it runs inside the super constructor call, before this
        // instance's fields exist.
        super(support, createChildren(support));
        this.support = support;
        // Runs after support is assigned, so initialize and the overridden getters can rely on it.
        initialize();
    }
    
    protected void initialize() {
        setIconBase(MODELOPERATIONGROUP_ICON_BASE);
        // Registering the Index cookie is what lets the reorder action act on this node.
        getCookieSet().add(new IndexSupport());
    }
    
    public ModelSupport getModelSupport() {
        return support;
    }
    
    public NewType [] getNewTypes () {
        // An empty array, never null, means no new types are offered.
        if(!support.isAllowsOperations()) {
            return new NewType[0];
        }
        ModelOperationGroupDescriptor descriptor = 
          support.getExecutingModelComponentInfo().getModelOperationGroupDescriptor();

        if(null==descriptor) {
            return new NewType[0];
        }
        ModelSupport support = getSupport();
        return new NewType[] { new NewModelOperation (support, descriptor)};
    }
    
    public String getDisplayName () {
        // Like getNewTypes, this handles a missing group descriptor.
        ModelOperationGroupDescriptor descriptor =
          support.getExecutingModelComponentInfo().getModelOperationGroupDescriptor();
        if(null==descriptor) {
            return super.getDisplayName();
        }
        return descriptor.getGroupDisplayName();
    }

    public HelpCtx getHelpCtx () {
        return HelpCtx.DEFAULT_HELP;
    }
    
    public SystemAction[] getActions() {
        // The null entry acts as a separator after the reorder action in the node's popup menu.
        SystemAction [] newActions = { SystemAction.get(ReorderAction.class), null };            
        return ActionUtil.merge(newActions, STANDARD_CATEGORY_NODE_ACTIONS, PropertiesAction.class);
    }

    private static Children createChildren(ModelSupport support) {
        // Leaf is the fallback, so a null support or a failing child constructor gives an empty
        // node instead of an exception.
        Children result = Children.LEAF;
        try {
            if(support != null) {
                result = new ModelOperationGroupNodeChildren(support);
            }
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
        return result;
    }        
    
    protected void createPasteTypes(Transferable t, List s) {
        super.createPasteTypes(t, s);
        // Adds the operation paste type only when the factory returns one; the base class's types
        // are kept.
        PasteType p = ModelOperationTransferable.createModelOperationPasteType(t, getSupport());        
        if(p != null) {
            s.add(p);        
        }        
    }            
    
    public class IndexSupport extends Index.Support {
        public Node[] getNodes() {
            return getChildren().getNodes();
        }
        
        public int getNodesCount() {
            return getChildren().getNodesCount();
        }
        
        /**
         * permutation[i] is the new position of the operation now at i. For example, operations
         * [a, b, c] with permutation [2, 0, 1] become [b, c, a]. Only the model's array is
         * rewritten here, not the nodes.
         */
        public void reorder(int[] permutation) {
            ModelOperation[] children = getModelSupport().getModel().getModelOperation();
            ModelOperation[] orderedChildren = new ModelOperation[children.length];
            for(int i = 0; i < permutation.length; i++) {
                orderedChildren[permutation[i]] = children[i];
            }
            getModelSupport().getModel().setModelOperation(orderedChildren);
        }
        
    }
}
