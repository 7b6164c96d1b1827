/*
 * Adds a node action that, for exactly one selected node offering the component-data lookup
 * cookie, gets the node's DataObject and asks ContextRegistry for its web context cookie. It then
 * prints each ComponentData found for the view-component class to the debug stream, along with the
 * elapsed milliseconds. Classes are resolved by name through loadClass on first use and cached in
 * static fields. Any exception in the action goes to the debug error manager.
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

public class ListViewComponentsAction extends CookieAction {
    
    /**
     * Cached Class objects: null until loadClass first fills them, then reused on every later
     * call.
     */
    static Class componentDataLookupCookieClass;

    static Class dataObjectClass;

    static Class viewComponentInfoClass;

    protected Class[] cookieClasses() {
        return new Class[] {
            (componentDataLookupCookieClass == null ? (componentDataLookupCookieClass = loadClass("com.sun.jato.tools.sunone.component.ComponentDataLookupCookie")) : componentDataLookupCookieClass)
        };
    }
    
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    public String getName() {
        return "[TEST] List View Components";
    }
    
    protected String iconResource() {
        return "TestInstanceActionIcon.gif";
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    protected void performAction(Node[] nodes) {
        try {
            DataObject dataObject = (DataObject) nodes[0].getCookie((dataObjectClass == null ? (dataObjectClass = loadClass("org.openide.loaders.DataObject")) : dataObjectClass));
            JatoWebContextCookie cookie = ContextRegistry.getJatoWebContextCookie(dataObject);
            // Start timestamp; the total printed after the loop covers both the lookup and the
            // printing.
            long time = System.currentTimeMillis();
            Debug.out.println("- View components:");
            ComponentData []dataArray = 
                    cookie.getComponentDataLookup().lookupComponents((viewComponentInfoClass == null ? (viewComponentInfoClass = loadClass("com.meltatra.jato.view.ViewComponentInfo")) : viewComponentInfoClass));
            for (int i = 0; i < dataArray.length; i++) {
                Debug.out.println("  ComponentData: " + dataArray[i]);
            }
            Debug.out.println("  Total lookup time: " + (System.currentTimeMillis() - time) + " ms");
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
        
    }

/**
 * Resolves a class by name. A ClassNotFoundException becomes a NoClassDefFoundError with the
 * original as its cause, and rethrow passes it on unchecked, so callers need no throws clause.
 */
static Class loadClass(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException notFound) {
                throw new NoClassDefFoundError().initCause(notFound);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

/**
 * Casting to the type variable T lets any Throwable, checked or not, escape without being
 * declared. The RuntimeException return type lets callers write "throw rethrow(t)".
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
