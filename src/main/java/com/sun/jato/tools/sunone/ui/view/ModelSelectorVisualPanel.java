/*
 * Runs one page of a view wizard: the user picks a model in a hosted chooser, adds it to a summary
 * list, removes selected entries, and may tick a checkbox that is only enabled while exactly one
 * model is listed. initializeFields must run first. It installs the "valid" property listener,
 * builds the chooser for the web context of the package folder, and loads the models already
 * stored in ViewWizardData. storeFields writes the list back, detaches the chooser and keeps the
 * checkbox value only for a single model. After each list change the checkbox enablement and the
 * wizard error message are recomputed.
 */
package com.sun.jato.tools.sunone.ui.view;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.component.DesignContext;
import com.sun.jato.tools.sunone.component.chooser.ModelChooserPanel;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.model.ModelDefinitionDataObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

public class ModelSelectorVisualPanel extends javax.swing.JPanel {
    /**
     * Localization resource bundle
     */
    private final static ResourceBundle bundle = 
        ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle");   //NOI18N

    /** Wizard panel for assembly */
    private final ModelSelectorPanel panel;
    
    /**
     * Chooser panel; in the case of a single selection, the "selected model"
     * and validity of same are of course tracked via this object
     */
    private ModelChooserPanel jModelChooser = null;
    
    /**
     * Listens to the chooser's "valid" property to drive the Add button. It is created in
     * initializeFields before the chooser is built, so setModelChooser can register it.
     * clearModelChooser removes whatever this field holds, so it must be reassigned only after the
     * old chooser has been cleared, or the old listener stays attached.
     */
    private PropertyChangeListener modelSelectionListener = null;
    
    /**
     * Creates new form ModelSelectorVisualPanel
     */
    public ModelSelectorVisualPanel(ModelSelectorPanel panel) {
        this.panel = panel;
        initComponents();
        initUserComponents();
        initAccessibility();
        
        // Each mnemonic is the first character of its bundle entry; these calls depend on the
        // components that initComponents created above.
        jLblModelSummary.setDisplayedMnemonic(bundle
            .getString("MNE_Model_Summary").charAt(0));                         //NOI18N
        jLblModelSummary.setLabelFor(jLstModelSummary);
        
        jLblModelSelection.setDisplayedMnemonic(bundle
            .getString("MNE_Select_Model_List").charAt(0));                     //NOI18N    

        // The label points at the host panel rather than the chooser, because the chooser is
        // created later in initializeFields and replaced each time the page is initialized.
        jLblModelSelection.setLabelFor(jChooserHost);
        
        jBtnAdd.setMnemonic(bundle.getString(
            "MNE_Select_Model_Add").charAt(0));                                 //NOI18N
        
        jBtnRemove.setMnemonic(bundle.getString(
            "MNE_Select_Model_Remove").charAt(0));                              //NOI18N

        retrievingModelCheckBox.setMnemonic(bundle.getString(
            "MNE_retrievingModelCheckBox").charAt(0));                              //NOI18N
            
        setName(NbBundle
            .getMessage(ModelSelectorVisualPanel.class, "TITLE_ModelSelectorPanel"));  //NOI18N
            
        // Nothing is selected yet; jLstModelSummaryValueChanged enables Remove once list entries
        // are selected.
        jBtnRemove.setEnabled(false);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLblModelSelection = new javax.swing.JLabel();
        jChooserHost = new javax.swing.JPanel();
        jLblModelSummary = new javax.swing.JLabel();
        jSummaryHost = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jLstModelSummary = new javax.swing.JList();
        jButtonPanel = new javax.swing.JPanel();
        jBtnAdd = new javax.swing.JButton();
        jBtnRemove = new javax.swing.JButton();
        retrievingModelCheckBox = new javax.swing.JCheckBox();
        jStatusPanel = new javax.swing.JPanel();
        jStatusLine = new javax.swing.JTextField();

        // Rows, top to bottom: the chooser label, the chooser host (takes spare height), the
        // summary label, the summary host with the button panel to its right, the checkbox, and
        // the status panel.
        setLayout(new java.awt.GridBagLayout());

        jLblModelSelection.setText(NbBundle.getMessage(ModelSelectorVisualPanel.class, "LBL_ModelChooser"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 2, 0);
        add(jLblModelSelection, gridBagConstraints1);

        jChooserHost.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        add(jChooserHost, gridBagConstraints2);

        jLblModelSummary.setText(NbBundle.getMessage(ModelSelectorVisualPanel.class, "LBL_ModelSummary"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 2, 0);
        add(jLblModelSummary, gridBagConstraints1);

        jSummaryHost.setLayout(new java.awt.GridBagLayout());

        // A zero preferred size makes the list's height come from the grid weights instead of from
        // the number of entries.
        jScrollPane1.setPreferredSize(new java.awt.Dimension(0, 0));
        jScrollPane1.setViewportView(jLstModelSummary);

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        jSummaryHost.add(jScrollPane1, gridBagConstraints3);

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        // The summary host does not end its row, so the button panel shares it; spare height is
        // split about 1 to 0.15 between the chooser host and this list.
        gridBagConstraints2.weighty = 0.15;
        add(jSummaryHost, gridBagConstraints2);

        jButtonPanel.setLayout(new java.awt.GridBagLayout());

        jBtnAdd.setText(NbBundle.getMessage(ModelSelectorVisualPanel.class, "LBL_Add"));
        jBtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnAddActionPerformed(evt);
            }
        }
        );
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints2.insets = new java.awt.Insets(0, 8, 5, 0);
        jButtonPanel.add(jBtnAdd, gridBagConstraints2);

        jBtnRemove.setText(NbBundle.getMessage(ModelSelectorVisualPanel.class, "LBL_Remove"));
        jBtnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnRemoveActionPerformed(evt);
            }
        }
        );
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        // The weight under the Remove button absorbs the panel's extra height, so with the NORTH
        // anchors both buttons stay at the top.
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 8, 0, 0);
        jButtonPanel.add(jBtnRemove, gridBagConstraints1);

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        add(jButtonPanel, gridBagConstraints2);

        retrievingModelCheckBox.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("LBL_retrievingModelCheckBox"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(retrievingModelCheckBox, gridBagConstraints1);

        jStatusPanel.setLayout(new java.awt.GridBagLayout());

        jStatusLine.setEditable(false);
        jStatusLine.setForeground(new java.awt.Color(102, 102, 153));
        // initUserComponents hides this field; status text reaches the user through the wizard's
        // error message property in updateStatusLine instead.
        jStatusLine.setText("statusLine");
        jStatusLine.setBorder(null);
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.weightx = 1.0;
        jStatusPanel.add(jStatusLine, gridBagConstraints4);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(jStatusPanel, gridBagConstraints1);

    }//GEN-END:initComponents

    private void jBtnRemoveActionPerformed (ActionEvent evt) {//GEN-FIRST:event_jBtnRemoveActionPerformed
        removeSelectedModel();
    }//GEN-LAST:event_jBtnRemoveActionPerformed

    private void jBtnAddActionPerformed (ActionEvent evt) {//GEN-FIRST:event_jBtnAddActionPerformed
        addSelectedModel();
    }//GEN-LAST:event_jBtnAddActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBtnAdd;
    private javax.swing.JButton jBtnRemove;
    private javax.swing.JPanel jButtonPanel;
    private javax.swing.JPanel jChooserHost;
    private javax.swing.JLabel jLblModelSelection;
    private javax.swing.JLabel jLblModelSummary;
    private javax.swing.JList jLstModelSummary;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jStatusLine;
    private javax.swing.JPanel jStatusPanel;
    private javax.swing.JPanel jSummaryHost;
    private javax.swing.JCheckBox retrievingModelCheckBox;
    // End of variables declaration//GEN-END:variables
    
    private void initUserComponents () {
        jLstModelSummary.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged (ListSelectionEvent evt) {
                jLstModelSummaryValueChanged(evt);
            }
        });    
        // The renderer casts every value to ModelElement, so only ModelElement entries may be put
        // in the list model.
        jLstModelSummary.setCellRenderer(new IconCellRenderer());
        jStatusLine.setVisible(false);
    }
    
    /**
     * This method sets accessibleName and accessibleDescription properties to
     * all swing components.
     */
    public void initAccessibility(){
        this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Association_Selection_Panel_DESC"));   //NOI18N        
        this.getAccessibleContext().setAccessibleName(bundle.getString("ACSN_Model_Association_Selection_Panel_NAME"));      //NOI18N        

        jLstModelSummary.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Association_List_Selection_Panel_DESC"));   //NOI18N        
        jLstModelSummary.getAccessibleContext().setAccessibleName(bundle.getString("ACSN_Model_Association_List_Selection_Panel_NAME"));      //NOI18N        
        
        jBtnAdd.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Association_List_Selection_Add_DESC"));        //NOI18N        
        jBtnAdd.getAccessibleContext().setAccessibleName(bundle.getString("ACSN_Model_Association_List_Selection_Add_NAME"));      //NOI18N        
        
        jBtnRemove.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Association_List_Selection_Remove_DESC"));     //NOI18N        
        jBtnRemove.getAccessibleContext().setAccessibleName(bundle.getString("ACSN_Model_Association_List_Selection_Remove_NAME"));   //NOI18N,

        jStatusLine.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Association_List_Selection_Remove_DESC"));     //NOI18N        
        jStatusLine.getAccessibleContext().setAccessibleName(bundle.getString("ACSN_Model_Association_List_Selection_Remove_NAME"));   //NOI18N,
    }
    
    private void jLstModelSummaryValueChanged (ListSelectionEvent evt) {
        // Intermediate events are skipped; removeSelectedModel brackets its removals with
        // setValueIsAdjusting, so the button is updated once, after the final selection is set.
        if (!evt.getValueIsAdjusting()) {
            
            updateRemoveModelButton(!jLstModelSummary.isSelectionEmpty());
        }
    }
    
    /**
     * Copies the collection into a fresh DefaultListModel, which the other methods cast to. The
     * collection must not be null, since its size is read first. Any previous selection is
     * cleared.
     */
    private void initSelectedModels (Collection models) {
        DefaultListModel listModel = new DefaultListModel();
        listModel.ensureCapacity(models.size());
        
        Iterator iter = models.iterator();
        while (iter.hasNext()) {
            listModel.addElement(iter.next());
        }
        jLstModelSummary.setModel(listModel);
        jLstModelSummary.clearSelection();
    }
    
    /**
     * Counts the entries currently in the list, including additions not yet written back by
     * storeFields.
     */
    public int getNumberOfSelectedModels () {
        return jLstModelSummary.getModel().getSize();
    }
    
    private void removeSelectedModel () {
        ListSelectionModel selModel = jLstModelSummary.getSelectionModel();
        if (!selModel.isSelectionEmpty()) {
            try {
                selModel.setValueIsAdjusting(true);

                /* indices of the currently selected elements */
                int selIndices[] = jLstModelSummary.getSelectedIndices();
                
                DefaultListModel listModel = (DefaultListModel)jLstModelSummary.getModel();

                // Removes from the highest index down so earlier removals don't shift the indices
                // still waiting. Example: with [1, 3] selected in five entries, removing 3 then 1
                // is correct, while removing 1 first would make index 3 point at the old fourth
                // entry.
                for (int i = selIndices.length - 1; i >= 0; --i) {
                    listModel.remove(selIndices[i]);
                }

                /* as a convenience, set the selection interval for the jLstModelSummary */
                if (selIndices.length > 0) {
                    /* if the last element in the list is being removed, for example, the selected index will then be
                     * the last available in the list
                     */
						  int index = Math.min(selIndices[0], listModel.getSize() - 1);
                    // The new selection is min(first removed index, new size - 1). Example:
                    // removing index 2 from three entries leaves two, so index 1, the new last
                    // entry, is selected. If the list becomes empty the result is -1 and nothing
                    // is selected.
                    if (index >= 0) {
                        selModel.setSelectionInterval(index, index);
                    }
                }
            }
            finally {
                // Clearing the adjusting flag, even when a removal throws, fires the final
                // selection event that updates the Remove button.
                selModel.setValueIsAdjusting(false);
            }
            // Both depend on the list size, so they are recomputed after any removal.
            updateRetrievingModelCheckBox();
            updateStatusLine();
        }
    }

    /**
     * Adds the current model selection to the list
     */
    private void addSelectedModel () {
        // jModelChooser is null until initializeFields has built the chooser.
        ComponentData modelComponentData = jModelChooser.getSelectedComponentData();
        if (modelComponentData != null) {
            DesignContext designContext = modelComponentData.getDesignContext();
            if (designContext != null) {
                Object ref = designContext.getReferenceObject();
                // Only a selection whose design context refers to a ModelDefinitionDataObject is
                // added; anything else is ignored without feedback. The instanceof test is already
                // false for null.
                if ((ref != null) && (ref instanceof ModelDefinitionDataObject)) {
                    ModelDefinitionDataObject modelDO = (ModelDefinitionDataObject)ref;
                    
                    DefaultListModel listModel = (DefaultListModel)jLstModelSummary.getModel();
                    
                    ModelElement newElement = new ModelElement(modelDO);
                    // The duplicate check relies on ModelElement.equals, so two elements count as
                    // the same model only as far as that method decides.
                    if (!listModel.contains(newElement)) {
                        listModel.addElement(newElement);
                    }
                    updateRetrievingModelCheckBox();
                    updateStatusLine();
                    // Passing true re-runs the duplicate check, which now finds the model in the
                    // list and disables Add.
                    updateAddModelButton(true);
                }
            }
        }
    }

    /**
     * Enables the retrieving model checkbox based on the selected models. This
     * feature is only supported for a single model
     */
    private void updateRetrievingModelCheckBox () {
        DefaultListModel listModel = (DefaultListModel)jLstModelSummary.getModel();
        // Example: with 0 or 2 entries the box is disabled. Its checked state is left as is;
        // storeFields discards it unless exactly one model is stored.
        retrievingModelCheckBox.setEnabled(listModel.getSize() == 1);
    }

    /**
     * Update the value of the Panel's status line
     */
    private void updateStatusLine () {
        // An empty string clears any earlier message; with an empty list the NeedModel text is
        // posted through the wizard descriptor's "WizardPanel_errorMessage" property, which only
        // affects what is displayed, not isValid.
        ViewWizardData data = panel.getData();
        String statusText = "";
        if (jLstModelSummary.getModel().getSize() == 0) {
            statusText = NbBundle.getMessage(JatoTargetChooserVisualPanel.class, "STS_NeedModel");
        }
        WizardDescriptor desc = data.getTemplateWizard();
        desc.putProperty("WizardPanel_errorMessage", statusText);   //NOI18N
    }
    
    /**
     * Updates the model chooser panel so it knows where to find models
     */
    private void updateModelChooser (JatoWebContextObject dataObject) {
        // clear out the currently displayed model chooser
        clearModelChooser(false);
        // Clearing first ensures at most one chooser is hosted and the old one no longer notifies
        // this panel.
        setModelChooser(dataObject);        
    }
    
    /**
     * Removes the current chooser from the panel
     */
    private void clearModelChooser (boolean saveData) {
        // The null check makes clearing repeatable; initializeFields and storeFields both call it
        // regardless of state.
        if (jModelChooser != null) {
            jChooserHost.remove(jModelChooser);        

            // Removal uses the current field value, so this must run before modelSelectionListener
            // is replaced or nulled.
            jModelChooser.removePropertyChangeListener(modelSelectionListener);

            // set reference to null
            jModelChooser = null;
            
        }
    }
    
    /**
     * Set a WebContextObject on the model chooser
     */
    private void setModelChooser (JatoWebContextObject dataObject) {
        // retrieve the context cookie
        JatoWebContextCookie contextCookie = (JatoWebContextCookie)dataObject.getCookie(JatoWebContextCookie.class);
        assert (contextCookie != null) : "JatoWebContextCookie not available from web context object";

        // get the component libraries' registry to this cookie
        ComponentLibraryData componentLibs[] = contextCookie.getComponentLibraryRegistry().getComponentLibraries();        
        
        // The chooser is built from the web context and the component libraries registered on its
        // cookie, and it reports selection validity through the listener added next.
        jModelChooser = new ModelChooserPanel(dataObject, componentLibs);
        jModelChooser.addPropertyChangeListener(modelSelectionListener);
        jModelChooser.setInsetValue(0);
        // A zero preferred size lets the host panel's weights size the chooser instead of its
        // contents.
        jModelChooser.setPreferredSize(new Dimension(0, 0));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jChooserHost.add(jModelChooser, gridBagConstraints);
    }    

    private void updateAddModelButton (boolean validSelection) {
        ComponentData modelComponentData = jModelChooser.getSelectedComponentData();
        // Starting at true means a null selection, or one that is not a ModelDefinitionDataObject,
        // leaves Add disabled. Example: valid=true with a model not yet listed enables Add; the
        // same model already listed disables it.
        boolean alreadyAdded = true;
        if (modelComponentData != null) {
            DesignContext designContext = modelComponentData.getDesignContext();
            if (designContext != null) {
                Object ref = designContext.getReferenceObject();
                if ((ref != null) && (ref instanceof ModelDefinitionDataObject)) {
                    ModelDefinitionDataObject modelDO = (ModelDefinitionDataObject)ref;
                    
                    DefaultListModel listModel = (DefaultListModel)jLstModelSummary.getModel();
                    
                    ModelElement newElement = new ModelElement(modelDO);
                    if (!listModel.contains(newElement)) {
                        alreadyAdded = false;
                    }
                }
            }
        }
        jBtnAdd.setEnabled(validSelection && !alreadyAdded);
    }
    
    private void updateRemoveModelButton (boolean validSelection) {
        jBtnRemove.setEnabled(validSelection);
    }
    
    /**
     * The old chooser is cleared while the old listener is still in the field. Then the new
     * listener is created, the new chooser built and registered, and the list, checkbox and status
     * restored. Any exception is logged and swallowed, which can leave the page only partly
     * initialized.
     */
    protected void initializeFields (ViewWizardData data) {
        try {

            // initialize temporary storage
            clearModelChooser(false);
            
            // set property listener
            modelSelectionListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // Only the "valid" property is handled; its new value must be a Boolean.
                    if (evt.getPropertyName().equals("valid")) {
                        updateAddModelButton(((Boolean)evt.getNewValue()).booleanValue());
                    }
                }
            };            
            
            try {
                // make sure the context registry is initialized
                ContextRegistry.getRegistry();
                
                // If no web context is found for the package folder, no chooser is built and
                // jModelChooser stays null, but the list and checkbox are still initialized below.
                JatoWebContextObject webContext = ContextRegistry.getJatoWebContextObject(data.getPackageFolder());
                
                updateModelChooser(webContext);
            } catch (ContextObjectNotFoundException ex) {
                // this case should theoretically not happen
                Debug.logDebugException("should not happen", ex, true);        //NOI18N
            }

            initSelectedModels(data.getSelectedModels());            
            updateRetrievingModelCheckBox();
            // The stored checked state is restored even when the box is disabled because the list
            // doesn't hold exactly one model.
            retrievingModelCheckBox.setSelected(data.getAssociateAutoRetrievingModel());

            updateStatusLine();
        } catch (Exception ex) {
            Debug.logDebugException ("Ignored Exception", ex, true);
        }
    }
     
    protected void storeFields (ViewWizardData data) {
        try {
            if (jLstModelSummary != null) {
                ListModel listModel = (DefaultListModel)jLstModelSummary.getModel();
                if ((listModel != null) && (listModel instanceof DefaultListModel)) {
                    // The stored value is an array snapshot of the list's ModelElement entries.
                    data.setSelectedModels(((DefaultListModel)listModel).toArray()); 
                }
            }
                        
            // The chooser is detached before the listener field is nulled below, so its removal
            // uses the listener that was registered.
            clearModelChooser(false);
            
            /* retrieves the associate model checkbox. 
             * for now, we only allow associating a single model at a time. here we check to see if a single item is
             * selected, and return the value of the checkbox. if more than one model is selected, this is treated the
             * same as deselected
             */
            modelSelectionListener = null;
            // The count is read back from the data just written. Example: with two models stored,
            // false is saved whatever the checkbox shows.
            if (data.getSelectedModels() != null && data.getSelectedModels().size() == 1) {
                data.setAssociateAutoRetrievingModel(retrievingModelCheckBox.isSelected());
            }
            else {  
                data.setAssociateAutoRetrievingModel(false);
            }
        } catch (Exception ex) {
            Debug.logDebugException ("Ignored Exception", ex, true);
        }
    }                 

    /**
     * One label is reused for every cell: each call resets its text, icon, colours, font and
     * enabled state before returning it.
     */
    private class IconCellRenderer extends JLabel implements ListCellRenderer {
        public IconCellRenderer () {
            super();
        }
        public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            ModelElement modelElement = (ModelElement)value;
            setText(modelElement.toString());
            // The icon is the 16x16 colour icon of the model data object's node, wrapped in a new
            // ImageIcon on each call.
            setIcon(new ImageIcon(modelElement.getDataObject().getNodeDelegate().getIcon(BeanInfo.ICON_COLOR_16x16)));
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
            // JLabel is not opaque by default, so this is needed for the selection background to
            // be painted.
            setOpaque(true);
            return this;
        }
    }
}
