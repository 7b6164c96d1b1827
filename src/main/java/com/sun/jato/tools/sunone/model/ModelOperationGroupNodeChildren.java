/*
 * Key-based children for the operation group: each key is one ModelOperation and yields a
 * ModelOperationNode. When the model has no operations, a single MessageNode placeholder is used
 * instead. While the children are in use, addNotify registers a listener on the model and
 * removeNotify removes it and clears the keys. Any property change on the model rebuilds the whole
 * key list.
 */
package com.sun.jato.tools.sunone.model;

import com.sun.jato.tools.objmodel.model.Model;
import com.sun.jato.tools.objmodel.model.ModelOperation;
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

public class ModelOperationGroupNodeChildren extends Children.Keys implements PropertyChangeListener {
    private ModelSupport support;
    private Model objModel;
    private Collection keys;
    
    public ModelOperationGroupNodeChildren(ModelSupport support) {
        this.support = support;
    }
    
    /**
     * Reads the model from the support on each call instead of caching it.
     */
    protected Model getObjModel() {
        return support.getModel();
    }
    
    protected void addNotify() {
        // The listener is attached before the first refresh so that no change after it is missed.
        getObjModel().addPropertyChangeListener(this);                
        refreshKeys();
    }
    
    protected void removeNotify() {
        getObjModel().removePropertyChangeListener(this);
        // Clearing the keys releases the child nodes while nobody is showing them.
        _setKeys(Collections.EMPTY_SET);
    }
    
    protected Node[] createNodes(Object key) {
        // The placeholder key is itself the node, so it is returned directly.
        if(key instanceof MessageNode) {
            return new Node[] { (MessageNode)key };
        }
        return new Node[] { getModelOperationNode((ModelOperation)key) };            
    }

    public Collection getKeys() {
        return keys;
    }

    public void _setKeys(Collection value) {
        // Recorded before passing on so that getKeys reports the collection last handed to
        // setKeys.
        keys = value;
        super.setKeys(value);
    }

    public void refreshKeys() {      
        // No operations gives one fresh placeholder key. Otherwise the keys are the operations in
        // model order.
        if(getObjModel().getModelOperation().length == 0) {
            _setKeys(Collections.singleton(new MessageNode()));
        } else {
            _setKeys(Arrays.asList(getObjModel().getModelOperation()));
        };
    }      
    
    public void propertyChange(PropertyChangeEvent event) {
        // Ignores which property changed; every event rebuilds all keys.
        refreshKeys();
    }
    
    /**
     * Returns null when the operation is null or building its node throws; both cases are reported
     * instead of thrown.
     */
    protected Node getModelOperationNode(ModelOperation modelOperation) {        
        Node child = null;
        if(modelOperation != null) {
	    try {
		child = new ModelOperationNode(support, modelOperation);
	    } catch (Exception e) {
		Debug.errorManager.notify(e);
	    }
        } else {
            Debug.logError(this, "getModelOperationNode", 
			   "ModelOperation is null for " + support.getDataObject().getPrimaryFile());
        }
        return child;
    }    
    
    /**
    * The node instantied in place of full ModelOperationGroup when it is empty.
    */
    protected class MessageNode extends AbstractNode {
        public MessageNode() {
            // Leaf node with a blank icon, used only as a label.
            super(Children.LEAF);
            setIconBase("com/sun/jato/tools/sunone/resources/blank"); //NOI18N
        }
        
        public String getDisplayName() {
            return NbBundle.getMessage(ModelOperationGroupNodeChildren.class, "LBL_NoFieldsMsg"); //NOI18N
        }
        
        /**
         * An empty array, so the placeholder shows no context-menu actions.
         */
        public SystemAction[] getActions() {
            return new SystemAction[0];
        }
    }
}
