package com.sun.jato.tools.sunone.component;

import org.openide.cookies.InstanceCookie;
import org.openide.util.Lookup;

/**
 * Cookie to provide access to an Netbeans UI Lookup object.
 */
public interface ComponentDataLookupCookie extends InstanceCookie {
    
    
    /**
     * A <code>ComponentDataLookupCookie</code> instance can contain references
     * to other <code>Lookup</code> instances.  This will return the ultimate
     * Lookup instance used to perform component lookups and will be a proxy
     * for the child Lookup instances.
     */
    public Lookup getLookup();

}
