package com.sun.jato.tools.sunone.component;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.Debug;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * A MultiComponentQuery returns all components in the lookup which contain
 * (ie. are compatible with) the specified ComponentInfo type.
 */
public class MultiComponentQuery extends ComponentQuery { 
    
    /**
     * Construct a MultiComponentQuery
     * @param componentInfoClass the ComponentInfo class
     */
    public MultiComponentQuery(Class componentInfoClass) {
	// Defaults the data class to ComponentData.
	this(ComponentData.class, componentInfoClass);
    }
    
    protected MultiComponentQuery(Class componentDataClass, Class componentInfoClass) {
        super(componentInfoClass);
	this.componentDataClass = componentDataClass;
	this.componentInfoClass = componentInfoClass;
    }
    
    /**
     * @return the ComponentInfo class
     */
    public Class getComponentInfoClass() {
	return componentInfoClass;
    }
    
    /**
     * Iterates over the lookup and returns an array of ComponentData 
     * objects matching the criteria specified in the MultiComponentQuery.
     * @param lookup the Lookup
     * @return an array of ComponentData objects matching the criteria
     */
    public ComponentData[] execute(Lookup lookup) {
	// Asks for every instance of the configured data class and filters locally. The result keeps the lookup's
	// order and may be empty.
	Lookup.Result result = lookup.lookup(new Lookup.Template(componentDataClass));
	List resultList = new LinkedList<>();
        for(Iterator i = result.allInstances().iterator(); i.hasNext(); ) {
	    ComponentData data = (ComponentData) i.next();
	    if (DEBUG) Debug.verboseWithin(this, "execute", "ComponentData = " + data.getComponentInfo().getComponentDescriptor().getDisplayName());
	    if (matches(data)) {
		resultList.add(data);
	    }
	}
	if (DEBUG) Debug.verboseWithin(this, "execute", "num ComponentData = " + resultList.size());	
	return (ComponentData[]) resultList.toArray(new ComponentData[resultList.size()]);
    }
    
    /**
     * Accepts any ComponentInfo that can present itself as the requested type, subtypes included.
     * SingleComponentQuery instead requires the exact class.
     */
    public boolean matches(ComponentData data) {
	if (data == null) {
	    return false;
	}
        ComponentInfo info = data.getComponentInfo();
        // Data without a ComponentInfo never matches rather than failing.
        if (info == null) {
            return false;
        }
	// try to get the specified ComponentInfo type
	return info.getAsType(getComponentInfoClass()) != null;
    } 

    // -- Variables --
    
    private static boolean DEBUG = false;
    
    private Class componentDataClass;
    /** ComponentInfo implementation Class representing the component ComponentInfo type*/
    private Class componentInfoClass;
}
