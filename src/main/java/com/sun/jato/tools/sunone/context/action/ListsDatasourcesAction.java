/*
 * Adds a node action that, for exactly one selected node, gets its DataObject and looks up the web
 * context cookie through ContextRegistry. It then prints each JDBC datasource name to the debug
 * stream, along with what getJDBCDatasource returns for that name. Any exception goes to the debug
 * error manager and is not propagated.
 */
package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CookieAction;

public class ListsDatasourcesAction extends CookieAction {

    static Class nodeCookieClass;

    static Class dataObjectClass;

    protected Class[] cookieClasses() {
        return new Class[] {
            (nodeCookieClass == null ? (nodeCookieClass = loadClass("org.openide.nodes.Node$Cookie")) : nodeCookieClass)
        };
    }
    
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    public String getName() {
        return "[TEST] List JDBC datasources";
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

            // Each name drives one getJDBCDatasource call, so every output line pairs a name with
            // its datasource.
            String []datasources = cookie.getJDBCDatasourceNames();
            for (int i = 0; i < datasources.length; i++) {
                Debug.out.println("- Datasource " + datasources[i] + ": " + cookie.getJDBCDatasource(datasources[i]));
            }
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
        
    }

/**
 * Same lookup by name as the other actions: a missing class surfaces as a NoClassDefFoundError,
 * rethrown unchecked.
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

private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
