/*
 * A test action that prints every component of one selected node's web context to the debug
 * stream. It is enabled for a single node with a ComponentDataLookupCookie. When run, it takes the
 * node's DataObject, resolves the JatoWebContextCookie through ContextRegistry and asks that
 * cookie's component data lookup for entries keyed by ComponentInfo. It then prints each result
 * and the elapsed time. Exceptions are reported to the debug error manager instead of propagating.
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

public class ListAllComponentsAction extends CookieAction {

    /**
     * Cached Class objects, each set by its conditional expression on first use.
     */
    static Class componentDataLookupCookieClass;
    static Class dataObjectClass;
    static Class componentInfoClass;
    
    ////////////////////////////////////////////////////////////////////////
    // CookieAction methods
    ////////////////////////////////////////////////////////////////////////

    protected Class[] cookieClasses() {
        // A fresh array is created on each call, but the Class inside it is still resolved only
        // once thanks to the cached field.
        return new Class[] {
            componentDataLookupCookieClass == null ? componentDataLookupCookieClass = com.sun.jato.tools.sunone.context.action.ListAllComponentsAction.loadClass("com.sun.jato.tools.sunone.component.ComponentDataLookupCookie") : componentDataLookupCookieClass,
        };
    }

    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    public String getName() {
        // A fixed literal rather than a bundle lookup, so the label is not localized.
        return "[TEST] List All Components";
    }

    protected String iconResource() {
	return "TestInstanceActionIcon.gif"; // NOI18N
    }

    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP; 
    }
    
    protected void performAction(Node[] nodes) {
        try {
            DataObject dataObject = (DataObject)nodes[0].
                getCookie(dataObjectClass == null ? dataObjectClass = com.sun.jato.tools.sunone.context.action.ListAllComponentsAction.loadClass("org.openide.loaders.DataObject") : dataObjectClass);
            JatoWebContextCookie  cookie =
                ContextRegistry.getJatoWebContextCookie(dataObject);
            ComponentData[] dataArray;
	    long startTime = 0;

	    // The timer starts before the header is printed and stops after the loop, so it covers
	    // both the lookup and the printing. For example, start 1000 and end 1042 print 42 ms.
	    startTime = System.currentTimeMillis();

	    Debug.out.println("- All components:");
	    // The key class is loaded by name; if it is absent, loadClass throws NoClassDefFoundError,
	    // which is an Error and so is not caught by the Exception handler below.
	    dataArray = cookie.getComponentDataLookup().lookupComponents(componentInfoClass == null ? componentInfoClass = com.sun.jato.tools.sunone.context.action.ListAllComponentsAction.loadClass("com.meltatra.jato.component.ComponentInfo") : componentInfoClass);
            // An empty result prints only the header and the timing line.
            for (int i=0; i < dataArray.length; i++) {                
                Debug.out.println("  ComponentData: " + dataArray[i]); 
            }
            long endTime = System.currentTimeMillis();
            Debug.out.println("  Total lookup time: " + (endTime - startTime) + " ms");
        }
        catch (Exception e) {
            // Failures from the cookie lookup or the component query end up here, and the timing
            // line is not printed.
            Debug.errorManager.notify(e);
        }
    }

    // Resolves a class by name, failing with NoClassDefFoundError if it is missing
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
