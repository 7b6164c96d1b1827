package com.sun.jato.tools.sunone.ui.common.chooser;

import com.sun.jato.tools.sunone.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeSelectionModel;

import org.openide.DialogDescriptor;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerPanel;
import org.openide.explorer.view.BeanTreeView;
import org.openide.explorer.view.TreeView;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;

/**
 *
 *  A panel that displays a tree of nodes from which the user can choose,
 *  and reports through the valid property whether the current selection
 *  is acceptable.
 *
 */
public class ChooserPanel extends JPanel {
    
    /**
     *
     *  The property: valid.
     *  This property is fired when the selection filter's
     *  acceptNodes() method is called according to the value returned
     *  by the method's return.
     *
     */
    public static final String PROP_VALID                                       = "valid";  // NOI18N
    
    /**
     *
     *  The default value for the panel to use when creating an Insets object
     *  to use when calculating EmptyBorder value, if no inset value is
     *  specified through the setInsetValue() method. The inset value will
     *  be used for all four corners.
     *
     *  @see    #setInsetValue(int)
     *
     */
    public static final int DEFAULT_INSET                                       = 10;
    
    /**
     * Holds the ExplorerManager that owns the root context and the current selection;
     * getSelectedNode and getSelectedDataObject read from it.
     */
    private ExplorerPanel           expPanel;
    private TreeView reposTree;
    private Node                    rootNode;
    private NodeAcceptor            selectionFilter;
    private NodeAcceptor            displayFilter;
    private DataObject              selectedDataObject;
    private Insets                  insets;
    private String                  text;
    private String                  description;
    
    /**
     * Set in the finally block of completeInitialization. Until then setRootNode only stores the
     * node, and later addNotify calls skip the one-time setup.
     */
    private boolean                 initialized                                 = false;
    
    //
    // Store all property listeners in a support class to make coding easy
    private PropertyChangeSupport propertyChangeSupport       = new PropertyChangeSupport(this);
    
    /**
     * Loaded when the class initializes; a missing bundle makes the class fail to load, and a
     * missing key makes SingleSelectionBeanTreeView's constructor throw.
     */
    private static final ResourceBundle bundle = ResourceBundle
    .getBundle("com/sun/jato/tools/sunone/ui/common/Bundle");  // NOI18N
    
    /**
     *  Initialize this new object.
     *
     */
    public ChooserPanel() {
        // Every constructor chains here through this(), so expPanel exists before any field set by
        // the other constructors.
        initialize();
    }
    
    /**
     *
     *  Given a root node.
     *
     *  @param  rootNode The root node.
     *
     */
    public ChooserPanel(Node rootNode) {
        this();
        // Stored only; it reaches the explorer manager when completeInitialization runs.
        this.rootNode = rootNode;
    }
    
    /**
     *
     *  Given a root node and node acceptors
     *
     *  @param  rootNode    The root node.
     *  @param  displayFilter   The display filter.
     *  @param  selectionFilter The selection filter.
     *
     */
    public ChooserPanel(Node rootNode, NodeAcceptor displayFilter, NodeAcceptor selectionFilter) {
        // Both filters must be in place before the panel is displayed, because the display filter
        // is read only once, in completeInitialization.
        this(rootNode);
        this.displayFilter = displayFilter;
        this.selectionFilter = selectionFilter;
    }
    
    /**
     *
     *  Initialize this new object. Called from the constructor.
     *
     */
    protected void initialize() {
        
        this.setPreferredSize(new Dimension(500, 300));
        
        expPanel = new ExplorerPanel();
        expPanel.setLayout(new BorderLayout());
    }
    
    /**
     *
     *  Get the tree view that this selector uses to display choices
     *  to the user, creating it if needed.
     *
     *  @return The tree view.
     *
     */
    public TreeView getTreeView() {
        // Created lazily, so a view passed to setTreeView before display replaces the default.
        // setDescription also creates it here.
        if (reposTree == null) {
            reposTree = new SingleSelectionBeanTreeView();
            
            reposTree.setPopupAllowed(false);
            reposTree.setDefaultActionAllowed(false);
            reposTree.setRootVisible(false);
        }
        return reposTree;
    }
    
    /**
     *
     *  Set the tree view that this selector should use to display choices
     *  to the user. This should only be set by the subclass.
     *
     *  @param  treeView The new tree view.
     *
     */
    public void setTreeView(TreeView treeView) {
        // Takes effect only before completeInitialization, which adds whichever view getTreeView
        // returns at that moment.
        reposTree = treeView;
    }
    
    /**
     *
     *  Override of the super's add notify.  This method completes the
     *  initialization step for this class when it is about to be displayed
     *  to the world.
     *
     */
    public void addNotify() {
        
        // Runs before super.addNotify so the layout, tree and root context exist before the native
        // peer is created.
        completeInitialization();
        super.addNotify();
    }
    
    /**
     *
     * Decides whether or not this object is initialized.
     *
     * @return True, if this object is initialized.
     *
     */
    public final boolean isInitialized() {
        return initialized;
    }
    
    /**
     *
     *  Responsible for layout and other initialization steps. Called prior
     *  to displaying this panel.
     *
     *  This method defers configuration until the panel is actually
     *  about to be displayed.
     *
     */
    protected void completeInitialization() {
        
        
        // Setup happens once. Removing the panel and adding it again reuses the existing tree,
        // label and listener.
        if (initialized) return;
        
        // The finally block marks the panel initialized even if a step throws, so a failed setup
        // is not retried on the next addNotify.
        try {
            expPanel.add(getTreeView(), BorderLayout.CENTER);
            
            // set the insets
            if (insets != null)
                setBorder(new EmptyBorder(insets));
            else
                setBorder(new EmptyBorder(12,12,0,11));
            
            // create our layout
            setLayout(new BorderLayout(0,2));
            
            // The label is added only when text was set before display; setText afterwards has no
            // visible effect.
            if (getText() != null) {
                JLabel label = new JLabel(getText());
                label.setLabelFor(getTreeView());
                
                // well, just add and pray
                add(label, BorderLayout.NORTH);
            }
            
            // code that sets the filter
            if (getDisplayFilter() != null) {
                // Wraps the root once. From here on getRootNode returns the filtering wrapper, not
                // the node given to the constructor.
                FilteredChildren children = new FilteredChildren(getRootNode(), getDisplayFilter());
                setRootNode(new FilterNode(getRootNode(), children));
            }
            
            // This is needed because initialized is still false here, so the setRootNode call
            // above did not reach the manager.
            expPanel.getExplorerManager().setRootContext(getRootNode());
            
            if (getSelectedDataObject() != null) {
                // The node is searched for under the root just set, so with a display filter it
                // must be a filtered node that is visible.
                Node selNode = findNodeForDataObject(getRootNode(), getSelectedDataObject());
                
                if (selNode != null) {
                    try {
                        expPanel.getExplorerManager().setSelectedNodes(new Node[]{selNode});
                    } catch (PropertyVetoException pve) {
                        // A refused or invalid preselection is reported at level 1 and the panel
                        // stays usable with no node selected.
                        Debug.errorManager.notify(1, pve);
                    } catch (IllegalArgumentException iae) {
                        Debug.errorManager.notify(1, iae);
                    }
                }
            }
            
            // set up property listener for selected nodes
            expPanel.getExplorerManager().addPropertyChangeListener(new PropertyChangeListener() {
                
                // The listener is registered after the preselection above, so that call fires
                // nothing here; the starting validity is fired below instead.
                public void propertyChange(PropertyChangeEvent event) {
                    if (event.getPropertyName().equals(ExplorerManager.PROP_SELECTED_NODES)) {
                        Node[] selected = (Node[]) event.getNewValue();
                        
                        // An empty or null selection is always invalid. With no selection filter,
                        // any non-empty selection is valid.
                        if (selected == null || selected.length == 0) {
                            fireValidityChange(false);
                            
                        } else if (getSelectionFilter() != null) {
                            // The filter receives the whole selected array, although the default
                            // view allows only one node.
                            fireValidityChange(getSelectionFilter().acceptNodes(selected));
                            
                        } else {
                            fireValidityChange(true);
                        }
                    }
                }
            });
            
            this.add(expPanel, BorderLayout.CENTER);
            
            // The starting validity is fired explicitly, so listeners attached before display
            // learn the initial state without waiting for a selection change.
            if (getSelectionFilter() != null && getSelectedNode() != null)
                fireValidityChange(getSelectionFilter().acceptNodes(new Node[]{getSelectedNode()}));
            else
                fireValidityChange(getSelectedNode() != null);
                
        } finally {
            initialized = true;
        }
    }
    
    /**
     * Looks only at the direct children of parent: first a child with the object's name, then a
     * child whose DataObject cookie is the same instance. Returns null if neither matches.
     */
    private Node findNode(Node parent, DataObject val) {
        
        Node theNode = parent;
        Children children = parent.getChildren();
        
        // Try by name first. If that does not work try DataObject's equality.
        Node child = children.findChild(val.getName());
        if (child != null) {
            return child;
        } else { // Not there by name.
            theNode = null;
            Node[] allNodes = children.getNodes();
            if (allNodes != null && allNodes.length > 0) {
                for (int i = 0; i < allNodes.length && theNode == null; i++) {
                    DataObject dObj =
                    (DataObject) allNodes[i].getCookie(DataObject.class);
                    // Identity, not equals, is compared, so only the same DataObject instance
                    // matches.
                    if (dObj != null && dObj == val) // well, lets hope openide is smart enough
                        theNode = allNodes[i];
                }
            }
        }
        return theNode;
    }
    
    /**
     * Collects the folder chain from the object upward; for an object in folder b inside folder a,
     * folders is [b, a, ...]. If no ancestor folder is found under the root, it falls back to the
     * root's direct children.
     */
    private Node findNodeForDataObject(Node rootNode, DataObject dObj) {
        
        Node node = null;
        
        // Collect the folder chain from the object up to the top folder.
        DataFolder df = dObj.getFolder();
        // A fresh Vector is needed because findParentNode removes elements from it as it descends.
        Vector folders = new Vector();
        while (df != null) {
            folders.addElement(df); // closer to the leaf node. (that is DataObject)
            df = df.getFolder();// Parent folder object.
        }
        
        if (folders.isEmpty()) {
            // Target not there yet.
            node = findNode(rootNode, dObj);
        } else {
            // Target is further down.
            Node parent = findParentNode(folders, rootNode.getChildren());
            if (parent != null) { // must be a parent to find anything
                node = findNode(parent, dObj);
            } else {
                // Parent not there yet either.
                node = findNode(rootNode, dObj);
            }
        }
        
        return node;
    }
    
    /**
     * Walks from the topmost folder (the last element) down to the innermost one, consuming one
     * element per call. A folder that is not found is skipped, and the same children are searched
     * for the next one, so ancestors above the root are passed over. The folders vector must not
     * be empty, because lastElement throws on an empty Vector.
     */
    private Node findParentNode(Vector folders, Children children) {
        
        // Try parents in decreasing order
        DataFolder df = (DataFolder) folders.lastElement();
        // Matches first by the name of the folder's node delegate, then by identity of the
        // DataFolder cookie.
        Node n = children.findChild(df.getNodeDelegate().getName());
        if (n == null) {
            // Not there by name; might have been renamed.
            // Check equality.
            Node theNode = null;
            Node[] nodes = children.getNodes();
            for (int i = 0; i < nodes.length && theNode == null; i++) {
                DataFolder folder =
                (DataFolder) nodes[i].getCookie(DataFolder.class);
                if (folder != null && folder == df)
                    theNode = nodes[i];
            }
            n = theNode;
        }
        
        // There may be siblings of a parent, but are not part of the ancestor hierarchy.
        if (folders.size() > 1) {
            folders.removeElement(df);
            if (n != null)
                return findParentNode(folders, n.getChildren());
            else
                return findParentNode(folders, children);
        } else {
            // Only the innermost folder's node is returned; null if that folder was not found at
            // its level.
            return n;
        }
        
        
    }
    
    /**
     *
     *  Set the insets to the specified value.
     *
     *  @param  insetVal the new inset value.
     *
     */
    public void setInsetValue(int insetVal) {
        // The same value is used on all four sides, and only if set before display; otherwise the
        // border is 12, 12, 0, 11.
        this.insets =
            new Insets(insetVal, insetVal, insetVal, insetVal);
    }
    
    /**
     *
     *  Get the text to display that describes this panel. This can return null,
     *  in which case no text will be displayed.
     *
     *  @return The text to display or null if there is none.
     *
     */
    public String getText() {
        return text;
    }
    
    /**
     *
     *  Set the text to display that describes this panel. The value
     *  can be set to null, which will cause no text to be displayed.
     *
     *  @param  value The text to display or null if there is none.
     *
     */
    public void setText(String value) {
        this.text = value;
    }
    
    /**
     *
     *  Get the long description for this component.
     *
     *  @return The long description.
     *
     */
    public String getDescription() {
        return description;
    }
    
    /**
     *
     *  Set the long description for this component.
     *
     *  @param  value The long description.
     *
     */
    public void setDescription(String value) {
        this.description = value;
        // Also creates the default tree view if none exists yet.
        getAccessibleContext().setAccessibleDescription(value);
        getTreeView().getAccessibleContext().setAccessibleDescription(value);
    }
    
    /**
     *
     *  This is the root node of the tree.
     *
     *  @return The root node.
     *  @see org.openide.nodes.Node
     *
     */
    public Node getRootNode() {
        return rootNode;
    }
    
    /**
     *
     *  Set the root node.
     *
     *  @param  value The root node.
     *  @see org.openide.nodes.Node
     *
     */
    public void setRootNode(Node value) {
        this.rootNode = value;
        
        // Before initialization the node is only stored; completeInitialization pushes it to the
        // manager.
        if (initialized)
            expPanel.getExplorerManager().setRootContext(value);
    }
    
    /**
     *
     *  Get the node acceptor used to filter the selection in the filter panel.
     *
     *  @return The node acceptor or null if one has not been set.
     *  @see org.openide.nodes.NodeAcceptor
     *
     */
    public NodeAcceptor getSelectionFilter() {
        return selectionFilter;
    }
    
    /**
     *
     *  Set the node acceptor used to filter the selection in the filter panel.
     *
     *  @param  value The new selection filter.
     *  @see org.openide.nodes.NodeAcceptor
     *
     */
    protected void setSelectionFilter(NodeAcceptor value) {
        // Read on every selection change, so a new filter applies from the next selection on.
        this.selectionFilter = value;
    }
    
    /**
     *
     *  Get the node acceptor used to filter the display of nodes in the filter panel.
     *  The filter is applied when the panel is first initialized.
     *
     *  @return The node acceptor or null if one has not been set.
     *  @see org.openide.nodes.NodeAcceptor
     *
     */
    public NodeAcceptor getDisplayFilter() {
        return displayFilter;
    }
    
    /**
     *
     *  Set the node acceptor used to filter display of nodes in the filter panel.
     *  The filter is applied when the panel is first initialized, so it should
     *  be set before this component is displayed.
     *
     *  @param  value The new display filter.
     *  @see org.openide.nodes.NodeAcceptor
     *
     */
    protected void setDisplayFilter(NodeAcceptor value) {
        // Read only in completeInitialization; changing it after display does not refilter the
        // tree.
        this.displayFilter = value;
    }
    
    /**
     *
     *  Get the currently selected node.
     *
     *  @return The current selected node or null if one is not selected.
     *  @see org.openide.nodes.Node
     *
     */
    public Node getSelectedNode() {
        Node retValue  = null;
        // Only the first selected node is returned.
        Node[] selected = expPanel.getExplorerManager().getSelectedNodes();
        
        if (selected != null && selected.length > 0)
            retValue = selected[0];
        
        return retValue;
    }
    
    /**
     *
     *  Get the selected DataObject (if any).
     *
     *  @return The selected DataObject or null if there isn't one.
     *
     */
    public DataObject getSelectedDataObject() {
        
        DataObject result = null;
        Node nodes[] = expPanel.getExplorerManager().getSelectedNodes();
        
        if (nodes != null && nodes.length > 0) {
            result = (DataObject)nodes[0].getCookie(DataObject.class);
        }
        
        return result;
    }
    
    /**
     *
     *  Add a property listener to this instance.  This listener will receive
     *  events for the valid property.
     *
     *  @param  listener The property change listener.
     *
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }
    
    /**
     *
     *  Remove a property listener from this instance.
     *
     *  @param  listener The property change listener.
     *
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    /**
     *
     *  Fire the validity change for this component.
     *
     *  @param  newValue Is the new value true or false.
     *
     */
    protected void fireValidityChange(boolean newValue) {
        // Because the old value is always the negation, PropertyChangeSupport never drops the
        // event as unchanged. Listeners may therefore get the same validity several times in a
        // row.
        propertyChangeSupport.firePropertyChange(PROP_VALID, ! newValue, newValue);
    }
    
    /**
     *
     *  This method can be used to "attach" the dialog descriptor to this
     *  filtering panel and add listeners to keep them in sync. You just let
     *  the two advertise their appearance on a property basis.
     *
     *  @param  descriptor The dialog descriptor to keep in sync.
     *  @return The property listener being used to support the descriptor.
     *
     */
    public PropertyChangeListener attachDialogDescriptor(DialogDescriptor descriptor) {
        // Pass the returned listener to removePropertyChangeListener to detach the descriptor.
        DialogDescriptorAdapter result = new DialogDescriptorAdapter(descriptor);
        addPropertyChangeListener(result);
        return result;
    }
    
    /**
     *
     *  This class adapts the validity of this thingy to the OK option of a
     *  dialog descriptor. This is to make life simple for implementors.
     *
     */
    public static class DialogDescriptorAdapter implements PropertyChangeListener {
        
        private DialogDescriptor descriptor;
        
        /**
         *
         *  Initialize this object.
         *
         *  @param  descriptor The dialog descriptor to update.
         *
         */
        public DialogDescriptorAdapter(DialogDescriptor descriptor) {
            this.descriptor = descriptor;
        }
        
        /**
         *
         *  When the valid property changes, change it in the descriptor,
         *  thus enabling/disabling it.
         *
         *  @param  event The event value.
         *
         */
        public void propertyChange(PropertyChangeEvent event) {
            if (event.getPropertyName().equals(PROP_VALID)) {
                // The cast holds because fireValidityChange always sends a boolean.
                descriptor.setValid(((Boolean)event.getNewValue()).booleanValue());
            }
        }
    }
    
    /**
     * Apparently, FilterNode does not accept filter to the children.
     */
    protected static class FilteredChildren extends FilterNode.Children {
        
        private NodeAcceptor displayFilter;
        
        protected FilteredChildren(Node parent, NodeAcceptor displayFilter) {
            super(parent);
            this.displayFilter = displayFilter;
        }
        
        // Only nodes accepted by the display filter are shown.
        protected Node[] createNodes(Object key) {
            // An empty result hides the key; keys that are not Nodes are always hidden.
            Node[] result = new Node[0];
            if (key != null && key instanceof Node) {
                Node[] n = new Node[] {(Node) key};
                // A rejected node hides its whole subtree. A null filter hides every child, but
                // completeInitialization builds this class only when a filter is set.
                if (displayFilter != null && displayFilter.acceptNodes(n))
                    result = makeFilterNode(n[0]);
            }
            return result;
        }
        
        /**
         * Returns a {@link FilterNode} wrapper for the node whose children
         * are filtered the same way.
         *
         * @return Array containing the filter node wrapping the node passed.
         */
        protected Node[] makeFilterNode(Node n) {
            // Filtering recurses lazily, because each accepted node's own children are filtered by
            // the same acceptor when they are created.
            FilteredChildren children = new FilteredChildren(n, displayFilter);
            
            return new Node[] {
                new FilterNode(n, children)
            };
        }
    }
    
    /**
     *
     *  Bean tree view that allows only a single node to be selected.
     *
     */
    public static class SingleSelectionBeanTreeView extends BeanTreeView {
        
        /**
         *
         *  Initialize this new object.
         *
         */
        public SingleSelectionBeanTreeView() {
            this.setPopupAllowed(false);
            this.setDefaultActionAllowed(false);
            // Allows only one selected node, although the selection filter still receives an
            // array.
            this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            // The same key serves as both the accessible description and the accessible name.
            this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_filteredExplorerPanel"));  // NOI18N
            this.getAccessibleContext().setAccessibleName(bundle.getString("ACS_filteredExplorerPanel"));  // NOI18N
        }
    }
}
