/*
 * Swing wizard panel that lets the user pick one of the selected models in a combo box, choose
 * fields from that model's field chooser or choosers, and add them as BoundDisplayField entries to
 * an ordered list that can be reordered and pruned. updateFieldSelectorPanel drives the chooser
 * area: clearModel detaches the old choosers, and setModel installs the new model's choosers,
 * either directly or as two tabs. The choosers, the tab pane, currentModel and
 * fieldSelectionListener are shared by the add, update and teardown methods. initializeFields must
 * run first so the listener exists before choosers are attached, and storeFields copies the list
 * back to the wizard data and tears the choosers down again.
 */
package com.sun.jato.tools.sunone.ui.view;

import com.meltatra.jato.model.ModelFieldChooser;
import com.meltatra.jato.model.ModelFieldInfo;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.ui.common.chooser.ChooserPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public class FieldSelectorVisualPanel extends JPanel {
    /**
     * Resource bundle for labels, tooltips and mnemonics; initAccessibility looks up the same
     * bundle path again on its own.
     */
    private final static ResourceBundle bundle = ResourceBundle.getBundle(
        "com/sun/jato/tools/sunone/ui/view/Bundle");
    
    /**
     * Placeholder combo item used when there are no models; because it is a String rather than a
     * ModelElement, selecting it leaves the add controls disabled.
     */
    private final static String NO_MODEL_AVAILABLE = 
        bundle.getString("LBL_NoModelAvailable");
    private final static String lblAnonFieldsTab = 
        bundle.getString("LBL_AnonFieldsTab");
    private final static String tipAnonFieldsTab = 
        bundle.getString("TIP_AnonFieldsTab");
    private final static String lblBoundFieldsTab = 
        bundle.getString("LBL_BoundFieldsTab");
    private final static String tipBoundFieldsTab = 
        bundle.getString("TIP_BoundFieldsTab");
    /**
     * Tab icons, used only when a model offers both choosers and they are shown as tabs.
     */
    private final static ImageIcon anonymousFieldsIcon = new ImageIcon(
        Utilities.loadImage(
        "com/sun/jato/tools/sunone/model/resources/procedure.gif"));
    private final static ImageIcon boundFieldsIcon = new ImageIcon(
        Utilities.loadImage(
        "com/sun/jato/tools/sunone/model/resources/model.gif"));
            
    /**
     * Owning wizard panel; addSelectedFields reads its data to get the namespace passed to id
     * generation.
     */
    private final FieldSelectorPanel panel;
    
    /**
     * Non-null only while the current model supplies both choosers, and then it holds exactly two
     * tabs, anonymous first and bound second.
     */
    private JTabbedPane jTabHost = null;
    /**
     * Set by setModel from the current model and cleared by clearModel, which also removes
     * fieldSelectionListener from it.
     */
    private ModelFieldChooser jAnonFieldChooser = null;
    private ModelFieldChooser jBoundFieldChooser = null;
    /**
     * Created in initializeFields and dropped in storeFields; adjustChooserProperties registers it
     * on every chooser it shows, so it must exist before choosers are attached.
     */
    private PropertyChangeListener fieldSelectionListener = null;
    /**
     * The model whose choosers are shown; it is passed into each BoundDisplayField created by
     * addSelectedFields, and it is null whenever no chooser is installed.
     */
    private ModelElement currentModel = null;

    /** Creates new form FieldSelectorVisualPanel */
    public FieldSelectorVisualPanel(FieldSelectorPanel panel) {
        // Widgets must be built by initComponents before initUserComponents and the mnemonic setup
        // below touch them.
        this.panel = panel;
        
        initComponents();
        initUserComponents();
        initAccessibility();
        
        setName(NbBundle.getMessage(FieldSelectorVisualPanel.class, 
            "TITLE_FieldSelectorPanel")); // NOI18N
        
        
        // Each mnemonic is the first character of its bundle string, so every MNE_ key must map to
        // a non-empty value or charAt(0) throws StringIndexOutOfBoundsException.
        jLblSelModel.setDisplayedMnemonic(
            bundle.getString("MNE_SelectModel").charAt(0));
        jLblSelModel.setLabelFor(jCmbSelModel);

        jLblSelFields.setDisplayedMnemonic(
            bundle.getString("MNE_SelectFields").charAt(0));
        jRBnStaticText.setMnemonic(
            bundle.getString("MNE_StaticText").charAt(0));
        jRBnTextField.setMnemonic(
            bundle.getString("MNE_TextField").charAt(0));
        jBtnAdd.setMnemonic(
            bundle.getString("MNE_AddFields").charAt(0));
        
        jLblBoundFields.setDisplayedMnemonic(
            bundle.getString("MNE_BoundFields").charAt(0));
        jLblBoundFields.setLabelFor(jLstBoundFields);
        jBtnMoveUp.setMnemonic(
            bundle.getString("MNE_MoveUp").charAt(0));
        jBtnMoveDown.setMnemonic(
            bundle.getString("MNE_MoveDown").charAt(0));
        jBtnRemove.setMnemonic(
            bundle.getString("MNE_RemoveFields").charAt(0));
            
        Debug.debug(this, "constructor - before updateFieldSelectorPanel");
        // At construction the combo still has no items, so its selected item is null and this call
        // only clears the chooser area and disables the add controls; initializeFields fills it in
        // later.
        updateFieldSelectorPanel();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the GridBagLayout form: the chooser host and the bound list fill the left two
        // columns, and the model combo, field-type radios and action buttons sit in the column to
        // their right.
        java.awt.GridBagConstraints gridBagConstraints;

        jBtnGrpFieldType = new javax.swing.ButtonGroup();
        jLblSelModel = new javax.swing.JLabel();
        jCmbSelModel = new javax.swing.JComboBox();
        jChooserHost = new javax.swing.JPanel();
        jLblSelFields = new javax.swing.JLabel();
        jLblDisplayFieldType = new javax.swing.JLabel();
        jRBnPanel = new javax.swing.JPanel();
        jRBnStaticText = new javax.swing.JRadioButton();
        jRBnTextField = new javax.swing.JRadioButton();
        jBtnAdd = new javax.swing.JButton();
        jLblBoundFields = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jLstBoundFields = new javax.swing.JList();
        jBtnMoveUp = new javax.swing.JButton();
        jBtnMoveDown = new javax.swing.JButton();
        jBtnRemove = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        // The model label and combo form the top row; the combo's action listener rebuilds the
        // chooser area each time the selection changes.
        jLblSelModel.setText(NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_SelectModel"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLblSelModel, gridBagConstraints);

        jCmbSelModel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCmbSelModelActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        add(jCmbSelModel, gridBagConstraints);

        jChooserHost.setLayout(new java.awt.GridBagLayout());

        jLblSelFields.setText(NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_SelectFields"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        jChooserHost.add(jLblSelFields, gridBagConstraints);

        // The chooser host spans two columns and three rows and takes 0.7 of the extra vertical
        // space, against 0.3 for the bound list below it.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jChooserHost, gridBagConstraints);

        jLblDisplayFieldType.setText(NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_DisplayFieldType"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 2, 0);
        add(jLblDisplayFieldType, gridBagConstraints);

        jRBnPanel.setLayout(new java.awt.GridBagLayout());

        // An empty titled border draws a frame around the two radio buttons without a caption.
        jRBnPanel.setBorder(new javax.swing.border.TitledBorder(""));
        // Static text is the default choice, which matches the default fieldType of 0 in
        // addSelectedFields.
        jRBnStaticText.setSelected(true);
        jRBnStaticText.setText(NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_StaticText"));
        jBtnGrpFieldType.add(jRBnStaticText);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        jRBnPanel.add(jRBnStaticText, gridBagConstraints);

        jRBnTextField.setText(NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_TextField"));
        jBtnGrpFieldType.add(jRBnTextField);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        jRBnPanel.add(jRBnTextField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        add(jRBnPanel, gridBagConstraints);

        jBtnAdd.setText(NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_AddFields"));
        jBtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnAddActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        add(jBtnAdd, gridBagConstraints);

        jLblBoundFields.setText(NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_BoundFields"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        add(jLblBoundFields, gridBagConstraints);

        // A zero preferred size keeps the list contents from dictating the layout, so the list is
        // sized only by its GridBag weights; adjustChooserProperties does the same for the chooser
        // panels.
        jScrollPane1.setPreferredSize(new java.awt.Dimension(0, 0));
        jScrollPane1.setViewportView(jLstBoundFields);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        add(jScrollPane1, gridBagConstraints);

        jBtnMoveUp.setText(NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_MoveUp"));
        jBtnMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnMoveUpActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        add(jBtnMoveUp, gridBagConstraints);

        jBtnMoveDown.setText(NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_MoveDown"));
        jBtnMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnMoveDownActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        add(jBtnMoveDown, gridBagConstraints);

        jBtnRemove.setText(NbBundle.getMessage(FieldSelectorVisualPanel.class, "LBL_RemoveFields"));
        jBtnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnRemoveActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        add(jBtnRemove, gridBagConstraints);

    }//GEN-END:initComponents

    private void jBtnRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnRemoveActionPerformed
        removeSelectedFields();
    }//GEN-LAST:event_jBtnRemoveActionPerformed

    private void jBtnMoveDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnMoveDownActionPerformed
        // Relies on the button being enabled only when exactly one item is selected; for example,
        // selecting index 0 in [A, B, C] gives [B, A, C], and the selection follows the item to
        // index 1.
        DefaultListModel lm = (DefaultListModel)jLstBoundFields.getModel();
        int indexToMove = jLstBoundFields.getSelectedIndex();
        if (indexToMove < lm.size() -1) {
            Object item = lm.remove(indexToMove);
            lm.insertElementAt(item, indexToMove + 1);

            jLstBoundFields.setSelectedIndex(indexToMove + 1);
            jLstBoundFields.ensureIndexIsVisible(indexToMove + 1);
        }
        // Refreshes the buttons since the moved item may now be at the end of the list.
        updateBoundFieldButtons();
    }//GEN-LAST:event_jBtnMoveDownActionPerformed

    private void jBtnMoveUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnMoveUpActionPerformed
        // Mirror of move down; selecting index 2 in [A, B, C] gives [A, C, B], and the selection
        // follows to index 1, and nothing moves when the item is already at index 0.
        DefaultListModel lm = (DefaultListModel)jLstBoundFields.getModel();
        int indexToMove = jLstBoundFields.getSelectedIndex();
        if (indexToMove > 0) {
            Object item = lm.remove(indexToMove);
            lm.insertElementAt(item, indexToMove - 1);

            jLstBoundFields.setSelectedIndex(indexToMove - 1);
            jLstBoundFields.ensureIndexIsVisible(indexToMove - 1);
        }
        updateBoundFieldButtons();
    }//GEN-LAST:event_jBtnMoveUpActionPerformed

    private void jBtnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnAddActionPerformed
        addSelectedFields();
    }//GEN-LAST:event_jBtnAddActionPerformed

    private void jCmbSelModelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCmbSelModelActionPerformed
        updateFieldSelectorPanel();
    }//GEN-LAST:event_jCmbSelModelActionPerformed
    
    private void initUserComponents() {
        // The listener updates the list buttons on selection changes, and the renderer draws each
        // entry with its own icon.
        jLstBoundFields.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jLstBoundFieldsValueChanged(evt);
            }
        });
        jLstBoundFields.setCellRenderer(new IconCellRenderer());
    }
    
    public void initAccessibility() {
        // Sets the accessible name and description of the panel and of the add, move and remove
        // buttons from bundle keys.
        getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("ACSD_Model_Field_Selection_Panel_DESC"));
        getAccessibleContext().setAccessibleName(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("ACSN_Model_Field_Selection_Panel_NAME"));
           
        jBtnAdd.getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("ACSD_Model_Field_Selection_Add_DESC"));
        jBtnAdd.getAccessibleContext().setAccessibleName(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("ACSN_Model_Field_Selection_Add_NAME"));
        jBtnMoveUp.getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("ACSD_Model_Field_Selection_MoveUp_DESC"));
        jBtnMoveUp.getAccessibleContext().setAccessibleName(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("ACSN_Model_Field_Selection_MoveUp_NAME"));
        jBtnMoveDown.getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("ACSD_Model_Field_Selection_MoveDown_DESC"));
        jBtnMoveDown.getAccessibleContext().setAccessibleName(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("ACSN_Model_Field_Selection_MoveDown_NAME"));
        
        jBtnRemove.getAccessibleContext().setAccessibleDescription(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("ACSD_Model_Field_Selection_Remove_DESC"));
        jBtnRemove.getAccessibleContext().setAccessibleName(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("ACSN_Model_Field_Selection_Remove_NAME"));
    }
    
    private void jLstBoundFieldsValueChanged(ListSelectionEvent evt) {
        // Adjusting events are skipped so the buttons are recomputed once per finished change;
        // removeSelectedFields depends on this while it holds the adjusting flag.
        if (!evt.getValueIsAdjusting())
            updateBoundFieldButtons();
    }
    
    /**
     * The list must be non-null; either branch leaves the combo with at least one item, and index
     * 0 is selected so a model, or the placeholder, is always current.
     */
    private void initModels(ArrayList models) {
        DefaultComboBoxModel cmbModel;
        
        if (models.size() > 0) {
            cmbModel = new DefaultComboBoxModel(models.toArray());
            jLblSelFields.setVisible(true);
        }
        else {
            // With no models the combo shows only the placeholder and the fields label is hidden.
            String[] noModelList = new String[1];
            noModelList[0] = NO_MODEL_AVAILABLE;
            cmbModel = new DefaultComboBoxModel(noModelList);
            jLblSelFields.setVisible(false);
        }

        jCmbSelModel.setModel(cmbModel);
        jCmbSelModel.setSelectedIndex(0);
    }
    
    private void initBoundFields(Collection fields) {
        // Copies the fields in iteration order into a fresh DefaultListModel; later code casts the
        // list model to DefaultListModel, which holds only because this method installs one.
        DefaultListModel model = new DefaultListModel();
        model.ensureCapacity(fields.size());
        Iterator iter = fields.iterator();
        while (iter.hasNext()) {
            model.addElement(iter.next());
        }
        jLstBoundFields.setModel(model);
        // Clearing the selection means the remove and move buttons come up disabled when
        // updateBoundFieldButtons runs next.
        jLstBoundFields.clearSelection();
    }
    
    /**
     * Rebuilds the chooser area for the combo's current item and enables the add controls only
     * when the active chooser already has fields selected; later changes in validity come through
     * fieldSelectionListener.
     */
    private void updateFieldSelectorPanel() {
        // Detaches the previous model's choosers first so their events no longer toggle the add
        // controls.
        clearModel(true);
        
        Object item = jCmbSelModel.getSelectedItem();
        
        try {
            if (item instanceof ModelElement) {
                setModel((ModelElement)item);
                
                // Picks the chooser in the same way as addSelectedFields: the visible tab when
                // both choosers exist, otherwise whichever single chooser is present.
                ModelFieldInfo[] fields = null;
                if (jTabHost != null) {
                    assert (jTabHost.getTabCount() == 2);
                    Component selectedComponent = jTabHost.getSelectedComponent();
                    // The active tab is found by comparing its component with each chooser's
                    // component, since the tab pane holds those components directly.
                    if (selectedComponent.equals(jAnonFieldChooser.getChooserComponent())) {
                        fields = jAnonFieldChooser.getSelectedFieldInfo();
                    }
                    else if (selectedComponent.equals(jBoundFieldChooser.getChooserComponent())) {
                        fields = jBoundFieldChooser.getSelectedFieldInfo();
                    }
                }
                else if (jAnonFieldChooser != null) {
                    fields = jAnonFieldChooser.getSelectedFieldInfo();
                }
                else if (jBoundFieldChooser != null) {
                    fields = jBoundFieldChooser.getSelectedFieldInfo();
                }
        
                // An empty or missing selection, including the case where setModel installed no
                // chooser, leaves the add controls disabled.
                if (fields != null && fields.length > 0)
                    updateAddFieldButtons(true);
                else 
                    updateAddFieldButtons(false);
            }
            else {
                updateAddFieldButtons(false);
            }
        }
        catch (Exception e) {
            // Any exception while attaching or querying the choosers is logged and otherwise
            // ignored, leaving the panel in whatever state it reached.
            Debug.logDebugException("", e, true);
        }
    }
    
    private void clearModel(boolean saveData) {
        // Empties the chooser host, including any tab pane; jTabHost itself is not reset here,
        // because setModel assigns it on every path.
        jChooserHost.removeAll();
        repaint();
        if (jAnonFieldChooser != null) {
            // Removing the shared listener stops an old chooser from enabling or disabling the add
            // controls after it has been replaced.
            jAnonFieldChooser.removePropertyChangeListener(fieldSelectionListener);
            jAnonFieldChooser = null;
        }
        if (jBoundFieldChooser != null) {
            jBoundFieldChooser.removePropertyChangeListener(fieldSelectionListener);
            jBoundFieldChooser = null;
        }
        currentModel = null;
    }
    
    /**
     * Lays out the model's choosers in one of three ways: two tabs when both exist, the single
     * component when only one exists, or nothing, with currentModel reset to null, when neither
     * exists.
     */
    private void setModel(ModelElement model) {
        try {
            currentModel = model;
            jAnonFieldChooser = model.getAnonymousFieldChooser();
            jBoundFieldChooser = model.getBoundFieldsChooser();
            
            if (jAnonFieldChooser != null && jBoundFieldChooser != null) {
                Debug.debug(this, "tabbed field chooser");
                // A new tab pane is created for each model because clearModel removed the previous
                // one from the host.
                jTabHost = new JTabbedPane();
                adjustChooserProperties(jAnonFieldChooser);
                adjustChooserProperties(jBoundFieldChooser);

                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;
                jChooserHost.add(jTabHost, gridBagConstraints);

                // Tab order is fixed, anonymous fields first and bound fields second, which the
                // two-tab assertions elsewhere rely on.
                jTabHost.addTab(lblAnonFieldsTab, anonymousFieldsIcon,
                                jAnonFieldChooser.getChooserComponent(),
                                tipAnonFieldsTab);
                jTabHost.addTab(lblBoundFieldsTab, boundFieldsIcon,
                                jBoundFieldChooser.getChooserComponent(),
                                tipBoundFieldsTab);
                // validate is needed after adding to an already displayed container so the new
                // chooser is laid out and shown.
                jChooserHost.validate();
            }
            else if (jAnonFieldChooser != null) {
                Debug.debug(this, "anonymous field chooser");
                jTabHost = null;
                adjustChooserProperties(jAnonFieldChooser);
                    
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;
                jChooserHost.add(jAnonFieldChooser.getChooserComponent(), gridBagConstraints);
                    
                jChooserHost.validate();
            }
            else if (jBoundFieldChooser != null) {
                Debug.debug(this, "bound field chooser");
                jTabHost = null;
                adjustChooserProperties(jBoundFieldChooser);
                    
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;
                jChooserHost.add(jBoundFieldChooser.getChooserComponent(), gridBagConstraints);
                    
                jChooserHost.validate();
            }
            else {
                jTabHost = null;
                currentModel = null;
            }
        }
        catch (Exception ex) {
            // On failure all chooser state is reset, so the add and update code treat the model as
            // having no chooser.
            Debug.logDebugException("exception during chooser creation", ex, true);
            jTabHost = null;
            jAnonFieldChooser = null;
            jBoundFieldChooser = null;
            currentModel = null;
        }
    }
    
    /**
     * Registers the shared selection listener and shrinks the chooser's panel to a zero preferred
     * size so the host's GridBag weights decide its size; a ChooserPanel also has its inset set to
     * 0.
     */
    private void adjustChooserProperties(ModelFieldChooser fieldChooser) {
        fieldChooser.addPropertyChangeListener(fieldSelectionListener);
        Component fieldComponent = fieldChooser.getChooserComponent();
        if (fieldComponent instanceof JPanel) {
            JPanel fieldPanel = (JPanel)fieldComponent;
            fieldPanel.setPreferredSize(new Dimension(0, 0));
            if (fieldPanel instanceof ChooserPanel) {
                ChooserPanel fieldChooserPanel = (ChooserPanel)fieldPanel;
                fieldChooserPanel.setInsetValue(0);
            }
        }
    }
    
    /**
     * The add button, the field-type label and both radios are always enabled or disabled
     * together.
     */
    private void updateAddFieldButtons(boolean enabled) {
        jBtnAdd.setEnabled(enabled);
        jLblDisplayFieldType.setEnabled(enabled);
        jRBnStaticText.setEnabled(enabled);
        jRBnTextField.setEnabled(enabled);
    }
    
    /**
     * Remove needs any selection, but move needs exactly one selected item that is not at that
     * end; with three items and index 2 selected, up is enabled and down is not, since 2 < 2 is
     * false.
     */
    private void updateBoundFieldButtons() {
        jBtnRemove.setEnabled(!jLstBoundFields.isSelectionEmpty());
        jBtnMoveUp.setEnabled(jLstBoundFields.getSelectedIndices().length == 1
            && jLstBoundFields.getSelectedIndex() > 0);
        jBtnMoveDown.setEnabled(jLstBoundFields.getSelectedIndices().length == 1
            && jLstBoundFields.getSelectedIndex() < jLstBoundFields.getModel().getSize()-1);
    }
    
    /**
     * Appends one BoundDisplayField per field selected in the active chooser, in chooser order, to
     * the end of the bound list; entries already in the list are not checked.
     */
    private void addSelectedFields() {
        ModelFieldInfo[] fields = null;
        if (jTabHost != null) {
            assert (jTabHost.getTabCount() == 2);
            Component selectedComponent = jTabHost.getSelectedComponent();
            if (selectedComponent.equals(jAnonFieldChooser.getChooserComponent())) {
                fields = jAnonFieldChooser.getSelectedFieldInfo();
            }
            else if (selectedComponent.equals(jBoundFieldChooser.getChooserComponent())) {
                fields = jBoundFieldChooser.getSelectedFieldInfo();
            }
        }
        else if (jAnonFieldChooser != null) {
            fields = jAnonFieldChooser.getSelectedFieldInfo();
        }
        else if (jBoundFieldChooser != null) {
            fields = jBoundFieldChooser.getSelectedFieldInfo();
        }
        
        if (fields != null) {
            // 0 = static text, 1 = text field
            int fieldType = 0;
            // The radio group allows only one choice, so fieldType is 1 for text field and 0
            // otherwise.
            if (jRBnTextField.isSelected())
                fieldType = 1;
            
            DefaultListModel model = (DefaultListModel)jLstBoundFields.getModel();
            for (int i = 0; i < fields.length; i++) {
                BoundDisplayField bdf = new BoundDisplayField(currentModel, fields[i], fieldType);
                // Each entry gets an id generated by WizardUtil from the field's bound name and a
                // namespace taken from the wizard data.
                bdf.setId(WizardUtil.generateId(
                    fields[i].getBoundName(), panel.getData().getNamespace(2)));
                model.addElement(bdf);
            }
        }

        // New entries are not selected, so the button state changes only when the list goes from
        // one item to two or more, which makes move possible.
        updateBoundFieldButtons();
    }
    
    /**
     * Removes every selected entry and then selects the entry that now sits at the first removed
     * index, or the new last entry if that index is past the end.
     */
    private void removeSelectedFields() {
        ListSelectionModel selModel = jLstBoundFields.getSelectionModel();
        if (!selModel.isSelectionEmpty()) {
            try {
                // The adjusting flag makes the selection listener ignore the intermediate events;
                // the finally block clears it and updates the buttons once, even if a removal
                // throws.
                selModel.setValueIsAdjusting(true);
                int[] selIndices = jLstBoundFields.getSelectedIndices();
                DefaultListModel model = (DefaultListModel)jLstBoundFields.getModel();
                // Removal goes from the highest index down so earlier removals do not shift
                // indices still to be removed; with [A, B, C, D, E] and selection [1, 3], D goes
                // first, then B, leaving [A, C, E].
                for (int i = selIndices.length - 1; i >= 0; i--) {
                    model.remove(selIndices[i]);
                }
        
                // when remove finishes, select the same index again
                if (selIndices.length > 0) {
                    // Continuing that example, min(1, 2) = 1 selects C; if [3, 4] were removed
                    // from five items, min(3, 2) = 2 selects the new last item, and if everything
                    // were removed the index is -1 and nothing is selected.
                    int index = Math.min(selIndices[0], 
                                         model.getSize() - 1);
                    if (index >= 0)
                        selModel.setSelectionInterval(index, index);
                }
            } finally {
                selModel.setValueIsAdjusting(false);
                updateBoundFieldButtons();
            }
    
        }
    }
    
    /**
    * Initialize the panel fields from the specified view.
    */
    protected void initializeFields(ViewWizardData data) {
        Debug.verboseBegin(this, "beginning of initializeFields");

        try {
            // Drops any choosers from a previous visit before the listener is replaced, so none
            // keeps the old listener.
            clearModel(false);
            
            // Reacts only to the "valid" property, whose new value must be a Boolean, and uses it
            // to enable or disable the add controls.
            fieldSelectionListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equals("valid")) 
                        updateAddFieldButtons(((Boolean)evt.getNewValue()).booleanValue());
                }
            };
            
            // Order matters: the models must be in the combo before updateFieldSelectorPanel reads
            // its selection, and the listener above must already exist when setModel attaches
            // choosers.
            initModels(data.getSelectedModels());
            initBoundFields(data.getBoundFields());
            
            updateFieldSelectorPanel();
            updateBoundFieldButtons();
        } 
        catch (Exception ex) {
            // Any exception is logged and otherwise ignored, so a failure partway through leaves
            // the earlier steps in effect.
            Debug.logDebugException("Ignored Exception", ex, true);
        }
    }
    
    /**
    * Store the panel fields into the specified view.
    */
    protected void storeFields(ViewWizardData data) {
        Debug.verboseBegin(this, "beginning of storeFields");
        
        try {
            if (jLstBoundFields != null) {
                // The list contents are handed to the data as an array in display order, including
                // any reordering the user did.
                ListModel boundFields = jLstBoundFields.getModel();
                if (boundFields != null && boundFields instanceof DefaultListModel)
                    data.setBoundFields(((DefaultListModel)boundFields).toArray());
            }
            
            // After storing, the choosers are detached and the listener is dropped, so
            // initializeFields must run again before the choosers are usable.
            clearModel(false);
            fieldSelectionListener = null;
        } 
        catch (Exception ex) {
            Debug.logDebugException("Ignored Exception", ex, true);
        }
    }
    
    /**
     * A single label is reused for every cell; each entry must be a BoundDisplayField, or the cast
     * below throws, which also covers entries loaded through initBoundFields.
     */
    private class IconCellRenderer extends JLabel implements ListCellRenderer {
	public Component getListCellRendererComponent(
	    JList	list,
	    Object	value,
	    int		index,
	    boolean	isSelected,
	    boolean	cellHasFocus)
        {
            BoundDisplayField field = (BoundDisplayField)value;
            
            setText(field.toString());
            setIcon(field.getIcon());
            
            // Colours come from the list so selected and unselected rows match the list's look.
            if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
            }
            else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
            }

            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // The label is made opaque because a JLabel does not paint its background otherwise,
            // and the selection colour would not show.
            setOpaque(true);
            return this;
        }
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup jBtnGrpFieldType;
    private javax.swing.JButton jBtnAdd;
    private javax.swing.JButton jBtnMoveDown;
    private javax.swing.JButton jBtnMoveUp;
    private javax.swing.JButton jBtnRemove;
    /**
     * Holds the chooser area that setModel fills and clearModel empties.
     */
    private javax.swing.JPanel jChooserHost;
    /**
     * Holds the selected models or the single placeholder string set by initModels; every change
     * of selection rebuilds the chooser area.
     */
    private javax.swing.JComboBox jCmbSelModel;
    private javax.swing.JLabel jLblBoundFields;
    private javax.swing.JLabel jLblDisplayFieldType;
    private javax.swing.JLabel jLblSelFields;
    private javax.swing.JLabel jLblSelModel;
    /**
     * Its model is a DefaultListModel of BoundDisplayField entries once initBoundFields has run.
     */
    private javax.swing.JList jLstBoundFields;
    private javax.swing.JPanel jRBnPanel;
    private javax.swing.JRadioButton jRBnStaticText;
    private javax.swing.JRadioButton jRBnTextField;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
