/*
 * Represents a view bean definition file in the IDE by tying the generic container view data
 * object to the root view types. createGraph builds a RootView model from the parsed document, and
 * createSupport builds a RootViewSupport. The node factories then build the view bean node and its
 * children around that same support. The getters cast the superclass's model and support to these
 * root types, and the casts hold because these factories are what create them.
 */
package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.objmodel.base.DefinitionFileBaseBean;
import com.sun.jato.tools.objmodel.view.RootView;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.DefinitionFileDataObjectBase;
import com.sun.jato.tools.sunone.common.DefinitionFileSupportBase;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.w3c.dom.Document;

/** Represents a ViewBean definition object.
 *
 */
public class ViewBeanDefinitionDataObject extends ContainerViewDefinitionDataObject {

    public static final String VIEWBEAN_EXT = "viewbean";
    
    /**
      * Constructs a ViewBean DataObject
      *
      */
    public ViewBeanDefinitionDataObject(FileObject fileObject,
            MultiFileLoader loader) throws IOException {
        // The superclass is built first, then initialize logs the data object's setup for
        // debugging, and finally the object is marked not referable.
        super (fileObject, loader);
        initialize();
        setReferable(false);
    }

    /**
     * Creates the root ViewBean definition node.
     */
    protected Node createDefinitionNode() {
        // The node shares the RootViewSupport that createNodeChildren also hands to the children.
        return new ViewBeanDefinitionNode(this, getRootViewSupport());
    }

    /**
     * Creates the Children for the definition node.
     */
    public Children createNodeChildren() {
        return new ViewBeanDefinitionNodeChildren(this, getRootViewSupport());
    }

    protected void initialize() {
        Debug.debugDataObjectInit(this, this, getPrimaryFile());
    }
    
    public RootView getRootView() {
        return (RootView) getContainerViewBaseBean();
    }

    /**
     * Factory method to create the actual RootView object model.
     */
    protected DefinitionFileBaseBean createGraph(Document doc) {
        return RootView.createGraph(doc);
    }

    /**
     * Factory method that creates the associated viewbean support.
     *
     */
    protected DefinitionFileSupportBase createSupport(
            DefinitionFileDataObjectBase dataObject,
            DefinitionFileBaseBean objModel) {

        // Both parameters are ignored, and the support is always built around this data object.
        return new RootViewSupport(this);
    }
    
    public RootViewSupport getRootViewSupport() {
        return (RootViewSupport) getContainerViewSupport();
    }
    
    public static final boolean DEBUG = Debug.isAllowed(
            ViewBeanDefinitionDataObject.class);

}
