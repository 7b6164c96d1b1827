/*
 * Base node for model children that holds a ModelSupport and listens to node events. Property
 * change events for the cookie property are re-fired as this node's own cookie change. Child
 * additions, removals, reorders and node destruction only produce a pair of begin and end trace
 * calls through Debug and change nothing.
 */
package com.sun.jato.tools.sunone.model;

import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyChangeEvent;

import org.openide.actions.NewAction;
import org.openide.actions.PasteAction;
import org.openide.actions.PropertiesAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.NodeEvent;
import org.openide.nodes.NodeListener;
import org.openide.nodes.NodeMemberEvent;
import org.openide.nodes.NodeReorderEvent;
import org.openide.util.actions.SystemAction;

public class ModelChildNodeBase extends AbstractNode implements NodeListener {
    
    /** Creates a new instance of ModelChildNodeBase */
    public ModelChildNodeBase(ModelSupport support, Children children) {
        super(children);
        // Stored exactly as passed in and returned by getSupport; the constructor does not check
        // it for null.
        _support = support;
    }
    
    protected ModelSupport getSupport() {
        return _support;
    }  
    
    public Node.Cookie getCookie(Class c) {
        return super.getCookie(c);
    }

    public void propertyChange(PropertyChangeEvent event) {
        // Only the cookie property is forwarded; all other property changes are ignored.
        if (Node.PROP_COOKIE.equals(event.getPropertyName())) {
            fireCookieChange();
        }
    }

    public void childrenAdded(NodeMemberEvent nodeMemberEvent) {
	Debug.verboseBegin(this, "childrenAdded");
	Debug.verboseEnd(this, "childrenAdded");
    }
    
    public void childrenRemoved(NodeMemberEvent nodeMemberEvent) {
	Debug.verboseBegin(this, "childrenRemoved");
	Debug.verboseEnd(this, "childrenRemoved");
    }
    
    public void childrenReordered(NodeReorderEvent nodeReorderEvent) {
	Debug.verboseBegin(this, "childrenReordered");
	Debug.verboseEnd(this, "childrenReordered");
    }
    
    public void nodeDestroyed(NodeEvent nodeEvent) {
	Debug.verboseBegin(this, "nodeDestroyed");
	Debug.verboseEnd(this, "nodeDestroyed");
    }
    
    /**
     * Shared action list of New, Paste and Properties; the null entries are rendered as separators
     * in NetBeans action menus.
     */
    public static final SystemAction[] STANDARD_CATEGORY_NODE_ACTIONS = {
	    SystemAction.get(NewAction.class),
	null,
	    SystemAction.get(PasteAction.class),
	null,
	    SystemAction.get(PropertiesAction.class)
    };
    
    private ModelSupport _support;
}
