/*
 * Queries a web context's component lookup for components whose info is extensible, either as a
 * filtered list or as one named component.
 */
package com.sun.jato.tools.sunone.component;

import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import java.util.LinkedList;
import java.util.List;

public class ExtensibleComponentLookup extends LookupBase {
    
    public ExtensibleComponentLookup(JatoWebContextCookie jatoWebContextCookie) {
        super(jatoWebContextCookie);
    }    

    /**
     * Adds nothing here, so the results depend only on content supplied to this lookup elsewhere.
     */
    public void handleEnsureInitialized() {
    }
    
    public ComponentData[] lookupComponents(Class componentInfoClass) {
        MultiComponentQuery query = 
            new MultiComponentQuery(componentInfoClass);
        // Runs the multi-component query over this lookup, then keeps only results whose info can
        // be viewed as ExtensibleComponentInfo; no matches give an empty array.
        ComponentData[] results = query.execute(this);
        List resultList = new LinkedList();
        for (int i=0;i<results.length;i++) {
            if (results[i].getComponentInfo().getAsType(
                ExtensibleComponentInfo.class) != null) {
                // Keep only components whose info is extensible
                resultList.add(results[i]);
            }
        }
	return (ComponentData[])resultList.toArray(
	    new ComponentData[resultList.size()]);
    }
    
    public ComponentData lookupComponent(
	String componentClassName, String componentInfoClassName) {
        SingleComponentQuery query = new SingleComponentQuery(componentClassName, componentInfoClassName);
        ComponentData[] results = query.execute(this);
        // A null or empty result yields null; with several matches only the first is returned.
        if (results==null || results.length==0) {
            return null;
        }
        return results[0];
    }
 
}
