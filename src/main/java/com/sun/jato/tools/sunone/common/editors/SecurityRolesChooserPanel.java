/*
 * Lets the user split a fixed set of role names into two lists, available and selected, and hands
 * back the selected ones as a String array when used as a custom property editor. The constructor
 * fills both list models from the two arrays, and after that the models are the only state that
 * changes. The four button handlers move items between the models, reselect the moved items in the
 * target list and then refresh which buttons are enabled. Any change to the selected model is
 * reported to one ChangeListener. isValid accepts the panel only while at least one role is
 * selected.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.util.SortedListModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class SecurityRolesChooserPanel extends javax.swing.JPanel implements EnhancedCustomPropertyEditor {
    
    /**
     * Initial data only, read by initLists; moving roles in the UI does not change these arrays,
     * so the current choice lives in the list models.
     */
    private String[] availableRoleStrings;
    private String[] selectedRoleStrings;
    /**
     * A single listener slot rather than a list, so only one listener is ever notified.
     */
    private ChangeListener listener;
    
    /**
     * Both arrays must be non-null, because initLists reads their lengths and wraps the selected
     * array in Arrays.asList.
     */
    public SecurityRolesChooserPanel(String[] availableRoleStrings, String[] selectedRoleStrings) {
        this.availableRoleStrings = availableRoleStrings;
        this.selectedRoleStrings = selectedRoleStrings;
        // initComponents must run first, because initAccessibility and initLists use the
        // components it creates.
        initComponents();
        initAccessibility();
        initLists();
        setName(NbBundle.getBundle(SecurityRolesChooserPanel.class).getString("LBL_SELECT_SECURITY_ROLES"));
        
        // Alt+T moves focus to the available list and Alt+S to the selected list, while this
        // panel's window has focus.
        this.availableRolesList.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                availableRolesList.requestFocus();
            }
        },
        KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK),
        WHEN_IN_FOCUSED_WINDOW
        );
        
        this.selectedRolesList.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectedRolesList.requestFocus();
            }
        },
        KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK),
        WHEN_IN_FOCUSED_WINDOW
        );
        
        // This listener is added after initLists has filled the model, so the initial filling does
        // not call fireStateChange. Every add, remove or content change caused by the buttons
        // does.
        selectedRolesList.getModel().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                fireStateChange();
            }
            public void intervalRemoved(ListDataEvent e) {
                fireStateChange();
            }
            public void contentsChanged(ListDataEvent e) {
                fireStateChange();
            }
        });
        
        ((DefaultListSelectionModel)availableRolesList.getSelectionModel())
            .addListSelectionListener(new ListSelectionListener() {
            // These two selection listeners keep only Add and Remove in step with the selection;
            // Add All and Remove All are refreshed by updateButtons after each move.
            public void valueChanged(ListSelectionEvent e) {
                addButton.setEnabled(availableRolesList.getSelectedIndex() != -1);
            }
        });
        
        ((DefaultListSelectionModel)selectedRolesList.getSelectionModel())
            .addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                removeButton.setEnabled(selectedRolesList.getSelectedIndex() != -1);
            }
        });
        
    }
    
    /**
     * Tries to modify Accessibility Information
     */    
    private void initAccessibility(){

        // All ten accessible names and descriptions are read from one bundle key.
        this.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRolesListName")); //NOI18N
        this.getAccessibleContext().setAccessibleName(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRolesListName")); //NOI18N
        this.addButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRolesListName")); //NOI18N
        this.addButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRolesListName")); //NOI18N
        this.removeButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRolesListName")); //NOI18N
        this.removeButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRolesListName")); //NOI18N
        this.addAllButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRolesListName")); //NOI18N
        this.addAllButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRolesListName")); //NOI18N
        this.removeAllButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRolesListName")); //NOI18N
        this.removeAllButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRolesListName")); //NOI18N
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        availableRolesLabel = new javax.swing.JLabel();
        selectedRolesLabel = new javax.swing.JLabel();
        availableRolesScrollPane = new javax.swing.JScrollPane();
        availableRolesList = new javax.swing.JList();
        buttonPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        addAllButton = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();
        selectedRolesScrollPane = new javax.swing.JScrollPane();
        selectedRolesList = new javax.swing.JList();

        // Grid layout in two rows: the two labels form the first row, and the second row holds the
        // available list, the button column and the selected list.
        setLayout(new java.awt.GridBagLayout());

        setPreferredSize(new java.awt.Dimension(500, 300));
        // The mnemonic is the first character of a localized bundle string, so translators can
        // choose a different key.
        availableRolesLabel.setDisplayedMnemonic(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_AvailableRoles_Mnemonic").charAt(0)); //NOI18N
        availableRolesLabel.setLabelFor(availableRolesList);
        availableRolesLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/editors/Bundle").getString("LBL_AvailableRoles"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
        add(availableRolesLabel, gridBagConstraints1);

        selectedRolesLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/editors/Bundle").getString("LBL_SelectedRoles"));
        selectedRolesLabel.setDisplayedMnemonic(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_SelectedRoles_Mnemonic").charAt(0)); //NOI18N
        selectedRolesLabel.setLabelFor(selectedRolesList);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        // This label ends the first row and the lists start a new one.
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 8, 2, 0);
        add(selectedRolesLabel, gridBagConstraints1);

        // The four move handlers, initLists and updateButtons cast both list models to
        // SortedListModel, so replacing either model with another type breaks them.
        availableRolesList.setModel(new SortedListModel());
        availableRolesScrollPane.setViewportView(availableRolesList);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        // The list is given weight 1.0 in both directions, as the selected list is below, so the
        // two lists share the spare width; doLayout then evens out their widths.
        add(availableRolesScrollPane, gridBagConstraints1);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        addButton.setMnemonic(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_Add_Mnemonic").charAt(0)); //NOI18N
        addButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/editors/Bundle").getString("LBL_Add"));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        buttonPanel.add(addButton, gridBagConstraints1);

        removeButton.setMnemonic(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_Remove_Mnemonic").charAt(0)); //NOI18N
        removeButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/editors/Bundle").getString("LBL_Remove"));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        buttonPanel.add(removeButton, gridBagConstraints1);

        addAllButton.setMnemonic(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_AddAll_Mnemonic").charAt(0)); //NOI18N
        addAllButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/editors/Bundle").getString("LBL_AddAll"));
        addAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        // The larger top inset keeps Add All and Remove All apart from the Add and Remove pair
        // above them.
        gridBagConstraints1.insets = new Insets(16, 0, 5, 0);
        buttonPanel.add(addAllButton, gridBagConstraints1);

        removeAllButton.setMnemonic(NbBundle.getMessage(SecurityRolesChooserPanel.class, "LBL_RemoveAll_Mnemonic").charAt(0)); //NOI18N
        removeAllButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/editors/Bundle").getString("LBL_RemoveAll"));
        removeAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(removeAllButton, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0, 8, 5, 0);
        // The button column has no fill or weight, so it keeps its preferred size between the
        // lists.
        add(buttonPanel, gridBagConstraints1);

        selectedRolesList.setModel(new SortedListModel());
        selectedRolesScrollPane.setViewportView(selectedRolesList);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 5, 0);
        add(selectedRolesScrollPane, gridBagConstraints1);

    }//GEN-END:initComponents
    
    /**
     * Moves every selected-list item back to the available list and leaves them all selected
     * there. On an empty list the loops do nothing and the empty index array clears the available
     * selection.
     */
    private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeAllButtonActionPerformed
        SortedListModel ulm = (SortedListModel)availableRolesList.getModel();
        SortedListModel slm = (SortedListModel)selectedRolesList.getModel();
        // The contents are copied to an array first, so removing items from the model does not
        // disturb the loop.
        Object[] values = slm.toArray();
        for(int i = 0; i < values.length; i++){
            ulm.add(values[i]);
            slm.remove(values[i]);
        }
        //find the new index for the moved items
        int[] sel = new int[values.length];
        // Indexes are looked up only after all moves have finished, because each add or remove can
        // shift positions in the target model.
        for(int i = 0; i < values.length; i++){
            sel[i] = ulm.indexOf(values[i]);
        }
        
        // Selecting the moved items in the target list lets the user send them straight back.
        availableRolesList.setSelectedIndices(sel);
        // updateButtons is needed because the emptied list must disable its move-all button, which
        // no selection listener does.
        updateButtons();
        
    }//GEN-LAST:event_removeAllButtonActionPerformed
    
    /**
     * Mirror of the Remove All handler: moves every available item into the selected list and
     * selects them all there.
     */
    private void addAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addAllButtonActionPerformed
        SortedListModel ulm = (SortedListModel)availableRolesList.getModel();
        SortedListModel slm = (SortedListModel)selectedRolesList.getModel();
        Object[] values = ulm.toArray();
        for(int i = 0; i < values.length; i++){
            slm.add(values[i]);
            ulm.remove(values[i]);
            values[i].toString();
        }
        //find the new index for the moved items
        int[] sel = new int[values.length];
        for(int i = 0; i < values.length; i++){
            sel[i] = slm.indexOf(values[i]);
        }
        
        selectedRolesList.setSelectedIndices(sel);
        updateButtons();
        
    }//GEN-LAST:event_addAllButtonActionPerformed
    
    /**
     * Moves only the highlighted selected roles back to the available list. Remove is enabled only
     * while something is highlighted, but an empty selection simply moves nothing.
     */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        SortedListModel ulm = (SortedListModel)availableRolesList.getModel();
        SortedListModel slm = (SortedListModel)selectedRolesList.getModel();
        // getSelectedValues returns the values in the order of their indexes. For example, with
        // items 2 and 5 highlighted both are moved, and then each one's new index in the available
        // list is looked up separately.
        Object[] values = selectedRolesList.getSelectedValues();
        for(int i = 0; i < values.length; i++){
            ulm.add(values[i]);
            slm.remove(values[i]);
        }
        //find the new index for the (previously) selected items
        int[] sel = new int[values.length];
        for(int i = 0; i < values.length; i++){
            sel[i] = ulm.indexOf(values[i]);
        }
        
        availableRolesList.setSelectedIndices(sel);
        updateButtons();
        
    }//GEN-LAST:event_removeButtonActionPerformed
    
    /**
     * Mirror of the Remove handler in the other direction: highlighted available roles go to the
     * selected list and stay highlighted there.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        SortedListModel ulm = (SortedListModel)availableRolesList.getModel();
        SortedListModel slm = (SortedListModel)selectedRolesList.getModel();
        Object[] values = availableRolesList.getSelectedValues();
        for(int i = 0; i < values.length; i++){
            slm.add(values[i]);
            ulm.remove(values[i]);
        }
        //find the new index for the (previously) selected items
        int[] sel = new int[values.length];
        for(int i = 0; i < values.length; i++){
            sel[i] = slm.indexOf(values[i]);
        }
        
        selectedRolesList.setSelectedIndices(sel);
        updateButtons();
        
    }//GEN-LAST:event_addButtonActionPerformed
    
    /**
     * Rebuilds both models from the constructor arrays, so it can be called again to return to the
     * initial split.
     */
    protected void initLists(){
        ((SortedListModel)availableRolesList.getModel()).clear();
        ((SortedListModel)selectedRolesList.getModel()).clear();
        
        // Wrapping the array as a List gives contains for the filter below; each check is a linear
        // scan.
        List selectedRoleStringsList = Arrays.asList(selectedRoleStrings);
        
        // A role listed in both arrays is shown only on the selected side, so no name appears in
        // both lists.
        for(int i = 0; i < availableRoleStrings.length; i++ ){
            if ( !selectedRoleStringsList.contains(availableRoleStrings[i]) )
                ((SortedListModel)availableRolesList.getModel()).add((Object)availableRoleStrings[i]);
        }
        
        // Every selected string is added, including one that is absent from the available array.
        for(int i = 0; i < selectedRoleStrings.length; i++ ){
            ((SortedListModel)selectedRolesList.getModel()).add((Object)selectedRoleStrings[i]);
        }
        
        // Marks the lists for layout again, since their preferred sizes depend on the new
        // contents.
        availableRolesList.invalidate();
        selectedRolesList.invalidate();
        updateButtons();
    }
    
    /**
     * The move-all buttons depend only on whether a list is empty, while Add and Remove depend on
     * whether an item is highlighted.
     */
    private void updateButtons(){
        addButton.setEnabled(availableRolesList.getSelectedIndex() != -1);
        addAllButton.setEnabled(!((SortedListModel)availableRolesList.getModel()).isEmpty() );
        removeButton.setEnabled(selectedRolesList.getSelectedIndex() != -1);
        removeAllButton.setEnabled(!((SortedListModel)selectedRolesList.getModel()).isEmpty());
    }
    
    /**
     * Return true if this panel contains valid data and can be accepted.
     */
    public boolean isValid() {
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        // Outside layout checks, the editor's value can be accepted only while the selected list
        // holds at least one role.
        if ( selectedRolesList.getModel().getSize() > 0  )
            return true;
        else
            return false;
    }
    
    /**
     * Return the component displaying this editor.
     */
    public Component getComponent() {
        // The panel itself is the editor component, so the property sheet embeds this instance
        // directly.
        return this;
    }
    
    public HelpCtx getHelp() {
        // getClass gives the runtime class name, so a subclass gets its own help ID.
        return new HelpCtx(getClass().getName());
    }
    
    /**
     * <p>
     * Lays out this the container.
     * </p>
     *
     * <p>
     * After the regular layout, the two lists are resized to equal width,
     * shifting the button panel and the selected roles label accordingly.
     * </p>
     *
     * @see Container#doLayout
     * @see LayoutManager#layoutContainer
     */
    public void doLayout() {
        // The grid pass runs first. Only afterwards are the bounds it produced adjusted, so the
        // adjustment always works on fresh positions.
        super.doLayout();
        
        Rectangle availableBounds = availableRolesScrollPane.getBounds();
        Rectangle selectedBounds = selectedRolesScrollPane.getBounds();
        
        if (availableBounds.width != selectedBounds.width) {
            int origWidth = availableBounds.width;
            // Example: widths 200 and 260 give equalWidth 230 and xOffset 30. The available list
            // grows to 230, the buttons and the right-hand label shift 30 to the right, and the
            // selected list moves 30 to the right and shrinks to 230, so its right edge stays
            // where it was. With an odd total such as 201 + 260, the integer division drops one
            // pixel.
            int equalWidth = (availableBounds.width + selectedBounds.width) / 2;
            int xOffset = equalWidth - origWidth;
            
            availableBounds.width = equalWidth;
            availableRolesScrollPane.setBounds(availableBounds);
            
            Rectangle buttonBounds = buttonPanel.getBounds();
            buttonBounds.x += xOffset;
            buttonPanel.setBounds(buttonBounds);
            
            Rectangle labelBounds = selectedRolesLabel.getBounds();
            labelBounds.x += xOffset;
            selectedRolesLabel.setBounds(labelBounds);
            
            // The x shift and the new width together keep the selected list's right edge fixed,
            // because the offset equals the width it loses. When the available list is wider,
            // xOffset is negative and everything moves left instead.
            selectedBounds.x += xOffset;
            selectedBounds.width = equalWidth;
            selectedRolesScrollPane.setBounds(selectedBounds);
        }
    }
    
    /**
     * Add a change listener for changes in state. If the state changes, this
     * object fires a change event.
     *
     * @param l the change listener to be added
     */
    public void addChangeListener(ChangeListener l) {
        // Replaces any earlier listener, which then stops receiving events.
        listener = l;
    }
    
    /**
     * Removed a change listener for changes in state.
     *
     * @param l the change listener to be removed
     */
    public void removeChangeListener(ChangeListener l) {
        // clear listener only if it is the one we want to remove
        if (listener == l) {
            listener = null;
        }
    }
    
    /**
     * Fires a <code>ChangeEvent</code> to all registered listeners.
     */
    private void fireStateChange() {
        
        if (listener != null) {
            ChangeEvent evt = new ChangeEvent(this);
            // The focus owner is recorded before the listener runs and asked for again afterwards,
            // so keyboard focus returns to the component the user was in. Nothing is recorded when
            // the panel is not inside a Window.
            Component focusC = null;
            Container c = getTopLevelAncestor();
            if (c instanceof java.awt.Window) {
                java.awt.Window w =  (java.awt.Window)c;
                focusC = w.getFocusOwner();
            }
            // Called synchronously from the model's data events, so the listener runs inside each
            // add or remove and can fire several times during a single move-all.
            listener.stateChanged(evt);
            if (focusC != null) {
                focusC.requestFocus();
            }
        }
    }
    
    /**
     * Return the value of the property represented by this custom property
     * editor, the roles in the selected list.
     */
    public Object getPropertyValue() throws IllegalStateException {
        SortedListModel selModel = (SortedListModel)selectedRolesList.getModel();
        
        // The result follows the order of the selected model and is empty when nothing is
        // selected. The cast relies on the model's toArray returning an array of the type passed
        // to it.
        return (String[])selModel.toArray(new String[0]);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addAllButton;
    private javax.swing.JLabel selectedRolesLabel;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JLabel availableRolesLabel;
    private javax.swing.JScrollPane availableRolesScrollPane;
    private javax.swing.JScrollPane selectedRolesScrollPane;
    private javax.swing.JButton removeButton;
    private javax.swing.JPanel buttonPanel;
    /**
     * The two lists are the only live record of the user's choice; getPropertyValue and isValid
     * read the selected one directly.
     */
    private javax.swing.JList selectedRolesList;
    private javax.swing.JList availableRolesList;
    // End of variables declaration//GEN-END:variables
    
}
