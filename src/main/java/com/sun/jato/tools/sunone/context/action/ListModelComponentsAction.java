/*
 * A test action that prints the model components of one selected node's web context to the debug
 * stream. It is enabled for a single node with a ComponentDataLookupCookie. When run, it takes the
 * node's DataObject, resolves the JatoWebContextCookie through ContextRegistry and queries its
 * component data lookup with ModelComponentInfo as the key. It prints each result and then the
 * elapsed time. Exceptions are passed to the debug error manager rather than thrown.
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

public class ListModelComponentsAction extends CookieAction {

    /**
     * Class objects cached on first use by the conditional expressions that reference them.
     */
    static Class componentDataLookupCookieClass;
    static Class dataObjectClass;
    static Class modelComponentInfoClass;
    
    ////////////////////////////////////////////////////////////////////////
    // CookieAction methods
    ////////////////////////////////////////////////////////////////////////
    
    protected Class[] cookieClasses() {
        // A new array each call, holding the cached lookup cookie class.
        return new Class[] {
            componentDataLookupCookieClass == null ? componentDataLookupCookieClass = com.sun.jato.tools.sunone.context.action.ListModelComponentsAction.loadClass("com.sun.jato.tools.sunone.component.ComponentDataLookupCookie") : componentDataLookupCookieClass,
        };
    }

    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    public String getName() {
        // A fixed literal, so the menu label is not localized.
        return "[TEST] List Model Components";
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
                getCookie(dataObjectClass == null ? dataObjectClass = com.sun.jato.tools.sunone.context.action.ListModelComponentsAction.loadClass("org.openide.loaders.DataObject") : dataObjectClass);
            JatoWebContextCookie  cookie =
                ContextRegistry.getJatoWebContextCookie(dataObject);
            ComponentData[] dataArray;
	    long startTime = 0;

	    // The start time is taken before the header print and the end time after the loop, so the
	    // reported time includes the printing. For example, 5000 and 5013 give 13 ms.
	    startTime = System.currentTimeMillis();

	    Debug.out.println("- Model components:");
	    // The key class is resolved by name; if it is missing, the resulting NoClassDefFoundError
	    // is an Error and escapes the Exception handler below.
	    dataArray = cookie.getComponentDataLookup().
		lookupComponents(modelComponentInfoClass == null ? modelComponentInfoClass = com.sun.jato.tools.sunone.context.action.ListModelComponentsAction.loadClass("com.meltatra.jato.model.ModelComponentInfo") : modelComponentInfoClass);
            // With no matches, only the header and the timing line are printed.
            for (int i=0; i < dataArray.length; i++) {                
                Debug.out.println("  ComponentData: " + dataArray[i]); 
            }
            long endTime = System.currentTimeMillis();
            Debug.out.println("  Total lookup time: " + (endTime - startTime) + " ms");
        }
        catch (Exception e) {
            // Errors from the DataObject, context or lookup steps land here, and no timing line is
            // printed.
            Debug.errorManager.notify(e);
        }
    }

    // Resolves a class by name, failing with NoClassDefFoundError if it is missing
    static Class loadClass(String name) {
        // A missing class surfaces as an unchecked NoClassDefFoundError, with the
        // ClassNotFoundException attached as its cause.
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
