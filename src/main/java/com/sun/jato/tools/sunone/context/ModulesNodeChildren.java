package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import org.openide.loaders.DataObject;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

/**
 * Children that list the modules of a module registry.
 */
public class ModulesNodeChildren extends org.openide.nodes.Children.Keys implements PropertyChangeListener {    

    /** The keys of this node */
    private Collection keys;
    private ModuleRegistry registry;
	
    /** Creates children node. */
    public ModulesNodeChildren(ModuleRegistry registry) {
        this.registry = registry;
    }

    /**
     * Keys are filled before listening starts. They are cleared again on removeNotify, so registry
     * changes only rebuild children while they are in use.
     */
    protected void addNotify() {
        refreshChildren();
	registry.addPropertyChangeListener(this);
    }

    protected void removeNotify() {
	_setKeys(Collections.EMPTY_SET);
	registry.removePropertyChangeListener(this);
    }

    /**
     * On failure null is returned, which leaves that one module without a node instead of stopping
     * the others.
     */
    protected org.openide.nodes.Node[] createNodes (Object key) {
	Node [] result = null;
	try {
	    result = new Node [] {
		new ModuleFilterNode(((DataObject)key).getNodeDelegate())};
        } catch(Exception e) {
            // can not create given node - do not continue
            Debug.logDebugException("Ignored Exception", e, true);
        }
	return result;
    }
    
    /** @return a collection of the underlying keys */
    public Collection getKeys() {
	return keys;
    }
    
    /**
     * Keeps its own reference to the collection so getKeys can hand it back.
     */
    public void _setKeys(Collection key) {
	this.keys = key;
	super.setKeys (key);
    }

    public void refreshChildren() {
	// Sorted by the primary file's package name. TreeSet treats equal names as duplicates, so two
	// modules with the same package name show as one.
	Set set = new TreeSet(new Comparator() {
		public int compare(Object o1, Object o2) {
		    DataObject o1a = (DataObject)o1;
		    DataObject o2a = (DataObject)o2;
		    return o1a.getPrimaryFile().getPackageName('.').
			compareTo(o2a.getPrimaryFile().getPackageName('.'));
		}
	    });
	set.addAll(registry.getModules());
	_setKeys(set);
    }

    public void propertyChange(final PropertyChangeEvent evt) {
	// When module added/changed/removed refresh children node
	refreshChildren();
    }

    /**
     * This filter node shows the module's package name as its display name.
     */
    public class ModuleFilterNode extends FilterNode {
	
        public ModuleFilterNode(Node original) {
            super(original);
	    // Keep display name handling local (flags 4 | 8)
	    disableDelegation (12);
	    // The original must carry a DataObject cookie; its primary file's package name becomes the
	    // display name.
	    DataObject dataObject = 
		(DataObject) original.getCookie(classDataObject == null ? (classDataObject = classForName("org.openide.loaders.DataObject")) : classDataObject);
	    this.setDisplayName(dataObject.
		getPrimaryFile().getPackageName('.'));
        }
	
    }



static Class classForName(String className) {
	    try {return Class.forName(className);} catch (ClassNotFoundException e) 
		{throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);} 
}

static Class classDataObject;

}
