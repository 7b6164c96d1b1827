package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.ChildViews;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.ActionUtil;

import java.awt.datatransfer.Transferable;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;
import org.openide.util.datatransfer.PasteType;

/**
 * The ChildViewsNode does not represent a particular type of model object in a ContainerView, instead
 * it is a "holder" node of all child views in a design time ContainerView.
 */

public class ChildViewsNode extends ContainerViewChildNodeBase implements Node.Cookie {
    /**
	 * Name of the display name property.
	 */
	private static final String PROPERTY_DISPLAY_NAME = "display_name";// NOI18N

    /** Icon base for the node */
    private static final String CHILDVIEWS_ICON_BASE =
        "com/sun/jato/tools/sunone/view/resources/childViews"; // NOI18N

    /** The object model for this node.  */
    private transient ChildViews objModel;

    /**
     * Create a ChildViewsNode based on the specified object model and support.
     *
     *@param cvs The object model the corresponding JAVA bean
     *@param support The support for the ChildView, provides <i>front-end services</i> (ie where
     * to put the node on the screen) as well as gets the node the children needed for
     * a ContainerView.
     */
    public ChildViewsNode(final ContainerViewSupport support, final ChildViews cvs) {
        // The children are built before the object model is stored, so createChildren must work
        // from its arguments alone.
        super(support, createChildren(support, cvs));
        objModel = cvs;

        initialize();
    }

    protected void initialize() {
        setIconBase(CHILDVIEWS_ICON_BASE);
        // Adds the Index cookie that the reorder action uses.
        getCookieSet().add(new IndexSupport());
    }

    public Node.Cookie getCookie(final Class clazz) {
        // Any request for this class or one of its supertypes returns the node itself, so it
        // serves as its own cookie.
        if (ChildViewsNode.class.isAssignableFrom(clazz))
            return this;
        else
            return super.getCookie(clazz);
    }

    public NewType[] getNewTypes() {
        return new NewType[] {
            new NewChildView(getSupport())
		};
	}

	/** Returns the display name of this node.
     *
     *@return The display name of this node
     */
    public String getDisplayName() {
        return NbBundle.getMessage(ChildViewsNode.class, "LBL_ChildViewsNode");
    }

    /** Returns the help context for the node.
     *
     *@return The help context for this node
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returns the properties of this name as a <CODE>Sheet</CODE>.
     *
     *@return The Sheet containing the properties of this node
     */
    protected Sheet createSheet() {
        try {
            // Returns the inherited sheet unchanged; if it throws, the error is reported and null
            // is returned.
            Sheet sheet = super.createSheet();
			sheet.get(Sheet.PROPERTIES);
			Node.Property property = null;
						
            return sheet;
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
        return null;
    }

    /**
     * Gets the system actions that can be performed on the current node.
     *
     *@return The associated <code>SystemAction[]</code>.
     */
    public SystemAction[] getActions() {
		// The trailing null is a separator between the reorder action and the merged standard
		// actions.
		final SystemAction[] newActions = {
			SystemAction.get(org.openide.actions.ReorderAction.class),
			null,
		};
		
		return ActionUtil.merge(newActions, STANDARD_CATEGORY_NODE_ACTIONS, 
								      org.openide.actions.PropertiesAction.class);
    }

	/**
     * Get the object model of this design time ContainerViews node.
     *
     *@return the object model
     */
    protected ChildViews getObjModel() {
        return objModel;
    }
	
	/**
	 * The inherited paste types come first; the child view paste type is added only when the
	 * transferable offers a cut or copy flavor.
	 */
	protected void createPasteTypes(final Transferable t, final List s) {
		super.createPasteTypes(t, s);

		// add in the PasteType for pasting ChildViews
        final PasteType p = ChildViewTransferable.createChildViewPasteType(t, this.getSupport());
        if (p != null) {
            s.add(p);
        }
	}

	/**
     * Factory method that returns Children object for a
     * design time ContainerViews.
     *
     *@param support the support
     *@param objModel the object model
     *
     *@return Children object for the specified design time ContainerViews.
     */
    private static Children createChildren(final ContainerViewSupport support, final ChildViews objModel) {
        final Children result;
        
        // With a null support the node has no children.
        result = Children.LEAF;
        try {
            if (support != null) {
                return new ChildViewsNodeChildren(support, objModel);
            }
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
        return result;
    }    
    
	public class IndexSupport extends org.openide.nodes.Index.Support {

		/**
		 * Get the nodes
		 *
		 *@return the nodes
		 */
		public Node[] getNodes() {
			return ChildViewsNode.this.getChildren().getNodes();
		}

		/**
		 * Get the nodes count
		 *
		 *@return the nodes count
		 */
		public int getNodesCount() {
			return ChildViewsNode.this.getChildren().getNodesCount();
		}
		
			
		/**
		 * Reordering given order in Node's object model
		 *
		 *@param permutation
		 */
		public void reorder(final int[] permutation) {
			// move each child view to its new position
			ChildView[] childViews = ChildViewsNode.this.getObjModel().getChildView();
			// permutation[i] is the new position of child i. For example, {2,0,1} moves child 0 to
			// slot 2, child 1 to slot 0 and child 2 to slot 1.
			ChildView[] orderedChildViews = new ChildView[childViews.length];
			
			// A permutation shorter than the child array leaves null slots in the new array.
			for (int i = 0; i < permutation.length; i++) {
				orderedChildViews[permutation[i]] = childViews[i];
			}
			
			ChildViewsNode.this.getObjModel().setChildView(orderedChildViews);
			
        }
    }
}
