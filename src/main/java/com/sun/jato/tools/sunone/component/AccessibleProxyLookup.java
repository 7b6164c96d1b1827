package com.sun.jato.tools.sunone.component;

import org.openide.util.Lookup;
import org.openide.util.lookup.ProxyLookup;

/**
 * An AccessibleProxyLookup is a concrete subclass of ProxyLookup that makes
 * setLookups and getLookups accessible.
 */
public class AccessibleProxyLookup extends ProxyLookup {

    public AccessibleProxyLookup() {
        // Starts with no delegates; callers install them later through _setLookups.
        super(new Lookup[] {});
    }

    /**
     * Left empty so a lookup query never triggers extra work before delegating.
     */
    protected void beforeLookup(Lookup.Template template) {}

    /**
     * Public bridges to the protected ProxyLookup accessors, for code outside the subclass.
     */
    public Lookup[] _getLookups() {
        return getLookups();
    }

    public void _setLookups(Lookup[] lookups) {
        setLookups(lookups);
    }

}
