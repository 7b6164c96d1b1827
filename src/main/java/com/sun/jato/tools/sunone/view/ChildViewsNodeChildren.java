package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.objmodel.view.ChildViews;
import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * The children of a ChildViewsNode: one node per child view in the object model,
 * or a single MessageNode when there are no child views.
 */
public class ChildViewsNodeChildren extends Children.Keys implements java.beans.PropertyChangeListener {
    /** whether debug output is enabled for this class */
    public static final boolean DEBUG = Debug.isAllowed(ChildViewsNodeChildren.class);
	
	private ContainerViewSupport support;
    private ChildViews objModel;
	private List keys;
    
    /**
     * Create a ChildViewsNodeChildren based on the specified support and object model.
     *
     *@param support The specified support which provides services for the DataObject
     *@param objModel The objModel. A ChildViewsNodeChildren can be the direct child
     * of a ChildViewsNode or it can be a child of a ComponentGroupNode.
     */
    public ChildViewsNodeChildren(final ContainerViewSupport support,
				  			  final ChildViews objModel) {
		this.support = support;
		this.objModel = objModel;
    }

    protected ChildViews getObjModel() {
        return objModel;
    }

    /**
     * Adds notification when properties are changed.
     */
    protected void addNotify() {
        // Listening starts only while the children are in use and stops in removeNotify, so no
        // listener is left on the model.
        getObjModel().addPropertyChangeListener(this);
        refreshKeys();
    }

    /**
     * This method removes notification when properties are changed.
     */
    protected void removeNotify() {
        getObjModel().removePropertyChangeListener(this);
        // setKeys with no keys
        _setKeys(Collections.EMPTY_LIST);
    }

    /**
     * This method creates all the child nodes of the current ContainerViewSupport.
     *
     *@param key the key
     *@return new child nodes as an array
     */
    protected Node[] createNodes(Object key) {
        Node[] result = null;

        // A MessageNode key is used as its own node; every other key is taken to be a ChildView.
        if (key instanceof MessageNode) {
            result = new Node[] { (MessageNode)key };
        } else {
            result = new Node[] { createChildViewNode((ChildView)key) };
        }
        return result;
    }
	
	/** Returns the keys last set on this children object.
     *
     * @return the current keys
     */
    public java.util.Collection getKeys() {
		// Null until keys are first set through _setKeys or refreshKeys.
		return keys;
    }
	
	/**
	 * Stores the list before handing it to setKeys, so getKeys always returns the last keys set
	 * this way.
	 */
	public void _setKeys(final java.util.List value) {
		keys = value;
		super.setKeys(value);
	}

    /**
     * Resets the keys from the child views of the object model, or to a
     * single MessageNode when there are none.
     */
    public void refreshKeys() {
        if(getObjModel().getChildView().length == 0) {
            // A model with no child views shows a single placeholder node instead of an empty
            // list.
            _setKeys(Collections.singletonList(new MessageNode()));
        } else {
            _setKeys(Arrays.asList(getObjModel().getChildView()));
        }
    }

    /**
     * This method implements the PropertyChangeListener interface for
     * synchronizing the object model with the display nodes.
     *
     *@param evt the PropertyChangeEvent describing how the nodes change
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Remove all the keys from the child nodes if the child model has changed
        // so that we can refresh the child nodes correctly
        if (evt.getPropertyName().endsWith("ChildViews")         // NOI18N
            || (evt.getPropertyName().endsWith("TypeClass"))     // NOI18N
            || (evt.getPropertyName().endsWith("HasErrors"))  // NOI18N
            || (evt.getPropertyName().endsWith("HasWarnings")) // NOI18N
           ) {
            // Clearing the keys first makes every child node be created again, even for child
            // views that are still present. This matters because their type, error or warning
            // state may have changed.
            setKeys(Collections.EMPTY_SET);
        }
        
        // setKeys with the current keys
        
        refreshKeys();
    }

    /**
     * Creates the node for the given child view.
     *
     *@param childView the child view
     *@return new node
     */
    protected Node createChildViewNode(final ChildView childView) {
        if (DEBUG)
            Debug.verboseWithin(this, "createChildViewNode");

        if (null == childView) {
            // Returning null here produces a null entry in the node array from createNodes.
            Debug.logError(this, "createChildViewNode", "ChildView is null for " + support.getDataObject().getPrimaryFile());
            return null;
        }
        
        // A child view that is itself a container view gets a node built from its own data object.
        if (support.isChildContainerView(childView)) {
            return createContainerChildNode(childView);
        }
                
        return new ChildViewNode(support, childView);
    }
	
	protected Node createContainerChildNode(final ChildView childObj) {
        if (DEBUG)
            Debug.verboseWithin(this, "createContainerChildNode");
		
		final DataObject containerDataObject = support.findChildContainerDataObject(childObj);
		if (null == containerDataObject) {
			String invalidMsg
			= " ContainerView Data Object [" + childObj.getTypeInfo().getTypeClass() + "] not found" ;
			Debug.logError(this, "getContainerChildNode", invalidMsg);
			// Marks the model invalid before the fallback node is created.
			childObj.setAttributeValue("Valid", "false"); // NOI18N
			
			return createInvalidChildContainerNode(childObj, invalidMsg);
		}	
		
		return new ChildContainerNode(support, 
						 childObj,
						 containerDataObject.getNodeDelegate(),
						 (ContainerViewDefinitionDataObject)containerDataObject);
	}
    
    protected Node createInvalidChildContainerNode(final ChildView childObj, final String invalidMessage) {
        if (DEBUG)
            Debug.verboseWithin(this, "createInvalidChildContainerNode");
		
		// The message is logged by the caller and not passed on to the node.
		return new InvalidChildContainerNode(support, childObj);
	}

    /** Placeholder node shown when there are no child views.
     */
    protected class MessageNode extends AbstractNode {

        public MessageNode() {
            super(Children.LEAF);
            // Blank icon, so the placeholder does not look like a child view.
            setIconBase("com/sun/jato/tools/sunone/resources/blank"); // NOI18N
        }

        @Override
		public String getDisplayName() {
            return NbBundle.getMessage(ChildViewsNodeChildren.class, "LBL_NoChildrenMsg");
        }

        @Override
		public SystemAction[] getActions() {
            return new SystemAction[0];
        }
    }
}
