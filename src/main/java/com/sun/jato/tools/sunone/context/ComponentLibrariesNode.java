/*
 * Builds the tree node that lists a JatoWebContextObject's component libraries. Its children come
 * from a ComponentLibrariesNodeChildren built on the same context object. Name, icon and the
 * single add-library action are fixed at construction. Requests for JatoWebContextCookie or a
 * subtype go to the context object; all other cookies come from the node itself. Destroying the
 * node first detaches its children from the library registry.
 */
package com.sun.jato.tools.sunone.context;

import java.awt.Image;
import java.io.IOException;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class ComponentLibrariesNode extends AbstractNode {

    public static final String ICON_BASE = "com/sun/jato/tools/sunone/resources/complib";
    /**
     * Built once at class initialization and shared by every instance of this node.
     */
    private final static SystemAction[] DEFAULT_ACTIONS = {
        SystemAction.get(ComponentLibrariesNode.addComponentLibraryActionClass == null ? (ComponentLibrariesNode.addComponentLibraryActionClass = classForName("com.sun.jato.tools.sunone.context.action.AddComponentLibraryAction")) : ComponentLibrariesNode.addComponentLibraryActionClass)
    };

    private JatoWebContextObject dataObject;
    private Image icon;
    
    public ComponentLibrariesNode(JatoWebContextObject dataObject) {
        // The children are created by a static method because they must exist before the
        // superclass constructor runs, which is before any instance field is set.
        super(createChildren(dataObject));
	this.dataObject = dataObject;
        setName(NbBundle.getBundle(componentLibrariesNodeClass == null ? (componentLibrariesNodeClass = classForName("com.sun.jato.tools.sunone.context.ComponentLibrariesNode")) : componentLibrariesNodeClass).getString("LBL_ComponentLibrariesNode"));
        setIconBase(ICON_BASE);
	// Sets the action list kept by AbstractNode to the shared default actions.
	systemActions = DEFAULT_ACTIONS;
    }

    public void destroy() throws IOException {
        // Removes the children's registry listener before the node itself is destroyed.
        getComponentLibrariesNodeChildren().cleanup();
	super.destroy();
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx(componentLibrariesNodeClass == null ? (componentLibrariesNodeClass = classForName("com.sun.jato.tools.sunone.context.ComponentLibrariesNode")) : componentLibrariesNodeClass);
    }
    
    public Node.Cookie getCookie(Class cookieClass) {
        // Matches JatoWebContextCookie itself and any subtype of it. For example, asking for
        // JatoWebContextCookie returns whatever the context object supplies.
        if ((jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass).isAssignableFrom(cookieClass)) {
	    return dataObject.getCookie(cookieClass);
	} else {
	    return super.getCookie(cookieClass);
	}
    }
    
    protected ComponentLibrariesNodeChildren getComponentLibrariesNodeChildren() {
        // The cast holds because the constructor installs a ComponentLibrariesNodeChildren as this
        // node's children.
        return (ComponentLibrariesNodeChildren) getChildren();
    }

    protected static ComponentLibrariesNodeChildren createChildren(JatoWebContextObject dataObject) {
        return new ComponentLibrariesNodeChildren(dataObject);
    }
    
    // Cached class references.
    
    static Class componentLibrariesNodeClass;
    static Class jatoWebContextCookieClass;
    static Class addComponentLibraryActionClass;
    
    // Support methods.
    
    static Class classForName (String name) {
        try {
            return Class.forName (name);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (e);
        }
    }    

}
