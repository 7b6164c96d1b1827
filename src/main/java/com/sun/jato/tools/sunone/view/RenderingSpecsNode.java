package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.RenderingSpec;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.DefinitionFileNodeBase;
import com.sun.jato.tools.sunone.view.action.AssociateJspAction;
import com.sun.jato.tools.sunone.view.action.CreateJspAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import org.openide.actions.PropertiesAction;
import org.openide.actions.ReorderAction;
import org.openide.nodes.Children;
import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Represents the RenderingSpecs objects within the model.
 * <p>
 */
public class RenderingSpecsNode extends ContainerViewChildNodeBase
                               implements Node.Cookie,
			       	          PropertyChangeListener{
				     
    //
    // internationalization support
    //
    
    static final ResourceBundle bundle = NbBundle.getBundle(RenderingSpecsNode.class);

    //
    // display
    //

    /** icon images */
    private static final String      RENDERINGSPECS_ICON_BASE =
        "com/sun/jato/tools/sunone/view/resources/renderingSpecs";

    /**
     * Shown as the default spec's value when the view has no default rendering spec.
     */
    public static final String VALUE_NOT_SET = NbBundle.getMessage(DefinitionFileNodeBase.class, "LBL_UNSET_VALUE");

    /** Actions available from this node. */
    public static final SystemAction[] RENDERING_SPECS_NODE_ACTIONS = new SystemAction[] {
        SystemAction.get(AssociateJspAction.class),
        SystemAction.get(CreateJspAction.class),
        null,
        SystemAction.get(ReorderAction.class),
	null,
        SystemAction.get(PropertiesAction.class)
    };

    //
    // associations
    //

    /** View model object.
     */
    private transient RenderingSpecs       objModel;

    //
    // construction 
    //
  
    /** Constructs a new RenderingSpecsNode object.
     *
     * @param containerViewSupport the support of the owning view
     * @param renderingSpecs the view object to display
     */
    public RenderingSpecsNode(ContainerViewSupport containerViewSupport,
        			       RenderingSpecs renderingSpecs) {
        // Children are built by a static method inside the super call, before objModel is
        // assigned. The method therefore works only from its arguments.
        super(containerViewSupport, createChildren(containerViewSupport, renderingSpecs));
	objModel = renderingSpecs;
	initialize();
    }

    //
    // Initialization
    //

    /** Initalize this RenderingSpecsNode. */    
    protected void initialize() {
        // The IndexSupport cookie is what lets ReorderAction act on this node. The model must be
        // non-null here, because a listener is added to it.
        setIconBase(RENDERINGSPECS_ICON_BASE);

        // ui (cookies for renderingSpec nodes, etc.)
        getCookieSet().add(new IndexSupport());

        // monitor RenderingSpecs for updates
        getObjModel().addPropertyChangeListener(this);
    }

    //
    // Node implementation of cookie support
    //

    public Node.Cookie getCookie(Class cls) {
        // Any class this node is an instance of, such as RenderingSpecsNode or Node.Cookie, is
        // answered with the node itself.
        if (cls.isInstance(this)) {
	    return this;
	}

        return super.getCookie(cls);
    }

    //
    // Listener cleanup method
    //
    public void cleanup() {

	// The null check makes repeated cleanup calls harmless. After cleanup the default-spec
	// property reads as null.
	if (getObjModel() != null) {
	    Debug.verboseWithin(this, "cleanup", "name=" + getObjModel().fullName());
	
	    //stop listening to the renderingSpecs
	    getObjModel().removePropertyChangeListener(this);

	    setObjModel(null);
	}
    }

    //
    // Node implementation of display support
    //

    /** Returns the display name for this node.
     *
     * @return the display name of this RenderingSpecsNode object
     */
    public String getDisplayName() {    
        if (getSupport() instanceof RootViewSupport) {
	    return NbBundle.getMessage(RenderingSpecsNode.class, "LBL_RenderingSpecsNode_RootViewDisplayName");
	} else {
	    return NbBundle.getMessage(RenderingSpecsNode.class, "LBL_RenderingSpecsNode_ContainerViewDisplayName");
	}
    }
    
    /** Provides help context information for this node.
     *
     * @return the help context
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }    
    
    /**
     * Creates a sheet full of properties for this node.
     *
     * @return the generated sheet
     */
    protected Sheet createSheet() {

        Sheet sheet = Sheet.createDefault();

        // On any failure while building the sheet, the error is reported and an empty default
        // sheet is returned instead.
        try {
	    
	    Sheet.Set ss = Sheet.createPropertiesSet();

            sheet.put(ss);

            // Property for the default Rendering Spec
	    Property p2 = new PropertySupport.ReadOnly("defaultRenderingSpec", String.class, 
		    NbBundle.getMessage(RenderingSpecsNode.class, "PROP_RenderingSpecs_Default_DisplayName"),
		    NbBundle.getMessage(RenderingSpecsNode.class, "PROP_RenderingSpecs_Default_Description")) {
		public Object getValue() {
		    RenderingSpecs rs = getObjModel();
		    if (rs != null) {
			// Null means the model is gone or the lookup failed. VALUE_NOT_SET means the lookup
			// succeeded but no default is set.
			try {

				RenderingSpec rsDefault = getSupport().getDefaultRenderingSpec();
				if (rsDefault != null) {
					return rsDefault.getRenderingSpecURI();
				} else {
					return VALUE_NOT_SET;
				}
			} catch (Exception e) {
			    return null;
			}
		    } else {
			return null;
		    }
		}
	    };

            ss.put(p2);

	    return sheet;

        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }

        return Sheet.createDefault();
    }

    //
    // Node implementation of action support
    //

    /** Returns an array of actions that are most likely to be needed
     * for the node.
     *
     * @return the array of actions for this node
     */
    public SystemAction[] getActions() {
        return RENDERING_SPECS_NODE_ACTIONS;
    }    

    //
    //
    //

    /** Creates the children of this node.
     *
     * @return the children representing RenderingSpec objects within the model
     */
    private static Children createChildren(ContainerViewSupport cvs, 
        				   RenderingSpecs rs) {

        // A null model, or an exception while building the children, leaves the node as a leaf.
        Children children = Children.LEAF;

        try {
            if (rs != null) {
	        children = new RenderingSpecsNodeChildren(cvs);
	    } else {
	        children = Children.LEAF;
	    }
	} catch (Exception e) {
	    Debug.errorManager.notify(e);
	}

	return children;
    }

    //
    //  accessors
    //

    protected RenderingSpecs getObjModel() {
        return objModel;
    }

    protected void setObjModel( RenderingSpecs aObjModel ) {
        objModel = aObjModel;
    }

    //
    //  Property listener
    //

    public void propertyChange(PropertyChangeEvent evt) {

	// An event whose name is this model's full name and whose old value is "RenderingSpecs" marks
	// this model's removal. The node then detaches itself and ignores the rest of the event.
	if (evt.getOldValue() != null &&
           (evt.getOldValue().toString().trim().equals("RenderingSpecs") &&
            evt.getPropertyName().equals(getObjModel().fullName()))) {
		cleanup();
		return;
	} 

	// Only the default-spec change is forwarded, with null values, so the sheet re-reads the
	// property.
	if (evt.getPropertyName().endsWith("DefaultRenderingSpec")) {
	    firePropertyChange("DefaultRenderingSpec", null, null);
	}
    }

    //
    //  IndexCookie implementation
    //

    /* Class implementing an IndexCookie method to manage ordering of children
    * represented by Nodes.
    */
    public class IndexSupport extends Index.Support {
    /** Current array of nodes.
    * @return current array of nodes
    */
    public Node[] getNodes() {
        return getChildren().getNodes();
    }

    /** Current nodes count.
    * @return number of nodes 
    */
    public int getNodesCount() {
        return getChildren().getNodesCount();
    }
  
    /** Reorders the retrieved array of nodes.
    * @param perm new ordering of children
    */
    public void reorder(int[] perm) {
	// perm[i] is the new position of child i. For children A, B, C and perm {2, 0, 1}, the new
	// order is B, C, A. perm must cover every index of the model's array: a shorter perm leaves
	// null slots, and an index out of range throws.
	RenderingSpec[] children = getObjModel().getRenderingSpec();
	RenderingSpec[] orderedChildren = new RenderingSpec[children.length];
	for ( int i = 0; i < perm.length; i++) {
	    orderedChildren[perm[i]] = children[i];
	}
	// The new order is written to the model rather than to the nodes.
	getObjModel().setRenderingSpec(orderedChildren);
    }
  } // end of IndexSupport
}
