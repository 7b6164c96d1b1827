package com.sun.jato.tools.sunone.component.chooser;

import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.model.ExecutingModelComponentInfo;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.MultiComponentQuery;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.model.ModelCookie;

import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;

/**
 * Custom chooser for models that provides the following:
 *	(a) A filter selection filter/mask to prevent selection of anything other than an executing model
 *	(b) The component explorer only queries for components that provide an
 *	    ExecutingModelComponentInfo.
 *
 */
public class ExecutingModelChooserPanel extends ComponentChooserPanel {
    
    /** Creates a new instance of ExecutingModelChooserPanel */
    public ExecutingModelChooserPanel(JatoWebContextObject dataObject, ComponentLibraryData[] componentLibs) {
        super();
        
		// The explorer lists only components whose info offers ExecutingModelComponentInfo.
		ComponentsRootNode rootNode = new ComponentsRootNode(dataObject, componentLibs, 
			new MultiComponentQuery(ExecutingModelComponentInfo.class));
        setRootNode(rootNode);
        // No context menu or default action runs from the chooser tree.
        getTreeView().setPopupAllowed(false);
        getTreeView().setDefaultActionAllowed(false);
        
        // For allowing only ExecutingModelComponentInfo subclasses
        setDisplayFilter(new NodeAcceptor() {
                // Only the first node is examined. Folders and nodes marked with
                // ComponentSupportNodeCookie (such as the root) stay visible so the tree can be
                // navigated to components.
                public boolean acceptNodes(Node[] nodes) {
                    // Folders are always shown
                    DataObject dataObject = (DataObject) nodes[0].getCookie(DataObject.class);
                    if (dataObject instanceof DataFolder) {
                        return true;
                    }
                    
                    // If it has a component support cookie, allow it
                    if (nodes[0].getCookie(ComponentSupportNodeCookie.class) != null) {
                        return true;
                    }
                    
                    // Component node?
                    ComponentDataCookie dataCookie = (ComponentDataCookie) nodes[0].getCookie(ComponentDataCookie.class);
                    if (dataCookie == null) {
                        return false;
                    }
                    
                    // Must have a ComponentInfo
                    ComponentInfo info = dataCookie.getComponentData().getComponentInfo();
                    if (info == null) {
                        return false;
                    }
                    
                    // Null when the info cannot act as ExecutingModelComponentInfo, which hides
                    // the node.
                    Object modelInfo = info.getAsType(ExecutingModelComponentInfo.class);
                    if (modelInfo == null) {
                        return false;
                    }

                    return true;
                }
            });
		
        // Stricter than the display filter: folders are shown but not selectable. A node without a
        // DataObject needs a ComponentDataCookie. A node with one needs both component data and a
        // model cookie on that DataObject.
        setSelectionFilter(new NodeAcceptor() {
                public boolean acceptNodes(Node[] nodes) {
                    // Must be a component
                    DataObject dataObject = (DataObject) nodes[0].getCookie(DataObject.class);
                    if (dataObject == null) {
						return nodes[0].getCookie(ComponentDataCookie.class) != null;
					}
                    
                    return dataObject.getCookie(ComponentDataCookie.class) != null && dataObject.getCookie(ModelCookie.class) != null;
                }
            });
		
    }
    
}
