/*
 * Diagnostic action: for one selected node with a component-data lookup cookie, it finds the
 * node's web context, switches that context's component lookup to library-only mode, prints each
 * component found for the component-info class along with the elapsed milliseconds, and then
 * restores normal lookup mode. The Class objects it needs are loaded by name on first use and
 * cached in static fields.
 */
package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

/**
 * Test action that lists the components found using only the component
 * library lookups, along with the total lookup time.
 *
 */
public class TestLibraryComponentLookupAction extends CookieAction {

    protected Class[] cookieClasses() {
	return new Class[] {
	    com.sun.jato.tools.sunone.component.ComponentDataLookupCookie.class
	};
    }

    /**
     * Exactly one node must be selected, so performAction can safely read activatedNodes[0].
     */
    protected int mode() {
	return CookieAction.MODE_EXACTLY_ONE;
    }

    public String getName() {
	return "[TEST] List Component Library Component Lookup";
    }

    protected String iconResource() {
	return "TestInstanceActionIcon.gif";
    }

    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP;
    }

    protected void performAction(Node[] activatedNodes) {
	// Fetches the DataObject cookie, resolving and caching its Class only on the first call.
	DataObject dataObject =
	    (DataObject) activatedNodes[0].getCookie(com.sun.jato.tools.sunone.context.action.TestLibraryComponentLookupAction.dataObjectClass == null ? (com.sun.jato.tools.sunone.context.action.TestLibraryComponentLookupAction.dataObjectClass = com.sun.jato.tools.sunone.context.action.TestLibraryComponentLookupAction.classForName("org.openide.loaders.DataObject")) : com.sun.jato.tools.sunone.context.action.TestLibraryComponentLookupAction.dataObjectClass);
	JatoWebContextCookie context = null;
	try {
	    context = ContextRegistry.getJatoWebContextCookie(dataObject);
	    long start = System.currentTimeMillis();
	    Debug.out.println("All components:");
	    // The library-only flag must be set before lookupComponents runs; the finally block clears
	    // it so later lookups see all sources again.
	    context.getComponentDataLookup()._setUseLibraryLookupsOnly(true);
	    ComponentData[] comps =
		context.getComponentDataLookup().lookupComponents(com.sun.jato.tools.sunone.context.action.TestLibraryComponentLookupAction.componentInfoClass == null ? (com.sun.jato.tools.sunone.context.action.TestLibraryComponentLookupAction.componentInfoClass = com.sun.jato.tools.sunone.context.action.TestLibraryComponentLookupAction.classForName("com.meltatra.jato.component.ComponentInfo")) : com.sun.jato.tools.sunone.context.action.TestLibraryComponentLookupAction.componentInfoClass);
	    for (int i = 0; i < comps.length; i++) {
		Debug.out.println("  ComponentData: " + comps[i]);
	    }
	    // The elapsed time includes both the lookup and the printing of each entry.
	    Debug.out.println("  Total lookup time: "
		+ (System.currentTimeMillis() - start) + " ms");

	} catch (Exception ex) {
	    // log it!
	    Debug.errorManager.notify(ex);
	} finally {
	    // If getJatoWebContextCookie threw, context is still null and no flag was set, so nothing
	    // needs resetting.
	    if (context != null) {
		context.getComponentDataLookup()._setUseLibraryLookupsOnly(false);
	    }
	}
    }
    /**
     * Cached class
     */
    static Class dataObjectClass;

    static Class componentInfoClass;
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    // The ClassNotFoundException is kept as the cause so the missing class name stays visible.
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
	}
    }

}
