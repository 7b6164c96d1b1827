/* Stand-in for the IDE's com.sun.forte4j.j2ee.lib.ui.FilteredExplorer: a tree of the mounted file systems showing only the data objects a
   filter accepts; the selection is offered to a node acceptor; only the members this module calls. */
package com.sun.forte4j.j2ee.lib.ui;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JPanel;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFilter;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;

public class FilteredExplorer extends JPanel implements ExplorerManager.Provider {
    private final ExplorerManager manager = new ExplorerManager();
    private final BeanTreeView tree = new BeanTreeView();
    private DataFilter filter = DataFilter.ALL;
    private NodeAcceptor acceptor;
    private boolean expand;

    public FilteredExplorer() { this(DataFilter.ALL, null, 0); }

    /** A tree under the given root (the mounted file systems when null) showing what the filter accepts. */
    public FilteredExplorer(DataFilter filter, Node root, int mode) {
        super(new BorderLayout());
        this.filter = filter == null ? DataFilter.ALL : filter;
        add(tree, BorderLayout.CENTER);
        manager.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (ExplorerManager.PROP_SELECTED_NODES.equals(e.getPropertyName()) && acceptor != null)
                    acceptor.acceptNodes(manager.getSelectedNodes());
            }
        });
        rebuild();
    }

    public ExplorerManager getExplorerManager() { return manager; }

    public void setDataFilter(DataFilter f) {
        filter = f == null ? DataFilter.ALL : f;
        rebuild();
    }

    public void setNodeAcceptor(NodeAcceptor a) { acceptor = a; }

    /** Whether the first level of the tree is shown expanded. */
    public void setExpandTree(boolean value) {
        expand = value;
        if (value) {
            Node[] n = manager.getRootContext().getChildren().getNodes();
            for (int i = 0; i < n.length; i++) tree.expandNode(n[i]);
        }
    }

    public void setTreeAccessibleName(String name) { tree.getAccessibleContext().setAccessibleName(name); }

    /** The one selected node, or null. */
    public Node getNode() {
        Node[] n = manager.getSelectedNodes();
        return n != null && n.length == 1 ? n[0] : null;
    }

    private void rebuild() {
        List roots = new ArrayList();
        FileSystem[] fss = Repository.getDefault().toArray();
        for (int i = 0; i < fss.length; i++) {
            if (fss[i].isHidden() || fss[i] == Repository.getDefault().getDefaultFileSystem()) continue;
            roots.add(DataFolder.findFolder(fss[i].getRoot()));
        }
        AbstractNode root = new AbstractNode(new Filtered(roots));
        root.setName("Filesystems");
        root.setDisplayName("Filesystems");
        manager.setRootContext(root);
        if (expand) setExpandTree(true);
    }

    /** The data objects (folders with their own filtered children) that the filter accepts. */
    private final class Filtered extends Children.Keys {
        private final List objects;

        Filtered(List objects) { this.objects = objects; }

        protected void addNotify() {
            List keys = new ArrayList();
            for (int i = 0; i < objects.size(); i++) {
                DataObject d = (DataObject) objects.get(i);
                if (filter.acceptDataObject(d)) keys.add(d);
            }
            setKeys(keys);
        }

        protected Node[] createNodes(Object key) {
            DataObject d = (DataObject) key;
            Children ch = d instanceof DataFolder ? new Filtered(Arrays.asList(((DataFolder) d).getChildren())) : Children.LEAF;
            return new Node[] {new FilterNode(d.getNodeDelegate(), ch)};
        }
    }
}
