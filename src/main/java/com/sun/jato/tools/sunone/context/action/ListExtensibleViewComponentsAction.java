/*
 * A test action that lists the view components from one selected node's extensible component
 * lookup. It is enabled for a single node with a ComponentDataLookupCookie. When run, it resolves
 * the node's JatoWebContextCookie through ContextRegistry and queries the extensible lookup with
 * ViewComponentInfo as the key. For each result it prints the component data and its primary
 * template stream, taken by viewing the component info as ExtensibleComponentInfo. It ends with
 * the elapsed milliseconds, and any exception goes to the debug error manager.
 */
package com.sun.jato.tools.sunone.context.action;

import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

public class ListExtensibleViewComponentsAction extends CookieAction {

    /**
     * Cached Class objects, each filled by its conditional expression the first time it is needed.
     */
    static Class componentDataLookupCookieClass;
    static Class dataObjectClass;
    static Class viewComponentInfoClass;
    static Class extensibleComponentInfoClass;
    
    ////////////////////////////////////////////////////////////////////////
    // CookieAction methods
    ////////////////////////////////////////////////////////////////////////

    protected Class[] cookieClasses() {
        // The action is enabled by this cookie even though performAction reads a DataObject cookie
        // from the node.
        return new Class[] {
            componentDataLookupCookieClass == null ? componentDataLookupCookieClass = com.sun.jato.tools.sunone.context.action.ListExtensibleViewComponentsAction.loadClass("com.sun.jato.tools.sunone.component.ComponentDataLookupCookie") : componentDataLookupCookieClass,
        };
    }

    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    public String getName() {
        // A fixed literal, not taken from a resource bundle.
        return "[TEST] List Extensible View Components";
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
                getCookie(dataObjectClass == null ? dataObjectClass = com.sun.jato.tools.sunone.context.action.ListExtensibleViewComponentsAction.loadClass("org.openide.loaders.DataObject") : dataObjectClass);
            JatoWebContextCookie  cookie =
                ContextRegistry.getJatoWebContextCookie(dataObject);
            ComponentData[] dataArray;

	    // Measured from before the header until after the loop, so the total includes the template
	    // stream calls made for each entry.
	    long startTime= System.currentTimeMillis();

	    Debug.out.println("- Extensible view components:");
	    // This queries the extensible component lookup, not the component data lookup used by the
	    // other listing actions.
	    dataArray = cookie.getExtensibleComponentLookup().
		lookupComponents(viewComponentInfoClass == null ? viewComponentInfoClass = com.sun.jato.tools.sunone.context.action.ListExtensibleViewComponentsAction.loadClass("com.meltatra.jato.view.ViewComponentInfo") : viewComponentInfoClass);
            for (int i=0; i < dataArray.length; i++) {                
                Debug.out.println("- ComponentData: " + dataArray[i]); 
		// String concatenation prints the stream's toString, not its contents. If getAsType yields
		// null, the call throws NullPointerException, which the catch below reports, and the
		// remaining entries are skipped.
		Debug.out.println("  Template input stread: " + 
		    ((ExtensibleComponentInfo) 
			dataArray[i].getComponentInfo().
			    getAsType(extensibleComponentInfoClass == null ? extensibleComponentInfoClass = com.sun.jato.tools.sunone.context.action.ListExtensibleViewComponentsAction.loadClass("com.meltatra.jato.component.ExtensibleComponentInfo") : extensibleComponentInfoClass)).
				getPrimaryTemplateAsStream());
            }
            long endTime = System.currentTimeMillis();
            Debug.out.println("  Total lookup time: " + (endTime - startTime) + " ms");
        }
        catch (Exception e) {
            // Any exception, including one thrown partway through the loop, goes here, and the
            // timing line is skipped.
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
