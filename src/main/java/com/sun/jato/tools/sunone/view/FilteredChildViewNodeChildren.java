package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.sunone.Debug;

import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

/**
 * Children implementation for the Filtered Child View Node.
 * It keeps only nested FilteredChildViewNode children and wraps
 * ChildViewNode children; all other children are skipped.
 *
 */
public class FilteredChildViewNodeChildren extends FilterNode.Children {

    /**
     * Constructor which takes a Node as its only argument.
     *
     * @param original the Node whose children are being filtered
     */
    public FilteredChildViewNodeChildren(Node original) {
        super(original);
    }

    /**
     * Override this method such that it only returns nodes for keys that
     * correspond to FilteredChildViewNode or ChildViewNode instances.
     *
     * @param key  key
     * @return the filtered child node's for the wrapped key
     */
    protected Node[] createNodes(Object key) {
        FilteredChildViewNode fcvNode = null;
        // Keys that are not nodes produce no child.
        if (!(key instanceof Node)) {
            return new Node[0];
        }
        fcvNode = (FilteredChildViewNode)
            ((Node) key).
            getCookie(FilteredChildViewNode.class);
        if (fcvNode != null) {
            Debug.debug(this,
                        "FilteredChildViewNodeChildren Dislaying nested "+
                        "filtered child view key ["+key.getClass().getName()+
                        "]");
            // A node that is already filtered is wrapped again by the default FilterNode handling
            // instead of being wrapped in a new FilteredChildViewNode.
            return super.createNodes(key);
        } else {

            // Only ChildViewNode keys become new filtered nodes; every other node kind is dropped
            // from the filtered tree.
            if (key instanceof ChildViewNode) {
                Node cvNode = (Node) key;
                ChildViewCookie cvCookie = (ChildViewCookie)
                    cvNode.getCookie(ChildViewCookie.class);
                if (cvCookie != null) {
                    FilteredChildViewNode nextNode =
                        new FilteredChildViewNode(cvNode, cvCookie.getChildView(),
                                                  null);
                    return new Node[] { nextNode };
                } else {
                    Debug.debug(this,
                                "FilteredChildViewNodeChildren Skipping child "+
                                "["+cvNode.getDisplayName()+"] because its "+
                                "ChildViewCookie is null.");
                    return new Node[0];
                }
            } else {
                Debug.debug(this,
                            "FilteredChildViewNodeChildren Skipping key "+
                            "["+key.getClass().getName()+"]");
                return new Node[0];
            }
        }
    }

}
