/*
 * Fills a library node with one child for each configurable bean class that the library's bean
 * lookup reports for the base class, sorted by class name. The children are built in addNotify,
 * cleared in removeNotify, and rebuilt on demand by refreshChildren. When the lookup finds
 * nothing, a single message node is shown instead; it is visible in the chooser but cannot be
 * selected.
 */
package com.sun.jato.tools.sunone.component.chooser.configbean;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.chooser.ComponentLibraryNodeChildren;
import com.sun.jato.tools.sunone.component.chooser.ComponentSupportNodeCookie;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class ConfigurableBeanLibraryNodeChildren extends Children.Array {
    private ComponentLibraryData componentLibrary;
    /**
     * This type is used as the lookup template; the children are the classes that the lookup
     * result reports for it.
     */
    private Class configBeanClass;

    public ConfigurableBeanLibraryNodeChildren(ComponentLibraryData componentLibrary, Class configBeanClass) {
        super();
        this.componentLibrary = componentLibrary;
        this.configBeanClass = configBeanClass;
    }

    protected ComponentLibraryData getComponentLibrary() {
        return this.componentLibrary;
    }
    protected void setComponentLibrary(ComponentLibraryData value) {
        this.componentLibrary = value;
    }
    public Class getConfigurableBeanClass() {
        return this.configBeanClass;
    }
    public void setConfigurableBeanClass(Class value) {
        this.configBeanClass = value;
    }
    public void addNotify() {
        // Reuses the Children.Array collection: it is created on the first call and cleared on
        // later calls, so repeated calls do not duplicate entries.
        if (nodes == null) {
            nodes = initCollection();
        }
        else {
            nodes.clear();
        }
        try {
            Lookup lookup = this.getComponentLibrary().getConfigurableBeanLookup();
            Lookup.Result results = lookup.lookup(new Lookup.Template(getConfigurableBeanClass()));
            // Sorts by fully qualified name. Because the comparator compares names only, two Class
            // objects with the same name count as one and only the first one added is kept.
            Set resultSet = new TreeSet(new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((Class)o1).getName().compareTo(((Class)o2).getName());
                }
            });
            resultSet.addAll(results.allClasses());
            Iterator i = resultSet.iterator();
            while (i.hasNext()) {
                // Each child overrides canDestroy and canRename to false, in place of
                // ConfigurableBeanNode's true defaults.
                nodes.add(
                    new ConfigurableBeanNode((Class)i.next()) {
                        public boolean canDestroy() {
                            return false;
                        }
                        public boolean canRename() {
                            return false;
                        }
                    });
            }
            // An empty result gets one placeholder leaf with a blank icon and a "no components"
            // label taken from ComponentLibraryNodeChildren's bundle.
            if (resultSet.size() == 0) {
                class MessageNode extends AbstractNode implements ComponentSupportNodeCookie {
                    public MessageNode() {
                        super(Children.LEAF);
                        setIconBase("com/sun/jato/tools/sunone/resources/blank");
                    }
                    public String getDisplayName() {
                        return NbBundle.getMessage(ComponentLibraryNodeChildren.class, "LBL_NoComponentsMsg");
                    }
                    /**
                     * Returns itself for ComponentSupportNodeCookie so the display filter shows
                     * it; it adds no InstanceCookie of its own.
                     */
                    public Node.Cookie getCookie(Class clazz) {
                        if (ComponentSupportNodeCookie.class.isAssignableFrom(clazz)) {
                            return this;
                        }
                        return super.getCookie(clazz);
                    }
                };
                nodes.add(new MessageNode());
            }
        } catch (Exception e) {
            // Failures are reported through the error manager, and any nodes already added stay in
            // the list.
            Debug.errorManager.notify(e);
        }
    }
    public void removeNotify() {
        // Clears the entries but keeps the collection, which the next addNotify reuses.
        if (nodes != null) {
            nodes.clear();
        }
    }
    public void refreshChildren() {
        // Rebuilds the collection, then calls refresh so the parent node picks up the new array.
        addNotify();
        refresh();
    }
}
