/*
 * Builds a chooser panel whose tree lists components of the given web context that match the model
 * component-info type, and limits what the user may see and pick. The constructor sets the root
 * node and turns off the tree's popup menu and default action. It then installs a display filter
 * and a selection filter. Both filters resolve the cookie and info classes they need by name
 * through loadClass, and cache each one in a static field on first use so later checks reuse it.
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

public class ModelChooserPanel extends ComponentChooserPanel {
    
    /** Creates a new instance of ModelChooserPanel
     *
     * @param dataObject - the JatoWebContextObject
     * @param componentLibs - the array of component libraries for this context
     */
    public ModelChooserPanel(JatoWebContextObject dataObject, ComponentLibraryData[] componentLibs) {
        super();
        
        // The query is built for the model component-info class. That class is taken from
        // modelComponentInfoClass, or loaded and stored there if the field is still null, and the
        // display filter reuses the same cached class.
        setRootNode(new ComponentsRootNode(dataObject, componentLibs, new MultiComponentQuery( modelComponentInfoClass != null ? modelComponentInfoClass :
            (modelComponentInfoClass = ModelChooserPanel.loadClass("com.meltatra.jato.model.ModelComponentInfo"))))); // NOI18N
        
        getTreeView().setPopupAllowed(false);
        getTreeView().setDefaultActionAllowed(false);
        
        // Decides which nodes appear, and only nodes[0] is examined, so the array must hold at
        // least one node. Folders and nodes with a ComponentSupportNodeCookie are accepted before
        // any component check. Any other node appears only when its component info resolves to the
        // model type. For example, a node whose ComponentDataCookie yields info with a non-null
        // getAsType result is shown, while a node without that cookie is rejected at the dc ==
        // null test.
        setDisplayFilter(new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                
                DataObject dObject = (DataObject) nodes[0].getCookie(dataObjectClass != null ? dataObjectClass :
                    (dataObjectClass = ModelChooserPanel.loadClass("org.openide.loaders.DataObject"))); // NOI18N
                
                // instanceof is false for a null cookie, so a node without a DataObject falls
                // through to the cookie checks.
                if (dObject instanceof DataFolder) { 
                    return true;
                }
                
                if (nodes[0].getCookie(componentSupportNodeCookieClass != null ? componentSupportNodeCookieClass : (componentSupportNodeCookieClass = ModelChooserPanel.
                        loadClass("com.sun.jato.tools.sunone.component.chooser.ComponentSupportNodeCookie"))) != null) { // NOI18N
                    return true;
                }
                
                ComponentDataCookie dc = (ComponentDataCookie)nodes[0].getCookie(componentDataCookieClass != null ? componentDataCookieClass : (componentDataCookieClass = ModelChooserPanel.
                        loadClass("com.sun.jato.tools.sunone.component.ComponentDataCookie"))); // NOI18N
                if (dc == null)
                    return false;
                // getComponentData() is dereferenced without a null check, so any
                // ComponentDataCookie reaching this point is expected to supply component data.
                ComponentInfo info = dc.getComponentData().getComponentInfo();
                if (info == null)
                    return false;
                // A non-null result from getAsType for the model info class is what admits a
                // component node; null rejects it.
                if (info.getAsType(modelComponentInfoClass != null ? modelComponentInfoClass : (modelComponentInfoClass = ModelChooserPanel.loadClass("com.meltatra.jato.model.ModelComponentInfo"))) != null) // NOI18N
                    return true;
                
                return false;
            }
        });
        
        // Decides which nodes may be chosen, again from nodes[0] only. A node with no DataObject
        // is accepted whenever the node itself has a ComponentDataCookie. A node with a DataObject
        // is accepted only when that DataObject offers both a ComponentDataCookie and a
        // ModelCookie. Folders shown by the display filter are therefore selectable only if their
        // DataObject has both cookies.
        setSelectionFilter(new NodeAcceptor() {
            public boolean acceptNodes(Node[] nodes) {
                
                DataObject dObject = (DataObject) nodes[0].getCookie(dataObjectClass != null ? dataObjectClass :
                    (dataObjectClass = ModelChooserPanel.loadClass("org.openide.loaders.DataObject"))); // NOI18N
                
                if (dObject == null) {
                    return nodes[0].getCookie(componentDataCookieClass != null ? componentDataCookieClass : (componentDataCookieClass = ModelChooserPanel.
                        loadClass("com.sun.jato.tools.sunone.component.ComponentDataCookie"))) != null; // NOI18N
                }
                // Both cookies are looked up on the DataObject rather than the node, and if either
                // is missing the method ends at the final false.
                if ((dObject.getCookie(componentDataCookieClass != null ? componentDataCookieClass : (componentDataCookieClass = ModelChooserPanel.
                        loadClass("com.sun.jato.tools.sunone.component.ComponentDataCookie"))) != null)) { // NOI18N
                    if (dObject.getCookie(modelCookieClass != null ? modelCookieClass : (modelCookieClass = ModelChooserPanel.
                            loadClass("com.sun.jato.tools.sunone.model.ModelCookie"))) != null) // NOI18N
                        return true;
                }
                return false;
            }
        });
        
        
    }
    
    /** Resolves a class by name; a missing class is reported as NoClassDefFoundError. */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // initCause keeps the original exception, and throwing an Error lets the filter
            // callbacks and the constructor call this without declaring a checked exception.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
    /**
     * Cached class for the model component-info type, shared by the root query and the display
     * filter; it stays null until first needed.
     */
    static Class modelComponentInfoClass;
    
    /**
     * This field and the ones below are filled the same way: on the first lookup that finds them
     * null, after which the stored class is reused.
     */
    static Class dataObjectClass;
    
    static Class componentSupportNodeCookieClass;
    
    static Class componentDataCookieClass;
    
    static Class modelCookieClass;
    
}
