/*
 * Builds the child nodes shown under a container view definition: a filtered node for its Java
 * file, a component-info Java node, and nodes for the rendering specs, configured beans and child
 * views taken from the ContainerViewSupport's bean. Between addNotify and removeNotify it listens
 * to the definition data object. On a "documentValid" or "ParseStateChanged" event it rebuilds the
 * node collection through initCollection and then calls refresh. The three bean-backed nodes are
 * built only when the support has a container view bean and the data object reports a valid
 * document, and the order in which nodes are added sets the order they appear in.
 */
package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.base.ContainerViewBaseBean;
import com.sun.jato.tools.objmodel.common.ConfiguredBeans;
import com.sun.jato.tools.objmodel.view.ChildViews;
import com.sun.jato.tools.objmodel.view.RenderingSpecs;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.AggregateNodeChildren;
import com.sun.jato.tools.sunone.common.ConfiguredBeansNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import org.netbeans.modules.java.JavaDataObject;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.WeakListener;

/**
 *  Nodes for a container definition's Java class file, gets
 *  the next level nodes for ContainerView Java files from the 
 *  ContainerViewSupport object.
 */

public class ContainerViewDefinitionNodeChildren extends AggregateNodeChildren
    implements PropertyChangeListener {
    private PropertyChangeListener dataObjectListener;
    private ContainerViewSupport support;

    /**
     * The data object goes to the superclass and is read back later through
     * getAggregateDataObject; only the support is kept here.
     */
    public ContainerViewDefinitionNodeChildren(ContainerViewDefinitionDataObject dob, ContainerViewSupport support) {
	super(dob);
         
        this.support = support;
    }

    /**
     * The cast holds because the constructor only accepts a ContainerViewDefinitionDataObject for
     * the aggregate data object.
     */
    protected ContainerViewDefinitionDataObject getContainerViewDefinitionDataObject() {
        return (ContainerViewDefinitionDataObject)getAggregateDataObject();
    }

    protected ContainerViewSupport getContainerViewSupport() {
        return support;
    }
    
    /**
     * Events from any other source or with any other property name are ignored. For
     * "documentValid", the rebuild happens only when the old and new values are not the same
     * object, while "ParseStateChanged" always triggers one.
     */
    public void propertyChange(PropertyChangeEvent evt) {
	if (evt.getSource() == getContainerViewDefinitionDataObject() &&
	    evt.getPropertyName().equals("documentValid"))   {
	    if (evt.getOldValue() != evt.getNewValue())	 {
	        refreshChildren();
	    }
	} else if (evt.getSource() == getContainerViewDefinitionDataObject() &&
	    evt.getPropertyName().equals("ParseStateChanged")) {
            refreshChildren();
	}
    }  // end of propertyChange

    public void addNotify() {
	// The weak PropertyChangeListener is used to remove this object 
	// as a listener to the Data Object automatically if we do not
	// explicitly remove ourselves.

	dataObjectListener = 
	    org.openide.util.WeakListener.propertyChange(this, 
							 getContainerViewDefinitionDataObject());
							 
	// The weak wrapper is kept in the field so that removeNotify can remove exactly the instance
	// registered here.
	getContainerViewDefinitionDataObject().addPropertyChangeListener(dataObjectListener);
    }

    /**
     * Expects a prior addNotify; afterwards the field is cleared so no stale wrapper is kept.
     */
    public void removeNotify() {
	getContainerViewDefinitionDataObject().removePropertyChangeListener(dataObjectListener);
	dataObjectListener = null;
    }

    public ContainerViewSupport getSupport() {
	return support;
    }

    /**
     * Overridden to fill in the nodes collection and return it.
     *
     */
    public Collection initCollection() {
	// One collection is reused across rebuilds: it is created by the superclass on the first call
	// and cleared on later calls, so nodes from the previous build are not duplicated.
	if (nodes == null) {
	    nodes = super.initCollection();
	} else {
	    nodes.clear();
	}
        
	// Without a container view bean the result is an empty collection, so even the Java file node
	// is left out.
	if (support.getContainerView() == null) {
	    return nodes;
        }
            
	// An exception from any node getter stops the remaining additions; nodes already added stay in
	// the collection and the exception is reported through the error manager.
	try {
	    // Nodes are added in this fixed order: Java file, component info, rendering specs,
	    // configured beans, child views; any getter returning null is simply skipped.
	    Node delegate = getJavaFileNode();

	    if (delegate != null) {
		nodes.add(delegate);
	    }

	    delegate = getComponentInfoJavaFileNode();
	    
	    if (delegate != null) {
	        nodes.add(delegate);
	    }
		
	    delegate = getRenderingSpecsNode();
	    if (delegate != null) {
		nodes.add(delegate);
	    } else {
		Debug.debug("ContainerViewJsp", "renderingSpecsNode is null");
	    }

	    delegate = getConfiguredBeansNode();
	    if (delegate != null) {
                nodes.add(delegate);
	    }

	    delegate = getChildViewsNode();
	    if (delegate != null) {
                nodes.add(delegate);
	    }
	} catch (Exception e) {
            Debug.errorManager.notify(e);
	}
            
        return nodes;
    }

    /**
     * The collection is rebuilt first, so refresh runs after the new contents are in place.
     */
    public void refreshChildren() {
        initCollection();
	refresh();
    }

    protected Node getJavaFileNode() { 
	Node javaFileNode = null;

	JavaDataObject jdo = support.getJavaDataObject();
	
	if (jdo != null) {
            // Wraps the Java file's own node so it keeps that node's behaviour but shows a
            // localized label and cannot be cut, renamed or destroyed.
            javaFileNode = new FilterNode(jdo.getNodeDelegate()) {
                public String getDisplayName() {
                    String orig = getOriginal().getDisplayName();
                    String s = "";
                    // Everything from the first space of the original name onward is kept after
                    // the bundle label; for example, "MyView (modified)" becomes the label plus "
                    // (modified)", and a name with no space gives only the label.
                    int i = orig.indexOf(" ");
                    if (i != -1) {
                        s = orig.substring(i);
                    }  
                    return NbBundle.getBundle(ContainerViewDefinitionNodeChildren.class).getString("LBL_ContainerViewJavaNode") + s;
                }

                // A rename request is passed to the support's renameDefinitionFile rather than
                // renaming the wrapped node.
                public void setName(String name) throws IllegalArgumentException {
		    Debug.verboseBegin(this, "setName");
		    getSupport().renameDefinitionFile(name);
		    Debug.verboseEnd(this, "setName");
		}
            
                public boolean canCut() {
                    return false;
                }

                public boolean canRename() {
                    return false;
                }

                public boolean canDestroy() {
                    return false;
                }
            };
        } else {
            // With no Java data object the error is logged and null is returned, which
            // initCollection skips.
            Debug.logError(this, "getJavaFileNode", "java DataObject is null for" + getContainerViewDefinitionDataObject().getPrimaryFile());
        }

	return javaFileNode;
    }

    protected Node getComponentInfoJavaFileNode() {
	// This data object comes from the definition data object rather than from the support; when it
	// is present, its node is wrapped only to show the fixed name "Component Info".
	JavaDataObject jdo = getContainerViewDefinitionDataObject().getComponentInfoDataObject();
	Node componentInfoJavaFileNode = null;
	if (jdo != null) {
	    componentInfoJavaFileNode = jdo.getNodeDelegate();
	}
		
        if (componentInfoJavaFileNode != null) {
	    componentInfoJavaFileNode = new FilterNode(componentInfoJavaFileNode) {
                public String getDisplayName() {
                    return "Component Info";
                }
            };
	}
        
        return componentInfoJavaFileNode;
    }

    protected Node getChildViewsNode() {
        Node childViewsNode = null;
        ContainerViewDefinitionDataObject dob = getContainerViewDefinitionDataObject();   
        ContainerViewBaseBean bean = support.getContainerView();
        // The bean must be non-null and the document valid; even then, no node is made when the
        // bean has no child views.
        if ((bean != null) && dob.isDocumentValid()) {
            ChildViews cvs = bean.getChildViews();
            if (cvs != null) {
                childViewsNode = new ChildViewsNode(support, cvs);
            }
        } else {
            Debug.logError(this, "getChildViewsNode", "ChildViews object is null for " + dob.getPrimaryFile());
        }
        
        return childViewsNode;
    }
    
    protected Node getConfiguredBeansNode() {
        Node configuredBeansNode = null;
        ContainerViewDefinitionDataObject dob = getContainerViewDefinitionDataObject();   
        ContainerViewBaseBean bean = support.getContainerView();
        if ((bean != null) && dob.isDocumentValid()) {
            ConfiguredBeans configuredBeans = bean.getConfiguredBeans();
            if (configuredBeans != null) {
                // The anonymous subclass uses an instance initializer to add two cookies bound to
                // this children object's support, next to whatever cookies ConfiguredBeansNode
                // itself provides.
                configuredBeansNode = new ConfiguredBeansNode(dob) {
                    {
                        getCookieSet().add(new ComponentPaletteConsumerCookieSupport(ContainerViewDefinitionNodeChildren.this.getContainerViewSupport()));
                        getCookieSet().add(new JatoWebContextProviderCookieSupport(ContainerViewDefinitionNodeChildren.this.getContainerViewSupport()));
                    }
                }; 
            }
        } else {
            Debug.logError(this, "getConfiguredBeansNode", "RootView is null for " + dob.getPrimaryFile());
        }
        
        return configuredBeansNode;
    }

    protected Node getRenderingSpecsNode() {
        Node renderingSpecsNode = null;
        ContainerViewDefinitionDataObject dob = getContainerViewDefinitionDataObject();   
        ContainerViewBaseBean bean = support.getContainerView();
        // The same guard as the other bean-backed nodes applies, but here the error is logged only
        // when DEBUG is set.
        if ((bean != null) && dob.isDocumentValid()) {
            RenderingSpecs renderingSpecs = bean.getRenderingSpecs();
            if (renderingSpecs != null) {
                renderingSpecsNode = new RenderingSpecsNode(support, renderingSpecs);
            }
        } else {
            if (DEBUG)
                Debug.logError(this, "getRenderingSpecsNode", "RenderingSpecs is null for " + dob.getPrimaryFile());
        }
        
        return renderingSpecsNode;
    }

    /**
     *	Debug routine: Set debugging messages for this class on or off
     */
    public static final boolean DEBUG = Debug.isAllowed(ContainerViewDefinitionNodeChildren.class);
}
