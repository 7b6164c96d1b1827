package com.sun.jato.tools.sunone.component;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.util.ClassUtil;

import java.util.Iterator;
import java.util.LinkedList;

import org.openide.util.Lookup;

/**
 * A SingleComponentQuery can be used to search a lookup for a
 * ComponentData object that represents a component instance belonging to
 * a specified component, that matches the ComponentInfo type specified in
 * the query.
 */
public class SingleComponentQuery extends ComponentQuery { 

    /**
     * Construct a SingleComponentQuery.
     * @param componentClassName the name of the component class to search
     * for
     * @param componentInfoClass the Class of the ComponentInfo object to
     * search for
     */
    public SingleComponentQuery(String componentClassName, Class componentInfoClass) {
        super(componentInfoClass);
	this.componentClassName = componentClassName;
    }
    
    /**
     * Construct a SingleComponentQuery specifying component class and
     * ComponentInfo class..
     * @param componentClassName the name of the component class to search
     * for
     * @param componentInfoClassName the name of the ComponentInfo class to search
     * for
     */
    public SingleComponentQuery(String componentClassName, String componentInfoClassName) {
	// Java requires the super call to come first, so the resolved class can only be validated
	// after it.
	super(ClassUtil.loadClass(componentInfoClassName));
	this.componentClassName = componentClassName;
        
	// Rejects a class name that did not resolve to a Class.
	if (getComponentInfoClass() == null) {
	    throw new IllegalArgumentException("Invalid ComponentInfo class name \"" + //NOI18N
	    componentInfoClassName + "\"");
	}
    }
    
    /**
     * @return the component class name of this SingleComponentQuery
     */
    public String getComponentClassName() {
	return componentClassName;
    }
        
    /**
     * Returns the ComponentData object which matches the query from the
     * Lookup. Returns an empty array if no such ComponentData object could be 
     * found.
     * @param lookup the Lookup
     * @return an array holding the ComponentData object which matches the query
     */
    public ComponentData[] execute(Lookup lookup) {
	// Returns at most one element: the first match in the lookup's iteration order, or an empty
	// array.
	Lookup.Result result = lookup.lookup(new Lookup.Template(ComponentData.class));
	new LinkedList<>();
	
        for(Iterator i = result.allInstances().iterator(); i.hasNext(); ) {
	    ComponentData data = (ComponentData) i.next();
	    if (matches(data)) {
		return new ComponentData[] {data};
	    }
	}
	return new ComponentData[] {};
    }
    
    public boolean matches(ComponentData data) {
        if (data == null) {
            return false;
        }
        ComponentInfo info = data.getComponentInfo();
        if (info == null) {
            return false;
        }

        // We use "as type" logic to narrow our search.

        ComponentInfo specifiedInfo = info.getAsType(
            getComponentInfoClass());
        // Requires the exact ComponentInfo class, so a subclass returned by getAsType is rejected.
        // The component class name must also equal the query's; a null query name therefore never
        // matches.
        return ((specifiedInfo != null) && (
            specifiedInfo.getClass() == getComponentInfoClass()) &&
            info.getComponentDescriptor().getComponentClassName().equals(
            componentClassName));
    }
    
    // -- Variables --
    
    /** Name of the component class*/
    private String componentClassName;
}
