/*
 * Supplies one child node per JDBC datasource of a web context, using JDBCDatasourceInfo objects
 * fetched through the context's JatoWebContextCookie as keys. refreshChildren rebuilds the whole
 * key list sorted by datasource name. It runs when the node is first expanded (addNotify), when
 * the app descriptor fires a change whose source is a JatoBaseBean, and when any child node is
 * destroyed. removeNotify clears the keys again. The app descriptor listener is attached through a
 * weak wrapper, so the descriptor's listener list does not keep these children alive.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.objmodel.app.JatoApp;
import com.sun.jato.tools.objmodel.base.JatoBaseBean;
import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.NodeEvent;
import org.openide.nodes.NodeListener;
import org.openide.nodes.NodeMemberEvent;
import org.openide.nodes.NodeReorderEvent;
import org.openide.util.WeakListener;

/**
 * Child nodes for the JDBC Datasources node.  Each child node represents a single
 * datasource definition.
 */
public class JDBCDatasourcesNodeChildren extends Children.Keys implements 
        NodeListener, PropertyChangeListener {    

    /**
     * Last collection passed through _setKeys and returned by getKeys; it stays null until the
     * first refresh or removeNotify.
     */
    private Collection keys;
    private JatoWebContextObject dataObject;
    /**
     * Weak wrapper around this object, registered on the app descriptor in the constructor.
     */
    private PropertyChangeListener jatoAppListener;

    /** Creates a new instance of JDBCDatasourcesNodeChildren */
    public JDBCDatasourcesNodeChildren(JatoWebContextObject dataObject) {
        this.dataObject = dataObject;
        try {
            JatoApp jatoApp = dataObject.getJatoWebContextCookie().
                    getJatoAppDescriptor();
            this.jatoAppListener = WeakListener.propertyChange(this, jatoApp);
            jatoApp.addPropertyChangeListener(jatoAppListener);
        } catch(Exception ex) {
            // When the descriptor cannot be reached, no listener is attached. The list then
            // changes only on addNotify, on an explicit refresh, or when a child node is
            // destroyed.
            Debug.debugNotify(ex);
            System.err.println("Could not attach listener to jatoapp.xml file; "
                + "user must manually refresh JDBC datasource list. "
                + "Exception:");
            ex.printStackTrace();
        }
    }

    /**
     * Get JatoWebContextObject.
     *
     * @return JatoWebContextObject
     */
    public JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }
    
    /**
     * Get JatoWebContextCookie.
     *
     * @return JatoWebContextCookie
     */
    public JatoWebContextCookie getJatoWebContextCookie() {
        return (JatoWebContextCookie)
                getJatoWebContextObject().getCookie(
                JatoWebContextCookie.class);
    }

    /**
     * Inherited from Keys. Refresh children on startup.
     */
    protected void addNotify() {
        refreshChildren();
    }

    /**
     * Inherited from Keys. Remove children.
     */
    protected void removeNotify() {
        // Dropping all keys releases the child nodes; the next addNotify rebuilds them from the
        // cookie.
        _setKeys(Collections.EMPTY_SET);
    }

    /**
     * Create nodes for JDBC datasource definitions.
     *
     * @param key key
     * @return nodes
     */
    protected Node[] createNodes(Object key) {
        // Stays null when node construction throws, after the error has been reported.
        Node[] result = null;
        try {
            Node node = new JDBCDatasourceNode(getJatoWebContextObject(),
                (JDBCDatasourceInfo) key);
            // Listening to each child lets nodeDestroyed rebuild the list once a datasource node
            // is deleted.
            node.addNodeListener(this);
            result = new Node[] { node };
        } catch(Exception ex) {
            Debug.debugNotify(ex);
            System.err.println("Exception creating JDBC datasource node; "
                + "shouldn't happen:");
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * Get keys.
     *
     * @return keys
     */
    public Collection getKeys() {
        return keys;
    }
    
    /**
     * Set Keys.
     *
     * @param value JDBCDatasourceInfo
     */
    public void _setKeys(java.util.Collection value) {
        // Records the collection for getKeys, then hands it to Children.Keys, which creates nodes
        // for new keys and drops nodes for keys that are gone.
        this.keys = value;
        super.setKeys(value);
    }
    
    /**
     * Refresh children.
     */
    public void refreshChildren() {
        List nodes = new ArrayList();
        try {
            // The TreeSet sorts names in natural String order and drops duplicates. For example,
            // names {"b","a","a"} yield keys for "a" then "b", so the children appear
            // alphabetically.
            Set datasourceNames = new TreeSet(Arrays.asList(
                    getJatoWebContextCookie().getJDBCDatasourceNames()));            
            for(Iterator i = datasourceNames.iterator(); i.hasNext(); ) {                
                nodes.add(getJatoWebContextCookie().getJDBCDatasource(
                    (String) i.next()));
            }           
            // Keys are replaced only if every lookup succeeded. On an exception the previous
            // children stay and the error goes to the error manager.
            _setKeys(nodes);
        } catch (Exception ex) {
            Debug.errorManager.notify(ex);
        }
    }

    /**
     * Properly update nodes when JatoApp is modified.
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Any change from a JatoBaseBean source rebuilds the full list, whether or not it touched
        // a datasource.
        if(propertyChangeEvent.getSource() instanceof JatoBaseBean) {
            refreshChildren();
        }
    }

    /**
     * Inherited from NodeListener. Do nothing.
     */
    public void childrenAdded(NodeMemberEvent nodeMemberEvent) {
    }

    /**
     * Inherited from NodeListener. Do nothing.
     */
    public void childrenRemoved(NodeMemberEvent nodeMemberEvent) {
    }

    /**
     * Inherited from NodeListener. Do nothing.
     */
    public void childrenReordered(NodeReorderEvent nodeReorderEvent) {
    }

    /**
     * Inherited from NodeListener. Refresh nodes.
     */
    public void nodeDestroyed(NodeEvent nodeEvent) {
        refreshChildren();
    }
}
