/*
 * Builds the configuration category node of the context tree: an AbstractNode with a gear icon, a
 * name from the resource bundle and a Properties action. Its child nodes come from
 * AppConfigCategoryNodeChildren over the same data object.
 */
package com.sun.jato.tools.sunone.context;

import org.openide.nodes.AbstractNode;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Make up the hierarchy of configuration-related nodes in the tree view.
 */
public class AppConfigCategoryNode extends AbstractNode {
    public static final String ICON_BASE =
        "com/sun/jato/tools/sunone/context/resources/gear";

    private static final SystemAction[] DEFAULT_ACTIONS = new SystemAction[] {
        SystemAction.get(AppConfigCategoryNode.propertiesActionClass == null ? (AppConfigCategoryNode.propertiesActionClass = classForName("org.openide.actions.PropertiesAction")) : AppConfigCategoryNode.propertiesActionClass),
    };

    private JatoWebContextObject dataObject;

    public AppConfigCategoryNode(JatoWebContextObject dataObj) {
        // createChildren is static so it can run inside the super call, before the dataObject
        // field is set.
        super(createChildren(dataObj));
        this.dataObject = dataObj;
        setName(NbBundle.getBundle(appConfigCategoryNodeClass == null ? (appConfigCategoryNodeClass = classForName("com.sun.jato.tools.sunone.context.AppConfigCategoryNode")) : appConfigCategoryNodeClass).getString("LBL_AppConfigCategoryNode"));
        setIconBase(ICON_BASE);
        // systemActions is the action list inherited from AbstractNode; the shared DEFAULT_ACTIONS
        // array holds only the Properties action.
        systemActions = DEFAULT_ACTIONS;
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(appConfigCategoryNodeClass == null ? (appConfigCategoryNodeClass = classForName("com.sun.jato.tools.sunone.context.AppConfigCategoryNode")) : appConfigCategoryNodeClass);
    }

    /**
     * The cast holds because the constructor always supplies an AppConfigCategoryNodeChildren.
     */
    protected AppConfigCategoryNodeChildren getAppConfigCategoryNodeChildren() {
        return (AppConfigCategoryNodeChildren)getChildren();
    }

    protected static AppConfigCategoryNodeChildren
        createChildren(JatoWebContextObject jwcObj) {
        return new AppConfigCategoryNodeChildren(jwcObj);
    }

    // Access methods for cached Class objects to avoid unnecessary
    // classloading
    static Class classForName(String name) {
        // Loads a class by name for the cached Class fields, rethrowing a ClassNotFoundException
        // as NoClassDefFoundError with the original as its cause.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // Cached Class objects
    static Class appConfigCategoryNodeClass;
    static Class propertiesActionClass;
}
