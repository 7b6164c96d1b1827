/*
 * Provides the custom property-editor panel that edits a ModelFieldBinding as two text fields, a
 * read field name and a write field name. The constructor builds the components, installs document
 * listeners, loads the editor's current value through setBinding, and then reports validity to the
 * editor's PropertyEnv. A "use same values" checkbox links the two names: while it is checked, the
 * write controls are disabled and the write text mirrors the read text, and unchecking restores
 * the write text saved at link time. Each browse button opens a modal chooser built from the model
 * cookie's existing fields and its first field-binding chooser, then copies the chosen field's
 * bound name into the matching text field. Validity requires a non-blank read name, and also a
 * non-blank write name when the fields are unlinked; it is re-checked on each text insert or
 * removal.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.model.ModelFieldBinding;
import com.meltatra.jato.model.ModelFieldChooser;
import com.meltatra.jato.model.ModelFieldInfo;
import com.meltatra.jato.model.SimpleModelFieldChooser;
import com.sun.jato.tools.objmodel.model.ModelField;
import com.sun.jato.tools.objmodel.model.ModelFieldGroup;
import com.sun.jato.tools.sunone.model.ModelCookie;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class ModelFieldBindingEditorPanel extends JPanel implements EnhancedCustomPropertyEditor {
    
    /**
     * Order matters here: initComponents must run first because every later step uses the created
     * fields. The listeners are installed before setBinding so that loading the value already
     * mirrors the read text and updates validity. The editor's getPropertyEnv() must be non-null
     * at construction, since updateEditorState dereferences it.
     */
    public ModelFieldBindingEditorPanel(ModelFieldBindingEditor editor) {
        this.editor = editor;
        
        initComponents();
        initAccessibility();
        
        // Install document listener to track and update read and write fields,
        // if needed.
        readFieldName.getDocument().addDocumentListener(new UpdateLinkedFieldsDocumentListener());
        // Install document listener to track if field values have changed
        // and enable the OK button as needed.
        writeFieldName.getDocument().addDocumentListener(new UpdateEditorStateDocumentListener());

        // Load the UI from the property value.
        setBinding((ModelFieldBinding)editor.getValue());
        
        // Initialize the editor state.
        updateEditorState();
        
        // Enable help in appropriate places.
        HelpCtx.setHelpIDString(this, this.getClass().getName());
                
        // Each mnemonic is the first character of its bundle string, so an empty string here would
        // throw StringIndexOutOfBoundsException.
        readFieldLabel.setDisplayedMnemonic(bundle.getString("MNE_ModelFieldBindingEditor_Read_Field").charAt(0));
        readFieldLabel.setLabelFor(readFieldName);
        writeFieldLabel.setDisplayedMnemonic(bundle.getString("MNE_ModelFieldBindingEditor_Write_Field").charAt(0));
        writeFieldLabel.setLabelFor(writeFieldName);        
        useSameValuesCheckBox.setMnemonic(bundle.getString("MNE_ModelFieldBindingEditor_Same_Values_Field").charAt(0));
    }
    
    /**
     * Initialize accessibility strings for this panel and its children.
     *
     */
    public void initAccessibility() {
        // Only called after initComponents, since every component referenced here is created
        // there.
        this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Field_Binding_Editor_DESC"));
        this.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Model_Field_Binding_Editor_NAME"));
        readFieldName.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Field_Binding_Editor_Read_Field_DESC"));
        readFieldName.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Model_Field_Binding_Editor_Read_Field_NAME"));
        writeFieldName.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Field_Binding_Editor_Write_Field_DESC"));
        writeFieldName.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Model_Field_Binding_Editor_Write_Field_NAME"));
        writeFieldBrowseButton.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Field_Binding_Editor_Write_Field_DESC"));
        writeFieldBrowseButton.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Model_Field_Binding_Editor_Write_Field_NAME"));
        readFieldBrowseButton.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Model_Field_Binding_Editor_Write_Field_DESC"));
        readFieldBrowseButton.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Model_Field_Binding_Editor_Write_Field_NAME"));
    }
    
    /**
     * Gets the modelCookie.
     *
     * @return the modelCookie
     */
    public ModelCookie getModelCookie() {
        // The cookie is fetched from the editor lazily and cached; a null result is not cached, so
        // the editor is asked again on the next call.
        if (modelCookie == null)
            modelCookie = editor.getModelCookie();
        return modelCookie;
    }
    
    /**
     * Gets the editor.
     *
     * @return the editor
     */
    public ModelFieldBindingEditor getEditor() {
        return editor;
    }
    
    public String getReadFieldName() {
        return readFieldName.getText();
    }
    
    /**
     * Sets the read field name.
     *
     * @param value a value
     */
    public void setReadFieldName(String value) {
        // setText already fires the read listener, which copies the text into the write field when
        // linked; the explicit copy below repeats that write with the same value.
        readFieldName.setText(value);
        if (getFieldsLinked()) {
            setWriteFieldName(value);
        }
    }
    
    public String getWriteFieldName() {
        return writeFieldName.getText();
    }
    
    /**
     * Sets the write field name.
     *
     * @param value a value
     */
    public void setWriteFieldName(String value) {
        // Setting the text fires the write field's document listener, so validity is recomputed
        // after each call.
        writeFieldName.setText(value);
    }
    
    /**
     * When linked, only the read name is checked because the write field mirrors it. For example,
     * read "  " trims to length 0 and is invalid; unlinked read "a" with write "" is also invalid.
     */
    protected boolean hasValidValue() {
        if (getFieldsLinked())
            return getReadFieldName().trim().length() > 0;
        return readFieldName.getText().trim().length() > 0 && writeFieldName.getText().trim().length() > 0;
    }
    
    protected void updateEditorState() {
        Object state = PropertyEnv.STATE_VALID;
        if (!hasValidValue())
            state = PropertyEnv.STATE_INVALID;
        // Pushing STATE_INVALID lets the property sheet refuse the value, so blank names never
        // reach getPropertyValue through the normal path.
        getEditor().getPropertyEnv().setState(state);
    }
    
    /**
     * Builds a new binding through getBinding only when hasValidValue holds; otherwise it throws
     * instead of returning a partial binding.
     */
    public Object getPropertyValue() throws IllegalStateException {
        if (hasValidValue())
            return getBinding();
        else
            throw new IllegalArgumentException();
    }
    
    public boolean getFieldsLinked() {
        // The checkbox selection is the only record of the linked state; no separate flag is kept.
        return useSameValuesCheckBox.isSelected();
    }
    
    /**
     * Sets the fields linked property.
     *
     * @param value a value
     */
    public void setFieldsLinked(boolean value) {
        // Swing fires an ItemEvent only when the selection actually changes, so updateFieldStates
        // runs through the item listener only on a real toggle.
        useSameValuesCheckBox.setSelected(value);
    }
    
    /**
     * Runs on every read-field insert or removal, keeping the write text equal to the read text
     * while linked.
     */
    protected void updateLinkedFields() {
        // read value
        String text = getReadFieldName();
        // write if same values
        if (getFieldsLinked())
            setWriteFieldName(text);
    }
    
    /**
     * Toggles the write controls and swaps the write text. Example: read "a", write "b", then
     * link: "b" is saved and write becomes "a"; unlink: write returns to "b". If the saved value
     * is blank, unlinking copies the read name instead.
     */
    public void updateFieldStates() {
        // Enable/disable fields.
        boolean enable = !getFieldsLinked();
        writeFieldLabel.setEnabled(enable);
        writeFieldName.setEnabled(enable);
        writeFieldBrowseButton.setEnabled(enable);
        
        // Update the write field with the read value if we are linking the fields.
        if (!enable) {
            // save
            writeSavedValue = getWriteFieldName();
            // The save must happen before this overwrite, or unlinking could not restore the
            // user's write name.
            setWriteFieldName(getReadFieldName());
        } else {
            // read
            if (writeSavedValue.trim().length() == 0)
                setWriteFieldName(getReadFieldName());
            else
                setWriteFieldName(writeSavedValue);
        }
    }
    
    /**
     * Gets the binding.
     *
     * @return the new binding.
     */
    public ModelFieldBinding getBinding() {
        // read
        String read = getReadFieldName();
        
        // write
        String write = getWriteFieldName();
        // A blank write name falls back to the read name. For example, read "x" and write "  "
        // yield a binding of ("x", "x"). The read name is passed untrimmed.
        if (write == null || write.trim().length() == 0)
            write = read;
        
        // A new binding is created on each call, so callers never share the panel's state.
        return new ModelFieldBinding(read, write);
    }
    
    /**
     * Sets the binding.
     *
     * @param value a binding
     */
    public void setBinding(ModelFieldBinding value) {
        // handle null
        if (value == null) {
            // With no value, only the checkbox is linked and the text fields keep their current
            // contents. The resulting item event disables the write controls through
            // updateFieldStates.
            setFieldsLinked(true);
            return;
        }
        
        // Update field type states.
        updateFieldStates();
        
        // read
        String readField = value.getReadFieldName();
        // A null read name is shown as an empty field rather than passed to setText.
        if (readField == null) readField = "";
        setReadFieldName(readField);
        
        // write
        boolean setWrite = false;
        // The write name is set separately only when it is non-null and differs from the read
        // name; the checkbox is not changed in that case. For example, ("a", "b") shows "b" in the
        // write field, while ("a", "a") or ("a", null) shows "a" and links the fields.
        if (value.getWriteFieldName() != null && !value.getWriteFieldName().equals(readField)) {
            setWrite = true;
            setWriteFieldName(value.getWriteFieldName());
        }
        
        // Write should be the same as the read value.
        else
            setWriteFieldName(readField);
        // Linking after the write field is filled lets updateFieldStates save that write value and
        // disable the write controls.
        if (!setWrite)
            setFieldsLinked(true);
        
        // Update the editor state.
        updateEditorState();
    }
    
    /**
     * Returns null in three cases: no model cookie (after an error message), a dialog closed
     * without OK, or no selection. Otherwise it returns the first selected field.
     */
    protected ModelFieldInfo chooseModelField() {
        // Make sure we have a model cookie.
        if (getModelCookie() == null) {
            // Error, cannot show chooser without model reference.
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                    NbBundle.getMessage(modelFieldBindingEditorPanelClass == null ? (modelFieldBindingEditorPanelClass = classForName("com.sun.jato.tools."+"sunone.common.editors.ModelFieldBindingEditorPanel")) : modelFieldBindingEditorPanelClass, "MSG_NoModelReferenceAvailable")));
            return null;
        }

        // Create the choosers.
        ModelFieldInfo[] existingFieldList = getExistingModelFields();
        ModelFieldChooser existingFieldsChooser = null;
        // When the model has no fields, a null chooser is passed, so the selector panel gets no
        // existing-fields source.
        if (existingFieldList.length > 0)
            existingFieldsChooser = new SimpleModelFieldChooser(existingFieldList);
        ModelFieldChooser anonymousFieldsChooser = null;
        if (getModelCookie() != null) {
            // Get the choosers we will display to the user.  The first element is used for anonymous field creation.
            ModelFieldChooser[] choosers = getModelCookie().getFieldBindingChoosers();
            // Only the first chooser from the cookie is used, as the source for creating anonymous
            // fields; a null array gives a null chooser.
            anonymousFieldsChooser = choosers == null ? null : choosers[0];
        }
        ModelFieldSelectorPanel selectorPanel = new ModelFieldSelectorPanel(existingFieldsChooser, anonymousFieldsChooser);

        // Display the chooser dialog and return the result.
        DialogDescriptor descriptor = new DialogDescriptor(selectorPanel, NbBundle.getMessage(modelFieldBindingEditorPanelClass == null ? (modelFieldBindingEditorPanelClass = classForName("com.sun.jato.tools."+"sunone.common.editors.ModelFieldBindingEditorPanel")) : modelFieldBindingEditorPanelClass, "CTL_ModelFieldBindingChooserDialog_Title"));
        descriptor.setModal(true);
        // Forwards the selector panel's "valid" property to the descriptor so that the dialog's OK
        // state follows the selection.
        selectorPanel.addPropertyChangeListener(new DialogDescriptorAdapter(descriptor));
        Dialog dialog = DialogDisplayer.getDefault().createDialog(descriptor);
        // The dialog is modal, so show() blocks until the user closes it and the result can then
        // be read from the descriptor.
        dialog.show();
        // Cancel, closing the window, or any option other than OK discards the selection.
        if (descriptor.getValue() != NotifyDescriptor.OK_OPTION)
            return null;
        
        // Get the selected field.
        ModelFieldInfo[] selectedFields = selectorPanel.getSelectedModelFieldInfo();
        // Use the first selected field, if any.  Otherwise, return null.
        if (selectedFields != null && selectedFields.length > 0)
            return selectedFields[0];
        return null;
    }
    
    /**
     * Flattens every field of every field group into one array, in group order then field order.
     * Without a cookie it returns an empty array, not null. getModel() is assumed non-null once a
     * cookie exists.
     */
    private ModelFieldInfo[] getExistingModelFields() {
        ArrayList fields = new ArrayList();
        // Add the model fields to the arraylist.
        if (getModelCookie() != null) {
            ModelFieldGroup[] modelFieldGroups = getModelCookie().getModel().getModelFieldGroup();
            for (int i = 0; i < modelFieldGroups.length; i++) {
                ModelField[] modelFields = modelFieldGroups[i].getModelField();
                for (int j = 0; j < modelFields.length; j++)
                    fields.add(modelFields[j].createModelFieldInfo());
            }
        }
        // Passing a presized typed array makes toArray return a ModelFieldInfo[] that can be cast
        // safely.
        return (ModelFieldInfo[])fields.toArray(new ModelFieldInfo[fields.size()]);
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        readFieldLabel = new JLabel();
        jPanel1 = new JPanel();
        readFieldName = new JTextField();
        readFieldBrowseButton = new JButton();
        writeFieldLabel = new JLabel();
        jPanel11 = new JPanel();
        writeFieldName = new JTextField();
        writeFieldBrowseButton = new JButton();
        useSameValuesCheckBox = new JCheckBox();
        // The panel is one GridBagLayout grid: a label and text-plus-button row for read, the same
        // for write, and a checkbox row beneath them.
        setLayout(new GridBagLayout());
        setBorder(new CompoundBorder(new EmptyBorder(new Insets(8, 8, 0, 8)), new TitledBorder(MessageFormat.format(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("CTL_ModelFieldBindingEditorPanel_PanelTitle"), new Object[] {}))));
        
        readFieldLabel.setText(MessageFormat.format(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("LBL_ManualFieldBindingTab_ReadFieldLabel"), new Object[] {}));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.insets = new Insets(0, 8, 8, 8);
        add(readFieldLabel, gridBagConstraints10);
        
        // A negative horizontal gap makes the browse button overlap the text field by two pixels
        // so the two sit flush.
        jPanel1.setLayout(new BorderLayout(-2, 0));
        readFieldName.setMinimumSize(new Dimension(250, 20));
        readFieldName.setPreferredSize(new Dimension(250, 20));
        jPanel1.add(readFieldName, BorderLayout.CENTER);
        
        readFieldBrowseButton.setText("...");
        readFieldBrowseButton.setActionCommand("browseReadField");
        readFieldBrowseButton.setMargin(new Insets(0, 0, 0, 0));
        readFieldBrowseButton.setMaximumSize(null);
        readFieldBrowseButton.setMinimumSize(null);
        readFieldBrowseButton.setPreferredSize(new Dimension(25, 21));
        readFieldBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                readFieldBrowseButtonActionPerformed(evt);
            }
        }
        );
        
        jPanel1.add(readFieldBrowseButton, BorderLayout.EAST);
        
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        // REMAINDER ends the grid row, so the next label starts a new row in column 0.
        gridBagConstraints11.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        // weightx 1.0 gives all extra width to the field column, leaving the label column at its
        // preferred width.
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.insets = new Insets(0, 0, 8, 8);
        add(jPanel1, gridBagConstraints11);
        
        writeFieldLabel.setText(MessageFormat.format(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("LBL_ManualFieldBindingTab_WriteFieldLabel"), new Object[] {}));
        // The write controls start disabled; the constructor's call to setBinding then sets their
        // real state through updateFieldStates.
        writeFieldLabel.setEnabled(false);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(0, 8, 8, 8);
        add(writeFieldLabel, gridBagConstraints4);
        
        jPanel11.setLayout(new BorderLayout(-2, 0));
        writeFieldName.setMinimumSize(new Dimension(250, 20));
        writeFieldName.setPreferredSize(new Dimension(250, 20));
        writeFieldName.setEnabled(false);
        jPanel11.add(writeFieldName, BorderLayout.CENTER);
        
        writeFieldBrowseButton.setText("...");
        writeFieldBrowseButton.setMargin(new Insets(0, 0, 0, 0));
        writeFieldBrowseButton.setMaximumSize(null);
        writeFieldBrowseButton.setMinimumSize(null);
        writeFieldBrowseButton.setPreferredSize(new Dimension(25, 21));
        writeFieldBrowseButton.setEnabled(false);
        writeFieldBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                writeFieldBrowseButtonActionPerformed(evt);
            }
        }
        );
        
        jPanel11.add(writeFieldBrowseButton, BorderLayout.EAST);
        
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new Insets(0, 0, 8, 8);
        add(jPanel11, gridBagConstraints5);
        
        useSameValuesCheckBox.setText(MessageFormat.format(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("CTL_UseSameValuesCheckBox_Label"), new Object[] {}));
        useSameValuesCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                useSameValuesCheckBoxItemStateChanged(evt);
            }
        }
        );
        
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        // gridx 1 aligns the checkbox under the text fields. weighty 1.0 absorbs spare vertical
        // space so the rows stay at the top.
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints6.weighty = 1.0;
        gridBagConstraints6.insets = new Insets(0, 0, 8, 0);
        add(useSameValuesCheckBox, gridBagConstraints6);
        
    }
    
    private void writeFieldBrowseButtonActionPerformed(ActionEvent evt) {
        // A null result (cancel, no cookie, no selection) leaves the write field unchanged.
        ModelFieldInfo selectedField = chooseModelField();
        if (selectedField != null)
            setWriteFieldName(selectedField.getBoundName());
    }
    
    private void readFieldBrowseButtonActionPerformed(ActionEvent evt) {
        ModelFieldInfo selectedField = chooseModelField();
        // Setting the read name also updates the write field when the fields are linked.
        if (selectedField != null)
            setReadFieldName(selectedField.getBoundName());
    }
    
    private void useSameValuesCheckBoxItemStateChanged(ItemEvent evt) {
        // The item listener fires on both selection and deselection, so the write controls and
        // text are recomputed on every toggle.
        updateFieldStates();
    }
    
    private void enableMultiValueWriteCheckBoxItemStateChanged(ItemEvent evt) {
        
    }
    
    private void enableMultiValueReadCheckBoxItemStateChanged(ItemEvent evt) {
        
    }
    
    private void enableValueWriteCheckBoxItemStateChanged(ItemEvent evt) {
        
    }
    
    private JButton writeFieldBrowseButton;
    private JPanel jPanel11;
    private JLabel writeFieldLabel;
    private JButton readFieldBrowseButton;
    private JPanel jPanel1;
    private JCheckBox useSameValuesCheckBox;
    private JLabel readFieldLabel;
    private JTextField writeFieldName;
    private JTextField readFieldName;
    
    private ModelFieldBindingEditor editor;
    /**
     * Starts empty, so the first unlink with no saved value copies the read name into the write
     * field.
     */
    private String writeSavedValue = "";
    /**
     * Cache filled by getModelCookie; stays null until the editor supplies a cookie.
     */
    private ModelCookie modelCookie;
    
    /**
     * A listener for validating when the value of a field has changed.
     */
    public class UpdateEditorStateDocumentListener implements DocumentListener {
        /**
         * Inserts and removals cover both typing and setText, so each text change re-validates the
         * write field.
         */
        public void insertUpdate(DocumentEvent event) {
            updateEditorState();
        }
        public void removeUpdate(DocumentEvent event) {
            updateEditorState();
        }
        /**
         * changedUpdate reports attribute changes, not text changes, so it is ignored.
         */
        public void changedUpdate(DocumentEvent event) {
        }
    }
    
    /**
     * A listener for linking read and write field values.
     */
    public class UpdateLinkedFieldsDocumentListener implements DocumentListener {
        /**
         * The write text is mirrored before validation runs, so the validity check sees both
         * fields already in sync.
         */
        public void insertUpdate(DocumentEvent event) {
            updateLinkedFields();
            updateEditorState();
        }
        public void removeUpdate(DocumentEvent event) {
            updateLinkedFields();
            updateEditorState();
        }
        public void changedUpdate(DocumentEvent event) {
        }
    }
    
    /**
     * Connects a chooser panel's validity to a dialog's OK state. It holds the descriptor for the
     * lifetime of the listener.
     */
    public static class DialogDescriptorAdapter implements PropertyChangeListener {
        private DialogDescriptor descriptor;
        
        public DialogDescriptorAdapter(DialogDescriptor desc) {
            descriptor = desc;
        }
        
        /**
         * This method gets called when a bound property is changed.
         * @param e A PropertyChangeEvent object describing the event source
         *   	and the property that has changed.
         */
        public void propertyChange(PropertyChangeEvent e) {
            // Only the "valid" property is handled; its new value must be a Boolean, or the cast
            // throws ClassCastException.
            if (e.getPropertyName().equals("valid"))
                descriptor.setValid(((Boolean)e.getNewValue()).booleanValue());
        }
    }
    /**
     * Loaded once at class initialization; a missing bundle would fail class initialization. It
     * supplies the mnemonics and accessibility strings.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/editors/Bundle");

    static Class modelFieldBindingEditorPanelClass;
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * the cause, so callers can use it inside expressions without a try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
    
}
