package com.sun.jato.tools.sunone.common.editors;

import com.sun.jato.tools.sunone.Debug;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.NbBundle;

/**
 * A sub-panel in the ObjectProxyEditorDialog for editing the key and value
 * of a single map entry.
 */
public class MapEntryPanel extends javax.swing.JPanel implements EnhancedCustomPropertyEditor {

    //------------------
    // private
    //------------------

    private ObjectProxyEditorPanel opKeyPanel;
    private ObjectProxyEditorPanel opValuePanel;

    /**
     * The model being edited. 
     */
    private MapEntryRow mapEntryRow;

    /**
     * Dialog descriptor. Used to specify validity to the dialog this panel
     * is embedded within.
     */
    private org.openide.DialogDescriptor dialogDescr;

    /**
     * Indicates whether the key is valid based on object proxy validity.
     */
    private boolean keyIsValid = true;

    /**
     * Indicates whether the value is valid based on object proxy validity.
     */
    private boolean valueIsValid = true;


     /**
     * Document listeners used to keep the object proxy for this panel in sync with
     * edits made on the text field.
     */
    private javax.swing.event.DocumentListener keyValueTextDocumentListener =
        new javax.swing.event.DocumentListener() {
            public void insertUpdate(final javax.swing.event.DocumentEvent evt) { keyValueUpdate(evt); }
            public void removeUpdate(final javax.swing.event.DocumentEvent evt) { keyValueUpdate(evt); }
            public void changedUpdate(final javax.swing.event.DocumentEvent evt) { keyValueUpdate(evt); }
        };

    private java.awt.event.ActionListener keyTypeComboActionListener =
        new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) { keyTypeComboActionPerformed(evt); }
        };

    private javax.swing.event.DocumentListener valueValueTextDocumentListener =
        new javax.swing.event.DocumentListener() {
            public void insertUpdate(final javax.swing.event.DocumentEvent evt) { valueValueUpdate(evt); }
            public void removeUpdate(final javax.swing.event.DocumentEvent evt) { valueValueUpdate(evt); }
            public void changedUpdate(final javax.swing.event.DocumentEvent evt) { valueValueUpdate(evt); }
        };

    private java.awt.event.ActionListener valueTypeComboActionListener =
        new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) { valueTypeComboActionPerformed(evt); }
        };

    //----------------------------------------------------------------------------
    // MapEntryPanel()
    //
    /**
     * Ctor method.
     */
    public MapEntryPanel(MapEntryRow row) {
        // Initializes the form.
        initComponents();

        // Must run before setData, because read() calls opKeyPanel and opValuePanel and would
        // throw a NullPointerException if they did not exist yet. mapEntryRow is still null here,
        // so both panels start on fresh String proxies.
        addObjectProxyEditorPanels();
        
        // This replaces the placeholder proxies with the row's own proxies. readSettings() then
        // calls read() a second time with the same result.
        setData(row);
        readSettings();
        // Listeners are attached only after the panels have been loaded, so that filling the text
        // fields during read() does not fire updates or change the validity flags.
        addListeners();
        
    	// The description and the name both use the same title resource from MapEditorPanel's
    	// bundle.
    	getAccessibleContext().setAccessibleDescription( NbBundle.getMessage(
    	    com.sun.jato.tools.sunone.common.editors.MapEditorPanel.class,
    	    "CTL_DIALOG_TITLE_AddMapEntry"));
    	getAccessibleContext().setAccessibleName( NbBundle.getMessage(
    	    com.sun.jato.tools.sunone.common.editors.MapEditorPanel.class,
    	    "CTL_DIALOG_TITLE_AddMapEntry"));

    }

    //----------------------------------------------------------------------------
    // show()
    //
    /**
     * This is called from the ObjectProxyEditorDialog to display the dialog.
     *
     * @param dd The DialogDescriptor for the dialog.
     *
     * @return the result of DialogDisplayer.getDefault().notify(dd).
     */
    public Object show(org.openide.DialogDescriptor dd) {

        // Save a reference to the dialog descripto. It will be needed
        // later to indicate the valididty of the dialog the panel is embedded in.
        this.dialogDescr = dd;

        // Show the dialog.
        Object retval = org.openide.DialogDisplayer.getDefault().notify(dd);

        // Close the dialog.
        if (retval == org.openide.NotifyDescriptor.OK_OPTION)
            exit(false);
        else
            exit(true);

        // The caller gets the raw option. Anything other than OK_OPTION, including closing the
        // window, counts as a cancel and leaves the row untouched.
        return retval;

    }


    //----------------------------------------------------------------------------
    // exit()
    //
    /**
     * This is called from the ObjectProxyEditorDialog which prompts user. Receives the
     * users response to the dialog(ie. cancel).
     */
    public void exit(boolean wasCanceled) {
        // Only a confirmed dialog writes back. On cancel the row keeps its old proxies unchanged.
        if (! wasCanceled)
            saveSettings();
    }



    //--------------------------------------------------------------------------------
    // EnhancedCustomPropertyEditor methods.
    //--------------------------------------------------------------------------------


    /**
     * Returns the map entry that was created for, or selected in the dialog.
     *
     * @exception IllegalStateException if this method is being called when the property is
     * not in a valid state.
     *
     * @return the MapEntryRow that was created for, or selected in the dialog.
     * May be null.
     */
    public Object getPropertyValue () throws IllegalStateException {
    	// This can still be null if the panel was built with a null row and save() never ran.
    	return mapEntryRow;
    }


    /**
     * Notifies the editor that the user exited the modal dialog and that
     * the editor must be prepared to store all settings that were configured in
     * customEditor() method previously. Must be called by the environment -
     * the property sheet itself (e.g. after closing of a modal dialog in case
     * that the editor provides its own custom editor component).
     */
    public void saveSettings() {
        save();
    }


     /**
     * Notifies the editor that it should reset all it's internals
     * and read again configuration from PropertyEditor. Must be called by the
     * PropertyEditor itself when it knowns that all it's properties changed
     * or by notifyModified() called on the PropertyEnv passed to the attach()
     * method and stored by the editor.
     */
    public void readSettings() {
        read();
    }

    //--------------------------------------------------------------------------------
    // MapEntryPanel methods.
    //--------------------------------------------------------------------------------


    public MapEntryRow getData() {
    	return mapEntryRow;
    }

    public void setData(MapEntryRow val) {
    	mapEntryRow = val;
    	// Setting a new row reloads both editor panels at once. A null row leaves the panels
    	// showing whatever they held before.
    	read();
    }

    public MapEntryRow getMapEntryRow() {
    	return mapEntryRow;
    }


    /**
     * Loads the key and value object proxies of the map entry row into the
     * key and value editor panels.
     *
     * @see #readSettings
     */
    private void read() {
        // With no row there is nothing to load, and the panels keep their current proxies.
        if (mapEntryRow != null) {

            // The panels get copies of the row's proxies, so edits from the listeners reach the
            // row only when save() stores the copies back.
            opKeyPanel.setObjectProxy(new ObjectProxy(mapEntryRow.getKeyObjectProxy().getObjectType(), mapEntryRow.getKeyObjectProxy().getObjectValue()));
            opKeyPanel.readSettings();

            opValuePanel.setObjectProxy(new ObjectProxy(mapEntryRow.getValueObjectProxy().getObjectType(), mapEntryRow.getValueObjectProxy().getObjectValue()));
            opValuePanel.readSettings();
        }
    }

    /**
     * This is called from the ObjectProxyEditorDialog which prompts the user. Save
     * the current settings in the ObjectProxy property of the ObjectProxyEditeorDialog.
     *
     * @see #saveSettings
     */
    private void save() {

        Debug.debug("cvc", "");
        Debug.verboseBegin(this, "entering save()");

        // With a null row, save creates a new one, so after an OK getPropertyValue never returns
        // null.
        if (mapEntryRow == null) {
            Debug.debug("cvc", "mapEntryRow is null");
            mapEntryRow = new MapEntryRow();
        }

    	// This check is always true once the block above has run.
    	if (mapEntryRow != null) {
            // The proxies that the panels hold right now are stored back. These are the copies the
            // listeners have been changing.
            mapEntryRow.setKeyObjectProxy(opKeyPanel.getObjectProxy());
            mapEntryRow.setValueObjectProxy(opValuePanel.getObjectProxy());
        }
    }

    //----------------------------------------------------------------------------
    // addObjectProxyEditorPanels()
    //
    /**
     * Creates the embedded object proxy editor panels used for editing the key and
     * the value in the map entry.
     */
    private void addObjectProxyEditorPanels() {

        // At construction mapEntryRow is always still null, so both branches below fall back to a
        // String proxy with a null value.
        ObjectProxy op;

        // Add the panel for editing the key.

        if (mapEntryRow != null)
            op = mapEntryRow.getKeyObjectProxy();
        else
            op = new ObjectProxy("java.lang.String", null);

        opKeyPanel = new ObjectProxyEditorPanel(op, false, false);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // REMAINDER makes the key panel take the whole first row. The value panel is then placed
        // under it.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // The bottom inset of 5 keeps the key and value panels apart.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(opKeyPanel, gridBagConstraints);

        opKeyPanel.getTitledBorderPanel().setBorder(new javax.swing.border.TitledBorder(NbBundle.getMessage(com.sun.jato.tools.sunone.common.editors.MapEditorPanel.class, "CTL_TitledBorderLabel_Key")));

        // Only the first character of the resource string is used as the mnemonic. An empty
        // resource string would throw StringIndexOutOfBoundsException.
        opKeyPanel.objectTypeLabel.setDisplayedMnemonic(NbBundle.getMessage(com.sun.jato.tools.sunone.common.editors.MapEditorPanel.class, "MNE_Key_Mapped_Entry_Object_Type_Combo_Key").charAt(0));
        // Tying the label to the combo lets the mnemonic move focus to that combo.
        opKeyPanel.objectTypeLabel.setLabelFor(opKeyPanel.objectTypeCombo);

        opKeyPanel.objectValueLabel.setDisplayedMnemonic(NbBundle.getMessage(com.sun.jato.tools.sunone.common.editors.MapEditorPanel.class, "MNE_Key_Mapped_Entry_Object_Value_Text_Key").charAt(0));
        opKeyPanel.objectValueLabel.setLabelFor(opKeyPanel.getObjectValueText());

        opKeyPanel.setVisible(true);

        // Add the panel for editing the value.

        if (mapEntryRow != null)
            op = mapEntryRow.getValueObjectProxy();
        else
            op = new ObjectProxy("java.lang.String", null);

        opValuePanel = new ObjectProxyEditorPanel(op, false, false);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        // RELATIVE leaves the last grid row free, so the value panel is the next-to-last row in
        // the column.
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(opValuePanel, gridBagConstraints);

        opValuePanel.getTitledBorderPanel().setBorder(new javax.swing.border.TitledBorder(NbBundle.getMessage(com.sun.jato.tools.sunone.common.editors.MapEditorPanel.class, "CTL_TitledBorderLabel_Value")));

        opValuePanel.objectTypeLabel.setDisplayedMnemonic(NbBundle.getMessage(com.sun.jato.tools.sunone.common.editors.MapEditorPanel.class, "MNE_Value_Mapped_Entry_Object_Type_Combo_Value").charAt(0));
        opValuePanel.objectTypeLabel.setLabelFor(opValuePanel.objectTypeCombo);

        opValuePanel.objectValueLabel.setDisplayedMnemonic(NbBundle.getMessage(com.sun.jato.tools.sunone.common.editors.MapEditorPanel.class, "MNE_Value_Mapped_Entry_Object_Value_Text_Value").charAt(0));
        opValuePanel.objectValueLabel.setLabelFor(opValuePanel.getObjectValueText());

        opValuePanel.setVisible(true);
    }


    //----------------------------------------------------------------------------
    // addListeners()
    //
    /**
     * Adds all listeners to the panel.
     */
    private void addListeners() {
        // Each text document and combo gets its own listener. A value change and a type change
        // each recompute the flag for only their own side.
        opKeyPanel.getObjectValueText().getDocument().addDocumentListener(keyValueTextDocumentListener);
        opKeyPanel.getObjectTypeCombo().addActionListener(keyTypeComboActionListener);
        opValuePanel.getObjectValueText().getDocument().addDocumentListener(valueValueTextDocumentListener);
        opValuePanel.getObjectTypeCombo().addActionListener(valueTypeComboActionListener);
    }

    //----------------------------------------------------------------------------
    // removeListeners()
    //
    /**
     * Removes all listeners to the panel.
     */
    private void removeListeners() {
        // These are the same instances that addListeners registered, so removal finds them.
        // Nothing in this class calls it.
        opKeyPanel.getObjectValueText().getDocument().removeDocumentListener(keyValueTextDocumentListener);
        opKeyPanel.getObjectTypeCombo().removeActionListener(keyTypeComboActionListener);
        opValuePanel.getObjectValueText().getDocument().removeDocumentListener(valueValueTextDocumentListener);
        opValuePanel.getObjectTypeCombo().removeActionListener(valueTypeComboActionListener);
    }

    //----------------------------------------------------------------------------
    // keyValueUpdate()
    //
    /**
     * Called when the text field for editing the key value changes.
     *
     * @see #keyValueTextDocumentListener
     */
    private void keyValueUpdate(javax.swing.event.DocumentEvent evt) {

        // Get the valid status of the object proxy being edited.
        opKeyPanel.getObjectProxy().isValid();

        // Sync the object proxy being edited with the text field.
        opKeyPanel.getObjectProxy().setObjectValue(opKeyPanel.getObjectValueText().getText());

        // Get the new valid state of the object proxy currently being edited.
        keyIsValid =  opKeyPanel.getObjectProxy().isValid();

        // Show the validity of the dialog this panel is embedded in.
        setObjectProxyMapValidity();
    }

    //----------------------------------------------------------------------------
    // keyTypeComboActionPerformed()
    //
    /**
     * Called when the combo for the key type changes.
     *
     * @see #keyTypeComboActionListener
     */
    private void keyTypeComboActionPerformed(java.awt.event.ActionEvent evt) {
        // Get the valid status of the object proxy being edited.
        opKeyPanel.getObjectProxy().isValid();

        // Get the type name assocated with the select component in the combo
        // box.
        String type = (String)ObjectProxyEditorPanel.TAG_MAP_MIRROR.get(opKeyPanel.getObjectTypeCombo().getSelectedItem());

        // Sync the type of the associated object proxy being edited with the
        // combo box.
        opKeyPanel.getObjectProxy().setObjectType(type);

        // Get the new valid state of the object proxy currently being edited.
        keyIsValid = opKeyPanel.getObjectProxy().isValid();


        // Show the validity of the dialog this panel is embedded in.
        setObjectProxyMapValidity();
    }

    //----------------------------------------------------------------------------
    // valueValueUpdate()
    //
    /**
     * Called when the text field for editing the value value changes.
     *
     * @see #valueValueTextDocumentListener
     */
    private void valueValueUpdate(javax.swing.event.DocumentEvent evt) {

        // Get the valid status of the object proxy being edited.
        opValuePanel.getObjectProxy().isValid();

        // Sync the object proxy being edited with the text field.
        opValuePanel.getObjectProxy().setObjectValue(opValuePanel.getObjectValueText().getText());

        // Get the new valid state of the object proxy currently being edited.
        valueIsValid =  opValuePanel.getObjectProxy().isValid();

        // Show the validity of the dialog this panel is embedded in.
        setObjectProxyMapValidity();
    }

    //----------------------------------------------------------------------------
    // valueTypeComboActionPerformed()
    //
    /**
     * Called when the combo for the value type changes.
     *
     * @see #valueTypeComboActionListener
     */
    private void valueTypeComboActionPerformed(java.awt.event.ActionEvent evt) {
        // Get the valid status of the object proxy being edited.
        opValuePanel.getObjectProxy().isValid();

        // Get the type name assocated with the select component in the combo
        // box.
        String type = (String)ObjectProxyEditorPanel.TAG_MAP_MIRROR.get(opValuePanel.getObjectTypeCombo().getSelectedItem());

        // Sync the type of the associated object proxy being edited with the
        // combo box.
        opValuePanel.getObjectProxy().setObjectType(type);

        // Get the new valid state of the object proxy currently being edited.
        valueIsValid = opValuePanel.getObjectProxy().isValid();


        // Show the validity of the map dialog and the entry panel.
        setObjectProxyMapValidity();
    }

    //----------------------------------------------------------------------------
    // isObjectProxyMapValid()
    //
    /**
     * Indicates whether the object proxy map is valid or not based on
     * the state of the object currently being edited and its object
     * proxy collaborator.
     *
     * @return true if the object proxy map that this panel is editing is
     * valid, false otherwise.
     */
    public boolean isObjectProxyMapValid() {
        // Both flags start true and change only through the listeners. An entry nobody has edited
        // counts as valid, whatever the content of its proxies.
        return keyIsValid && valueIsValid;
    }


    //----------------------------------------------------------------------------
    // setObjectProxyMapValidity()
    //
    /**
     * Sets the validity of the object proxy being edited and the panel containing
     * this entry panel.
     **/
    public void setObjectProxyMapValidity() {

        // Indicate the validity of the panel containing this map entry panel.
        if (dialogDescr != null)
            dialogDescr.setValid(keyIsValid && valueIsValid);
    }




    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // All children are added later by addObjectProxyEditorPanels, which relies on this
        // GridBagLayout.
        setLayout(new java.awt.GridBagLayout());

    }//GEN-END:initComponents

}
