/*
 * Supplies the child nodes of the other-configuration category. The keys are the child Node
 * objects themselves, so createNodes just hands each key back. refreshChildren builds one
 * IdentityServerNode for the data object. Children are built when the parent is expanded
 * (addNotify), rebuilt on any property change event, and dropped in removeNotify.
 */
package com.sun.jato.tools.sunone.context.config;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class OtherConfigCategoryNodeChildren extends  Children.Keys implements PropertyChangeListener {
    private Collection keys;
    private JatoWebContextObject dataObject;

    public OtherConfigCategoryNodeChildren(JatoWebContextObject dataObject) {
        this.dataObject = dataObject;
    }

    public JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }

    public JatoWebContextCookie getJatoWebContextCookie() {
        return (JatoWebContextCookie)getJatoWebContextObject().getCookie(jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass);
    }

    protected void addNotify() {
	refreshChildren();
    }


    protected void removeNotify() {
	// Clears the keys so the child nodes are released while the parent is not expanded.
	_setKeys(Collections.EMPTY_SET);
    }

    protected Node [] createNodes(Object key) {
	Node[] result = null;
	
	try {
	    // A key that is not a Node fails the cast; the exception is logged and null returned, so
	    // that key gets no node.
	    result = new Node [] {(Node)key};
	} catch (Exception e) {
	    Debug.logDebugException("Ignored Exception", e, true);
	}
	return result;
    }

    public java.util.Collection getKeys(){
      return keys;
    }

  public void _setKeys(java.util.Collection value) {
    keys = value;
    // keys is stored first so getKeys returns the collection last passed to the superclass.
    super.setKeys(value);
  }

    static Class jatoWebContextCookieClass;

    public void refreshChildren() {
	List nodes = new ArrayList();
	try {

	    // Adding IdentityServerNode
	    nodes.add(new IdentityServerNode(getJatoWebContextObject()));

            _setKeys(nodes);

	} catch (Exception e) {
	    // Failures are reported, not thrown, leaving the previous keys in place.
	    Debug.errorManager.notify(e);
	}
    } 

    public void propertyChange(PropertyChangeEvent event) {
	refreshChildren();
    }
    
    // Looks up a class by name, failing with NoClassDefFoundError if it is missing.
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
	}
    }
}
