/*
 * Provides the custom editor panel for a property whose value refers to a configured bean. The
 * user either picks an existing bean name from a combo box filled with the editor's tags, or picks
 * a bean type from a list, which yields a freshly built bean. The panel reads everything through
 * its ConfiguredBeanReferenceEditor: the property descriptor, the tags, the bean context cookie
 * and the PropertyEnv, whose state it keeps in step with the controls. Radio-button actions and
 * explorer selection events both end in updateEditorState. When the value is accepted,
 * getPropertyValue turns the chosen bean into a ConfiguredBeanReference keyed by internal name.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ConfigPropertyDescriptor;
import com.sun.jato.tools.objmodel.common.ConfiguredBean;
import com.sun.jato.tools.objmodel.common.StoredObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.ConfiguredBeanContextCookie;
import com.sun.jato.tools.sunone.common.ConfiguredBeanNode;
import com.sun.jato.tools.sunone.common.ConfiguredBeanReference;
import com.sun.jato.tools.sunone.common.PropertyEditorRegistry;
import com.sun.jato.tools.sunone.util.ClassUtil;
import com.sun.jato.tools.sunone.util.NameUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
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
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

import org.openide.explorer.ExplorerPanel;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertySheetView;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.explorer.view.ListView;
import org.openide.explorer.view.NodeListModel;
import org.openide.loaders.DataObject;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Utilities;
import org.openide.util.actions.SystemAction;

/**
 * Acts as the custom editor component of a ConfiguredBeanReferenceEditor. As an
 * EnhancedCustomPropertyEditor, the property sheet asks it for the final value through
 * getPropertyValue. It also listens to its own radio buttons and combo box.
 */
public class ConfiguredBeanReferenceEditorPanel
    extends JPanel
    implements ActionListener, EnhancedCustomPropertyEditor {

    /**
     * Loaded once per class and used for mnemonics and accessibility strings. The visible labels
     * in initComponents come from a different bundle in the parent package.
     */
    private static final ResourceBundle bundle = 
            ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/editors/Bundle");

    /**
     * Owner of this panel and source of the descriptor, tags, context cookie and PropertyEnv. It
     * must be assigned before initComponents runs, because that method already reads the
     * descriptor and the tags through it.
     */
    private ConfiguredBeanReferenceEditor   editor;
    /**
     * Built in initUserComponents and placed inside typeExplorerPanel. It holds the type list and
     * the bean the user picked for the "create new" choice.
     */
    private TypeExplorer                    typeExplorer;

    /** 
     * Creates new form ConfiguredBeanReferenceEditorPanel
     */
    public ConfiguredBeanReferenceEditorPanel(
            ConfiguredBeanReferenceEditor editor) {
        super();
        try {
            // The editor is assigned first on purpose: initComponents calls
            // getDeclaredDescriptorPropertyType and createChooseInstanceComboBoxModel, and both go
            // through getEditor.
            this.editor =  editor;
            initComponents();
            // Runs after initComponents because it adds the explorer to typeExplorerPanel, which
            // only exists once initComponents has created it.
            initUserComponents ();
            initAccessibility();

            // Make sure we listen to events from the different components.
            existingInstanceRadioButton.addActionListener(this);
            // All three sources feed actionPerformed, which tells them apart by event source.
            newInstanceRadioButton.addActionListener(this);
            chooseInstanceComboBox.addActionListener(this);                
            // The mnemonic is the first character of the bundle value, so that value must not be
            // empty or charAt(0) throws.
            existingInstanceRadioButton.setMnemonic(
                bundle.getString("MNE_Configured_Bean_Editor_Exisitng_Instance_Rb_mnemonic")
                .charAt(0));
            newInstanceRadioButton.setMnemonic(
                bundle.getString("MNE_Configured_Bean_Editor_New_Instance_Rb_mnemonic")
                .charAt(0));
        } catch (Throwable t) {
            // Every throwable is reported first. Runtime exceptions and errors are then rethrown,
            // so construction fails for them; any other throwable is only reported.
            Debug.errorManager.notify(t);
            if (t instanceof RuntimeException) {
                throw (RuntimeException)t;
            }
            if (t instanceof Error) {
                throw (Error)t;
            }
        }
    }

    /**
     * Runs each time the panel joins a displayable hierarchy, so the combo and the type list are
     * rebuilt from the editor's current state rather than kept from construction. Disabling the
     * explorer afterwards makes "use existing" the active path until the user chooses otherwise.
     */
    public void addNotify() {
        super.addNotify();

        // Set up the model values for the various components.
        chooseInstanceComboBox.setModel(createChooseInstanceComboBoxModel());
        // When the editor has a textual value, that value becomes the combo selection; otherwise
        // the first tag is selected.
        if (getEditor().getAsText() != null) {
            chooseInstanceComboBox.setSelectedItem(getEditor().getAsText());
        } else {
            chooseInstanceComboBox.setSelectedIndex(0);
        }
        // Builds a fresh set of picker beans and nodes on every call, then disables the explorer,
        // which also asks it to drop any node selection.
        typeExplorer.initializeConfigurableBeanList();
        typeExplorer.setEnabled(false);

        // Set the proper state for the property editor.
        updateEditorState();
    }

    // Accessor method
    public ConfiguredBeanReferenceEditor getEditor() {
        return this.editor;
    }

    // Returns the ComboBoxModel used by the "Choose Existng Instances" combo.
    private ComboBoxModel createChooseInstanceComboBoxModel() {
        // The model holds the editor's tags, so the combo items are the strings that
        // getPropertyValue casts back from the selection.
        return new DefaultComboBoxModel(getEditor ().getTags ());
    }

    private void initUserComponents () {
        typeExplorer = new TypeExplorer ();
        typeExplorer.getAccessibleContext().setAccessibleDescription(
            bundle.getString("ACSD_ConfiguredBeanRefEditor_Panel_DESC"));
        typeExplorer.getAccessibleContext().setAccessibleName(
            bundle.getString("ACSD_ConfiguredBeanRefEditor_Panel_NAME"));
        // Added at CENTER so the explorer fills the space that the grid layout gives
        // typeExplorerPanel.
        typeExplorerPanel.add (typeExplorer, BorderLayout.CENTER);
    }

    /** 
     * Returns the declared property type of the ConfiguredReference property.
     * This typically defines the kind of object that is referenced.
     */
    public Class getDeclaredDescriptorPropertyType() {
        // Used by initComponents to put the type name into the border title.
        Class declaredPropertyClass = 
            getEditor ().getConfigPropertyDescriptor ().getPropertyType ();
        return declaredPropertyClass;
    }

    /**
     * Returns the instantiatable type of the ConfiguredReference property.
     * This value is the actual type of an object that can be instantiated
     * as an object which "implements" the declared class.
     */
    public Class getInstantiatableDescriptorPropertyType() {
        // The result is the descriptor's preferredPropertyImplClass value when that value is a
        // Class, and the plain property type otherwise. Either class is then passed through
        // PropertyEditorRegistry.getImplementationClass. For example, with no preferred value and
        // an interface type, the registry lookup receives that interface.
        ConfigPropertyDescriptor descriptor =
            getEditor ().getConfigPropertyDescriptor ();
        Object preferredImplClass = 
            descriptor.getValue ("preferredPropertyImplClass");
        Class instantiatableBeanClass = null;
        // A value under the key that is not a Class is ignored, and the declared property type is
        // used instead.
        if (preferredImplClass != null && preferredImplClass instanceof Class) {
            instantiatableBeanClass = (Class)preferredImplClass;
        } else {
            instantiatableBeanClass = 
                descriptor.getPropertyType ();
        }
        instantiatableBeanClass =
            PropertyEditorRegistry.getImplementationClass(
                instantiatableBeanClass);
        return instantiatableBeanClass;
    }

    /**
     * An IllegalStateException tells the property sheet that the panel holds no acceptable value.
     * That happens when the combo has no selection, when neither radio button is selected, or when
     * storing a new bean fails.
     */
    public Object getPropertyValue() throws IllegalStateException {
        // Get the descriptor for the property.
        ConfigPropertyDescriptor desc = 
            getEditor ().getConfigPropertyDescriptor();
        
        // What did the user select?
        if (existingInstanceRadioButton.isSelected()) {
            // "Use Existing" button was selected.
            // Update the property value with current selection.
            String selectedItem = 
                (String)chooseInstanceComboBox.getSelectedItem ();
            if (selectedItem == null) {
                throw new IllegalStateException();
            }

            // The descriptor can name its own label for "no value". Picking that label, or the
            // editor's VALUE_NOT_SET marker, yields null, which clears the property.
            String unsetValueLabel = (String)desc.getValue("unsetValueLabel");

            if (unsetValueLabel != null && selectedItem.equals(unsetValueLabel)) {
                return null;
            }
            if (selectedItem.equals(ConfiguredBeanReferenceEditor.VALUE_NOT_SET)) {
                return null;
            }

            ConfiguredBeanContextCookie beanContext =    
                getEditor ().getConfiguredBeanContextCookie ();
            // The combo shows bean names, but the reference stores the bean's internal name. The
            // lookup by name here bridges the two.
            ConfiguredBean matchingBean =
                beanContext.getBean(selectedItem);
            return new ConfiguredBeanReference(
                matchingBean.getInternalName());
        }
        if (newInstanceRadioButton.isSelected ()) { 
            // "Create New" button is selected.  The corresponding request
            // needs to be cached up and fufilled.
            getEditor().getConfiguredBeanContextCookie();
            // Only a single selected instance is supported.
            ConfiguredBean selectedBean = 
                typeExplorer.getSelectedConfiguredBean ();
            // This check runs only when assertions are enabled. Otherwise a null selection shows
            // up in the next lines.
            assert selectedBean != null : "Selected bean was null";
            try {
                // Stores the new bean on the editor under the "Add_Configured_Bean" attribute. The
                // returned reference names it by the internal name chosen when the type list was
                // built.
                getEditor().setAttribute("Add_Configured_Bean", selectedBean);
                return new ConfiguredBeanReference(selectedBean.getInternalName());
            } catch (Exception reportedException) {
                // The failure is reported and control falls through to the IllegalStateException
                // below, so no value is accepted.
                Debug.errorManager.notify(reportedException);
            }
        }
        throw new IllegalStateException();
    }

    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        instanceChoicePanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        existingInstanceRadioButton = new javax.swing.JRadioButton();
        chooseInstanceComboBox = new javax.swing.JComboBox();
        newInstanceRadioButton = new javax.swing.JRadioButton();
        typeExplorerPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 0, 5)));
        instanceChoicePanel.setLayout(new java.awt.BorderLayout());

        // The title pattern gets one argument, the fully qualified declared property type name, so
        // this line needs the editor and its descriptor already in place.
        instanceChoicePanel.setBorder(new javax.swing.border.TitledBorder(java.text.MessageFormat.format(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("LBL_InstanceSelectionBorder_Title"), new Object[] {getDeclaredDescriptorPropertyType().getName()})));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 5, 2, 10)));
        // "Use existing" starts selected. The button group keeps exactly one of the two radio
        // buttons selected from then on.
        existingInstanceRadioButton.setSelected(true);
        existingInstanceRadioButton.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("LBL_InstanceRadioButton_UseExisting"));
        buttonGroup1.add(existingInstanceRadioButton);
        existingInstanceRadioButton.setActionCommand("useExisting");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 0);
        jPanel1.add(existingInstanceRadioButton, gridBagConstraints);

        // The combo model is built here and built again in addNotify, so the combo shows tags both
        // at construction and when the panel is displayed.
        chooseInstanceComboBox.setModel(createChooseInstanceComboBoxModel());
        chooseInstanceComboBox.setMinimumSize(new java.awt.Dimension(50, 25));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // Every row spans the full width (REMAINDER), giving one column. The 22-pixel left inset
        // indents the combo, and below it the explorer, under their radio buttons.
        gridBagConstraints.insets = new java.awt.Insets(0, 22, 0, 0);
        jPanel1.add(chooseInstanceComboBox, gridBagConstraints);

        newInstanceRadioButton.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("LBL_InstanceRadioButton_CreateNewShared"));
        buttonGroup1.add(newInstanceRadioButton);
        // The action commands are set, but actionPerformed goes by event source, not by command.
        newInstanceRadioButton.setActionCommand("createShared");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel1.add(newInstanceRadioButton, gridBagConstraints);

        typeExplorerPanel.setLayout(new java.awt.BorderLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Only this cell has weighty 1.0, so any extra vertical space goes to the type explorer.
        gridBagConstraints.insets = new java.awt.Insets(0, 22, 5, 0);
        jPanel1.add(typeExplorerPanel, gridBagConstraints);

        instanceChoicePanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        add(instanceChoicePanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Sets names and descriptions for screen readers on the panel and its three controls. The
     * explorer and the list view set theirs in their own code.
     */
    public void initAccessibility () {
        getAccessibleContext().setAccessibleDescription(
            bundle.getString("ACSD_ConfiguredBeanRefEditor_Panel_DESC"));
        getAccessibleContext().setAccessibleName(
            bundle.getString("ACSD_ConfiguredBeanRefEditor_Panel_NAME"));
        existingInstanceRadioButton.getAccessibleContext().setAccessibleDescription(
            bundle.getString("ACSD_ConfiguredBeanRefEditor_Exisitng_DESC"));
        existingInstanceRadioButton.getAccessibleContext().setAccessibleName(
            bundle.getString("ACSD_ConfiguredBeanRefEditor_Exisitng_NAME"));
        newInstanceRadioButton.getAccessibleContext().setAccessibleDescription(
            bundle.getString("ACSD_ConfiguredBeanRefEditor_New_DESC"));
        newInstanceRadioButton.getAccessibleContext().setAccessibleName(
            bundle.getString("ACSD_ConfiguredBeanRefEditor_New_NAME"));
        chooseInstanceComboBox.getAccessibleContext().setAccessibleDescription(
            bundle.getString("ACSD_ConfiguredBeanRefEditor_Instance_Combo_DESC"));
        chooseInstanceComboBox.getAccessibleContext().setAccessibleName(
            bundle.getString("ACSD_ConfiguredBeanRefEditor_Instance_Combo_NAME"));
    }

    private void instanceTypeListValueChanged (ListSelectionEvent evt) {
    }

    /**
     * The combo is disabled first and re-enabled only for events from the "use existing" button or
     * the combo itself. A "create new" click leaves the combo disabled and enables the explorer.
     * Events from any other source leave both the combo and the explorer as they were.
     */
    public void actionPerformed(ActionEvent evt) {
        // Set the components into the proper enabled/disabled state.
        chooseInstanceComboBox.setEnabled (false);
        if ((evt.getSource () == existingInstanceRadioButton) ||
            (evt.getSource () == chooseInstanceComboBox)) {
            chooseInstanceComboBox.setEnabled (true);
            typeExplorer.setEnabled(false);
            // Focus moves to the combo so the user can pick an instance at once.
            chooseInstanceComboBox.requestFocus ();
        } else if (evt.getSource () == newInstanceRadioButton) {
            typeExplorer.setEnabled(true);
        }

        updateEditorState();
    }

    /**
     * The only invalid case is "create new" chosen while the explorer has no cached bean. For
     * example, clicking "create new" before picking a type sets STATE_INVALID. Picking a type, or
     * switching back to "use existing", restores STATE_VALID.
     */
    private void updateEditorState() {
        Object state = PropertyEnv.STATE_VALID;
        if (!existingInstanceRadioButton.isSelected() &&
                newInstanceRadioButton.isSelected() &&
                typeExplorer.getSelectedConfiguredBean() == null) {
            state = PropertyEnv.STATE_INVALID;
        }
        getEditor().getPropertyEnv().setState(state);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Items are the editor's tag strings. getPropertyValue casts the selected item to String.
     */
    private javax.swing.JComboBox chooseInstanceComboBox;
    private javax.swing.JRadioButton existingInstanceRadioButton;
    private javax.swing.JPanel instanceChoicePanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JRadioButton newInstanceRadioButton;
    private javax.swing.JPanel typeExplorerPanel;
    // End of variables declaration//GEN-END:variables

    public class TypeExplorer extends ExplorerPanel
            implements PropertyChangeListener, VetoableChangeListener {

        /**
         * Property sheet in the lower half of the split. It is enabled and disabled together with
         * the explorer.
         */
        private PropertySheetView sheetView;
        private TypeListView typeExplorerList;

        /**
         * Bean of the single selected node, read by getPropertyValue and updateEditorState. It is
         * set by propertyChange and reset by setEnabled(false).
         */
        private ConfiguredBean selection;

        public TypeExplorer() {
            super();
            // The vetoable listener keeps the selection to single nodes, and the plain listener
            // reacts once a selection is accepted.
            getExplorerManager().addPropertyChangeListener(this);
            getExplorerManager().addVetoableChangeListener(this);
            setLayout(new BorderLayout());
            setBorder(new EmptyBorder(0, 0, 0, 0));
            JSplitPane splitPane = new JSplitPane();
            splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            splitPane.setContinuousLayout(true);
            // The divider starts at 45% of the height. Later resizing gives 30% of any extra space
            // to the top list.
            splitPane.setDividerLocation(0.45);
            splitPane.setResizeWeight(0.3);

            typeExplorerList = new TypeListView();
            JPanel typeExplorerPanel = new JPanel();
            typeExplorerPanel.setLayout(new BorderLayout(0, 2));            
            typeExplorerPanel.add(BorderLayout.CENTER, typeExplorerList);
            splitPane.setTopComponent(typeExplorerPanel);

            sheetView = new PropertySheetView();
            splitPane.setBottomComponent(sheetView);
            add(BorderLayout.CENTER, splitPane);
        }

        public ConfiguredBean getSelectedConfiguredBean() {
            return this.selection;
        }
        public void setSelectedConfiguredBean(ConfiguredBean bean) {
            this.selection = bean;
        }

        /**
         * Disabling first asks the explorer manager to clear the node selection and then drops the
         * cached bean. If the manager vetoes, the veto is logged and the cached bean is not reset
         * by this call.
         */
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            sheetView.setEnabled(enabled);
            if (! enabled) {
                try {
                    getExplorerManager().setSelectedNodes(new Node[0]);
                    setSelectedConfiguredBean(null);
                } catch (PropertyVetoException e) {
                    Debug.logDebugException("Ignored Exception", e, true);
                }
            }
        }

        /**
         * Builds one picker bean and node per type that the editor reports, then installs the
         * nodes under a new root. Each bean gets a unique bean name derived from the type's short
         * class name, a unique internal name, and a StoredObject holding a new instance. A type
         * whose instantiation or introspection fails is reported and left out of the list.
         */
        public void initializeConfigurableBeanList () {
            List configurableBeanTypes = 
                getEditor().getConfigurableBeanTypes ();

            AbstractNode rootNode = new AbstractNode(new Children.Array());

            Node nodeToSelect = null;
            Node defaultNode = null;
            List typesToSort = new LinkedList();
            for (Iterator i = configurableBeanTypes.iterator(); i.hasNext();) {
                Class beanClass = (Class)i.next ();

                ConfiguredBeanContextCookie context = getEditor().
                    getConfiguredBeanContextCookie();

                // The short class name is first made a Java identifier, then made unique within
                // the context. Two types with the same short name therefore receive distinct bean
                // names.
                String beanName = context.getUniqueBeanName(
                    NameUtil.toJavaIdentifier(
                        Utilities.getShortClassName(beanClass)));
                String internalName = context.getUniqueInternalName();
                ConfiguredBean thisPickerBean = new ConfiguredBean();
                thisPickerBean.setBeanName(beanName);
                thisPickerBean.setInternalName(internalName);
                thisPickerBean.setStoredObject(new StoredObject ());

                try {
                    // The class found by the lookup may have been loaded by
                    // a different class loader than the one currently used
                    // by the Repository.  In that case, print some
                    // diagnostics and instantiate the class from the
                    // current loader instead.
                    Class multiplyLoadedBeanClass = ClassUtil.loadClass(
                        beanClass.getName());
                    if (multiplyLoadedBeanClass != beanClass) {
                        Debug.out.println("Multiply loaded classes detected! " +
                            "Using newer class instead of class provided by " + 
                            "application lookup:");
                        Debug.out.println("\tClass from application lookup: " +
                            beanClass + "@" + beanClass.hashCode() +
                            "; loader = " + 
                            beanClass.getClassLoader());
                        Debug.out.println(
                            "\tClass from current Repository class loader: " +
                            multiplyLoadedBeanClass + "@" +
                            multiplyLoadedBeanClass.hashCode() +
                            "; loader = " + 
                            multiplyLoadedBeanClass.getClassLoader());

                        // newInstance needs an accessible no-argument constructor. Without one the
                        // exception is caught below and this type gets no node.
                        thisPickerBean.getStoredObject().value(
                                multiplyLoadedBeanClass.newInstance());
                    } else {
                        thisPickerBean.getStoredObject().value(
                            beanClass.newInstance());
                    }
                
                    Node typeExplorerNode = new TypeExplorerNode(
                        getEditor ().getDataObject(), thisPickerBean,
                        beanClass);

                    // Now let's put the new node into the
                    // List we're sorting.
                    // Trap the "default" DisplayName node
                    // that we will sort to the top of the list below.
                    if ((defaultNode == null) &&
                            (typeExplorerNode.getDisplayName() != null) &&
                            (typeExplorerNode.getDisplayName().toLowerCase().
                            indexOf("(default)") != -1)) {
                        defaultNode = typeExplorerNode;
                    } else {
                        typesToSort.add(typeExplorerNode);
                    }
                } catch (Exception e) {
                    Debug.errorManager.notify(e);
                }
            }
            

            // Sort the list of results based on their display names
            Collections.sort(typesToSort, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    // The sort uses the natural String order of display names, which is
                    // case-sensitive. For example, the types Foo, Bar and Baz (default) end up
                    // listed as Baz (default), Bar, Foo.
                    return ((Node)o1).getDisplayName().compareTo(
                        ((Node)o2).getDisplayName());
                }
            });
            if (defaultNode != null) {
                // The held-back default node goes in front of the sorted list, so it is always
                // first when present.
                typesToSort.add(0, defaultNode);
            }

            // Add the nodes into the index rootNode.
            Node[] typeTableNodeArray = 
                (Node[])typesToSort.toArray(new Node[typesToSort.size()]);
            Children childContainer = rootNode.getChildren();
            childContainer.add(typeTableNodeArray);

            // Replacing the root context swaps out all nodes from any earlier build.
            getExplorerManager().setRootContext(rootNode);  
            if (nodeToSelect != null) {
                try {
                    getExplorerManager().setSelectedNodes(new Node[] { nodeToSelect });
                } catch(PropertyVetoException e) {
                    Debug.logDebugException("Ignored Exception", e, true);
                }
            }
        }

        /**
         * Reacts only to accepted "selectedNodes" changes. A single selected node caches its bean
         * and switches the panel to "create new".
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("selectedNodes")) {

                Node nodes[] = (Node[]) evt.getNewValue();
                if (nodes.length == 1) {
                    TypeExplorerNode thisNode = (TypeExplorerNode) nodes[0];
                    setSelectedConfiguredBean(thisNode.getBean());
                    // setSelected on a radio button fires no ActionEvent, so actionPerformed does
                    // not run. The editor state is therefore updated directly on the next line.
                    newInstanceRadioButton.setSelected(true);
                }
                updateEditorState();

            } // End if there was a selectedNodes PCE
        } // end propertyChange(PCE)

        /**
         * Vetoes any selection whose size is not exactly one. This keeps the explorer at a single
         * node, matching the one bean that getPropertyValue can add.
         */
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
            // if we are selecting a node, veto it if it's something illegal
            if (evt.getPropertyName().equals("selectedNodes")) {

                Node nodes[] = (Node[]) evt.getNewValue();

                if (nodes.length != 1) {
                    // illegal to select multiple items
                    // possible that someone selected multiple using ctrl
                    throw new PropertyVetoException("", evt);
                }
            }
        }

        public Dimension getPreferredSize() {
            // Fixed preferred size that sets the initial size of the explorer inside the indented
            // grid cell.
            return new Dimension(360, 440);
        }
    }

    // ListView subclass exposing its protected list and model.
    public class TypeListView extends ListView {
        /**
         * Reuses the panel's accessible name and description for the list view.
         */
        public TypeListView() {
            super();
            getAccessibleContext().setAccessibleDescription(
                bundle.getString("ACSD_ConfiguredBeanRefEditor_Panel_DESC"));
            getAccessibleContext().setAccessibleName(
                bundle.getString("ACSD_ConfiguredBeanRefEditor_Panel_NAME"));
        }

        // Exposes the protected list component
        public JList getList() {
            return list;
        }

        /**
         * Exposes the protected node list model of ListView to callers.
         */
        public NodeListModel getNodeListModel() {
            return model;
        }
    }

    /**
     * Picker node for one bean type. It wraps the picker bean like any ConfiguredBeanNode, but
     * takes its label and tooltip from the bean class rather than from the bean.
     */
    public class TypeExplorerNode extends ConfiguredBeanNode {

        public TypeExplorerNode(DataObject dataObject, ConfiguredBean bean,
            Class belongingClass) throws IntrospectionException {

            super(dataObject, bean);

            // The display name and short description come from the class's BeanInfo, which is also
            // where initializeConfigurableBeanList looks for "(default)". An
            // IntrospectionException propagates to that method's catch, and the type is skipped.
            BeanInfo beanInfo = Introspector.getBeanInfo(belongingClass);
            BeanDescriptor descriptor = beanInfo.getBeanDescriptor();
            String displayName = descriptor.getDisplayName();
            setDisplayName(displayName);
            setShortDescription(descriptor.getShortDescription());
        }

        // No actions are offered from the picker list
        public SystemAction[] getActions() {
            return new SystemAction[0];
        }
    } // end inner-class TypeExplorerNode
} // end class ConfiguredBeanReferenceEditorPanel
