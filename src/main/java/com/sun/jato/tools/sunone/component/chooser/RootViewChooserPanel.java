/*
 * Builds a chooser panel for picking a root view. Its tree is queried for view components of the
 * given context, and its filters narrow these to nodes carrying a RootViewCookie whose component
 * info resolves to the view-bean type. The constructor installs the root node, disables the tree's
 * popup and default action, then sets a display filter and a stricter selection filter. Each
 * filter looks up the cookie and info classes by name through loadClass and caches them in static
 * fields, so only the first use pays for the lookup.
 */
package com.sun.jato.tools.sunone.component.chooser;

import com.meltatra.jato.component.ComponentInfo;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.MultiComponentQuery;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;

public class RootViewChooserPanel extends ComponentChooserPanel {
    
    /** Creates a new instance of RootViewChooserPanel */
    public RootViewChooserPanel(JatoWebContextObject dataObject, ComponentLibraryData[] componentLibs) {
        super();
        
        // The tree query uses the broader ViewComponentInfo type, while both filters test for
        // ViewBeanComponentInfo, so the filters decide which views actually qualify.
        setRootNode(new ComponentsRootNode(dataObject, componentLibs, new MultiComponentQuery( 
            viewComponentInfoClass != null ? viewComponentInfoClass : (viewComponentInfoClass = RootViewChooserPanel.loadClass("com.meltatra.jato.view.ViewComponentInfo"))))); // NOI18N
        
        getTreeView().setPopupAllowed(false);
        getTreeView().setDefaultActionAllowed(false);
        
        // Only nodes[0] is examined, so at least one node must be passed. The order matters:
        // folders and support nodes are accepted before the RootViewCookie test and never reach
        // it, so they stay visible and the tree can still be browsed.
        setDisplayFilter(new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                
                DataObject dObject = (DataObject) nodes[0].getCookie(dataObjectClass != null ? dataObjectClass :
                    (dataObjectClass = RootViewChooserPanel.loadClass("org.openide.loaders.DataObject"))); // NOI18N
                
                if (dObject instanceof DataFolder) {
                    return true;
                }
                
                if (nodes[0].getCookie(componentSupportNodeCookieClass != null ? componentSupportNodeCookieClass : (componentSupportNodeCookieClass = RootViewChooserPanel.
                        loadClass("com.sun.jato.tools.sunone.component.chooser.ComponentSupportNodeCookie"))) != null) { // NOI18N
                    return true;
                }
                
                // From here on a node must carry a RootViewCookie and a ComponentDataCookie, and
                // its info must resolve to the view-bean type; failing any one of these returns
                // false. For example, a node with a RootViewCookie but no ComponentDataCookie
                // stops at the dc == null check.
                if (nodes[0].getCookie(rootViewCookieClass != null ? rootViewCookieClass : (rootViewCookieClass = RootViewChooserPanel.
                        loadClass("com.sun.jato.tools.sunone.view.RootViewCookie"))) == null) { // NOI18N
                    return false;
                }
                
                ComponentDataCookie dc = (ComponentDataCookie)nodes[0].getCookie(componentDataCookieClass != null ? componentDataCookieClass : (componentDataCookieClass = RootViewChooserPanel.
                        loadClass("com.sun.jato.tools.sunone.component.ComponentDataCookie"))); // NOI18N
                if (dc == null)
                    return false;
                
                // getComponentData() is used without a null check, so a data cookie is expected to
                // always supply component data.
                ComponentInfo info = dc.getComponentData().getComponentInfo();
                if (info == null)
                    return false;
                
                if (info.getAsType(viewBeanComponentInfoClass != null ? viewBeanComponentInfoClass : (viewBeanComponentInfoClass = RootViewChooserPanel.
                        loadClass("com.meltatra.jato.view.ViewBeanComponentInfo"))) != null) // NOI18N
                    return true;
                
                return false;
                
            }
        });
        
        // Repeats the display filter's component checks on nodes[0] without the folder and
        // support-node shortcuts. A node can be chosen only when it has a RootViewCookie and a
        // ComponentDataCookie, and getAsType resolves its info to the view-bean type. Folders that
        // the display filter shows are therefore not selectable unless they also meet these tests.
        setSelectionFilter(new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                
                if (nodes[0].getCookie(rootViewCookieClass != null ? rootViewCookieClass : (rootViewCookieClass = RootViewChooserPanel.
                        loadClass("com.sun.jato.tools.sunone.view.RootViewCookie"))) == null) { // NOI18N
                    return false;
                }
                ComponentDataCookie dc = (ComponentDataCookie)nodes[0].getCookie(componentDataCookieClass != null ? componentDataCookieClass : (componentDataCookieClass = RootViewChooserPanel.
                        loadClass("com.sun.jato.tools.sunone.component.ComponentDataCookie"))); // NOI18N
                if (dc == null)
                    return false;
                ComponentInfo info = dc.getComponentData().getComponentInfo();
                if (info == null)
                    return false;
                if (info.getAsType(viewBeanComponentInfoClass != null ? viewBeanComponentInfoClass : (viewBeanComponentInfoClass = RootViewChooserPanel.
                        loadClass("com.meltatra.jato.view.ViewBeanComponentInfo"))) != null) // NOI18N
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
            // the constructor call this without a throws clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    /**
     * Cached class used only for the tree query; the filters use viewBeanComponentInfoClass
     * instead.
     */
    static Class viewComponentInfoClass;
    
    static  Class dataObjectClass;
    
    static Class componentSupportNodeCookieClass;
    
    /**
     * Shared by both filters; whichever filter runs first loads the class and stores it here.
     */
    static Class rootViewCookieClass;
    
    static Class componentDataCookieClass;
    
    static Class viewBeanComponentInfoClass;
    
}
