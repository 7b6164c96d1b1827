/*
 * Builds the invisible root of the component chooser tree, whose children are built once, at
 * construction, from the context object, the libraries and the query. Real children exist only
 * when the context object and its document base are non-null. Otherwise, or if building throws,
 * the root is a leaf. Its cookie lookup marks it as part of the component hierarchy, so chooser
 * display filters keep it. It takes its display name from the resource bundle again after
 * deserialization.
 */
package com.sun.jato.tools.sunone.component.chooser;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.ComponentQuery;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.io.IOException;
import java.io.ObjectInputStream;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class ComponentsRootNode extends AbstractNode {
    
    /* ---------------- Public Constants ---------------- */
    public static final String ICON_BASE = "com/sun/jato/tools/sunone/resources/jato"; // NOI18N        
    
    /** Creates a new instance of ComponentsRootNode */
    public ComponentsRootNode(JatoWebContextObject dataObject, ComponentLibraryData[] componentLibs, 
            ComponentQuery applicableComponentQuery) {
        
        // createChildren is static because the children must exist before the superclass
        // constructor runs, before any instance state is ready.
        super(createChildren(dataObject, componentLibs, applicableComponentQuery));
        initialize();
    }
    
    /* ----------------------- Protected Methods ------------ */
    protected void initialize() {
        setDisplayName(NbBundle.getBundle(ComponentsRootNode.class).getString("LBL_ComponentsRootNode")); // NOI18N
    }
    
    /* ----------------------- Public Node Methods ----------------- */
    public Node.Cookie getCookie(Class type) {
        if (ComponentSupportNodeCookie.class.isAssignableFrom(type)) {
            // A new Support instance is built on each lookup. It exists only so that checks for
            // ComponentSupportNodeCookie find a non-null cookie on this node.
            return new ComponentSupportNodeCookie.Support();
        } else {
            return super.getCookie(type);
        }
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
	public SystemAction[] getActions() {
		return new SystemAction[0];
	}

	public boolean canRename() {
		return false;
	}
    
    /* ----------------------------- Private Methods -------------------- */
    private static Children createChildren(JatoWebContextObject dataObject, ComponentLibraryData[] componentLibs,
            ComponentQuery applicableComponentQuery) {
        
        Children result = Children.LEAF;
        try {
            // Without a document base the root stays a leaf, and no library nodes are built.
            if ((dataObject != null) && (dataObject.getDocumentBase() != null)) {
                result = new ComponentsRootNodeChildren(dataObject, componentLibs, applicableComponentQuery);
            }
        } catch (Exception e) {
            // The failure is reported and building stops, so the root falls back to a leaf.
            Debug.errorManager.notify(e);
        }
        
        return result;
    }
    
    /* ----------------------- Swapping Methods ------------------- */
    private void readObject(ObjectInputStream is)
    throws IOException, ClassNotFoundException {
        is.defaultReadObject();
        initialize();
    }
}
