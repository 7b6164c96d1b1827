/* Stand-in for the IDE's org.openide.nodes.Node: only the members this module calls. */
package org.openide.nodes;

import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;
import org.openide.util.datatransfer.PasteType;

public abstract class Node extends FeatureDescriptor implements HelpCtx.Provider {
    public static final String PROP_NAME = "name";
    public static final String PROP_DISPLAY_NAME = "displayName";
    public static final String PROP_SHORT_DESCRIPTION = "shortDescription";
    public static final String PROP_ICON = "icon";
    public static final String PROP_OPENED_ICON = "openedIcon";
    public static final String PROP_PROPERTY_SETS = "propertySets";
    public static final String PROP_COOKIE = "cookie";

    /** Marker for objects that a node hands out through getCookie. */
    public interface Cookie {
    }

    /** Serializable way back to a node. */
    public interface Handle extends java.io.Serializable {
        Node getNode() throws IOException;
    }

    /** One named, typed value of a node, shown in the property sheet. */
    public abstract static class Property extends FeatureDescriptor {
        private final Class type;

        public Property(Class valueType) {
            this.type = valueType;
        }

        public Class getValueType() {
            return type;
        }

        public abstract boolean canRead();

        public abstract Object getValue() throws IllegalAccessException, InvocationTargetException;

        public abstract boolean canWrite();

        public abstract void setValue(Object val)
                throws IllegalAccessException, IllegalArgumentException, InvocationTargetException;

        public boolean supportsDefaultValue() {
            return false;
        }

        public void restoreDefaultValue() throws IllegalAccessException, InvocationTargetException {
        }

        /** Finds an editor for the value type through the JDK's editor registry. */
        public PropertyEditor getPropertyEditor() {
            return type == null ? null : PropertyEditorManager.findEditor(type);
        }
    }

    /** A property whose value is an array with per-element access. */
    public abstract static class IndexedProperty extends Property {
        private final Class elementType;

        public IndexedProperty(Class valueType, Class elementType) {
            super(valueType);
            this.elementType = elementType;
        }

        public Class getElementType() {
            return elementType;
        }

        public abstract boolean canIndexedRead();

        public abstract Object getIndexedValue(int index)
                throws IllegalAccessException, IllegalArgumentException, InvocationTargetException;

        public abstract boolean canIndexedWrite();

        public abstract void setIndexedValue(int indx, Object val)
                throws IllegalAccessException, IllegalArgumentException, InvocationTargetException;

        public PropertyEditor getIndexedPropertyEditor() {
            return elementType == null ? null : PropertyEditorManager.findEditor(elementType);
        }
    }

    /** A named group of properties. */
    public abstract static class PropertySet extends FeatureDescriptor {
        public PropertySet() {
        }

        public abstract Property[] getProperties();
    }

    private Children children;
    private Node parent;
    private boolean displayNameSet;
    private final List nodeListeners = new ArrayList();
    private final List propListeners = new ArrayList();

    protected Node(Children h) {
        super.setName("");
        children = h == null ? Children.LEAF : h;
        if (children != Children.LEAF) {
            children.attachTo(this);
        }
    }

    public final Children getChildren() {
        return children;
    }

    /** Replaces the children, as a node that learns its content late does. */
    protected final void setChildren(Children ch) {
        if (children != Children.LEAF) {
            children.detachFrom();
        }
        children = ch == null ? Children.LEAF : ch;
        if (children != Children.LEAF) {
            children.attachTo(this);
        }
    }

    public final Node getParentNode() {
        return parent;
    }

    void assignParent(Node p) {
        parent = p;
    }

    public final boolean isLeaf() {
        return children == Children.LEAF;
    }

    public void setName(String s) {
        String old = super.getName();
        if (s == null ? old == null : s.equals(old)) {
            return;
        }
        String oldDisplay = getDisplayName();
        super.setName(s);
        fireNameChange(old, s);
        if (!displayNameSet) {
            fireDisplayNameChange(oldDisplay, getDisplayName());
        }
    }

    public void setDisplayName(String s) {
        String old = getDisplayName();
        displayNameSet = s != null;
        super.setDisplayName(s);
        fireDisplayNameChange(old, s);
    }

    public void setShortDescription(String s) {
        String old = super.getShortDescription();
        super.setShortDescription(s);
        fireOwnPropertyChange(PROP_SHORT_DESCRIPTION, old, s);
    }

    public abstract Image getIcon(int type);

    public abstract Image getOpenedIcon(int type);

    public abstract HelpCtx getHelpCtx();

    public abstract boolean canRename();

    public abstract boolean canDestroy();

    public abstract boolean canCopy();

    public abstract boolean canCut();

    public abstract PropertySet[] getPropertySets();

    public abstract Transferable clipboardCopy() throws IOException;

    public abstract Transferable clipboardCut() throws IOException;

    public abstract PasteType[] getPasteTypes(Transferable t);

    public abstract NewType[] getNewTypes();

    public abstract Cookie getCookie(Class type);

    public abstract Handle getHandle();

    /** Removes the node from its parent (where the children allow it) and tells the listeners. */
    public void destroy() throws IOException {
        Node p = parent;
        if (p != null && p.getChildren() instanceof Children.Array && !(p.getChildren() instanceof Children.Keys)) {
            p.getChildren().remove(new Node[] {this});
        }
        fireNodeDestroyed();
    }

    public SystemAction[] getActions() {
        // This stub gives an empty array, where the IDE's Node gives its default actions.
        return new SystemAction[0];
    }

    public SystemAction getDefaultAction() {
        return null;
    }

    public final void addNodeListener(NodeListener l) {
        synchronized (nodeListeners) {
            nodeListeners.add(l);
        }
    }

    public final void removeNodeListener(NodeListener l) {
        synchronized (nodeListeners) {
            nodeListeners.remove(l);
        }
    }

    public final void addPropertyChangeListener(PropertyChangeListener l) {
        synchronized (propListeners) {
            propListeners.add(l);
        }
    }

    public final void removePropertyChangeListener(PropertyChangeListener l) {
        synchronized (propListeners) {
            propListeners.remove(l);
        }
    }

    private NodeListener[] nodeListeners() {
        synchronized (nodeListeners) {
            return (NodeListener[]) nodeListeners.toArray(new NodeListener[nodeListeners.size()]);
        }
    }

    /** Node-level change (name, icon, cookie ...) to the node listeners. */
    private void fireOwnPropertyChange(String name, Object o, Object n) {
        if (o != null && n != null && o.equals(n)) {
            return;
        }
        NodeListener[] ls = nodeListeners();
        if (ls.length == 0) {
            return;
        }
        PropertyChangeEvent ev = new PropertyChangeEvent(this, name, o, n);
        for (int i = 0; i < ls.length; i++) {
            ls[i].propertyChange(ev);
        }
    }

    /** Change of a value in the property sheet, to the property change listeners. */
    protected final void firePropertyChange(String name, Object o, Object n) {
        if (o != null && n != null && o.equals(n)) {
            return;
        }
        PropertyChangeListener[] ls;
        synchronized (propListeners) {
            ls = (PropertyChangeListener[]) propListeners.toArray(new PropertyChangeListener[propListeners.size()]);
        }
        PropertyChangeEvent ev = new PropertyChangeEvent(this, name, o, n);
        for (int i = 0; i < ls.length; i++) {
            ls[i].propertyChange(ev);
        }
    }

    protected final void fireNameChange(String o, String n) {
        fireOwnPropertyChange(PROP_NAME, o, n);
    }

    protected final void fireDisplayNameChange(String o, String n) {
        fireOwnPropertyChange(PROP_DISPLAY_NAME, o, n);
    }

    protected final void fireShortDescriptionChange(String o, String n) {
        fireOwnPropertyChange(PROP_SHORT_DESCRIPTION, o, n);
    }

    protected final void fireIconChange() {
        fireOwnPropertyChange(PROP_ICON, null, null);
    }

    protected final void fireOpenedIconChange() {
        fireOwnPropertyChange(PROP_OPENED_ICON, null, null);
    }

    protected final void firePropertySetsChange(PropertySet[] o, PropertySet[] n) {
        fireOwnPropertyChange(PROP_PROPERTY_SETS, o, n);
    }

    protected final void fireCookieChange() {
        fireOwnPropertyChange(PROP_COOKIE, null, null);
    }

    protected final void fireNodeDestroyed() {
        NodeListener[] ls = nodeListeners();
        NodeEvent ev = new NodeEvent(this);
        for (int i = 0; i < ls.length; i++) {
            ls[i].nodeDestroyed(ev);
        }
    }

    final void fireChildrenAdded(NodeMemberEvent ev) {
        NodeListener[] ls = nodeListeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].childrenAdded(ev);
        }
    }

    final void fireChildrenRemoved(NodeMemberEvent ev) {
        NodeListener[] ls = nodeListeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].childrenRemoved(ev);
        }
    }

    final void fireChildrenReordered(NodeReorderEvent ev) {
        NodeListener[] ls = nodeListeners();
        for (int i = 0; i < ls.length; i++) {
            ls[i].childrenReordered(ev);
        }
    }

    public String toString() {
        return getClass().getName() + "[Name=" + getName() + ", displayName=" + getDisplayName() + "]";
    }
}
