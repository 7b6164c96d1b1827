/*
 * Accepts components that pass the superclass match, then rejects any whose design context has no
 * reference data object or whose data object exposes a RootViewCookie. Each class it needs is
 * resolved by name on first use and cached in a static field, so later calls skip the lookup.
 */
package com.sun.jato.tools.sunone.component.palette;

import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.MultiComponentQuery;

import org.openide.loaders.DataObject;

/**
 * A AppVisualComponentQuery is a ComponentQuery that returns
 * components that have been marked as being App-visual compliant.
 *
 */
public class AppVisualComponentQuery extends MultiComponentQuery {
    /**
     * Constructor
     */
    public AppVisualComponentQuery() {
        // The default query filters on ViewComponentInfo, resolved by name only when the cached
        // static field is still null.
        super(viewComponentInfoClass == null
			? (viewComponentInfoClass = classForName("com.meltatra.jato.view.ViewComponentInfo"))
			: viewComponentInfoClass);
    }

    protected AppVisualComponentQuery(Class componentInfoClass) {
	super(componentInfoClass);
    }

    protected AppVisualComponentQuery(
		Class componentDataClass, Class componentInfoClass) {
	super(componentDataClass, componentInfoClass);
    }
    /**
     * Checks run cheapest first: the superclass match, then the null check, then the cookie
     * lookup.
     */
    public boolean matches(ComponentData data) {
	if (!super.matches(data))
	    return false;

	// Root-view objects are not included as components
	DataObject thisDataObject = (DataObject)data.getDesignContext()
						    .getReferenceObject();
	if (thisDataObject == null)
	    return (false);

	// A non-null cookie marks a root view, so the component is excluded.
	if ((thisDataObject.getCookie(rootViewCookieClass == null
	    ? (rootViewCookieClass = classForName(
		"com.sun.jato.tools.sunone.view.RootViewCookie"))
	    : rootViewCookieClass))
		!= null)
	    return (false);

	return (true);
    }
    static Class viewComponentInfoClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError that keeps
            // the original as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class rootViewCookieClass;
}
