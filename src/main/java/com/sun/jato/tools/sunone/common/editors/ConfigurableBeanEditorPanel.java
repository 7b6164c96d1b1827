/*
 * A property-editor panel that lets the user pick which bean instance a property should hold. Each
 * time the panel is shown, it builds a flat list of nodes in this order: a null entry, then the
 * editor's current value if it has one, then a "(default)" bean if one exists, then one fresh
 * instance of each configurable bean type, sorted by display name. Selecting exactly one node
 * stores that node's bean in the explorer, and getPropertyValue hands it back to the editor. The
 * lower property sheet shows the properties that ConfigurableBeanPropertyHelper computes for the
 * selected bean, using the editor's DataObject, which each node reaches through its panel
 * reference.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.sun.jato.tools.sunone.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.openide.explorer.ExplorerPanel;
import org.openide.explorer.propertysheet.PropertySheetView;
import org.openide.explorer.view.ListView;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.BeanNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * As an EnhancedCustomPropertyEditor, the panel supplies the chosen value through
 * getPropertyValue. Action events only trigger updateEditorState.
 */
public class ConfigurableBeanEditorPanel extends javax.swing.JPanel implements java.awt.event.ActionListener, org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor
{

    /** Creates new form ConfigurableBeanEditorPanel */
    public ConfigurableBeanEditorPanel(ConfigurableBeanEditor editor)
    {
        // The editor must be set before initComponents, because initComponents reads
        // getEditor().getPropertyType() to build the border title.
        this.editor = editor;

        initComponents();
        // This must run after initComponents, which creates typeExplorerPanel; otherwise the add
        // call would dereference null.
        initUserComponents();

        getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(com.sun.jato.tools.sunone.common.editors.ConfigurableBeanEditorPanel.class, "ACSD_ConfiguredBeanRefEditor_Panel_DESC")); // NOI18N
        getAccessibleContext().setAccessibleName(NbBundle.getMessage(com.sun.jato.tools.sunone.common.editors.ConfigurableBeanEditorPanel.class, "ACSD_ConfiguredBeanRefEditor_Panel_NAME")); // NOI18N
    }

    public void addNotify()
    {
        super.addNotify();
        // The list is rebuilt on every addNotify rather than in the constructor, so it reflects
        // the editor's value when the panel is shown. Each call creates new bean instances and
        // replaces the explorer's root context.
        typeExplorer.initializeConfigurableBeanList();
        updateEditorState();
    }

    private void initUserComponents()
    {
        this.typeExplorer = new TypeExplorer();
        this.typeExplorerPanel.add(typeExplorer, BorderLayout.CENTER);
    }

    public ConfigurableBeanEditor getEditor()
    {
        return editor;
    }

    private ComboBoxModel createChooseInstanceComboBoxModel()
    {
        // The combo model is filled from the editor's tag array, in the order the editor returns
        // it.
        return new DefaultComboBoxModel(getEditor().getTags());
    }

    public Object getPropertyValue() throws IllegalStateException
    {
        // Returns the bean of the last single-node selection. This is null when the null entry is
        // chosen, or when nothing has been selected because the editor had no current value.
        return typeExplorer.getSelectedBean();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        instanceChoicePanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        typeExplorerPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 0, 5)));
        instanceChoicePanel.setLayout(new java.awt.BorderLayout());

        // The property type is passed as the single MessageFormat argument, so it fills the bundle
        // text's placeholder in the border title.
        instanceChoicePanel.setBorder(new javax.swing.border.TitledBorder(MessageFormat.format(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("LBL_InstanceSelectionBorder_Title"), getEditor().getPropertyType())));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 5, 2, 10)));
        typeExplorerPanel.setLayout(new java.awt.BorderLayout());

        // The type explorer takes all remaining grid space and stretches in both directions with
        // the panel.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        jPanel1.add(typeExplorerPanel, gridBagConstraints1);

        instanceChoicePanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        add(instanceChoicePanel, java.awt.BorderLayout.CENTER);

    }

    private void instanceTypeListValueChanged(javax.swing.event.ListSelectionEvent evt)
    {
    }

    public void actionPerformed(java.awt.event.ActionEvent actionEvent)
    {
        // Buttons or other sources can register this panel to refresh the editor state on any
        // action.
        updateEditorState();
    }

    private void updateEditorState()
    {
    }

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel instanceChoicePanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel typeExplorerPanel;

    // ----- user defined variables ------------------------------------

    private TypeExplorer typeExplorer;
/**
 * The property editor this panel belongs to.
 */
    private ConfigurableBeanEditor editor;


    /**
     * A ListView subclass that exposes its protected list and model fields to outside code.
     */
    public class TypeListView extends ListView
    {
        public TypeListView()
        {
            super();
        }

        public JList getList()
        {
            return list;
        }

        public org.openide.explorer.view.NodeListModel getNodeListModel()
        {
            return model;
        }
    } // end of inner class TypeListView


    /**
     * Shows the node list above a property sheet and keeps the bean of the current single
     * selection in a field.
     */
    public class TypeExplorer extends ExplorerPanel implements java.beans.PropertyChangeListener, java.beans.VetoableChangeListener
    {
        private PropertySheetView sheetView;
        private TypeListView listView;
        private Object selection;

        public TypeExplorer()
        {
            super();

            // Listening to both events on its own explorer manager lets it veto bad selections
            // before they apply and record accepted ones afterwards.
            getExplorerManager().addPropertyChangeListener(this);
            getExplorerManager().addVetoableChangeListener(this);

            setLayout(new java.awt.BorderLayout());
            setBorder(new javax.swing.border.EmptyBorder(0, 0, 0, 0));

            JSplitPane split = new JSplitPane();
            split.setOrientation(JSplitPane.VERTICAL_SPLIT);
            split.setContinuousLayout(true);

            split.setDividerLocation(0.45);
            // A resize weight of 0.30 gives the top list 30% of any extra height when the split
            // pane is resized.
            split.setResizeWeight(0.30);

            this.listView = new TypeListView();

            JPanel treeComponentContainer = new JPanel();
            treeComponentContainer.setLayout(new java.awt.BorderLayout(0, 2));

            treeComponentContainer.add(BorderLayout.CENTER, listView);

            split.setTopComponent(treeComponentContainer);
            sheetView = new PropertySheetView();
            split.setBottomComponent(sheetView);

            this.add(BorderLayout.CENTER, split);
        }

        public Object getSelectedBean()
        {
            return this.selection;
        }

        public void setSelectedBean(Object selection)
        {
            this.selection = selection;
        }

    // ----- Helper Methods ---

        public void initializeConfigurableBeanList()
        {
            // Children.Array keeps nodes in insertion order, so the order built in the classes
            // list is the order shown.
            Node rootNode = new AbstractNode(new Children.Array());
            Node currentSelected = null;

            List typeList = null;
            Node defaultNode = null;
            typeList = getEditor().getConfigurableBeanTypes();
            if(typeList == null) typeList = new LinkedList();
            // With no configured types, the property type itself becomes the only candidate, so at
            // least one instance is attempted.
            if(typeList.size() == 0) typeList.add(getEditor().getPropertyType());

            List classes = new LinkedList();
            // Add all configurable beans as nodes to the child list
            for(Iterator i = typeList.iterator(); i.hasNext();) {
                Class configBeanType = (Class)i.next();
                Object singletonInstance = null;
                try {
                    // Each type needs an accessible no-argument constructor. A type that fails to
                    // instantiate or introspect is reported and skipped, and the rest still load.
                    singletonInstance = configBeanType.newInstance();
                    Node newNode = new TypeExplorerNode(ConfigurableBeanEditorPanel.this, singletonInstance);

                    // Only the first node whose lowercased display name contains "(default)" is
                    // held aside; "Pool (Default)" would match. Later matches are sorted with the
                    // other nodes.
                    if (defaultNode == null && newNode.getDisplayName() != null && newNode.getDisplayName().toLowerCase().indexOf("(default)")!=-1)
                    {
                        // don't add it but remember it
                        defaultNode = newNode;
                    }
                    else
                    {
                        classes.add(newNode);
                    }

                } catch (Exception e) {
                    Debug.debugNotify(e);
                }
            }

            // then sort them

            Collections.sort(classes, new Comparator ()
            {
                public int compare(Object o1, Object o2)
                {
                    // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
                    return ((Node) o1).getDisplayName().compareTo( ((Node) o2).getDisplayName());
                }
            });

            // The default node is inserted after sorting so it stays at the top of the type
            // entries.
            if (defaultNode!=null)
            {
                // add it in the first place
                classes.add(0, defaultNode);
            }

            // then if value is not null, add a node for the current value
            if(getEditor().getValue() != null) {
                Object currentValue = getEditor().getValue();
                try {
                // add the value to the beginning of the children
                    TypeExplorerNode currentNode = new TypeExplorerNode(ConfigurableBeanEditorPanel.this, currentValue);


                    // Renames the node to the localized current-value label followed by the
                    // value's class name in brackets, for example "... [java.lang.String]".
                    currentNode.setDisplayName (  new StringBuffer()

                            .append( NbBundle.getMessage(ConfigurableBeanEditorPanel.class,"LBL_ConfigurableBeanEditorPanel_CurrentValue") )
                            .append(" [" ).append( currentValue.getClass().getName() ).append("]")
                            .toString()
                                                );

                    // Because every insertion is at index 0, later inserts push earlier ones down.
                    // The final order is the null entry, the current value, the default entry,
                    // then the sorted types.
                    classes.add(0, currentNode);
                    currentSelected = currentNode;
                } catch (Exception e) {
                    Debug.debugNotify(e);
                }
            }

            classes.add(0, new NullNode() );

            rootNode.getChildren().add( (Node[]) classes.toArray(new Node[classes.size()]));

            getExplorerManager().setRootContext(rootNode);

            // Selecting the current-value node fires propertyChange, which stores that value as
            // the selected bean. As a result, getPropertyValue returns the unchanged value if the
            // user picks nothing else.
            if (currentSelected != null)
            {
                try
                {
                    getExplorerManager().setSelectedNodes(new Node[] { currentSelected });
                }
                catch(PropertyVetoException e)
                {
                    Debug.logDebugException("Should not happen", e, false);
                }
            }


        }



        public void propertyChange(java.beans.PropertyChangeEvent pce)
        {
            // Other explorer manager properties, such as the root context change above, are
            // ignored.
            if(pce.getPropertyName().equals("selectedNodes")) {

                Node[] nodes = (Node[]) pce.getNewValue();
                if(nodes.length == 1) {
                    Object selected = null;
                    // The null entry maps to a null property value. Every other node placed in the
                    // list is a TypeExplorerNode, so the cast holds for them.
                    if (!(nodes[0] instanceof NullNode))
                    {
                        selected = ((TypeExplorerNode) nodes[0]).getBean();
                    }
                    setSelectedBean(selected);
                }
                updateEditorState();
            }
        }

        public void vetoableChange(java.beans.PropertyChangeEvent pce) throws PropertyVetoException
        {
            if(pce.getPropertyName().equals("selectedNodes")) {
                Node[] nodes = (Node[]) pce.getNewValue();
                // Vetoes any selection that is not exactly one node, including an empty one, so an
                // accepted change always arrives in propertyChange with a single node.
                if(nodes.length != 1) throw new PropertyVetoException("", pce);
            }
        }

        public Dimension getPreferredSize()
        {
            // Fixed preferred size, used by the enclosing layout regardless of how many entries
            // the list holds.
            return new Dimension(360, 440);
        }
    } // End class TypeExplorer

    public static class NullNode extends AbstractNode
    {

        /**
         * A BeanNode for a plain Object is built once, only to borrow its icon. If building it
         * fails, getIcon falls back to the AbstractNode default.
         */
        private static BeanNode iconNode;
        static {
            try
            {
                iconNode = new BeanNode(new Object() );

            } catch (Exception e) {
                Debug.logDebugException("Should not happen", e, false);
            }
        }

        public NullNode ()
        {
            super(Children.LEAF);
            // The label comes from the bundle. This node carries no bean; propertyChange
            // recognizes it by its class.
            setDisplayName( NbBundle.getMessage(ConfigurableBeanEditorPanel.class,"LBL_ConfigurableBeanEditorPanel_NullValue") );
        }

        public java.awt.Image getIcon(int type)
        {
            if (iconNode == null) return super.getIcon(type);
            return iconNode.getIcon(type);
        }

    }

    public static class TypeExplorerNode extends AbstractNode
    {
        private Object bean;
        private static final String SHEET_BEAN_EXPERT_PROPERTIES = "beanExpertProperties";

        private static BeanNode iconNode;
        static {
            try {
                iconNode = new BeanNode(new Object() );
            } catch (Exception e) {
                Debug.logDebugException("Should not happen", e, false);
            }
        }

        private ConfigurableBeanEditorPanel panel;


        /**
         * The display name comes from the BeanInfo descriptor. Without an explicit BeanInfo class,
         * the Introspector uses the class's simple name. A failed introspection throws, and the
         * caller skips this bean.
         */
        public TypeExplorerNode (ConfigurableBeanEditorPanel panel, Object bean) throws IntrospectionException
        {
            super(Children.LEAF);
            this.bean = bean;

            this.panel = panel;
        // use the bean descriptor's display name
            BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
            String displayName = beanInfo.getBeanDescriptor().getDisplayName();

            setDisplayName(displayName);
        }



        public Object getBean()
        {
            return this.bean;
        }

        public SystemAction[] getActions()
        {
            // Returns an empty array, so list entries offer no actions.
            return new SystemAction[] { };
        }

        protected Sheet createSheet()
        {
            // Starts from a default sheet, fills its properties set, and adds an expert set only
            // when needed.
            Sheet s = Sheet.createDefault();

            try
            {
                Sheet.Set ss = Sheet.createPropertiesSet();
                s.put(ss);

                Sheet.Set expertSheet = null; // initialized later if needed

                Object bean =   getBean();
                if (bean != null)
                {
                    DataObject dataObject = panel.getEditor().getDataObject();
                    // The assertion is checked only when assertions are enabled; otherwise a null
                    // DataObject is passed on to the helper.
                    assert dataObject != null : "DataObject was null";

                    ConfigurableBeanPropertyHelper.PropertiesHolder pholder = ConfigurableBeanPropertyHelper.computeProperties(dataObject,bean, java.beans.Introspector.getBeanInfo(bean.getClass()));


                    ss.put(pholder.getNormalProperties());

                    // The expert set is created and added only when the helper returns at least
                    // one expert property, so simple beans show a single set.
                    if (pholder.getExpertProperties() != null && pholder.getExpertProperties().length > 0)
                    {
                        if (expertSheet == null)
                        {
                            expertSheet = Sheet.createExpertSet();
                        }

                        expertSheet.put(pholder.getExpertProperties());
                    }


                }  // end if null

                if (expertSheet != null) s.put(expertSheet);

                return s;
            }
            catch(Exception e)
            {
                // On any failure the error is reported and a fresh empty default sheet is
                // returned, discarding the partly filled one.
                Debug.errorManager.notify( e);
            }
            return Sheet.createDefault();
        }

        public java.awt.Image getIcon(int type)
        {
            if (iconNode == null) return super.getIcon(type);
            return iconNode.getIcon(type);
        }
    } //end explorer node
} // end class
