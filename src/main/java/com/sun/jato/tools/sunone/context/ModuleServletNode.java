/*
 * Wraps a module's servlet node so it shows the same property sets, but without the "URI" property
 * in the set named "properties", and cannot be renamed. Every call to getPropertySets rebuilds the
 * list from the wrapped node, and the replacement set reads the wrapped set's properties again on
 * each call, so changes in the original show through. The module cookie is held only for the
 * constructor's debug trace.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

public class ModuleServletNode extends FilterNode {

    public static final String PROP_URI = "URI"; // NOI18N

    private transient JatoModuleCookie moduleCookie;

    public ModuleServletNode(JatoModuleCookie moduleCookie,
                             Node originalServletNode) {
        super(originalServletNode);
        this.moduleCookie = moduleCookie;
        
	// Don't delegate destroy (64) to the original node
        disableDelegation(64);

        // Reads the servlet data object from the cookie, so a null cookie throws
        // NullPointerException here.
        Debug.verboseWithin(this, "constructor", 
			    moduleCookie.getModuleServletDataObject());
    }

    public Cookie getCookie(Class cl) {
	return super.getCookie(cl);
    }

    /**
     * @see org.openide.nodes.Node#canRename
     */
    public boolean canRename() {
	return false;
    }

    public PropertySet[] getPropertySets() {
	// The sets are fetched fresh from the original on every call; nothing is cached on this node.
	final PropertySet[] origSets = getOriginal().getPropertySets();

	// A yucky filtering of properties. We need to remove the "URI" property.
	List newSets = new ArrayList();
	for (int i = 0; i < origSets.length; i++) {
	    final PropertySet origSet = origSets[i];
	    // Only a set whose name is exactly "properties" is rewritten; every other set is passed
	    // through as the same object.
	    if (!origSet.getName().equals("properties")) { // NOI18N 
		newSets.add(origSet);
	    } else {

		// found the "properties" set, copy all of them, except
		// for "URI"
		PropertySet nueOne = new PropertySet() {
		    // The filtering runs each time this is called; for example, original properties [Name,
		    // URI, Class] come back as [Name, Class].
		    public Property[] getProperties() {
			List newPropertySet = new ArrayList();
			Property[] origProps = origSet.getProperties();
			for (int j = 0; j < origProps.length; j++) {
			    if (!origProps[j].getName().equals(PROP_URI)) { 
				newPropertySet.add(origProps[j]);
			    }
			}
			return (Property [])
			    newPropertySet.toArray(new Property[newPropertySet.
								   size()]);
		    }
		};
		
		// Copying name, display name and short description keeps the replacement set looking like
		// the original in property sheets.
		nueOne.setName(origSet.getName());
		nueOne.setDisplayName(origSet.getDisplayName());
		nueOne.setShortDescription(origSet.getShortDescription());
		newSets.add(nueOne);
		
	    }
	}

	return (PropertySet [])newSets.toArray(new PropertySet[newSets.size()]);
    }

    /**
     * @see org.openide.nodes.FilterNode#getDefaultAction
     */
    public SystemAction getDefaultAction() {
	return super.getDefaultAction();
    }

    /**
     * Evaluated once per instance; the Class object is looked up by name once and cached in the
     * static field below.
     */
    public boolean DEBUG = Debug.isAllowed(
    	classModuleServletNode == null ? (classModuleServletNode = classForName("com.sun.jato.tools.sunone.context.ModuleServletNode")) : classModuleServletNode);  

    static Class classModuleServletNode;

/**
 * Converts a ClassNotFoundException into a NoClassDefFoundError that keeps the original exception
 * as its cause.
 */
static Class classForName(String className) {
	    try {return Class.forName(className);} catch (ClassNotFoundException e) 
		{throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);} 
}

}
