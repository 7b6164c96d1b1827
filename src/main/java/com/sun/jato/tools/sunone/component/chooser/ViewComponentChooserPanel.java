/*
 * Builds an accessible chooser panel for picking view components that are not root views. The tree
 * is queried for ViewComponentInfo components of the context. The display filter keeps folders,
 * support nodes and non-root view components, and the selection filter admits only the non-root
 * view components. It matches the root-view chooser with the RootViewCookie test reversed. Cookie
 * and info classes are resolved by name through loadClass and cached in static fields.
 */
package com.sun.jato.tools.sunone.component.chooser;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.MultiComponentQuery;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.util.ResourceBundle;

import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;

public class ViewComponentChooserPanel extends ComponentChooserPanel {
    //I18N
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/component/chooser/Bundle"); // NO18N
    /** Creates a new instance of ViewComponentChooserPanel
     *
     * @param dataObject - the JatoWebContextObject
     * @param componentLibs - the array of component libraries for this context
     */
    public ViewComponentChooserPanel(JatoWebContextObject dataObject, ComponentLibraryData[] componentLibs) {
        super();
        
        //I18N
         getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_View_Component_Chooser_Panel_DESC"));  // NO18N
         getAccessibleContext().setAccessibleName(bundle.getString("ACSD_View_Component_Chooser_Panel_NAME")); // NO18N

        // The same cached ViewComponentInfo class serves the tree query and both filters, and
        // whichever of these uses it first loads it.
        setRootNode(new ComponentsRootNode(dataObject, componentLibs, new MultiComponentQuery( viewComponentInfoClass != null ? viewComponentInfoClass :
            (viewComponentInfoClass = ViewComponentChooserPanel.loadClass("com.meltatra.jato.view.ViewComponentInfo"))))); // NOI18N
        
        getTreeView().setPopupAllowed(false);
        getTreeView().setDefaultActionAllowed(false);
        
        // Only nodes[0] is examined. Folders and support nodes are accepted first. After that, a
        // RootViewCookie rejects the node, which hides root views. Remaining nodes need a
        // ComponentDataCookie whose info resolves to ViewComponentInfo. For example, a node with a
        // data cookie and view info that also has a RootViewCookie returns false before its info
        // is read.
        setDisplayFilter(new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                
                DataObject dObject = (DataObject) nodes[0].getCookie(dataObjectClass != null ? dataObjectClass :
                    (dataObjectClass = ViewComponentChooserPanel.loadClass("org.openide.loaders.DataObject"))); // NOI18N
                
                if (dObject instanceof DataFolder) {
                    return true;
                }
                
                if (nodes[0].getCookie(componentSupportNodeCookieClass != null ? componentSupportNodeCookieClass : (componentSupportNodeCookieClass = ViewComponentChooserPanel.
                    loadClass("com.sun.jato.tools.sunone.component.chooser.ComponentSupportNodeCookie"))) != null) { // NOI18N
                    return true;
                }
                
                // Here the presence of the cookie rejects the node, whereas the root-view chooser
                // requires it.
                if (nodes[0].getCookie(rootViewCookieClass != null ? rootViewCookieClass : (rootViewCookieClass = ViewComponentChooserPanel.
                    loadClass("com.sun.jato.tools.sunone.view.RootViewCookie"))) != null) { // NOI18N
                    return false;
                }
                
                ComponentDataCookie dc = (ComponentDataCookie)nodes[0].getCookie(componentDataCookieClass != null ? componentDataCookieClass : (componentDataCookieClass = ViewComponentChooserPanel.
                    loadClass("com.sun.jato.tools.sunone.component.ComponentDataCookie"))); // NOI18N
                if (dc == null)
                    return false;
                // getComponentData() is dereferenced without a null check, so any
                // ComponentDataCookie here is expected to supply component data.
                ComponentInfo info = dc.getComponentData().getComponentInfo();
                if (info == null)
                    return false;
                if (info.getAsType( viewComponentInfoClass != null ? viewComponentInfoClass :
                    (viewComponentInfoClass = ViewComponentChooserPanel.loadClass("com.meltatra.jato.view.ViewComponentInfo"))) != null) // NOI18N
                    return true;
                
                return false;
                
            }
        });
        
        // Applies the display filter's component checks to nodes[0] without the folder and
        // support-node shortcuts. A node is selectable only if it has no RootViewCookie, has a
        // ComponentDataCookie, and its info resolves to ViewComponentInfo. Folders are shown but
        // cannot be chosen unless they meet these same tests.
        setSelectionFilter(new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                
                if (nodes[0].getCookie(rootViewCookieClass != null ? rootViewCookieClass : (rootViewCookieClass = ViewComponentChooserPanel.
                    loadClass("com.sun.jato.tools.sunone.view.RootViewCookie"))) != null) { // NOI18N
                    return false;
                }
                ComponentDataCookie dc = (ComponentDataCookie)nodes[0].getCookie(componentDataCookieClass != null ? componentDataCookieClass : (componentDataCookieClass = ViewComponentChooserPanel.
                    loadClass("com.sun.jato.tools.sunone.component.ComponentDataCookie"))); // NOI18N
                if (dc == null)
                    return false;
                ComponentInfo info = dc.getComponentData().getComponentInfo();
                if (info == null)
                    return false;
                if (info.getAsType(viewComponentInfoClass != null ? viewComponentInfoClass :
                    (viewComponentInfoClass = ViewComponentChooserPanel.loadClass("com.meltatra.jato.view.ViewComponentInfo"))) != null) // NOI18N
                    return true;
                
                return false;
            }
        });
        
        
    }
    
    /** Resolves a class by name; a missing class is reported as NoClassDefFoundError. */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // initCause keeps the original exception, and throwing an Error lets the filters and
            // the constructor call this without declaring a checked exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    /**
     * Cached class shared by the root query and both filters; it stays null until first needed.
     */
    static Class viewComponentInfoClass;
    
    /**
     * This field and the cookie class fields below are filled lazily by whichever filter first
     * needs them, then reused.
     */
    static Class dataObjectClass;
    
    static Class componentSupportNodeCookieClass;
    
    static Class rootViewCookieClass;
    
    static Class componentDataCookieClass;
    
}
