/*
 * Builds a root node that lists one child for each registered JATO application context; each child
 * is the node for the root of that application's classes filesystem. An application with no name
 * gets its classes node wrapped in a NamedFilter. The filter's display name comes from
 * calculateAppDisplayName, which prefers the deployment descriptor's display name and otherwise
 * uses a bundle label plus the document base's display name.
 */
package com.sun.jato.tools.sunone.ui.common;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoContextNode;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.util.Set;

import org.netbeans.modules.web.dd.model.WebApp;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class JatoAppsNode extends AbstractNode {

    /**
     * Both texts are read from the bundle once, when the class loads, and shared by every root
     * built later.
     */
    private static final String JATO_APP_HEADING = NbBundle.getMessage(JatoAppsNode.class, "TEXT_JatoAppHeading"); //NOI18N
    private static final String JATO_APP_DESCRIPTION = NbBundle.getMessage(JatoAppsNode.class, "TEXT_JatoAppDescription");//NOI18N

    public JatoAppsNode() {
        // Children.Array lets createAppNodeTree add the application nodes after construction.
        super(new Children.Array());
        setIconBase("com/sun/jato/tools/sunone/resources/jatotools2"); //NOI18N
        setName("JatoAppsListNode"); //NOI18N
        setDisplayName(JATO_APP_HEADING);
        setShortDescription(JATO_APP_DESCRIPTION);
    } 
    
     public boolean canRename(){
        return false;
    }

    
    /**
     * @return Tree with one child per registered JATO application, each
     * showing the application's classes root.
     *
     */
    public static JatoAppsNode createAppNodeTree() {
        JatoAppsNode root = new JatoAppsNode();
        try {
            ContextRegistry reg = ContextRegistry.getRegistry();
            Set apps = reg.getContexts();
            // The array is sized to the context set, and each element must be a
            // JatoWebContextObject or the cast throws.
            Node[] appDirs = new Node[apps.size()];
            java.util.Iterator iter = apps.iterator();
            int index = 0;
            while (iter.hasNext()) {
                JatoWebContextObject app = (JatoWebContextObject)iter.next();
                org.openide.filesystems.FileSystem classesFileSystem = app.getClassesBase();
                org.openide.filesystems.FileObject classesFileObject = classesFileSystem.getRoot();
                DataObject classesDataObject = DataObject.find(classesFileObject);
                Node classesNode = classesDataObject.getNodeDelegate();
                Node appNode;
                // A null or empty name gets a wrapping filter so a display name can be set on the
                // wrapper; a named application shows its classes node directly.
                if( (app.getName() == null) || (app.getName().length() == 0) ) {
                    appNode = new NamedFilter(classesNode);
                    appNode.setDisplayName(calculateAppDisplayName(app));
                } else {
                    appNode = classesNode;
                }
                appDirs[index++] = appNode;
            }
            // Children are added only after the whole loop. Any exception while walking the
            // contexts is logged, and the root is returned with no children.
            root.getChildren().add(appDirs);
        } catch (Exception ex) {
            Debug.logDebugException("Should not happen", ex, true); //NOI18N
        }
        return root;
    }

    /**
     * A descriptor that cannot be read is only logged. The result then falls back, for example to
     * the unknown-application label followed by " [docs]" when the document base's display name is
     * "docs".
     */
    public static String calculateAppDisplayName(JatoWebContextObject app) {
        String result = null;
        // Try to get display name from deployment descriptor
        try {
            JatoWebContextCookie cookie = app.getJatoWebContextCookie();
            WebApp webApp = cookie.getDeploymentDescriptor();
            result = webApp.getDisplayName();
        } catch (Exception ex) {
            Debug.logDebugException("Ignored Exception", ex, true);
        }
        // A display name that is null, empty or only whitespace counts as absent and triggers the
        // fallback.
        if( (result == null) || (result.trim().length() == 0) ) {
            // Try using root dir
            result = NbBundle.getBundle(JatoContextNode.class).getString("LBL_UnknownApplicationDisplayName")  //NOI18N
                + " [" + app.getDocumentBase().getDisplayName() + "]";
        }
        return result;
    }


    private static class NamedFilter extends FilterNode {
    	NamedFilter(Node original) {
	    super(original);
	    // Keep the display name on this node instead of delegating it to the 'original' node
	    disableDelegation(12);
        }

    	/**
    	 * Same as the one-argument form, but the caller supplies the children instead of the
    	 * filter deriving them from the original node.
    	 */
    	NamedFilter(Node original, Children ch) {
	    super(original, ch);
	    disableDelegation(12);
        }
    }

}
