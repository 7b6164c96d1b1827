package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.context.JatoModuleCookie;

import javax.swing.Action;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;

/**
 * Revert the selected JATO Module.
 *
 */
public class RevertFromModuleAction extends CookieAction {

    static final private long serialVersionUID =100000000000L;

    /**
     * Initialize the action and set its short description.
     */
    protected void initialize() {
	super.initialize();
	putProperty(Action.SHORT_DESCRIPTION, NbBundle.getMessage(RevertFromModuleAction.class, "HINT_RevertFromModuleAction")); // NOI18N
    }

    /**
     * Return the user visible name of this Action.
     *
     * @return Human readable name of this action.
     */
    public String getName() {
	return NbBundle.getMessage(RevertFromModuleAction.class, "LBL_RevertFromModuleAction"); // NOI18N
    }

    /**
     * Return the name of the icon resource.
     *
     * @return URL pointing to icon of this action.
     */
    protected String iconResource() {
	return "resources/RevertFromModuleActionIcon.gif"; // NOI18N
    }

    /**
     * Return the help context associated with this action node.
     *
     * @return Help context for this action node.
     */
    public HelpCtx getHelpCtx(){
	return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Return the cookie mode required for this action to be enabled.
     *
     * @return Exactly one node must be selected and have the module cookie
     *          to be enabled. 
     */
    public int mode() {
	return MODE_EXACTLY_ONE;
    }

    /**
     * Cached module cookie class.
     */
   private static Class jatoModuleCookieClass;
   /**
    * Turns a missing class into an unchecked NoClassDefFoundError with the ClassNotFoundException
    * as its cause, so a missing class fails class initialization.
    */
   static Class classForName(String s) { try { return Class.forName(s); } catch (ClassNotFoundException c) { throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(c); } }

    /**
     * The static initializer assigns jatoModuleCookieClass while building this array.
     * performAction relies on that field being set, because it passes it straight to getCookie.
     */
    private static Class[] cookieClasses = {
	jatoModuleCookieClass==null?(jatoModuleCookieClass=classForName("com.sun.jato.tools.sunone.context.JatoModuleCookie")):jatoModuleCookieClass,
    };

    /**
     * Returns the shared static array itself, so changing it would change the requirement for
     * every instance.
     */
    public Class[] cookieClasses() {
	return cookieClasses;
    }

    /**
     * Action which reverts the selected module.
     *
     * @param activatedNodes Nodes to operate on.
     */
    protected void performAction(Node[] activatedNodes) {
	// we will always only get one node from action selection
	JatoModuleCookie moduleCookie = (JatoModuleCookie)activatedNodes[0].getCookie(jatoModuleCookieClass);
	// MODE_EXACTLY_ONE enables the action only when exactly one node has the cookie, so
	// moduleCookie is not null here.
	moduleCookie.revertFromModule();
    }
}
