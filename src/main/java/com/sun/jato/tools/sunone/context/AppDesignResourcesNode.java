/*
 * Builds a fixed node, named from the bundle and drawn with the folder icon, whose single child is
 * the JDBC data sources node of the same application. Lookups for the application's context cookie
 * are forwarded to the data object. The node cannot be cut, copied, deleted or renamed.
 */
package com.sun.jato.tools.sunone.context;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Groups the resources an application uses at design time (its JDBC data
 * sources) under the application's configuration node.
 */
public class AppDesignResourcesNode extends AbstractNode {

    public static final String ICON_BASE = "org/openide/loaders/defaultFolder"; // NOI18N

    /**
     * The node offers only the Properties action; its Class is looked up once through classForName
     * and kept in propertiesActionClass.
     */
    private static final SystemAction[] DEFAULT_ACTIONS = new SystemAction[] {
        SystemAction.get(AppDesignResourcesNode.propertiesActionClass == null ? (AppDesignResourcesNode.propertiesActionClass = classForName("org.openide.actions.PropertiesAction")) : AppDesignResourcesNode.propertiesActionClass),
    };

    private JatoWebContextObject dataObject;

    /**
     * The children are made in the super call, before the field is set, which is why
     * createChildren takes the data object as an argument.
     */
    public AppDesignResourcesNode(JatoWebContextObject dataObject) {
        super(createChildren(dataObject));
        this.dataObject = dataObject;
        setName(NbBundle.getBundle(AppDesignResourcesNode.class).getString("LBL_AppDesignResourcesNode"));
        setIconBase(ICON_BASE);
        systemActions = DEFAULT_ACTIONS;
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(AppDesignResourcesNode.class);
    }

    public boolean canCut() {
        return false;
    }

    public boolean canCopy() {
        return false;
    }

    public boolean canDestroy() {
        return false;
    }

    public boolean canRename() {
        return false;
    }

    /**
     * Requests for JatoWebContextCookie or its subtypes go to the application's
     * data object; all others to this node.
     */
    public Node.Cookie getCookie(Class cookieClass) {
        // Any cookie class assignable to JatoWebContextCookie qualifies; the data object's answer
        // is returned as it is, even null.
        if ((jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass).isAssignableFrom(cookieClass)) {
            return dataObject.getCookie(cookieClass);
        }
        return super.getCookie(cookieClass);
    }

    protected static Children createChildren(JatoWebContextObject dataObject) {
        Children.Array children = new Children.Array();
        children.add(new Node[] { new JDBCDatasourcesNode(dataObject) });
        return children;
    }

    // Cached Class objects

    static Class propertiesActionClass;
    static Class jatoWebContextCookieClass;

    /**
     * Turns ClassNotFoundException into a NoClassDefFoundError carrying the original cause, so the
     * lazy lookups can sit inside field initializers and conditions without a try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
