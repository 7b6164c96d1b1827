/*
 * Builds the children of a configured-beans node: one node for each bean in the data object's
 * context cookie, or a single placeholder message node when there are none. addNotify registers a
 * weak property-change listener on the cookie and loads the keys. Every property event reloads
 * them through refreshKeys. removeNotify clears the keys and unregisters the listener. _setKeys
 * keeps its own copy of the key collection so getKeys can return it.
 */
package com.sun.jato.tools.sunone.common;

import com.sun.jato.tools.objmodel.common.ConfiguredBean;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;

import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.WeakListener;
import org.openide.util.actions.SystemAction;

public class ConfiguredBeansNodeChildren extends Children.Keys implements PropertyChangeListener {

    private DataObject dataObject;
    private PropertyChangeListener weakListener;
    /**
     * Holds the last collection passed to _setKeys; it stays null until the first refresh.
     */
    private java.util.Collection keys;

    public ConfiguredBeansNodeChildren(DataObject dataObject) {
        this.dataObject = dataObject;
    }

    public DataObject getDataObject() {
        return this.dataObject;
    }

    protected void addNotify() {
        ConfiguredBeanContextCookie cookie = (ConfiguredBeanContextCookie) getDataObject().
            getCookie(ConfiguredBeanContextCookie.class);
        if (cookie != null) {
            // The weak wrapper keeps the cookie's listener list from holding this children object
            // alive once the node is discarded.
            weakListener = WeakListener.propertyChange(this, cookie);
            cookie.addPropertyChangeListener(weakListener);
        }
        refreshKeys();
    }

    protected void removeNotify() {
        // Dropping the keys releases the child nodes while the node is not shown.
        _setKeys(java.util.Collections.EMPTY_SET);
        ConfiguredBeanContextCookie cookie = (ConfiguredBeanContextCookie) getDataObject().
            getCookie(ConfiguredBeanContextCookie.class);
            if (cookie != null) {
                cookie.removePropertyChangeListener(weakListener);
            }
    }


    protected class MessageNode extends AbstractNode {
        public MessageNode() {
            super(org.openide.nodes.Children.LEAF);
            setIconBase("com/sun/jato/tools/sunone/resources/blank");
        }

        public String getDisplayName() {
            return org.openide.util.NbBundle.getMessage(ConfiguredBeansNodeChildren.class,
                "LBL_NoComponentsMsg");
        }

        public SystemAction[] getActions() { return new SystemAction[0]; }
    }


    protected Node[] createNodes(Object key) {
        try {
            Node result = null;
            // The placeholder MessageNode is itself the key, and it is returned directly as the
            // node.
            if (key instanceof MessageNode) {
                result = (MessageNode) key;
            } else {
                result = new ConfiguredBeanNode(getDataObject(), (ConfiguredBean) key);
            }
            return new Node[] {
                result
            };
        } catch (Exception e) {
            // Cannot return null here because that is not an allowed return
            // value -- so return an empty array instead.
            return new Node[0];
        }
    }

    public Collection getKeys() { return keys; }

    public void _setKeys(Collection value) {
        this.keys = value;
        super.setKeys(value);
    }

    public void refreshKeys() {
        ConfiguredBeanContextCookie cookie = (ConfiguredBeanContextCookie) getDataObject().
            getCookie(ConfiguredBeanContextCookie.class);
	assert(cookie != null) : "Cookie " + ConfiguredBeanContextCookie.class.getName() +
	    " was null";
        if (cookie.getBeans().length == 0) {
            // A new placeholder is created on each refresh with no beans, so the single key is
            // replaced each time.
            _setKeys(java.util.Collections.singleton(new MessageNode()));
        } else {
            _setKeys(java.util.Arrays.asList(cookie.getBeans()));
        }
    }

    /**
     * Every event leads to a full rebuild of the keys, whatever property changed.
     */
    public void propertyChange(PropertyChangeEvent event) {
        refreshKeys();
    }

}
