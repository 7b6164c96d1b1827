package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.view.ChildView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.ActionUtil;

import java.awt.Image;
import java.beans.BeanInfo;

import org.netbeans.modules.java.JavaDataObject;
import org.openide.actions.OpenAction;
import org.openide.cookies.OpenCookie;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

/**
 * Node that represent on one hand a container view database node
 * and on other hand a container view definition
 */
public class ChildContainerNode extends ChildViewNode implements OpenCookie {
    public static final boolean DEBUG = Debug.isAllowed(ChildContainerNode.class);

    /**
     * Definition data object for this container. It provides the icon for library components and
     * leads to the Java source that open() uses.
     */
    private transient ContainerViewDefinitionDataObject originalDataObject = null;

    //cached icons
    private transient Image icon = null;
    private transient Image openedIcon = null;
    /**
     * True when originalNode is not a ContainerViewDefinitionNode. Such nodes take their icon from
     * the container view support instead of the cached icons.
     */
    private transient boolean isLibraryComponent = false;

    /**
     * Construct new ChildContainerNode
     * @param support ContainerViewSupport for the ChildViewNode to display
     * @param childView ChildView for the ChildViewNode to display
     * @param originalNode Node for the container view definition
     * @param containerViewDataObject ContainerViewDefinitionDataObject for the container view definition
     */
    public ChildContainerNode(ContainerViewSupport support, 
	                      ChildView childView, 
			      Node originalNode,
			      ContainerViewDefinitionDataObject containerViewDataObject 
	) {
	// The children are built by a static helper because the super call must come first and needs
	// them.
	super(support, childView, createChildren(originalNode));
	
        if (originalNode instanceof ContainerViewDefinitionNode) {
            isLibraryComponent = false;
            icon = originalNode.getIcon(BeanInfo.ICON_COLOR_16x16);
            openedIcon = originalNode.getOpenedIcon(BeanInfo.ICON_COLOR_16x16);
        } else {
            isLibraryComponent = true;
        }

	if (DEBUG) {
	    Debug.debug("ChildContainerNode", "ChildContainerNode originalNode type[" + originalNode.getClass().getName() + "]");
	    Debug.debug("ChildContainerNode", "ChildContainerNode support type[" + support.getClass().getName() + "]");
	    Debug.debug("ChildContainerNode", "ChildContainerNode isLibraryComponent[" + isLibraryComponent() + "]");
	}
        
        // For library components, getIcon and getOpenedIcon dereference this field without a null
        // check, so containerViewDataObject must not be null for them.
        this.originalDataObject = containerViewDataObject;
    }
    
    /**
     * Create the Children for passed originalNode. Return the Children
     * of this node.
     * @param originalNode Node for the container view definition
     */
    private static Children createChildren(Node originalNode) {
	Children result = null;
	// This node stays a leaf when originalNode is null, when no child carries the ChildViewsNode
	// cookie, or when any exception occurs.
	result = Children.LEAF;
	
	try {
	    if (originalNode != null) {
		// Check if a child of the originalNode supports the 
		// ChildViewsNode cookie.
		// If it does not, that probably means the node is the "library"
		// node not the application node, in which case we will not 
		// bother creating the Children tree.
		//
		Node originalViewsNode = null;
		// Only the first child that carries the ChildViewsNode cookie is used.
		Node [] nodes = originalNode.getChildren().getNodes();
		for (int i = 0; i < nodes.length; i++) {
		    if (nodes[i].getCookie(ChildViewsNode.class) != null) {
			originalViewsNode = nodes[i];
			break;
		    }
		}

		if (null == originalViewsNode) {
		    result = Children.LEAF;
		    if (DEBUG) {
			Debug.debug("ChildContainerNode", "createChildren[" 
			    + originalNode.getDisplayName() + "] returning Children.LEAF because could " +
			    "not find ChildViewsNode. Probably original node is not " +
			    "a current application ContainerViewNode but a library version"); 
		    }
		} else {
		    result = new FilteredChildViewNodeChildren(originalViewsNode);
		}
	    }
        } catch (Exception e) {
            // The exception is reported but not rethrown, so the node is still built, with leaf
            // children.
            Debug.errorManager.notify(e);
        }
        
	return result;
    }

    /**
     * Get a Node.Cookie of the specified type or null if not found.
     * Override ChildViewNode.getCookie(). If we are creating an OpenCookie,
     * delegate this call to the corresponding Java data object's getCookie()
     * method.
     * @param c A cookie class
     * @return A cookie, or <code>null</code>
     */
    public Node.Cookie getCookie(Class c) {
	// OpenCookie and its subtypes come only from the Java data object and never from super, even
	// though this class implements OpenCookie. The result is null when that data object is missing
	// or invalid.
	if (OpenCookie.class.isAssignableFrom(c)) {
	    // Need to special case open cookie.
	    Node.Cookie cookie = null;
	    if (getOriginalJavaDataObject() != null && getOriginalJavaDataObject().isValid()) {
		cookie = getOriginalJavaDataObject().getCookie(c);
	    }
	    return cookie;
	} else {
	    return super.getCookie(c);
	}
    }

    /**
     * Return a custom node icon. Override ChildViewNode.getIcon().
     * @param type Icon type
     */
    public Image getIcon(int type) {
        if (DEBUG) Debug.debug("ChildContainerNode", "getIcon called for " + getDisplayName());
	if (isLibraryComponent()) {
	    // The type argument is ignored. All library components share the support's icon.
	    return originalDataObject.getContainerViewSupport().getIcon(null);
	} else {
	    // Returns the cached 16x16 colour icon whatever type is requested.
	    return this.icon;
	}
    }

    /**
     * Return a custom node icon. Override ChildViewNode.getOpenedIcon().
     * @param type Icon type
     */
    public Image getOpenedIcon(int type) {
	 if (isLibraryComponent()) {
	     return originalDataObject.getContainerViewSupport().getIcon(null);
	 } else {
	     return this.openedIcon;
	 }
    }

    /**
     * Get the actions associated with this component: the open action
     * merged with the actions inherited from ChildViewNode.
     */
    public SystemAction[] getActions() {
	SystemAction [] origActions = super.getActions();
        // The open action and a null separator are placed ahead of the inherited actions.
        SystemAction [] actions = {
	    SystemAction.get(OpenAction.class),
	    null
	};
	
	return ActionUtil.merge(actions, origActions);
    }

    public SystemAction getDefaultAction() {
        // Open is the default action only when open() has a valid Java data object to delegate to.
        if ((getOriginalJavaDataObject() != null) && (getOriginalJavaDataObject().isValid())) {
	    return SystemAction.get(OpenAction.class);
	} else {
	    return super.getDefaultAction();
	}
    }

    /**
     * Does nothing when the Java data object is missing or invalid, or when it offers no open
     * cookie.
     */
    public void open() {
        if ((getOriginalJavaDataObject() != null) && (getOriginalJavaDataObject().isValid())) {
	    OpenCookie javaOpenCookie = (OpenCookie) 
		getOriginalJavaDataObject().getCookie(OpenCookie.class);
	    if (javaOpenCookie != null) {
		javaOpenCookie.open();
	    }
	} else {
            if (DEBUG) {
                Debug.logError(this, "open", this.getDisplayName() + " Java data object not valid");
            }
        }
    }

    /**
     * Returns null unless the definition data object exists and is valid.
     */
    public JavaDataObject getOriginalJavaDataObject() {
	JavaDataObject javaDataObject = null;
	if ((getOriginalDataObject() != null) && (getOriginalDataObject().isValid())) {
	    javaDataObject = 
		getOriginalDataObject().getJavaDataObject();
	}
        return javaDataObject;
    }
    
    public ContainerViewDefinitionDataObject getOriginalDataObject() {
        return this.originalDataObject;
    }
    
    public boolean isLibraryComponent() {
	return isLibraryComponent;
    }
    
}
