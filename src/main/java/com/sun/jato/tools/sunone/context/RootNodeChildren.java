package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Class to create the children for the RootNode.
 *
 */

public class RootNodeChildren extends Children.Keys implements PropertyChangeListener {

    // Collection that stores the current keys of the root node.
    private Collection keys;
    
    /**
     * (non-Javadoc) Listens to context registry for new context objects. This causes the
     * root node to refresh its children.
     */

    protected void addNotify() {
        // The refresh is queued before the listener is attached. Any registry change after that
        // point queues another full refresh.
        refreshChildren();
        ContextRegistry.getRegistry().addPropertyChangeListener(this);
    }
    
    /**
     * (non-Javadoc) Removes listener to context registry when the root node no longer has
     * children.
     */
    
    protected void removeNotify() {
        // The keys field becomes the empty set, not null, and the child nodes are released along
        // with the registry listener.
        _setKeys(Collections.EMPTY_SET);
        ContextRegistry.getRegistry().removePropertyChangeListener(this);
    }
    
    /**
     * Create child nodes.
     *
     * @param key Context object
     */
    
    protected Node[] createNodes(Object key) {
        Node[] result = null;
        
        try {
            // MessageNode keys are already nodes and are shown as they are. Every other key must
            // be a JatoWebContextObject.
            if (key instanceof Node) {
                result = new Node[] { (Node) key };
            } else {
                // Create a new JatoContextNode that represents the Context Root.
                result = new Node[] { new JatoContextNode((JatoWebContextObject)key) };
            }
        } catch (Exception e) { 
            // If creating a node fails, the error is only reported. Returning null gives that key
            // no node.
            Debug.debugNotify(e);
        }
        return result;
    }

    /**
     * This is null until the first refresh or removeNotify has run.
     */
    public Collection getKeys() {
        return keys;
    }
    
    public void _setKeys(Collection value) {
        keys = value;
        super.setKeys(value);
    }
    
    /**
     * Refresh the children of the root node. This creates a new child node
     * for each context that has been added.
     */
    
    public void refreshChildren() {
        
        // Make sure we do this on the AWT thread.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // An empty registry gets a single placeholder key. A new MessageNode is
                    // created on each refresh, so the old placeholder node is replaced.
                    if (ContextRegistry.getRegistry().getContexts().size() == 0) {
                        // Show message to user when there are no contexts.
                        _setKeys(Collections.singleton(new MessageNode()));
                    } else {
                        // Contexts are sorted by display name, with ties broken by the document
                        // base system name. The TreeSet drops a context that compares equal on
                        // both to one already added.
                        Set set = new TreeSet(new Comparator() {
                            public int compare(Object o1, Object o2) {                                
                                JatoWebContextCookie c1 = ((JatoWebContextObject)o1).getJatoWebContextCookie();
                                JatoWebContextCookie c2 = ((JatoWebContextObject)o2).getJatoWebContextCookie();
                                int result = c1.getContextDisplayName().compareTo(c2.getContextDisplayName());
                                if (result == 0) {
                                    result = c1.getDocumentBase().getSystemName().compareTo(c2.getDocumentBase().getSystemName());
                                }
                                return result;
                            }
                        });
                        set.addAll(ContextRegistry.getRegistry().getContexts());                        
                        _setKeys(set);
                    }
                }
            });
    }
    
    /**
     * Implementation of PropertyChangeListener. Required method.
     */
    
    public void propertyChange(PropertyChangeEvent pce) {
        // Every registry property change, whatever its name, rebuilds the whole key set.
        refreshChildren();
    }

    /**
     * Message node displayed when there are no contexts mounted.
     */
    
    protected class MessageNode extends AbstractNode {
        public MessageNode() {
            // The placeholder is a leaf, and its empty action array gives it no context menu.
            super(Children.LEAF);
            setIconBase("com/sun/jato/tools/sunone/resources/blank"); // NOI18N
        }
        public String getDisplayName() {
            return NbBundle.getMessage(RootNodeChildren.class, "LBL_NoMountedContextsMsg");
        }
        public SystemAction[] getActions() {
            return new SystemAction[0];
        }
    }
    
}
