/*
 * Builds the child nodes of a library node: each time it is attached, it runs the stored query
 * against the library's component lookup and adds one ComponentNode per result, or a single
 * placeholder message node when nothing matches. The inherited node collection is created once and
 * cleared on each later pass, and it is also cleared on removeNotify. refreshChildren reruns the
 * query and then pushes the new list to the parent, for example after setComponentQuery changes
 * the filter.
 */
package com.sun.jato.tools.sunone.component.chooser;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.ComponentQuery;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/** Children lists for the <CODE>ComponentLibraryNode</CODE>. */
public class ComponentLibraryNodeChildren extends Children.Array {
    
    private ComponentLibraryData componentLibrary;
    
    private ComponentQuery componentQuery;
    
    public ComponentLibraryNodeChildren(ComponentLibraryData componentLibrary, ComponentQuery componentQuery) {
        this.componentLibrary = componentLibrary;
        this.componentQuery = componentQuery;
    }
    
    protected ComponentLibraryData getComponentLibrary() {
        return this.componentLibrary;
    }
    
    protected void setComponentLibrary(ComponentLibraryData value) {
        this.componentLibrary = value;
    }

    public ComponentQuery getComponentQuery() {
        return this.componentQuery;
    }
    
    public void setComponentQuery(ComponentQuery value) {
        this.componentQuery = value;
    }
    
    @Override
    public void addNotify() {
        
        // Clearing rather than appending keeps repeated addNotify calls from piling up duplicate
        // nodes.
        if (this.nodes == null) {
            this.nodes = this.initCollection();
        } else {
            this.nodes.clear();
        }
        
        try {
            
            // The query gets the library's component lookup. A null query or library, or a failing
            // query, ends up in the catch block below, and any nodes already added are kept.
            ComponentData[] componentData =
                getComponentQuery().execute(getComponentLibrary().getComponentLookup());
            
            for (int i = 0; i < componentData.length; i++) {
                this.nodes.add(new ComponentNode(componentData[i]));
            }
            
            // An empty result still yields one entry, so the tree shows a message instead of an
            // empty list.
            if (componentData.length == 0) {
                // No components in this library
                class MessageNode extends AbstractNode implements ComponentSupportNodeCookie {
                    
                    public MessageNode() {
                        super(Children.LEAF);
                        setIconBase("com/sun/jato/tools/sunone/resources/blank"); //NOI18N
                    }
                    
                    @Override
                    public String getDisplayName() {
                        return NbBundle.getMessage(ComponentLibraryNodeChildren.class, "LBL_NoComponentsMsg"); //NOI18N
                    }
                    
                    @Override
                    public Cookie getCookie(Class type) {
                        if (ComponentSupportNodeCookie.class.isAssignableFrom(type)) {
                            // The placeholder answers ComponentSupportNodeCookie lookups with
                            // itself.
                            return this;
                        } else {
                            return super.getCookie(type);
                        }
                    }
                }
                
                this.nodes.add(new MessageNode());
            }
            
        } catch (Exception e) {
            // The exception is reported to the error manager and not rethrown, so attaching the
            // children does not fail.
            Debug.errorManager.notify(e);
        }
    }
    
    @Override
    public void removeNotify() {
        if (this.nodes != null) {
            this.nodes.clear();
        }
    }
    
    public void refreshChildren() {
        // addNotify rebuilds the collection; refresh then applies it to the node.
        addNotify();
        refresh();
    }

}
