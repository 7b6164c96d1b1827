package com.sun.jato.tools.sunone.model;

import com.meltatra.jato.model.ModelFieldGroupDescriptor;
import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.AggregateNodeChildren;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.netbeans.modules.java.JavaDataObject;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.WeakListener;

/**
 * ModelDefinitionNodeChildren is a class that defines the children of a
 * ModelDefinitionNode.  Some of these children are specialized model nodes,
 * and the rest map to the standard children of the model definition data
 * object as defined in AggregateNodeChildren.
 *
 *
 */
public class ModelDefinitionNodeChildren extends AggregateNodeChildren 
    implements PropertyChangeListener {

    //-------------------------------------------------------------------------
    // Constructors

    public ModelDefinitionNodeChildren(ModelDefinitionDataObject aDataObject,
        ModelSupport support) {

        super(aDataObject);
        this.support = support;
    }

    protected ModelDefinitionDataObject getModelDefinitionDataObject() {
        return (ModelDefinitionDataObject)getAggregateDataObject();
    }

    protected ModelSupport getModelSupport() {
        return support;
    }

    //-------------------------------------------------------------------------
    // Events

    public void propertyChange(PropertyChangeEvent pce) {

	// Only events from this node's own data object matter. documentValid refreshes only when the
	// old and new values differ by reference.
	if (pce.getSource() == this.getModelDefinitionDataObject() &&
	    pce.getPropertyName().equals("documentValid") ) {	    

            if (pce.getOldValue() != pce.getNewValue() ) {
		this.refreshChildren();
            }
	    
	} else if (pce.getSource() == this.getModelDefinitionDataObject() &&
		   pce.getPropertyName().equals("ParseStateChanged")) {
	    // A parse state change always rebuilds the children.
	    this.refreshChildren();
	}
    }

    public void addNotify () {
        // A weak listener stops the data object from keeping these children alive. It is added
        // here and removed in removeNotify, so the two calls must stay paired.
        dataObjectListener = WeakListener.propertyChange(this, getModelDefinitionDataObject());
        getModelDefinitionDataObject().addPropertyChangeListener(dataObjectListener);
    }

    public void removeNotify() {
        getModelDefinitionDataObject().removePropertyChangeListener(dataObjectListener);
        dataObjectListener = null;
    }

    //-------------------------------------------------------------------------
    // Instance Variables

    private PropertyChangeListener dataObjectListener = null;
    private ModelSupport support = null;

    public ModelSupport getSupport() {
        return support;
    }
    
    //-------------------------------------------------------------------------
    // Overrides from NodeChildren class

    public Collection initCollection() {

        // The first call takes the superclass collection; later calls empty and refill that same
        // collection.
        if (nodes == null) {
            nodes = super.initCollection();
        } else {
            nodes.clear();
        }

        // If there is no model, we do not add any children
        if (support.getModel() == null ) {
            // Without a model, no model-specific children are added.
            return nodes;
        }

        // The order of the adds sets the display order: Java file, component info, field groups,
        // then operations.
        try {

            // Add the Java file node
            Node n = getJavaFileNode();
            if (n != null) {
                nodes.add(n);
            }

            // Add the Component Info Java file node (if present)
            n = getComponentInfoJavaFileNode();
            if (n != null) {
                nodes.add(n);
            }

            //Add ModelFieldGroup Nodes
            Node[] fieldGroupNodes = getModelFieldGroupNodes();
            for (int i = 0; i < fieldGroupNodes.length; i++) {
                nodes.add(fieldGroupNodes[i]);
            }

            //Add Operation Group Node if applicable
            n = getModelOperationsNode();
            if (null != n) {
                nodes.add (n);
            }
            
        } catch (Exception e) {
            // Any failure is reported, and the partly filled collection is still returned.
            Debug.errorManager.notify(e);
        }
        return nodes;
    }


    public void refreshChildren () {
        //initCollection adds to the nodes member
        initCollection();
        this.refresh();
    }

    //-------------------------------------------------------------------------
    // Node Creation methods

    protected Node getJavaFileNode() {

        Node n = null;
        //
        // Get the implementation java file and create a node from its
        // data object. We have to make a filter node in order to hide the
        // rename, cut, and destroy actions for the node.
        //
        JavaDataObject jfDo = getSupport().getJavaDataObject();
        if (jfDo != null) {
            // The filter node hides cut, rename and destroy on the Java file node.
            n = new FilterNode(jfDo.getNodeDelegate()) {

                public String getDisplayName() {
                    String fullName = getOriginal().getDisplayName();
                    String postfix = "";
                    // For an original name like "CustomerModel (read-only)", the postfix is "
                    // (read-only)". It is appended to the localized label.
                    int j = fullName.indexOf(" ");
                    if (j != -1) {
                        postfix = fullName.substring(j);
                    }
                    return NbBundle.
                        getBundle(com.sun.jato.tools.sunone.model.ModelDefinitionNodeChildren.class).
                        getString("LBL_ModelJavaNode") + postfix;
                }

                // A name change renames the definition file instead of the Java file.
                public void setName(String name) throws IllegalArgumentException {
                    Debug.verboseBegin(this, "setName");
                    getSupport().renameDefinitionFile(name);
                    Debug.verboseEnd(this, "setName");
                }

                public boolean canCut() { return false; }
                public boolean canRename() { return false; }
                public boolean canDestroy() { return false; }

            };
        } else {
            Debug.logError(this, "getJavaFileNode", "java DataObject is null for"+
                     getModelDefinitionDataObject().getPrimaryFile());
        }
        return n;
    }

    /** Retrieves the Component Info Java node, if applicable. */
    protected Node getComponentInfoJavaFileNode() {

        JavaDataObject componentInfo =
            getModelDefinitionDataObject().getComponentInfoDataObject();

        FilterNode result = null;
        if (componentInfo != null) {
            result =
                new FilterNode(componentInfo.getNodeDelegate()) {
                    
                    public String getDisplayName() {
                        return "Component Info";
                    }
                };
        }
        return result;
    }

    /** Returns the nodes representing model field groups for the model file.
     * Creates any that don't already exist as model objects before returning the nodes.
     */
    protected Node[] getModelFieldGroupNodes() {

        List children = new ArrayList();

        // If there is no model, return an array of no children
        Model model = getSupport().getModel();
        // An invalid document yields no group nodes, so the model is not touched while unparsed.
        if (model == null || this.getModelDefinitionDataObject().isDocumentValid() == false) {
            return (Node [])children.toArray(new Node[children.size()]);
        }

        //Get from model
        ModelFieldGroup[] existingGroups = model.getModelFieldGroup();
        // Groups are indexed by name. With duplicate names, the last group wins.
        HashMap test = new HashMap();
        for (int i = 0; i < existingGroups.length; i++) {
            test.put(existingGroups[i].getGroupName(), existingGroups[i]);
        }
        //Get defined groups from abstract model
        //XXX null check
        ModelFieldGroupDescriptor[] abstractGroups = getSupport().
                getModelComponentInfo().getModelFieldGroupDescriptors();
        //create any missing groups
        for (int i = 0; i < abstractGroups.length; i++) {
            // Each group declared by the component info but absent from the model is added to the
            // model itself as bindable. Building children therefore changes the model.
            if (test.get(abstractGroups[i].getGroupName()) == null) {
                ModelFieldGroup mfg = new ModelFieldGroup();
                mfg.setGroupName(abstractGroups[i].getGroupName());
                mfg.setBindable(true);
                model.addModelFieldGroup(mfg);
            }
        }
        //Get all groups from model (now will match abstractGroups)
        existingGroups = model.getModelFieldGroup();
        //return array of nodes
        for (int i = 0; i < existingGroups.length; i++) {
            children.add(new ModelFieldGroupNode(getSupport(), existingGroups[i]));
        }
        return (Node [])children.toArray(new Node[children.size()]);
    }

    /** Returns the node representing the model operations. */
    protected Node getModelOperationsNode() {
        Node result = null;
        // The operations node appears only when the support allows operations.
        if (getSupport().isAllowsOperations()) {
            result = new ModelOperationGroupNode(getSupport());
        }
        return result;
    }

}
