/*
 * Holds the root's children, keeping the context object, the libraries and the query as settable
 * state. addNotify first adds a node for the application's classes root, with its own label and
 * icon. It then adds one ComponentLibraryNode per library, each given the query, and moves the
 * library named "com.meltatra.jato" up to second place. Any exception during the build is
 * reported, and the nodes already added are kept. refreshChildren runs the build again and then
 * pushes the result to the node.
 */
package com.sun.jato.tools.sunone.component.chooser;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.ComponentQuery;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;

import java.awt.Image;
import java.util.List;

import org.openide.loaders.DataObject;
import org.openide.nodes.FilterNode;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * Children of the components root node: the application components node
 * followed by one node per component library.
 *
 */
public class ComponentsRootNodeChildren extends org.openide.nodes.Children.Array {
    
    /* -------------------- Private Members ----------- */
    private JatoWebContextObject dataObject;
    private ComponentLibraryData[] componentLibs;
    private ComponentQuery componentQuery;
    
    /** Creates a new instance of ComponentsRootNodeChildren */
    public ComponentsRootNodeChildren(JatoWebContextObject dataObject, ComponentLibraryData[] componentLibs,
            ComponentQuery componentQuery) {
        
        this.dataObject = dataObject;
        this.componentLibs = componentLibs;
        this.componentQuery = componentQuery;
    }
    
    /* ------------------------------ Protected Methods ------------------- */
    
    protected JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }
    
    protected void setJatoWebContextObject(JatoWebContextObject v) {
        dataObject = v;
    }
    
    protected ComponentLibraryData[] getComponentLibraries() {
        return componentLibs;
    }
    
    protected void setComponentLibraries(ComponentLibraryData[] v) {
        componentLibs = v;
    }
    
    /* ------------------------------- Public Methods -------------------- */
    
    /**
     * Returns the query used for discovering applicable components to jato
     * object.
     */
    public ComponentQuery getComponentQuery() {
        return componentQuery;
    }
    
    public void setComponentQuery(ComponentQuery v) {
        componentQuery = v;
    }
    
    /**
     * Rebuilds the node collection: the application components node first,
     * then a node for each component library.
     *
     */
    public void addNotify() {
        // nodes is created on the first call and cleared on later ones, so refreshChildren can
        // rebuild without duplicating entries.
        if (nodes == null) {
            nodes = initCollection();
        } else {
            nodes.clear();
        }
        
        try {
            // A missing classes base or root throws here and is reported by the catch below, which
            // leaves the collection empty.
            DataObject classesDataObject = DataObject.find(
                getJatoWebContextObject().getClassesBase().getRoot());

            // The FilterNode keeps the delegate's children and behavior but changes only the label
            // and icon.
            nodes.add(new FilterNode(classesDataObject.getNodeDelegate()) {
                    private Image icon;

                    public String getDisplayName() {
                        return NbBundle.getBundle(ComponentsRootNodeChildren.class).getString("LBL_ApplicationComponents"); // NOI18N
                    }

                    public Image getIcon(int type) {
                        // As in ComponentNode, the first image found is cached and returned for
                        // any later type.
                        if (icon == null && type == java.beans.BeanInfo.ICON_COLOR_16x16) {
                            icon = Utilities.loadImage("com/sun/jato/tools/sunone/context/resources/app.gif"); // NOI18N
                        }
						
                        if (icon == null) {
                            icon = super.getIcon(type);
                        }

                        return icon;
                    }

                    public Image getOpenedIcon(int type) {
                        return getIcon(type);
                    }
                });

            ComponentLibraryData[] componentLibs = getComponentLibraries();
            // A null library array throws here and is reported, which leaves only the application
            // node.
            for (int i = 0; i < componentLibs.length; i++) {
                ComponentLibraryData componentLib = componentLibs[i];
                
                ComponentLibraryNode node = new ComponentLibraryNode(getJatoWebContextObject(),
                    componentLib,
                    getComponentQuery());
                
                // Put the JATO library right after the application components node; otherwise add at the end
                String libName = componentLib.getComponentManifest().getLibraryName();
                if (libName != null && libName.equals("com.meltatra.jato")) {
                    // Example: for libraries [A, jato, B], A gives [app, A], then jato is put at
                    // index 1 to give [app, jato, A], and B gives [app, jato, A, B]. When jato
                    // comes first, size is 1 and it is appended to the same slot. A non-List
                    // collection always appends.
                    if (nodes.size() > 1 && nodes instanceof List) {
                        ((List)nodes).add(1, node);
                    } else {
                        nodes.add(node);
                    }
                } else {
                    nodes.add(node);
                }
            }
        } catch (Exception e) {
            Debug.errorManager.notify(e);
        }
    }
    
    public void removeNotify() {
        // May run before any addNotify, when nodes is still null.
        if (nodes != null) {
            nodes.clear();
        }
    }
    
    public void refreshChildren() {
        // addNotify only rebuilds the collection, and refresh then makes the node show the new
        // children.
        addNotify();
        refresh();
    }    
}
