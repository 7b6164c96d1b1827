/*
 * Keeps one ComponentLibraryNode per library registered in the context's ComponentLibraryRegistry,
 * up to date with that registry. addNotify subscribes to the registry's property changes and loads
 * the keys. Every change event then reloads the full list. removeNotify clears the keys and
 * unsubscribes. The keys last set are also kept in a field so that getKeys can hand them back.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.ComponentLibraryRegistry;
import com.sun.jato.tools.sunone.component.chooser.ComponentLibraryNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ComponentLibrariesNodeChildren
    extends Children.Keys
    implements PropertyChangeListener {

    public ComponentLibrariesNodeChildren(JatoWebContextObject dataObject) {
	this.dataObject = dataObject;
    }
    
    public JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }

    public JatoWebContextCookie getJatoWebContextCookie() {
        // The cookie is looked up again on every call rather than stored.
        return (JatoWebContextCookie) getJatoWebContextObject().getCookie(jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass);
    }
    
    protected void addNotify() {
        ComponentLibraryRegistry registry =
	    getJatoWebContextCookie().getComponentLibraryRegistry();
	// The listener is added before the first load, so later registry changes trigger a refresh.
	registry.addPropertyChangeListener(this);
	refreshChildren();
    }

    protected void removeNotify() {
	// Clears the child nodes before the listener is removed.
	_setKeys(Collections.EMPTY_SET);
	cleanup();
    }
    
    public void cleanup() {
        ComponentLibraryRegistry registry =
	    getJatoWebContextCookie().getComponentLibraryRegistry();
	registry.removePropertyChangeListener(this);
    }

    protected Node[] createNodes(Object key) {
        // If building the node fails, the error is logged and null is returned, which leaves that
        // library without a node.
        Node[] result = null;
	try {
            Node node =
	        new ComponentLibraryNode(
		    getJatoWebContextObject(), (ComponentLibraryData) key);
	    result = new Node[]{node};
	} catch (Exception ex) {
	    Debug.logDebugException("Ignored Exception", ex, true);
	}
	return result;
    }

    public Collection getKeys() {
	return keys;
    }

    /** Sets the keys on the super class and keeps a copy of them
        in this subclass, so that they can be read back via getKeys(). */

    public void _setKeys(Collection value) {
	// Stored before the superclass receives the keys, so getKeys always reflects the last value
	// set here.
	keys = value;
	super.setKeys(value);
    }

    public void refreshChildren() {
        // The registry's array is copied into a fresh list. For example, three libraries give
        // three keys and so three child nodes. If reading the registry fails, the error is
        // reported and the previous keys stay in place.
        List nodes = new ArrayList();
	try {
            ComponentLibraryRegistry registry =
	        getJatoWebContextCookie().getComponentLibraryRegistry();
	    ComponentLibraryData[] libraries = registry.getComponentLibraries();
	    nodes.addAll(Arrays.asList(libraries));
	    _setKeys(nodes);
	} catch (Exception ex) {
	    Debug.errorManager.notify(ex);
	}
    }

    public void propertyChange(PropertyChangeEvent event) {
	// Every property change, whatever its name, triggers a full reload of the library list.
	refreshChildren();
    }

    /**
     * Null until the first _setKeys call.
     */
    private Collection keys;
    private JatoWebContextObject dataObject;
    
    // Cached class references.
    
    static Class jatoWebContextCookieClass;
    
    // Support methods.
    
    static Class classForName (String name) {
        try {
            return Class.forName (name);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (e);
        }
    }    

}
