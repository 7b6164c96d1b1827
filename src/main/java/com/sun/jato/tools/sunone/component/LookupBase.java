package com.sun.jato.tools.sunone.component;

import com.sun.jato.tools.sunone.context.ContextEvent;
import com.sun.jato.tools.sunone.context.ContextLibraryEvent;
import com.sun.jato.tools.sunone.context.ContextListener;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.openide.util.Lookup;
import org.openide.util.lookup.ProxyLookup;

/**
 * An abstract class that builds upon the default functionality of
 * the NetBeans Lookup and ProxyLookup classes, namely allowing for
 * an "inheritance" model for lookups. In addition to the lookups provided
 * here, subclassing implementations should provide their own "local"
 * lookups further down the lookup hierarchy, thus effectively extending
 * the "inheritance" hierarchy. 
 */
public abstract class LookupBase extends Lookup implements ContextListener {
    
    /** 
     * Construct a LookupBase using the specified JatoWebContextCookie.
     * 
     * @param cookie the JatoWebContextCookie for the lookup
     */
    public LookupBase(JatoWebContextCookie cookie) {
        // Field initializers run before this body, so the sets and proxies already exist if an
        // event arrives as soon as the listener is registered. The cookie must be non-null here.
        this.cookie = cookie;
	this.cookie.getJatoWebContextObject().addContextListener(this);
    } 

    /**
     * Return a JatoWebContextCookie for this LookupBase.
     * @return the JatoWebContextCookie
     **/
    protected JatoWebContextCookie getJatoWebContextCookie() {
        return cookie;
    }

    /**
     * Every mutation pushes the whole set back into the proxy, so the proxy always mirrors the
     * set. Adding a lookup that is already present leaves the set unchanged but still refreshes.
     */
    public void addApplicationLookup(Lookup lookup) {
	lookups.add(lookup);
	refreshApplicationLookups(); 
    }

    public void removeApplicationLookup(Lookup lookup) {
	lookups.remove(lookup);
	refreshApplicationLookups(); 
    }

    public void clearApplicationLookups() {
	lookups.clear();
	refreshApplicationLookups(); 
    }

    public void addLibraryLookup(Lookup lookup) {
	configurableBeanLookups.add(lookup);
	refreshLibraryLookups(); 
    }

    public void removeLibraryLookup(Lookup lookup) {
	configurableBeanLookups.remove(lookup);
	refreshLibraryLookups(); 
    }

    public void clearLibraryLookups() {
	configurableBeanLookups.clear();
	refreshLibraryLookups(); 
    }
    
    /**
     * A read-only view backed by the live set, so it reflects later adds and removes.
     */
    public Set getApplicationLookupSet() {
        return Collections.unmodifiableSet(lookups);
    }

    public Set getLibraryLookupSet() {
        return Collections.unmodifiableSet(configurableBeanLookups);
    }

    /**
     * @see Lookup
     */
    protected void refreshApplicationLookups() {
        // The set is a HashSet, so duplicates collapse and the delegate order handed to the proxy
        // is unspecified. Which application lookup answers a single-instance query first is
        // therefore not defined.
        proxyLookup._setLookups((Lookup[])lookups.toArray(new Lookup[lookups.size()]));
    }

    /**
     * @see Lookup
     */
    protected void refreshLibraryLookups() {
        // Same rule as for application lookups: the set's iteration order becomes the proxy's
        // delegate order.
        componentLibraryProxyLookup._setLookups((Lookup[])configurableBeanLookups.toArray(new Lookup[configurableBeanLookups.size()]));
    }
    
    /** 
     * Overriden to call ensureInitialized first.
     * 
     * @param clazz the Class to lookup
     * 
     * @return the Object found in the lookup
     */
    public Object lookup(Class clazz) {
	// The application proxy is listed first, so its match wins over a library match. This path
	// searches both proxies whatever useLibraryLookupsOnly is set to.
	ensureInitialized();
	return new ProxyLookup(new Lookup[] {proxyLookup,
					     componentLibraryProxyLookup}).lookup(clazz);
    }
    
    /** 
     * Overriden to call ensureInitialized first.
     * 
     * @param t the Template to lookup
     * 
     * @return the Result of the lookup
     */
    public Lookup.Result lookup(Lookup.Template t) {
	ensureInitialized();
        Lookup[] lookups = null;
        // When set, application lookups are hidden from template queries only.
        if (useLibraryLookupsOnly) {
            lookups = new Lookup[] {componentLibraryProxyLookup};
        } else {
            lookups = new Lookup[] {proxyLookup,
                                    componentLibraryProxyLookup};
        }
	return new ProxyLookup(lookups).lookup(t);
    }
    
    // ContextListener interface implementation
    
    /** 
     * Empty implementation of contextMounted method.
     * 
     * @param e the context event
     */
    public void contextMounted(ContextEvent e) { }
    
    /**
     * Overrides ContextListener.contextUnmounted. Clears the library
     * and application lookup sets, and nulls out the cookie.
     *
     * @param e the context event
     */
    public void contextUnmounted(ContextEvent e) {
	// Both clears refresh their proxies with empty arrays, so lookups return nothing after
	// unmount. getJatoWebContextCookie returns null from here on.
	clearApplicationLookups();
        clearLibraryLookups();
	cookie = null;
    }
    
    /** 
     * Empty implementation of libraryMounted method.
     * 
     * @param e the library event
     */
    public void libraryMounted(ContextLibraryEvent e) { }
    
    /** 
     * Empty implementation of libraryUnmounted method.
     * 
     * @param e the library event
     */
    public void libraryUnmounted(ContextLibraryEvent e) { }
    
    /** 
     * Implementing classes must define handleEnsureInitialized, which is
     * called once by <code>ensureInitialized()</code>.
     */
    public abstract void handleEnsureInitialized();
    
    /**
     * Calls handleEnsureInitialized on first use, and then sets the
     * initialized boolean to true.
     */
    public final void ensureInitialized() {
        // The flag is set only after handleEnsureInitialized returns, so a throwing initializer is
        // retried on the next call. The initializer must not call lookup, because the flag is
        // still false and the call would re-enter it.
        if (initialized == false) {
            handleEnsureInitialized();
            initialized = true;
        }
    }
    
    /**
     * Sets whether lookups by template use only the library lookups.
     */
    public void _setUseLibraryLookupsOnly(boolean mode) {
	useLibraryLookupsOnly = mode;
    }

    // ---------- Private variables ----------
    
    private boolean initialized = false;

    // The web context
    private JatoWebContextCookie cookie;
    
    private Set lookups = new HashSet();
    private Set configurableBeanLookups = new HashSet();
    private AccessibleProxyLookup proxyLookup = new AccessibleProxyLookup();
    private AccessibleProxyLookup componentLibraryProxyLookup = new AccessibleProxyLookup();
    private boolean useLibraryLookupsOnly;
}
