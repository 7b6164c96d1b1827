/*
 * Offers an action for exactly one node that supplies a JatoWebContextCookie and, when run, asks
 * that cookie to identify modules. The label and tooltip come from the resource bundle beside this
 * class. The Class objects for the action and the cookie are cached in static fields that are
 * filled lazily through loadClass.
 */
package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

public class IdentifyModulesAction extends CookieAction {
    
    private static final long serialVersionUID = 100000000000L;

    /**
     * Both fields start null and are set on first use by the conditional expressions below, so
     * each name is resolved once.
     */
    static Class identifyModulesActionClass;
    static Class jatoWebContextCookieClass;
   
    ////////////////////////////////////////////////////////////////////////
    // CookieAction methods
    ////////////////////////////////////////////////////////////////////////
 
    protected void initialize() {
        super.initialize();
        // The tooltip is read under the hint key from the bundle resolved against this class.
        putProperty(
            "ShortDescription", NbBundle.getMessage(identifyModulesActionClass == null ? identifyModulesActionClass = com.sun.jato.tools.sunone.context.action.IdentifyModulesAction.loadClass("com.sun.jato.tools.sunone.context.action.IdentifyModulesAction") : identifyModulesActionClass,  "HINT_IdentifyModulesAction")); // NOI18N
    }
    
    public String getName() {
        return NbBundle.getMessage(identifyModulesActionClass == null ? identifyModulesActionClass = com.sun.jato.tools.sunone.context.action.IdentifyModulesAction.loadClass("com.sun.jato.tools.sunone.context.action.IdentifyModulesAction") : identifyModulesActionClass,  "LBL_IdentifyModulesAction"); // NOI18N
    }

    protected String iconResource() {
	return "IdentifyModulesAction.gif"; // NOI18N
    }

    public HelpCtx getHelpCtx() {
	return HelpCtx.DEFAULT_HELP; 
    }

    public int mode() {
        // Enabled only for a single selected node, which lets performAction index the first node
        // directly.
        return CookieAction.MODE_EXACTLY_ONE;
    }
    
    /**
     * Built at class initialization and shared; every call to cookieClasses returns this same
     * array instance.
     */
    private static Class[] cookieClasses = new Class[] {
        jatoWebContextCookieClass == null ? jatoWebContextCookieClass = com.sun.jato.tools.sunone.context.action.IdentifyModulesAction.loadClass("com.sun.jato.tools.sunone.context.JatoWebContextCookie") : jatoWebContextCookieClass
    };
        
    public Class[] cookieClasses() {
        return cookieClasses;
    }


    protected void performAction(Node[] activatedNodes) {
        // The framework has already checked this node against the same cookie class, and all of
        // the work is delegated to identifyModules with no error handling here.
        JatoWebContextCookie  cookie =
            (JatoWebContextCookie)
            activatedNodes[0].getCookie(jatoWebContextCookieClass == null ? jatoWebContextCookieClass = com.sun.jato.tools.sunone.context.action.IdentifyModulesAction.loadClass("com.sun.jato.tools.sunone.context.JatoWebContextCookie") : jatoWebContextCookieClass);
        cookie.identifyModules();
    }

    // Resolves a class by name, failing with NoClassDefFoundError if it is missing
    static Class loadClass(String name) {
        try {
            // A missing class becomes an unchecked NoClassDefFoundError that carries the original
            // exception as its cause.
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
