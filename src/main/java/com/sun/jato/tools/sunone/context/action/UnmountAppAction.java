package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;

import org.openide.awt.StatusDisplayer;
import org.openide.filesystems.Repository;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/**
 * Unmount the application requested.
 *
 */
public class UnmountAppAction extends NodeAction {

    protected void initialize() {
	super.initialize();
    }

    /**
     * Return the user visible name of this Action.
     *
     * @return Human readable name of this action.
     */
    public String getName() {
	return NbBundle.getMessage(UnmountAppAction.class,"LBL_UnmountAppAction_DisplayName"); //NOI18N
    }

    /**
     * Return the name of the icon resource.
     *
     * @return URL pointing to icon of this action.
     */
    protected String iconResource() {
        return "";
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
     * Action which removes the document base file system of the selected
     * JATO WebApp Node from the repository.
     *
     * @param activatedNodes Node to operate on.
     */
    protected void performAction(Node[] activatedNodes) {
	JatoWebContextCookie jatoContext =
            (JatoWebContextCookie) activatedNodes[0].getCookie(jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass);
        // With assertions off, a missing cookie reaches the null check below and the action does
        // nothing.
        assert jatoContext != null : "JatoWebContextCookie not available from selected node"; //NOI18N
        try {
            if( jatoContext != null ) {
                // Removes the document-base file system from the global repository. Any exception
                // is reported instead of thrown, so the IDE keeps running.
                Repository.getDefault().removeFileSystem( jatoContext.getDocumentBase() );
                // The status text is read from MountAppAction's bundle, so the key must exist
                // there. It is set only after the removal returns normally.
                StatusDisplayer.getDefault().setStatusText(
                        NbBundle.getMessage(mountAppActionClass == null ? (mountAppActionClass = classForName("com.sun.jato.tools.sunone.context.action.MountAppAction")) : mountAppActionClass,"MSG_MountAppAction_AppUnmountedStatus")); //NOI18N
            }
        } catch( Exception e ) { //Don't crash IDE
            Debug.errorManager.notify(e);
        }
    }
    // enabled only for a single node that has a web context cookie
    protected boolean enable(Node[] nodes) {
        // Requires exactly one selected node carrying the web context cookie. Unlike the
        // datasource action, this does not check nodes for null.
        return nodes.length == 1 && nodes[0].getCookie(jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass) != null;
    }
    
    /**
     * performAction runs on the calling thread.
     */
    protected boolean asynchronous() {
        return false;
    }

    /**
     * Filled lazily by the conditional expressions. Without synchronization, a race can only
     * repeat the Class.forName call.
     */
    static Class jatoWebContextCookieClass;

    /** Cached class value */
    static Class mountAppActionClass;
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException ex) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
	}
    }

}
