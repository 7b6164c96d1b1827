/*
 * Supplies the child nodes of a model field group node: one ModelFieldNode per model field, or a
 * single placeholder message node when the group has none. Between addNotify and removeNotify it
 * listens to the group. It rebuilds the whole key list on any property change of the group.
 */
package com.sun.jato.tools.sunone.model;

import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

////
//// ModelFieldGroupNodeChildren class represents the data object container of the
//// children for a modelFieldGroup element.
////
public
class ModelFieldGroupNodeChildren extends Children.Keys implements PropertyChangeListener {
    ////
    //// Instance vars
    ////
    private ModelSupport support;
    private ModelFieldGroup objModel;
    /**
     * The last key collection passed to setKeys, exposed through getKeys.
     */
    private Collection keys;
    ////
    //// Contructors
    ////
    public ModelFieldGroupNodeChildren(ModelSupport support, ModelFieldGroup objModel) {
        // Initialize instance vars
        this.support = support;
        this.objModel = objModel;
    }
    ////
    //// Additional public methods.
    ////
    ////
    //// getObjModel()
    //// Return the underlying ModelFieldGroup
    ////
    protected ModelFieldGroup getObjModel() {
        return objModel;
    }

    protected void addNotify() {
        // The listener is registered before the first refresh, so changes made after this point
        // trigger a rebuild; removeNotify undoes both steps.
        getObjModel().addPropertyChangeListener(this);
        refreshKeys();
    }

    protected void removeNotify() {
        getObjModel().removePropertyChangeListener(this);
        this._setKeys(Collections.EMPTY_SET);
    }

    protected Node[] createNodes(Object key) {
        // The placeholder node is its own key, so it is returned directly instead of being wrapped
        // in a new node.
        if (key instanceof MessageNode) {
            return new Node[] { (MessageNode) key };
        }
        return new Node[] { getModelFieldNode((ModelField) key) };
    }

    public Collection getKeys() {
        return this.keys;
    }

    public void _setKeys(final Collection value) {
        this.keys = value;
        super.setKeys(this.keys);
    }

    public void refreshKeys() {
        // Each empty-group refresh creates a fresh MessageNode key, so the placeholder node is
        // replaced rather than reused.
        if (getObjModel().getModelField().length == 0) {
            this._setKeys(Collections.singleton(new MessageNode()));
        } else {
            // The key list is a fixed-size view over the array returned by getModelField, and the
            // field objects themselves serve as keys.
            this._setKeys(Arrays.asList(getObjModel().getModelField()));
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
        this.refreshKeys();
    }

    /**
     * Utility function to return a new ModelFieldNode.
     *
     */
    protected Node getModelFieldNode(ModelField modelField) {
        // Returns null when the field is null or node construction throws; both cases are reported
        // through Debug.
        Node child = null;
        if (modelField != null) {
            try {
                child = new ModelFieldNode(support, modelField);
            } catch (Exception e) {
                Debug.errorManager.notify(e);
            }
        } else {
            Debug.logError(this, "getModelFieldGroupNode", 
                "ModelField is null for " + support.getDataObject().getPrimaryFile());
        }
        return child;
    }

    ////
    //// MessageNode
    ////
    protected class MessageNode extends AbstractNode {
        public MessageNode() {
            super(Children.LEAF);
            setIconBase("com/sun/jato/tools/sunone/resources/blank");
        }

        public String getDisplayName() { 
            return NbBundle.getMessage(ModelFieldGroupNodeChildren.class, "LBL_NoFieldsMsg"); 
        }

        public SystemAction[] getActions() {
            return new SystemAction[0];
        }
    }

}
