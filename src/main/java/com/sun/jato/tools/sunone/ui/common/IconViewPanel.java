/*
 * Shows groups of ComponentInfo items as sorted icon or list nodes, each group in its own tab or,
 * with tabs off, in one plain panel, with name and description labels below. Each call to
 * addComponentPanel builds a node tree and stores it on its host panel as a client property.
 * tabStateChanged copies the selected host's tree into the one shared ExplorerManager as its root
 * context. The views then show that root. A change of selected nodes fills the labels and fires a
 * selectedItem property change carrying the chosen ComponentInfo.
 */
package com.sun.jato.tools.sunone.ui.common;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ComponentInfo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.ListView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * Component panel creation helper.
 *
 */
public class IconViewPanel extends JPanel implements ExplorerManager.Provider {

    /**
     * createView tests only for ICON_DISPLAY, so LIST_DISPLAY or any other value gives a ListView.
     */
    public static int LIST_DISPLAY = 1;
    public static int ICON_DISPLAY = 2;

    /**
     * Client property key under which each host panel keeps its root Node; tabStateChanged and
     * updateComponentPanel go through this key rather than through the view.
     */
    private static String SOURCE_ROOT_NODE = "SourceRootNode"; // NOI18N

    private transient int displayType = LIST_DISPLAY;
    private transient boolean useTabPanel = true;
    /**
     * Used only with tabs off: the plain host takes just one panel, and this flag records that it
     * has been attached.
     */
    private transient boolean hasPanel = false;

    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/common/Bundle"); //NOI18N

    // Variables declaration - do not modify
    private javax.swing.JLabel jTxtComponentDesc;
    private javax.swing.JLabel jLblComponentDesc;
    private javax.swing.JLabel jTxtComponentName;
    private javax.swing.JLabel jLblComponentName;
    /**
     * Points to the same object as jTabHost when tabs are on, and otherwise to a plain
     * GridBagLayout panel; panel lookups by index go through this field in both modes.
     */
    private javax.swing.JComponent jClientHost;
    /**
     * Null when tabs are off; every use of it is guarded by useTabPanel or a null check.
     */
    private javax.swing.JTabbedPane jTabHost;
    // End of variables declaration

    private transient ExplorerManager manager;


    /**
     * Property to monitor when selectedItem changes.
     *
     */
    public static final String PROP_SELECTED_ITEM = "selectedItem";

    /**
     * Carries only PROP_SELECTED_ITEM events, fired from fireSelectedItemChange.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);


    /**
     * Class, which describes any single panel.
     *
     */
    public static class PanelDescriptor {

        private Icon tabIcon;
        private String iconBase;
        private String tabText;
        private String tabTip;


        /**
         * Takes a ready-made icon; iconBase is still needed because createIconTree passes it to
         * every node as its default icon.
         */
        public PanelDescriptor(Icon icon, String defaultIconBase, String tab, String tip) {
            tabIcon = icon;
            iconBase = defaultIconBase;
            tabText = tab;
            tabTip = tip;
        }

        public PanelDescriptor(String defaultIconBase, String tab, String tip) {
            // The base is given without an extension and ".gif" is appended here; if no image
            // loads, the tab icon is null and the tab shows only its text.
            Image iconImage = org.openide.util.Utilities.loadImage(defaultIconBase + ".gif");
            if (iconImage != null) {
                tabIcon = new ImageIcon(iconImage);
            } else {
                tabIcon = null;
            }
            iconBase = defaultIconBase;
            tabText = tab;
            tabTip = tip;
        }

        public javax.swing.Icon getIcon() {
            return tabIcon;
        }

        public String getIconBase() {
            return iconBase;
        }

        public String getText() {
            return tabText;
        }

        public String getTip() {
            return tabTip;
        }
    } // end class PanelDescriptor


    /**
     * Creates a new IconViewPanel with JTabbedPane showing
     * the content of this IconViewPanel.
     *
     */
    public IconViewPanel(int type) {
        this(type, true);
    }

    /**
     * Creates a new IconViewPanel, showing its content in a JTabbedPane
     * if useTabs is true, otherwise in a single plain panel.
     *
     */
    public IconViewPanel(int type, boolean useTabs) {
        // Both fields must be set before initComponents, which reads useTabPanel to choose the
        // host type.
        displayType = type;
        useTabPanel = useTabs;
        initComponents();
        initUserComponents();
        initAccessibility();
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLblComponentName = new javax.swing.JLabel();
        jTxtComponentName = new javax.swing.JLabel();
        jLblComponentDesc = new javax.swing.JLabel();
        jTxtComponentDesc = new javax.swing.JLabel();
        if (useTabPanel) {
            jTabHost = new javax.swing.JTabbedPane();
            jClientHost = jTabHost;
        } else {
            jTabHost = null;
            jClientHost = new javax.swing.JPanel();
            jClientHost.setLayout(new java.awt.GridBagLayout());
        }

        setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints;

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The client host ends its row and gets all spare space (weights 1.0); the two label rows
        // below keep their preferred height.
        add(jClientHost, gridBagConstraints);
        if (jTabHost != null) {
            // Each tab switch re-roots the ExplorerManager to the tree of the newly selected tab.
            jTabHost.addChangeListener(new javax.swing.event.ChangeListener() {

                public void stateChanged(javax.swing.event.ChangeEvent evt) {
                    tabStateChanged();
                }
            });
        }
        jLblComponentName.setText(org.openide.util.NbBundle.getMessage(IconViewPanel.class, "LBL_Component"));

        gridBagConstraints = new java.awt.GridBagConstraints();
        // RELATIVE puts the name label in the next-to-last cell, so the REMAINDER text label
        // beside it ends the row.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLblComponentName, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        add(jTxtComponentName, gridBagConstraints);

        jLblComponentDesc.setText(org.openide.util.NbBundle.getMessage(IconViewPanel.class, "LBL_Description"));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLblComponentDesc, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        add(jTxtComponentDesc, gridBagConstraints);

    }

    public void initAccessibility() {

        this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_IconView_Panel_DESC")); //NOI18N
        this.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_IconView_Panel_NAME")); //NOI18N

    }

    private void initUserComponents() {
    }


    /**
     * Called from outside to add a component-collection to the IconViewPanel.
     * There will be a new panel showing all icons and their names and belonging to
     * a single category.
     *
     */
    public void addComponentPanel(java.util.Collection data, PanelDescriptor desc) {
        JPanel host = new JPanel();
        host.setLayout(new GridBagLayout());
        // Goes through the overridable createView, so a subclass can supply another view type.
        ListView view = createView();
        view.setPopupAllowed(false);
        // A zero preferred size keeps the view from widening or lengthening the panel to fit its
        // items; its size comes from the GridBag weights instead.
        view.setPreferredSize(new Dimension(0, 0));
        view.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        if (useTabPanel) {
            gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        }
        host.add(view, gridBagConstraints);
        // The tree is only stored on the host here; the ExplorerManager shows it once
        // tabStateChanged runs.
        Node root = createIconTree(data, desc.getIconBase());
        host.putClientProperty(SOURCE_ROOT_NODE, root);
        // With tabs, every call adds a tab. Without tabs, only the first call's host is attached
        // to jClientHost. Hosts from later calls are built but never shown.
        if (useTabPanel) {
            jTabHost.addTab(desc.getText(), desc.getIcon(), host, desc.getTip());
        } else {
            if (!hasPanel) {
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;
                jClientHost.add(host, gridBagConstraints);
                hasPanel = true;
            }
        }
    }

    /**
     * Replaces the component-collection shown by an existing panel
     * of this IconViewPanel.
     *
     */
    public void updateComponentPanel(int panelIndex, java.util.Collection items, PanelDescriptor desc) {
        // Without tabs only index 0 exists; the assert checks this only when assertions are
        // enabled.
        assert panelIndex == 0 || useTabPanel;
        Node root = createIconTree(items, desc.getIconBase());
        // The host is found by its child index in jClientHost. The ExplorerManager keeps the old
        // root until tabStateChanged runs, for example through updateTabState.
        JPanel host = (JPanel) jClientHost.getComponent(panelIndex);
        host.putClientProperty(SOURCE_ROOT_NODE, root);

    }

    /**
     * update the current tab state
     */
    public void updateTabState() {
        // Lets callers re-root the ExplorerManager after updateComponentPanel has replaced a tree,
        // since no tab change event is fired then.
        tabStateChanged();
    }

    /**
     * Called internally, if the selected tab is about to change. It will
     * reset the selected root to the new current selected tab.
     *
     */
    private void tabStateChanged() {
        JPanel selectedPanel;
        if (useTabPanel) {
            // JTabbedPane returns null here when no tab has been added; the null check below
            // handles it.
            selectedPanel = (JPanel) jTabHost.getSelectedComponent();
        } else {
            // This is null when no panel has been added yet, and the null check below covers that
            // case.
            selectedPanel = jClientHost.getComponentCount() > 0 ? (JPanel) jClientHost.getComponent(0) : null;
        }

        if (selectedPanel != null) {
            // A host with no stored root leaves the current root context unchanged.
            Node root = (Node) selectedPanel.getClientProperty(SOURCE_ROOT_NODE);
            if (root != null) {
                // Every view in every tab is tied to this one manager, so changing its root
                // decides what the visible view lists.
                getExplorerManager().setRootContext(root);
            }
        }
    }

    /**
     * @return IconView or ListView depending on what was set in the constructor.
     *
     */
    protected ListView createView() {
        // displayType is fixed in the constructor, so every panel of one IconViewPanel uses the
        // same view kind.
        if (displayType == ICON_DISPLAY) {
            return new org.openide.explorer.view.IconView();
        } else {

            return new ListView();
        }
    }

    /**
     * @return Tree with all children coming from the supplied Collection of
     * ComponentInfo objects.
     *
     */
    protected Node createIconTree(java.util.Collection infoList, String iconBase) {
        // The root always gets Children.Array so nodes can be added to it; an empty collection
        // gives a root with no children.
        IconWrapperNode root = new IconWrapperNode();
        if (infoList.size() > 0) {
            Node[] componentNodes = new Node[infoList.size()];
            int index = 0;
            java.util.Iterator iter = infoList.iterator();
            while (iter.hasNext()) {
                // Each element must be a ComponentInfo or the cast throws; the finished array is
                // sorted by display name with nodeSorter and added to the root in one call.
                ComponentInfo info = (ComponentInfo) iter.next();
                componentNodes[ index++] = new IconWrapperNode(info, iconBase);
            }
            // Sort children nodes
            Arrays.sort(componentNodes, nodeSorter);
            // Populate iconList nodes to root node
            root.getChildren().add(componentNodes);
        }
        return root;
    }

    /**
     * Add a listeing to selectedNodes changes to populate the preview field
     * with content.
     *
     */
    public void addNotify() {
        // super.addNotify runs first. The listener is attached next. tabStateChanged then sets the
        // initial root, because no tab change event is fired when the panel is first shown.
        super.addNotify();
        // Add listener to selected nodes property
        getExplorerManager().addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                // Only selection changes matter; other manager properties, such as the root
                // context changing on a tab switch, are ignored here.
                if (evt.getPropertyName().equals(ExplorerManager.PROP_SELECTED_NODES)) {
                    handleSelectionChanged(getExplorerManager().getSelectedNodes());
                }
            }
        });
        // Fire tab state change to update ExplorerManager
        tabStateChanged();
    }

    /**
     * Update info panel when selection in panel changes.
     *
     */
    private void handleSelectionChanged(Node[] selNodes) {
        // Views use single selection, so only the first node is read. An empty selection clears
        // both labels and fires a null item.
        if (selNodes.length >= 1) {
            jTxtComponentName.setText((((IconWrapperNode) selNodes[0]).getComponentClassName()));
            jTxtComponentDesc.setText(selNodes[0].getShortDescription());
            if (selNodes[0] instanceof IconWrapperNode) {
                fireSelectedItemChange(((IconWrapperNode) selNodes[0]).getComponentInfo());
            } else {
                fireSelectedItemChange(null);
            }
        } else {
            jTxtComponentName.setText("");
            jTxtComponentDesc.setText("");
            fireSelectedItemChange(null);
        }
    }

    /**
     * @return ExplorerManager for this Panel.
     *
     * @see  ExplorerManager.Provider
     */
    public ExplorerManager getExplorerManager() {
        // Created lazily on first request and then reused, so addNotify, tabStateChanged and the
        // views all share one manager.
        if (manager == null) {
            manager = new ExplorerManager();
        }
        return manager;
    }

    /**
     * Adds a property change listeners.
     *
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a property change listener.
     *
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * fires a change event.
     *
     */
    protected void fireSelectedItemChange(ComponentInfo info) {
        // The old value is always null, so PropertyChangeSupport fires even when the same item is
        // chosen again, and also fires for a null item.
        propertyChangeSupport.firePropertyChange(PROP_SELECTED_ITEM, null, info);
    }


    /***********************************************************************
     *
     * NODE USED BY IconView
     *
     */


    /** Wrapper Node for UIComponent iteration usage.
     *
     */
    protected class IconWrapperNode extends AbstractNode {

        /**
         * Both stay null on the root node, which has no ComponentInfo.
         */
        private String componentClassName = null;
        private ComponentInfo componentInfo = null;

        /**
         * Root constructor: Children.Array lets createIconTree add the sorted leaf nodes later.
         */
        public IconWrapperNode() {
            super(new Children.Array());
            setName("IconWrapperNode"); //NOI18N
            setDisplayName("Icon root node"); //NOI18N
            setShortDescription("Icon root description"); //NOI18N
        }

        public IconWrapperNode(ComponentInfo info, String iconBase) {
            // Leaf constructor. Without a ComponentDescriptor, each label falls back to a text
            // built from the info's class name, so a node never has a null name.
            super(Children.LEAF);
            componentInfo = info;
            ComponentDescriptor desc = componentInfo.getComponentDescriptor();
            if (desc != null) {
                setName(desc.getName());
                setDisplayName(desc.getDisplayName());
                componentClassName = desc.getComponentClassName();
                setShortDescription(desc.getShortDescription());
            } else {
                setName("no name (" + info.getClass().getName() + ")"); //NOI18N
                setDisplayName("no display name (" + info.getClass().getName() + ")"); //NOI18N
                componentClassName = "no component class name (" + info.getClass().getName() + ")"; //NOI18N
                setShortDescription("no description (" + info.getClass().getName() + ")"); //NOI18N
            }
            // The icon base is what super.getIcon falls back to when the ComponentInfo gives no
            // image.
            setIconBase(iconBase);
        }

        public boolean canRename() {
            return false;
        }

        public java.awt.Image getIcon(int type) { //type is equal to one of: BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_COLOR_32x32, BeanInfo.ICON_MONO_16x16 or BeanInfo.ICON_MONO_32x32.
            Image result = null;
            // The ComponentInfo's own image is preferred; the root node, having no info, always
            // uses the default from the icon base.
            if (componentInfo != null) {
                result = componentInfo.getIcon(type);
            }

            if (result == null) {
                result = super.getIcon(type);
            }
            return result;
        }

        public java.awt.Image getOpenedIcon(int type) {
            // Leaves are never expanded, so the opened icon is just the normal icon.
            return getIcon(type);
        }

        public ComponentInfo getComponentInfo() {
            return componentInfo;
        }

        public String getComponentClassName() {
            return componentClassName;
        }
    } // end Class 'IconWrapperNode'


    /*********************************************************
     *
     *  Node sorter
     *
     */


    /**
     * Nodes comparator for sorting.
     *
     */
    private Comparator nodeSorter =
            new java.util.Comparator() {

                /** Performes the comparison. */
                public int compare(Object o1, Object o2) {
                    // Two IconWrapperNodes compare by display name with case-sensitive
                    // String.compareTo. For example, "Button" before "TextField" gives a negative
                    // result, and "button" sorts after "TextField" because lowercase letters have
                    // higher codes. Any other pair returns -1.
                    int result = -1;
                    if ((o1 instanceof IconWrapperNode) &&
                            (o2 instanceof IconWrapperNode)) {
                        IconWrapperNode n1 = (IconWrapperNode) o1;
                        IconWrapperNode n2 = (IconWrapperNode) o2;
                        result = n1.getDisplayName().compareTo(n2.getDisplayName());
                    }
                    return result;
                }

                /** Whether this object is same as one given as a parameter.
                 * @param obj the object to compare with */
                public boolean equals(Object obj) {
                    // Identity equality: this comparator equals only itself.
                    return this == obj;
                }
            };


}
