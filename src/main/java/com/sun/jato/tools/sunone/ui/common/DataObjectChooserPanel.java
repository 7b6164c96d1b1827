/*
 * Displays a filtered node tree inside an ExplorerPanel and reports through "valid" property
 * changes whether the current selection is acceptable. The root, the filters, the subtitle, the
 * insets and the preset selection are only stored by their setters. The first addNotify reads them
 * once in completeInitialization to build the filtered root, select the preset object and attach
 * the selection listener that drives fireValidityChange, so all configuration must happen before
 * the panel is first shown. Static factories build panels with class, cookie or folder filters.
 * showDialog links validity to a DialogDescriptor's valid flag and returns the selection, or
 * throws UserCancelException when the dialog is cancelled or closed.
 */
package com.sun.jato.tools.sunone.ui.common;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.explorer.ExplorerPanel;
import org.openide.explorer.view.BeanTreeView;
import org.openide.explorer.view.TreeView;
import org.openide.loaders.DataFilter;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.RepositoryNodeFactory;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;
import org.openide.util.UserCancelException;

/**
 * A panel to choose a DataObject from a filtered node tree
 */

public class DataObjectChooserPanel extends JPanel {
	public static final int DEFAULT_INSET = 10;
    /**
     * Name of the boolean property fired by fireValidityChange; DialogDescriptorAdapter reacts
     * only to events with this name.
     */
    public static final String PROP_VALID = "valid";
    
    /**
     * Guards completeInitialization so that a second addNotify, for example after removal and
     * re-adding, adds no second tree, label or selection listener.
     */
    private boolean       initialized = false;
    
    private String        description;
    /**
     * Created in initComponent; its ExplorerManager holds the root context and the selection that
     * every getter reads.
     */
    private ExplorerPanel expPanel;
    /**
     * Built lazily by getTreeView unless setTreeView supplies a view before the first addNotify.
     */
    private TreeView      reposTree;
    /**
     * Used only when no root node was given: together with dataFilter it chooses the repository
     * filter for the default root.
     */
    private DataFilter    folderFilter;
    /**
     * Used in four places: it can pick the default root, it admits children in FilteredChildren,
     * it affects the acceptor used after re-rooting, and it decides validity when a DataObject is
     * selected.
     */
    private DataFilter    dataFilter;
    private NodeAcceptor  nodeFilter;
    /**
     * Decides validity when the selected node carries no DataObject cookie.
     */
    private NodeAcceptor  noDataObjectNodeFilter;
    /**
     * When null, completeInitialization uses a default 12/12/0/11 border instead.
     */
    private Insets        insets;
    private String        subTitle;
    private DataObject    rootObject;
    private Node          rootNode;
    /**
     * The object to preselect, applied only at first initialization; the live selection is always
     * read from the explorer manager.
     */
    private DataObject    dObj;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/common/Bundle");
    
    /** Creates a new instance of DataObjectChooserPanel */
    public DataObjectChooserPanel() {
        // Only the explorer panel is created here; the tree, border, label and root are put in
        // place at addNotify, after the setters have run.
        initComponent();
    }
    
    public DataObjectChooserPanel(DataObject root) {
        this();
        setRootDataObject(root);
    }
    
    public DataObjectChooserPanel(Node root) {
        this();
        setRootNode(root);
    }
    
    private void initComponent() {
        setPreferredSize(new Dimension(450, 300));
        
        expPanel = new ExplorerPanel();
        expPanel.setLayout(new BorderLayout());

		getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_IconView_Panel_DESC")); // NOI18N
		getAccessibleContext().setAccessibleName(bundle.getString("ACSD_IconView_Panel_NAME")); // NOI18N
    }
    
    /**
     * Creates the default single-selection view on first call; the same instance is then used for
     * the label and for the accessibility description.
     */
    public TreeView getTreeView() {
        if (reposTree == null) {
            reposTree = new SingleSelectionBeanTreeView();
            reposTree.setPopupAllowed(false);
            reposTree.setDefaultActionAllowed(false);
        }
        
        return reposTree;
    }
    
    /**
     * A view set after the first addNotify is never added to the panel.
     */
    public void setTreeView(TreeView treeView) {
        this.reposTree = treeView;
    }
    
    /**
     * Runs the deferred build before super.addNotify, so the children already exist when the
     * native peer is created.
     */
    public void addNotify() {
        completeInitialization();
        super.addNotify();
    }
    
    private void completeInitialization() {
        if (initialized) {
            return;
        }
        expPanel.add(getTreeView(), BorderLayout.CENTER);
        if (insets != null) {
            setBorder(new EmptyBorder(insets));
        } else {
            // The default border for the root container contents
            setBorder(new EmptyBorder(12, 12, 0, 11));
        }
        
        // BorderLayout with a 2-pixel vertical gap between the optional subtitle label and the
        // tree.
        setLayout(new BorderLayout(0, 2));
        if (subTitle != null) {
            JLabel l = new JLabel(subTitle);
            l.setLabelFor(reposTree);
            add(l, BorderLayout.NORTH);
        }
        
        // Set up filters for the root node
        if (getRootNode() == null) {
            if (dataFilter != null) {
                if (folderFilter != null) {
                    // Datafolder filter is an "OR" of the data and folder filters 
                    DataFilter dFilter = new DataFilter() {
                        public boolean acceptDataObject(DataObject obj) {
                            if (folderFilter.acceptDataObject(obj)) {
                                return true;
                            } else {
                                return dataFilter.acceptDataObject(obj);
                            }
                        }
                    };
                    setRootNode(RepositoryNodeFactory.getDefault().
                        repository(dFilter));
                } else {
                    setRootNode(RepositoryNodeFactory.getDefault().
                        repository(dataFilter));
                }
            } else if (folderFilter != null) {
                setRootNode(RepositoryNodeFactory.getDefault().
                    repository(folderFilter));
            } else {
                setRootNode(RepositoryNodeFactory.getDefault().
                    repository(DataFilter.ALL));
            }       
            
        }
        
        // Wraps the root so that every level of the tree is filtered by FilteredChildren; with no
        // node filter and no data filter the root is left as it is.
        if (getNodeFilter() != null || getDataFilter() != null) {
            FilteredChildren children = new FilteredChildren(getRootNode(), 
                    getNodeFilter(), dataFilter);
            setRootNode(new FilterNode(getRootNode(), children));
        }

        // If there is a root DataObject, root the tree at its node; without
        // a node filter, use a node acceptor that defers to the data filter if one is set
        if (getRootDataObject() != null) {
            Node n = findNodeForDataObject(getRootNode(), getRootDataObject());
            if (n != null) {
                    NodeAcceptor naccep = getNodeFilter();
                    // Without a node filter, the acceptor rejects all nodes when a data filter is
                    // set, leaving it as the only test inside the new root; otherwise it accepts all.
                    if (naccep == null) {
                        // Reads dataFilter on every call. With a data filter set, it admits
                        // nothing, so only objects accepted by the data filter appear below the
                        // new root; without one, it admits every node.
                        naccep = new NodeAcceptor() {
                            public boolean acceptNodes(Node[] nodes) {
                                return dataFilter == null;
                            }
                        };
                    }
                    FilteredChildren children = new FilteredChildren(n, naccep,
                        dataFilter);
                setRootNode(new FilterNode(n, children));
            }
        }
        
        // The root context must be set before selecting, because the selection must lie under it;
        // an IllegalArgumentException from a node outside it is only logged.
        expPanel.getExplorerManager().setRootContext(getRootNode());

        // Do initial selection
        Node theNode = null;
        
        if (dObj != null) {
            theNode = findNodeForDataObject(getRootNode(), dObj);
        }
        if (theNode != null) {
            // A veto or a rejected node is logged at INFORMATIONAL level, and the panel is then
            // shown with no selection.
            try {
                expPanel.getExplorerManager().setSelectedNodes(
                    new Node[] { theNode });
            } catch (PropertyVetoException pve) {
                Debug.errorManager.notify(
                ErrorManager.INFORMATIONAL,pve);
            } catch (IllegalArgumentException iae) {
                Debug.errorManager.notify(
                ErrorManager.INFORMATIONAL,iae);
            }

        }
        
        // Create a PropertyChangeListener to detect when the selection
        // changes and fire the new validity state.
        expPanel.getExplorerManager().addPropertyChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // Other explorer manager properties, such as root context changes, do not
                    // change validity.
                    if (evt.getPropertyName().equals("selectedNodes")) {
                        Node[] nodes = (Node [])(evt.getNewValue());
                        // For an empty selection getSelectedDataObject normally returns null, so
                        // this usually fires false.
                        if (nodes == null || nodes.length == 0) {
                            fireValidityChange(getSelectedDataObject() != null);
                        } else if (getSelectedDataObject() == null &&
                            noDataObjectNodeFilter != null) {
                            fireValidityChange(noDataObjectNodeFilter.acceptNodes(nodes));
                        } else if (dataFilter != null && getSelectedDataObject() != null) {
                            fireValidityChange(dataFilter.acceptDataObject(getSelectedDataObject()));
                        } else {
                            // Without a data filter, any node that carries a DataObject is valid.
                            fireValidityChange(getSelectedDataObject() != null);
                        }
                    }
                }
            });
        add(expPanel, BorderLayout.CENTER);
        // get valid state of initial selection
        if (dataFilter != null && getSelectedDataObject() != null) {
            fireValidityChange(dataFilter.acceptDataObject(getSelectedDataObject()));
        } else {
            fireValidityChange(getSelectedDataObject() != null);
        }
        initialized = true;
    }
    
    /**
     * Looks for the child first by the object's name, and then by comparing each child's
     * DataObject cookie by identity; returns null if neither matches.
     */
    private Node findNode(Node parent, DataObject val) {
        Children children = parent.getChildren();
        Node theNode = children.findChild(val.getName());
        if (theNode == null) {
            Node [] allNodes = children.getNodes();
            if (allNodes != null && allNodes.length > 0) {
                for (int i = 0; i < allNodes.length && theNode == null; i++) {
                    DataObject dObj = (DataObject) allNodes[i].getCookie(DataObject.class);
                    if (dObj != null && dObj == val) {
                        theNode = allNodes[i];
                    }
                }
            }
        }
        return theNode;
    }

    /**
     * Collects the folder chain nearest-first: for object X in folder B in folder A, v holds B,
     * then A, then any further ancestors. findParentNode consumes v from the outermost end.
     */
    private Node findNodeForDataObject(Node rootNode, DataObject dObj) {
        Node node = null;
        DataFolder df = dObj.getFolder();
        Vector v = new Vector();
        while (df != null) {
            v.addElement(df);
            df = df.getFolder();
        }
        if (!v.isEmpty()) {
            Node parent = findParentNode(v, rootNode.getChildren());
            if (parent != null) {
                node = findNode(parent, dObj);
            } else {
                // If the folder path cannot be found, the object is searched for only among the
                // root's direct children.
                node = findNode(rootNode, dObj);
            }
        } else {
            // An empty chain means dObj has no parent folder, so it can only be a direct child of
            // the root.
            node = findNode(rootNode, dObj);
        }
        return node;
    }
    
    /**
     * Descends from the outermost folder, matching each level by node name and then by folder
     * identity, and removes that folder from v, so v is changed. A level that is not found is
     * skipped while staying in the same children, so folders above the tree root are passed over.
     * Only the innermost folder decides the result: for v = [B, A, R] with R missing, A under the
     * root and B under A, the node for B comes back; if B were missing, the result would be null.
     */
    private Node findParentNode(Vector v, Children children) {
        DataFolder df = (DataFolder)v.lastElement();
        Node n = children.findChild(df.getNodeDelegate().getName());
        if (n == null) {
            Node[] nodes = children.getNodes();
            for (int i = 0; i < nodes.length && n == null; i++) {
                DataFolder folder = (DataFolder) nodes[i].getCookie(DataFolder.class);
                if (folder != null && folder == df) {
                    n = nodes[i];
                }
            }
        }
        if (v.size() > 1) {
            v.removeElement(df);
            if (n != null) {
                return findParentNode(v, n.getChildren());
            } else {
                return findParentNode(v, children);
            }
        } else {
            return n;
        }
    }
    

    /**
     * <p> Convenience method to set the inset. This is a number used to set the
     * value for all four insets.</p>
     *
     * @param insetVal The new value to realize the pane with
     */
    public void setInsetValue(int insetVal) {
        // Like the other setters, this takes effect only if called before the first addNotify.
        this.insets = new Insets(insetVal, insetVal, insetVal, insetVal);
    }

    // Main container subtitle
    public String getText() {
        return this.subTitle;
    }

    /**
     * Shown as a NORTH label only if set before the first addNotify.
     */
    public void setText(String value) {
        this.subTitle = value;
    }
    
    public String getDescription() {
        return description;
    }

    /**
     * Also updates the tree's description, so reposTree must already exist, either through
     * getTreeView or through setTreeView.
     */
    public void setDescription(String value) {
        description = value;
        getAccessibleContext().setAccessibleDescription(value);
        reposTree.getAccessibleContext().setAccessibleDescription(value);
    }
    
    public DataObject getRootDataObject() {
        return this.rootObject;
    }
    
    public void setRootDataObject(DataObject value) {
        this.rootObject = value;
    }

    public Node getRootNode() {
        return this.rootNode;
    }
    
    /**
     * After initialization this field holds the filter wrappers built over the given node, not the
     * node that was passed in.
     */
    public void setRootNode(Node value) {
        this.rootNode = value;
    }

    public DataFilter getDataFilter() {
        return dataFilter;
    }
    
    protected void setDataFilter(DataFilter value) {
        this.dataFilter = value;
    }
    
    public NodeAcceptor getNodeFilter() {
        return nodeFilter;
    }
    
    protected void setNodeFilter(NodeAcceptor value) {
        this.nodeFilter = value;
    }
    
    public NodeAcceptor getNoDataObjectNodeFilter() {
        return this.noDataObjectNodeFilter;
    }
    
    protected void setNoDataObjectNodeFilter(NodeAcceptor value) {
        this.noDataObjectNodeFilter = value;
    }
    
    /**
     * Leaves the no-DataObject filter and the folder filter as they were.
     */
    public void setFilters(NodeAcceptor nodeFilter, DataFilter dataFilter) {
        setNodeFilter(nodeFilter);
        setDataFilter(dataFilter);
    }
    
    public void setFilters(NodeAcceptor nodeFilter, 
            NodeAcceptor noDataObjectNodeFilter, DataFilter dataFilter) {
        setNodeFilter(nodeFilter);
        setNoDataObjectNodeFilter(noDataObjectNodeFilter);
        setDataFilter(dataFilter);
    }
    
    public void setFilters(NodeAcceptor nodeFilter, 
        NodeAcceptor noDataObjectNodeFilter, DataFilter dataFilter,
        DataFilter folderFilter) {
        setNodeFilter(nodeFilter);
        setNoDataObjectNodeFilter(noDataObjectNodeFilter);
        setDataFilter(dataFilter);
        setFolderFilter(folderFilter);
    }
    
    public DataFilter getFolderFilter() {
        return folderFilter;
    }
    
    protected void setFolderFilter(DataFilter value) {
        this.folderFilter = value;
    }
    
    /**
     * Uses only the first selected node; returns null when nothing is selected or that node has no
     * DataObject cookie.
     */
    public DataObject getSelectedDataObject() {
        DataObject retValue = null;
        Node [] na = expPanel.getExplorerManager().getSelectedNodes();
        if (na != null && na.length > 0) {
            retValue = (DataObject) na[0].getCookie(DataObject.class);
        }
        return retValue;
    }
    
    /**
     * Only records the object; once the panel has been initialized, calling this does not change
     * the tree's selection.
     */
    public void setSelectedDataObject(DataObject value) {
        this.dObj = value;
    }
    
    public Node getSelectedNode() {
        Node retValue = null;
        Node [] na = expPanel.getExplorerManager().getSelectedNodes();
        if (na != null && na.length > 0) {
            retValue = na[0];
        }
        return retValue;
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    /**
     * Passing the negation as the old value ensures that PropertyChangeSupport never drops the
     * event, so an unchanged state is reported again.
     */
    protected void fireValidityChange(boolean newValue) {
        propertyChangeSupport.firePropertyChange(PROP_VALID, !newValue, newValue);
    }

   
    /**
     * Returns the listener so that the caller can detach it later with
     * removePropertyChangeListener.
     */
    public PropertyChangeListener attachDialogDescriptor(DialogDescriptor descriptor) {
        DialogDescriptorAdapter result = new DialogDescriptorAdapter(descriptor);
        this.addPropertyChangeListener(result);
        return result;
    }


    // Static Members
    public static class SingleSelectionBeanTreeView extends BeanTreeView {
        public SingleSelectionBeanTreeView() {
            super();
            setPopupAllowed(false);
            setDefaultActionAllowed(false);
            this.tree.getSelectionModel().setSelectionMode(
                javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        }
    }

    public static DataObjectChooserPanel createComponentChooserPanel(
        Node rootNode, final Class clazz, String text
    ) {
        DataObjectChooserPanel panel = new DataObjectChooserPanel(rootNode);
        panel.setText(text);
        
        // Looks only at nodes[0], because FilteredChildren always passes a one-element array.
        // Folders are admitted so that the user can browse into them.
        NodeAcceptor nodeFilter = new NodeAcceptor() {
            public boolean acceptNodes(Node [] nodes) {
                DataObject dataObject = (DataObject) nodes[0].getCookie(DataObject.class);
                ComponentDataCookie cookie = (ComponentDataCookie) nodes[0].getCookie(ComponentDataCookie.class);
                boolean result = (dataObject instanceof DataFolder) || 
                    clazz.isInstance(dataObject) && cookie != null;
                return result;
            }
        };
        
        // Also decides validity, so selecting a folder that is not an instance of clazz makes the
        // panel invalid.
        DataFilter dataFilter = new DataFilter() {
            public boolean acceptDataObject(DataObject obj) {
                return clazz.isInstance(obj); 
            }
        };
        panel.setFilters(nodeFilter, dataFilter);
        return panel;
    }
    
    public static DataObjectChooserPanel createDataObjectChooserPanel(
        Node rootNode, final Class clazz, String text
    ) {
        // Uses DataObjectFilter for both visibility and validity: only instances of clazz make the
        // panel valid.
        DataObjectChooserPanel panel = new DataObjectChooserPanel(rootNode);
        panel.setText(text);
        
        NodeAcceptor nodeFilter = new DataObjectNodeAcceptor(clazz);
        DataFilter dataFilter = new DataObjectFilter(clazz);

        panel.setFilters(nodeFilter, dataFilter);
        return panel;
    }
  

    
    public static DataObjectChooserPanel createCookieChooserPanel(
        Node rootNode, final Class clazz, String text
    ) {
        DataObjectChooserPanel panel = new DataObjectChooserPanel(rootNode);
        panel.setText(text);
        
        // Admits folders, plus any node that exposes the cookie class itself, whether or not it is
        // a data folder.
        NodeAcceptor nodeFilter = new NodeAcceptor() {
            public boolean acceptNodes(Node [] nodes) {
                DataObject dataObject = (DataObject) nodes[0].getCookie(DataObject.class);
                boolean result = (dataObject instanceof DataFolder) || 
                    nodes[0].getCookie(clazz) != null;
                return result;
            }
        };
        
        // Validity requires the DataObject to provide the cookie; a node that passes only by its
        // own cookie is judged by its DataObject.
        DataFilter dataFilter = new DataFilter() {
            public boolean acceptDataObject(DataObject obj) {
                return obj.getCookie(clazz) != null; 
            }
        };
        panel.setFilters(nodeFilter, dataFilter);
        return panel;
    }

    public static DataObjectChooserPanel createFolderChooserPanel(
        Node rootNode
    ) {
    
        // No subtitle is set, so no label appears above the tree.
        DataObjectChooserPanel panel = new DataObjectChooserPanel(rootNode);

        DataFilter dataFilter = new DataFolderFilter();
        NodeAcceptor nodeFilter = new DataFolderNodeAcceptor();
        
        panel.setFilters(nodeFilter, dataFilter);
        return panel;
    }

    public static DataObject showDialog(DataObjectChooserPanel panel, 
            DialogDescriptor dialogDescriptor) throws UserCancelException {
        
        // Attached before the dialog is created, so the initial validity event fired at addNotify
        // already reaches the descriptor.
        panel.attachDialogDescriptor(dialogDescriptor);
        
        Dialog dialog = DialogDisplayer.getDefault().createDialog(dialogDescriptor);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

        // Any other value, such as OK or a custom option, falls through and returns the selection,
        // which may be null.
        if (dialogDescriptor.getValue() == DialogDescriptor.CANCEL_OPTION
                || dialogDescriptor.getValue() == DialogDescriptor.CLOSED_OPTION
                || dialogDescriptor.getValue() == DialogDescriptor.NO_OPTION) {
            
            // Dialog was cancelled or closed.
            throw new UserCancelException();
        }

        return panel.getSelectedDataObject();
    }
    
    /**
     * Returns null both on cancel and when the chosen object has no DataFolder cookie.
     */
    public static DataFolder showSelectFolderDialog(DataObjectChooserPanel panel, 
            DialogDescriptor desc, DataFolder preSelected) {
        
        DataFolder result = null;
        
        try {
            if ( null != preSelected ) {
                // Forces current selections based on data folder or its child.
                Node currentNode = findFolderNode(panel.getRootNode(), preSelected);
                if ( null != currentNode ) {
                    panel.setSelectedDataObject( 
                            (DataFolder) currentNode.getCookie(DataFolder.class) );
                }
            }
            
            DataObject selectedPackage = DataObjectChooserPanel.showDialog(
                panel, desc);
            if (null != selectedPackage) {
                result = (DataFolder)selectedPackage.getCookie(DataFolder.class);
            }
        } catch (UserCancelException uce) {
            //Do nothing the user cancelled.
        }
        
        return result;
    }
    
    /**
     * Depth-first, pre-order search that stops at the first node whose DataFolder cookie equals
     * target. Nodes without that cookie never match, because equals receives null. target must not
     * be null.
     */
    private static Node findFolderNode(Node root, DataFolder target) {
        Node result = null;
        
        if ( null != root ) {
            if ( target.equals(
                    (DataFolder) root.getCookie(DataFolder.class)) ) {
                // current node is the same data folder has target folder.
                result = root;
            } else {
                // Check children.
                Enumeration iter = root.getChildren().nodes();
                while ( iter.hasMoreElements() && result == null ) {
                    result = findFolderNode((Node) iter.nextElement(), target);
                }
            }
        }
        return result;
    }
    
    // Helper classes
    public static class DialogDescriptorAdapter implements PropertyChangeListener {

        private DialogDescriptor descriptor;
        
        public DialogDescriptorAdapter(DialogDescriptor descriptor) {
            this.descriptor = descriptor;
        }
        
        /**
         * Copies the Boolean from each "valid" event into the descriptor's valid flag.
         */
        public void propertyChange(PropertyChangeEvent event) {
            if (event.getPropertyName().equals(PROP_VALID)) {
                descriptor.setValid(((Boolean) event.getNewValue()).booleanValue());
            }
        }
    }
    
    /**
     * Each admitted child is wrapped in a FilterNode whose children use this same acceptor and
     * filter, so the filtering repeats at every depth. A rejected child yields no node, and its
     * whole subtree is hidden.
     */
    protected static class FilteredChildren extends FilterNode.Children {
        private NodeAcceptor nodeAcceptor;
        private DataFilter dFilter;
        /** 
         * Constructor for the FilteredChildren 
         */
        protected FilteredChildren(Node n, NodeAcceptor acceptor,
                DataFilter filter) {
            super(n);
            this.nodeAcceptor = acceptor;
            this.dFilter = filter;
        }
        /** 
         * This creates a Node array with a FilterNode of the given node
         * that uses FilteredChildren as its Children
         */
        private Node[] makeFilterNode(Node n) {
            FilteredChildren children =
                    new FilteredChildren(n, nodeAcceptor, dFilter);
            org.openide.nodes.FilterNode node = new FilterNode(n, children);
            return new org.openide.nodes.Node[] { node };
        }
        /** 
         * Overriden FilterNode.Children method.  The method returns
         * a new Node array of children for this Node.
         * @param key The Key object for which child Node(s) will
         * be created
         */
        @Override
        protected Node[] createNodes(Object key) {
            // Keys that are not nodes produce no children.
            if (key == null || false == key instanceof Node) {
                return new Node[0];
            }
            
            Node n[] = { (Node) key};
            // Note that the nodeAcceptor or the dFilter has to accept this
            if (nodeAcceptor != null && nodeAcceptor.acceptNodes(n)) {
                return makeFilterNode(n[0]);
            } else if (dFilter != null) {
                    // A node without a DataObject cookie can pass only through the node acceptor.
                    DataObject dObj = (DataObject) n[0].getCookie(DataObject.class);
                    if (dObj != null && dFilter.acceptDataObject(dObj)) {
                        return makeFilterNode(n[0]);
                    }
            }
            return new Node[0];
        }
    }

    public static class DataFolderNodeAcceptor extends DataObjectNodeAcceptor {
        public DataFolderNodeAcceptor() {
            super(DataFolder.FolderNode.class, true);
        }
    }

    public static class DataFolderFilter extends DataObjectFilter {
        public DataFolderFilter() {
            super(DataFolder.class);
        }

        /**
         * Accepts only DataFolder instances whose DataFolder cookie exists and has a non-empty
         * name.
         */
        public boolean acceptDataObject(DataObject dataObject) {
            boolean result = super.acceptDataObject(dataObject);
            
            if (result) {
                DataFolder folder = (DataFolder)dataObject.getCookie(DataFolder.class);
                
                if ((folder == null) || 
                        (folder.getName() == null) ||
                        (folder.getName().length() == 0)) {
                    //Filter out folders without a usable name
                    result = false;
                }
            }
            
            return result;
        }
    }
}
