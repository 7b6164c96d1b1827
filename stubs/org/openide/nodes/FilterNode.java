/* Stand-in for the IDE's org.openide.nodes.FilterNode: only the members this module calls. */
package org.openide.nodes;

import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.lang.ref.WeakReference;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;
import org.openide.util.datatransfer.PasteType;

/** A node that shows another node (the original) and hands each call on to it. */
public class FilterNode extends Node {
    public static final int DELEGATE_SET_NAME = 1;
    public static final int DELEGATE_GET_NAME = 2;
    public static final int DELEGATE_SET_DISPLAY_NAME = 4;
    public static final int DELEGATE_GET_DISPLAY_NAME = 8;
    public static final int DELEGATE_SET_SHORT_DESCRIPTION = 16;
    public static final int DELEGATE_GET_SHORT_DESCRIPTION = 32;

    private Node original;
    private int disabled;
    private final Relay originalListener = new Relay(this, false);
    private final Relay valueListener = new Relay(this, true);

    /** Hands the original's changes on to the filter node; holds it weakly so it can be collected. */
    private static final class Relay extends NodeAdapter {
        private final WeakReference ref;
        private final boolean values;

        Relay(FilterNode f, boolean values) {
            this.ref = new WeakReference(f);
            this.values = values;
        }

        private FilterNode node(java.util.EventObject ev) {
            FilterNode f = (FilterNode) ref.get();
            if (f == null) {
                Node src = (Node) ev.getSource();
                if (values) {
                    src.removePropertyChangeListener(this);
                } else {
                    src.removeNodeListener(this);
                }
            }
            return f;
        }

        public void propertyChange(PropertyChangeEvent ev) {
            FilterNode f = node(ev);
            if (f == null) {
                return;
            }
            if (values) {
                f.firePropertyChange(ev.getPropertyName(), ev.getOldValue(), ev.getNewValue());
            } else {
                f.originalChanged(ev);
            }
        }

        public void nodeDestroyed(NodeEvent ev) {
            FilterNode f = node(ev);
            if (f != null) {
                f.fireNodeDestroyed();
            }
        }
    }

    private void originalChanged(PropertyChangeEvent ev) {
        String n = ev.getPropertyName();
        if (PROP_NAME.equals(n) && delegating(DELEGATE_GET_NAME)) {
            fireNameChange((String) ev.getOldValue(), (String) ev.getNewValue());
        } else if (PROP_DISPLAY_NAME.equals(n) && delegating(DELEGATE_GET_DISPLAY_NAME)) {
            fireDisplayNameChange((String) ev.getOldValue(), (String) ev.getNewValue());
        } else if (PROP_SHORT_DESCRIPTION.equals(n) && delegating(DELEGATE_GET_SHORT_DESCRIPTION)) {
            fireShortDescriptionChange((String) ev.getOldValue(), (String) ev.getNewValue());
        } else if (PROP_ICON.equals(n)) {
            fireIconChange();
        } else if (PROP_OPENED_ICON.equals(n)) {
            fireOpenedIconChange();
        } else if (PROP_PROPERTY_SETS.equals(n)) {
            firePropertySetsChange(null, null);
        } else if (PROP_COOKIE.equals(n)) {
            fireCookieChange();
        }
    }

    public FilterNode(Node original) {
        this(original, null);
    }

    public FilterNode(Node original, org.openide.nodes.Children children) {
        super(children != null ? children
                : original.isLeaf() ? org.openide.nodes.Children.LEAF : new Children(original));
        this.original = original;
        original.addNodeListener(originalListener);
        original.addPropertyChangeListener(valueListener);
    }

    protected final Node getOriginal() {
        return original;
    }

    /** Shows another original from now on; with changeChildren, its children too. */
    protected final void changeOriginal(Node newOriginal, boolean changeChildren) {
        Node old = original;
        old.removeNodeListener(originalListener);
        old.removePropertyChangeListener(valueListener);
        original = newOriginal;
        newOriginal.addNodeListener(originalListener);
        newOriginal.addPropertyChangeListener(valueListener);
        if (changeChildren) {
            org.openide.nodes.Children ch = getChildren();
            if (ch instanceof Children) {
                ((Children) ch).changeOriginal(newOriginal);
            } else {
                setChildren(newOriginal.isLeaf() ? org.openide.nodes.Children.LEAF : new Children(newOriginal));
            }
        }
        fireNameChange(null, getName());
        fireDisplayNameChange(null, getDisplayName());
        fireIconChange();
        fireOpenedIconChange();
        firePropertySetsChange(null, null);
        fireCookieChange();
    }

    /** Detaches this node's listeners from the original. */
    protected void finalize() {
        original.removeNodeListener(originalListener);
        original.removePropertyChangeListener(valueListener);
    }

    /** Stops handing the given calls (DELEGATE_* bits) on to the original. */
    protected final void disableDelegation(int mask) {
        disabled |= mask;
    }

    private boolean delegating(int what) {
        return (disabled & what) == 0;
    }

    public String getName() {
        return delegating(DELEGATE_GET_NAME) ? original.getName() : super.getName();
    }

    public void setName(String s) {
        if (delegating(DELEGATE_SET_NAME)) {
            original.setName(s);
        } else {
            super.setName(s);
        }
    }

    public String getDisplayName() {
        return delegating(DELEGATE_GET_DISPLAY_NAME) ? original.getDisplayName() : super.getDisplayName();
    }

    public void setDisplayName(String s) {
        if (delegating(DELEGATE_SET_DISPLAY_NAME)) {
            original.setDisplayName(s);
        } else {
            super.setDisplayName(s);
        }
    }

    public String getShortDescription() {
        return delegating(DELEGATE_GET_SHORT_DESCRIPTION) ? original.getShortDescription() : super.getShortDescription();
    }

    public void setShortDescription(String s) {
        if (delegating(DELEGATE_SET_SHORT_DESCRIPTION)) {
            original.setShortDescription(s);
        } else {
            super.setShortDescription(s);
        }
    }

    public Image getIcon(int type) {
        return original.getIcon(type);
    }

    public Image getOpenedIcon(int type) {
        return original.getOpenedIcon(type);
    }

    public HelpCtx getHelpCtx() {
        return original.getHelpCtx();
    }

    public boolean canRename() {
        return original.canRename();
    }

    public boolean canDestroy() {
        return original.canDestroy();
    }

    public boolean canCopy() {
        return original.canCopy();
    }

    public boolean canCut() {
        return original.canCut();
    }

    /** Destroys the original (which in turn reports this node destroyed). */
    public void destroy() throws IOException {
        // Here the call always goes to the original. In the IDE's FilterNode,
        // disableDelegation(DELEGATE_DESTROY) makes the filter node destroy itself instead, and
        // that bit is not defined in this stub.
        original.destroy();
    }

    public PropertySet[] getPropertySets() {
        return original.getPropertySets();
    }

    public Transferable clipboardCopy() throws IOException {
        return original.clipboardCopy();
    }

    public Transferable clipboardCut() throws IOException {
        return original.clipboardCut();
    }

    public PasteType[] getPasteTypes(Transferable t) {
        return original.getPasteTypes(t);
    }

    public NewType[] getNewTypes() {
        return original.getNewTypes();
    }

    public SystemAction[] getActions() {
        return original.getActions();
    }

    public SystemAction getDefaultAction() {
        return original.getDefaultAction();
    }

    public Cookie getCookie(Class type) {
        return original.getCookie(type);
    }

    public Handle getHandle() {
        // This returns the original's own handle unchanged, so restoring it gives back the
        // original and not a filter node. The IDE's FilterNode wraps the original's handle so that
        // restoring it gives a filter node.
        return original.getHandle();
    }

    /** As the IDE's filter nodes: equal to its original (and to a filter node of it), so that the original's parent finds it. */
    public boolean equals(Object o) {
        return this == o || original.equals(o) || (o instanceof FilterNode && o.equals(original));
    }

    public int hashCode() {
        return original.hashCode();
    }

    /** Children that show filter nodes of the original's children, following its changes. */
    public static class Children extends org.openide.nodes.Children.Keys {
        protected Node original;
        private final NodeListener listener = new ChildrenRelay(this);
        private boolean listening;

        public Children(Node original) {
            this.original = original;
        }

        /** Follows the original's child changes; holds the children weakly so they can be collected. */
        private static final class ChildrenRelay extends NodeAdapter {
            private final WeakReference ref;

            ChildrenRelay(Children ch) {
                ref = new WeakReference(ch);
            }

            private void changed(NodeEvent ev) {
                Children ch = (Children) ref.get();
                if (ch == null) {
                    ev.getNode().removeNodeListener(this);
                } else {
                    ch.refreshFromOriginal();
                }
            }

            public void childrenAdded(NodeMemberEvent ev) {
                changed(ev);
            }

            public void childrenRemoved(NodeMemberEvent ev) {
                changed(ev);
            }

            public void childrenReordered(NodeReorderEvent ev) {
                changed(ev);
            }
        }

        protected void addNotify() {
            if (original != null && !listening) {
                original.addNodeListener(listener);
                listening = true;
            }
            refreshFromOriginal();
        }

        protected void removeNotify() {
            if (original != null && listening) {
                original.removeNodeListener(listener);
                listening = false;
            }
            setKeys(new Object[0]);
        }

        private void refreshFromOriginal() {
            setKeys(original == null ? new Object[0] : (Object[]) original.getChildren().getNodes());
        }

        /** A filter node over the original's child. */
        protected Node[] createNodes(Object key) {
            // Each child is wrapped in a new FilterNode directly. The IDE's FilterNode.Children
            // builds the node through its overridable copyNode, which asks the child for
            // cloneNode.
            return new Node[] {new FilterNode((Node) key)};
        }

        /** Shows the children of another original from now on. */
        protected final void changeOriginal(Node newOriginal) {
            if (original != null && listening) {
                original.removeNodeListener(listener);
            }
            original = newOriginal;
            if (original != null && listening) {
                original.addNodeListener(listener);
            }
            if (initDone()) {
                setKeys(new Object[0]);
                refreshFromOriginal();
            }
        }
    }
}
