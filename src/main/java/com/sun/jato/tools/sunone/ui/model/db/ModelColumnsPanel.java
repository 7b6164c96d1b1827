/*
 * A wizard step that lets the user split a set of qualified database column names between an
 * "available" list and a "selected" list, moving them one selection at a time or all at once.
 * readSettings loads the names from the schema wizard data into the available list, and
 * storeSettings writes the selected list back to it. Any change to the selected list's model fires
 * a change event to the single registered listener, so the wizard can re-ask isValid. The step is
 * valid once at least one column is selected. doLayout then gives both lists equal widths after
 * the grid layout has placed them.
 */
package com.sun.jato.tools.sunone.ui.model.db;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;
import com.sun.jato.tools.sunone.util.SortedListModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Implements both the wizard Panel and FinishPanel contracts, and the panel itself is the
 * component the wizard shows.
 */
public class ModelColumnsPanel extends javax.swing.JPanel implements org.openide.WizardDescriptor.Panel, org.openide.WizardDescriptor.FinishPanel {
    /**
     * Source of the schema data, reached through getDbSchemaWizardData for both loading and
     * storing column names.
     */
    private ModelWizardData modelWizardData;
    
    /**
     * Column names from the last load, compared in readSettings so that an unchanged schema does
     * not wipe the user's choices.
     */
    private String[] colNames;
    /**
     * Names of columns the user moved into the selected list, kept alongside the selected list's
     * model by every move method.
     */
    private LinkedList cols; // String
    
    /**
     * initComponents must run first, because initUserComponents, initAccessibility and the
     * listeners below all use the fields it creates.
     */
    public ModelColumnsPanel(ModelWizardData modelWizardData) {
        this.modelWizardData = modelWizardData;
        cols = new LinkedList();
        colNames = new String[0];
        
        initComponents();
        initUserComponents();

        // init i18n
        initAccessibility();

        // initComponents gave this label bundle text, and it is cleared here so the step starts
        // with an empty line under the lists.
        relatedTablesLabel.setText("");
        // The panel's name is what the wizard shows as this step's title.
        setName(NbBundle.getBundle(ModelColumnsPanel.class).getString("LBL_AVAILABLE_COLS"));

        // Alt+T focuses the available list, Alt+S the selected list
        availableColumnsList.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                availableColumnsList.requestFocus();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Both bindings use WHEN_IN_FOCUSED_WINDOW, so the shortcuts work wherever focus is inside
        // the wizard window, not only when a list already has focus.
        selectedColumnsList.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectedColumnsList.requestFocus();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Every add, remove or change in the selected list's model notifies the wizard. This is
        // how the validity that depends on the selected count gets rechecked.
        selectedColumnsList.getModel().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent p1) {
                fireStateChange();
            }

            public void intervalRemoved(ListDataEvent p1) {
                fireStateChange();
            }

            public void contentsChanged(ListDataEvent p1) {
                fireStateChange();
            }
        });

        ((DefaultListSelectionModel) availableColumnsList.getSelectionModel())
                .addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The single-item move buttons follow the selection in their source list. The
                // "all" buttons are only updated in updateButtons, because they depend on list
                // contents rather than selection.
                addButton.setEnabled(availableColumnsList.getSelectedIndex() != -1);
            }
        });
        ((DefaultListSelectionModel) selectedColumnsList.getSelectionModel())
                .addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                removeButton.setEnabled(selectedColumnsList.getSelectedIndex() != -1);
            }
        });
    }
    
    /**
     * Gives the panel and the four move buttons their accessible name and description from
     * resource bundle keys.
     */
    private void initAccessibility() {
        getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName")); // NOI18N
        getAccessibleContext().setAccessibleName(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName")); // NOI18N
        addButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName")); // NOI18N
        addButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName")); // NOI18N
        removeButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName")); // NOI18N
        removeButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName")); // NOI18N
        addAllButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName")); // NOI18N
        addAllButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName")); // NOI18N
        removeAllButton.getAccessibleContext().setAccessibleDescription(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName")); // NOI18N
        removeAllButton.getAccessibleContext().setAccessibleName(NbBundle.getMessage(ModelTablesPanel.class,"LBL_SelectedTablesListName")); // NOI18N
    }
    
    // -------------+
    // COMPONENTS   |
    // -------------+
    
    private void initComponents() {//GEN-BEGIN:initComponents
        availableColumnsLabel = new javax.swing.JLabel();
        selectedColumnsLabel = new javax.swing.JLabel();
        availableColumnsScrollPane = new javax.swing.JScrollPane();
        availableColumnsList = new javax.swing.JList();
        buttonPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        addAllButton = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();
        selectedColumnsScrollPane = new javax.swing.JScrollPane();
        selectedColumnsList = new javax.swing.JList();
        relatedTablesLabel = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        // An explicit zero preferred size replaces the size GridBagLayout would compute, so the
        // panel asks for no space of its own and the weights spread whatever size the container
        // gives.
        setPreferredSize(new java.awt.Dimension(0, 0));
        
        availableColumnsLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_AvailableColumns"));
        availableColumnsLabel.setDisplayedMnemonic(NbBundle.getMessage(ModelColumnsPanel.class, "LBL_AvailableTables_Mnemonic").charAt(0));
        availableColumnsLabel.setLabelFor(availableColumnsList);
        // Default constraints put the available label in the first cell of the top row,
        // left-aligned.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 2, 0);
        add(availableColumnsLabel, gridBagConstraints);
        
        selectedColumnsLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_SelectedColumns"));
        selectedColumnsLabel.setDisplayedMnemonic(NbBundle.getMessage(ModelColumnsPanel.class, "LBL_SelectedTables_Mnemonic").charAt(0));
        selectedColumnsLabel.setLabelFor(selectedColumnsList);
        gridBagConstraints = new GridBagConstraints();
        // gridx 2 skips the button column so this label sits above the selected list, and
        // REMAINDER ends the top row.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 8, 2, 0);
        add(selectedColumnsLabel, gridBagConstraints);
        
        // Both lists use SortedListModel, which the move handlers and readSettings cast to when
        // adding, removing and looking up items.
        availableColumnsList.setModel(new SortedListModel());
        availableColumnsScrollPane.setViewportView(availableColumnsList);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Both scroll panes carry weight 1.0 in each direction, so they share extra space and
        // stretch vertically. doLayout then evens out any width difference.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(availableColumnsScrollPane, gridBagConstraints);
        
        // Every button is added with gridwidth REMAINDER, so the buttons stack in one vertical
        // column and fill it horizontally to a common width.
        buttonPanel.setLayout(new GridBagLayout());
        
        addButton.setMnemonic(NbBundle.getMessage(ModelColumnsPanel.class, "LBL_Add_Mnemonic").charAt(0));
        addButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_Add"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        buttonPanel.add(addButton, gridBagConstraints);
        
        removeButton.setMnemonic(NbBundle.getMessage(ModelColumnsPanel.class, "LBL_Remove_Mnemonic").charAt(0));
        removeButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_Remove"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        buttonPanel.add(removeButton, gridBagConstraints);
        
        addAllButton.setMnemonic(NbBundle.getMessage(ModelColumnsPanel.class, "LBL_AddAll_Mnemonic").charAt(0));
        addAllButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_AddAll"));
        addAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addAllButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The larger top inset visually separates the add-all/remove-all pair from the single-item
        // pair above it.
        gridBagConstraints.insets = new Insets(16, 0, 5, 0);
        buttonPanel.add(addAllButton, gridBagConstraints);
        
        removeAllButton.setMnemonic(NbBundle.getMessage(ModelColumnsPanel.class, "LBL_RemoveAll_Mnemonic").charAt(0));
        removeAllButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_RemoveAll"));
        removeAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAllButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(removeAllButton, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 8, 5, 0);
        // No fill or weight, so the button column keeps its preferred size between the two
        // stretching lists.
        add(buttonPanel, gridBagConstraints);
        
        selectedColumnsList.setModel(new SortedListModel());
        selectedColumnsScrollPane.setViewportView(selectedColumnsList);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 8, 5, 0);
        add(selectedColumnsScrollPane, gridBagConstraints);
        
        relatedTablesLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_ReferencedTables"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // REMAINDER with horizontal fill gives the related-tables label a full-width row below the
        // lists.
        add(relatedTablesLabel, gridBagConstraints);
    }//GEN-END:initComponents

    /**
     * Moves every selected column back to the available list, empties cols, and selects the moved
     * items in the available list so the user sees where they went.
     */
    private void removeAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeAllButtonActionPerformed

        SortedListModel ulm = (SortedListModel)availableColumnsList.getModel();
        SortedListModel slm = (SortedListModel)selectedColumnsList.getModel();
        // All moved elements are selected to give user some feedback the action taken place
        Object[] values = slm.toArray();
        for (int i = 0; i < values.length; i++) {
            ulm.add(values[i]);
            slm.remove(values[i]);
        }
        
        // Clear list of selected values
        cols.clear();

        // Indices are looked up only after all moves, since each add to ulm can change where
        // earlier items sit. For example, moving "B" then "A" into a list holding "C" must select
        // positions found after both adds.
        int[] sel = new int[values.length];
        for (int i = 0; i < values.length; i++)
            sel[i] = ulm.indexOf(values[i]);

        availableColumnsList.setSelectedIndices(sel);
        
        updateButtons();
    }//GEN-LAST:event_removeAllButtonActionPerformed

    /**
     * Moves every available column into the selected list, records each name in cols, and selects
     * all moved items in the selected list.
     */
    private void addAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addAllButtonActionPerformed

        SortedListModel ulm = (SortedListModel)availableColumnsList.getModel();
        SortedListModel slm = (SortedListModel)selectedColumnsList.getModel();
        // The array is a snapshot of the available items, so removing from ulm while looping does
        // not disturb the iteration.
        Object[] values = ulm.toArray();
        // All moved elements are selected to give user some feedback the action taken place
        for (int i = 0; i < values.length; i++) {
            slm.add(values[i]);
            ulm.remove(values[i]);

            // Selected values are stored
            String name = values[i].toString();
            cols.add(name);
        }

        // Positions are resolved after the whole move, because insertions can move earlier
        // entries. The resulting selection covers every moved item.
        int[] sel = new int[values.length];
        for (int i = 0; i < values.length; i++)
            sel[i] = slm.indexOf(values[i]);

        selectedColumnsList.setSelectedIndices(sel);

        updateButtons();
    }//GEN-LAST:event_addAllButtonActionPerformed

    /**
     * Moves the highlighted entries of the selected list back to the available list, drops their
     * names from cols, and highlights them in the available list.
     */
    private void removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        SortedListModel ulm = (SortedListModel)availableColumnsList.getModel();
        SortedListModel slm = (SortedListModel)selectedColumnsList.getModel();
        // getSelectedValues returns an empty array when nothing is highlighted, so the method then
        // moves nothing and only refreshes the buttons.
        Object[] values = selectedColumnsList.getSelectedValues();
        for (int i = 0; i < values.length; i++) {
            ulm.add(values[i]);
            slm.remove(values[i]);

            // After remove from selection all names are removed from columns list
            String name = values[i].toString();
            // Only one occurrence is removed per moved value, so cols loses exactly the names that
            // left the selected list.
            if (cols.contains(name)) {
                cols.remove(name);
            }
        }

        int[] sel = new int[values.length];
        for (int i = 0; i < values.length; i++)
            sel[i] = ulm.indexOf(values[i]);

        availableColumnsList.setSelectedIndices(sel);

        updateButtons();
    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * Moves the highlighted available entries into the selected list, appends their names to cols,
     * and highlights them in their new place.
     */
    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        SortedListModel ulm = (SortedListModel)availableColumnsList.getModel();
        SortedListModel slm = (SortedListModel)selectedColumnsList.getModel();
        Object[] values = availableColumnsList.getSelectedValues();
        for (int i = 0; i < values.length; i++) {
            slm.add(values[i]);
            ulm.remove(values[i]);

            // Selected names are added to columns list
            String name = values[i].toString();
            cols.add(name);
        }

        // Looked up after every move, because each insert can shift positions. For example, moving
        // two entries yields two indices, both taken from the final selected list.
        int[] sel = new int[values.length];
        for (int i = 0; i < values.length; i++)
            sel[i] = slm.indexOf(values[i]);

        selectedColumnsList.setSelectedIndices(sel);

        updateButtons();
    }//GEN-LAST:event_addButtonActionPerformed

    // Variables declaration - do not modify
    private javax.swing.JButton addButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JPanel buttonPanel;
    
    private javax.swing.JScrollPane selectedColumnsScrollPane;
    private javax.swing.JList selectedColumnsList;
    private javax.swing.JLabel selectedColumnsLabel;
    
    private javax.swing.JScrollPane availableColumnsScrollPane;
    private javax.swing.JList availableColumnsList;
    private javax.swing.JLabel availableColumnsLabel;
    private javax.swing.JLabel relatedTablesLabel;
    // End of variables declaration
    private static final ImageIcon databaseColumnIcon;

    static {
        // Loaded once for the class and shared by every renderer, so each list cell shows the same
        // column image.
        databaseColumnIcon = new ImageIcon(org.openide.util.Utilities.loadImage("com/sun/jato/tools/sunone/model/resources/column.gif"));
    }
    
    
    /**
     * Each list gets its own renderer instance, since a renderer reuses one label for every cell
     * it paints.
     */
    protected void initUserComponents() {
        availableColumnsList.setCellRenderer(new IconCellRenderer());
        selectedColumnsList.setCellRenderer(new IconCellRenderer());
    }
    
    /**
     * Recomputes all four button states after a move. Single moves need a selection in the source
     * list, and moves of all need the source list to be non-empty, so after add-all both add
     * buttons are disabled.
     */
    private void updateButtons() {
        addButton.setEnabled(availableColumnsList.getSelectedIndex() != -1);
        addAllButton.setEnabled(!((SortedListModel)availableColumnsList.getModel()).isEmpty());
        removeButton.setEnabled(selectedColumnsList.getSelectedIndex() != -1);
        removeAllButton.setEnabled(!((SortedListModel)selectedColumnsList.getModel()).isEmpty());
    }
    
    // WizardDescriptor.FinishPanel ============================================
    /**
     * This panel is valid if at least one column is selected
     */
    public boolean isValid() {
        // When WizardUtil.isLayoutCheck() reports a layout query, the component's own validity is
        // returned instead of the wizard rule.
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        // The wizard rule is that at least one entry in the selected list makes the step
        // finishable. An empty selected list makes it invalid.
        if (selectedColumnsList.getModel().getSize() > 0)
            return true;
        else
            return false;
    }
    
    //
    // WizardDescriptor.Panel implementation
    /**
     * Provides the appropriate component for this panel
     */
    public Component getComponent() {
        return this;
    }
    
    /**
     * Returns the help context of this panel
     */
    public HelpCtx getHelp() {
        // The help ID is the fully qualified class name.
        return new HelpCtx(getClass().getName()); // NOI18N
    }
    
    /**
     * Gives both column lists the same width after the regular layout
     */
    public void doLayout() {
        // The grid layout runs first, and the bounds below are corrected afterwards. Example:
        // available width 300 and selected width 200 give equalWidth 250 and xOffset -50. The
        // available list shrinks to 250, the buttons and selected label shift left 50, and the
        // selected list moves left 50 and widens to 250, so its right edge stays put.
        super.doLayout();
        
        Rectangle availableBounds = availableColumnsScrollPane.getBounds();
        Rectangle selectedBounds = selectedColumnsScrollPane.getBounds();
        if (availableBounds.width != selectedBounds.width) {
        int origWidth = availableBounds.width;
        
        // Integer division drops one pixel when the two widths sum to an odd number.
        int equalWidth = (availableBounds.width + selectedBounds.width) / 2;
        int xOffset = equalWidth - origWidth;
        
        availableBounds.width = equalWidth;
        availableColumnsScrollPane.setBounds(availableBounds);
        
        Rectangle buttonBounds = buttonPanel.getBounds();
        buttonBounds.x += xOffset;
        buttonPanel.setBounds(buttonBounds);
        
        Rectangle labelBounds = selectedColumnsLabel.getBounds();
        labelBounds.x += xOffset;
        selectedColumnsLabel.setBounds(labelBounds);
        
        selectedBounds.x += xOffset;
        selectedBounds.width = equalWidth;
        selectedColumnsScrollPane.setBounds(selectedBounds);
        }
    }


    //
    // Implements org.openide.WizardDescriptor.Panel methods
    //

    /**
     * Utility field used by event firing mechanism.
     */
    private javax.swing.event.ChangeListener listener =  null;

    
    /**
     * The cast requires the wizard data to hold a DBSchemaWizardData.
     */
    private DBSchemaWizardData getDbSchemaWizardData() {
        return (DBSchemaWizardData) modelWizardData.getDbSchemaWizardData();
    }
    
    /**
     * Reloads the available list from the schema's qualified column names, unless they match the
     * last load exactly.
     */
    public void readSettings(Object settings) {
        String[] colStrings = getDbSchemaWizardData().findAllQualifiedColumnNames();
        // Arrays.equals compares element by element in order, so the same names in a different
        // order still cause a reload.
        if (colNames.length == colStrings.length && Arrays.equals(colNames, colStrings))
            return;
        
        ((SortedListModel)availableColumnsList.getModel()).clear();
        ((SortedListModel)selectedColumnsList.getModel()).clear();
        
        // A reload discards the earlier choice, and every column starts out in the available list
        // again.
        cols.clear();
        
        for (int i = 0; i < colStrings.length; i++)
            ((SortedListModel)availableColumnsList.getModel()).add(colStrings[i]);
        
        // Remembered so that returning to this step with an unchanged schema keeps the user's
        // selection.
        colNames = colStrings;
        updateButtons();
        // Marks the list for layout again after its contents were replaced.
        availableColumnsList.invalidate();
    }

    /**
     * Return a list of selected columns.
     */
    String[] getSelectedColumns() {
	// The typed array form returns the selected names as String[], read in the selected list's
	// model order.
	SortedListModel selModel = (SortedListModel)selectedColumnsList.getModel();
        return (String[])selModel.toArray(new String[0]);
    }

    /**
     * Moves the given columns from the available list to the selected list.
     */
    void addAdditionalColumns(Collection extColumns) {
        // Used from outside the panel to preselect columns. It does not refresh the buttons or
        // selections, though the selected model's listener still notifies the wizard.
        SortedListModel ulm = (SortedListModel)availableColumnsList.getModel();
        SortedListModel slm = (SortedListModel)selectedColumnsList.getModel();
        
        // Each element is moved whether or not it was in the available list, and its toString form
        // is recorded in cols.
        for (Iterator iter = extColumns.iterator(); iter.hasNext(); ) {
            Object o = iter.next();
            slm.add(o);
            ulm.remove(o);
            
            cols.add(o.toString());
        }

    }
    
    /*
     * Update model by list of selected column names.
     */
    public void storeSettings(Object settings) {
        // Writes the whole selected list to the schema wizard data, taking it from the list model
        // rather than from cols.
        SortedListModel selModel = (SortedListModel)selectedColumnsList.getModel();
        String[] selColumns = (String[])selModel.toArray(new String[0]);
        getDbSchemaWizardData().setSelectedColumns(selColumns);
    }

    /**
     * Only one listener is kept, so adding a second replaces the first.
     */
    public void addChangeListener(javax.swing.event.ChangeListener l) {
        listener = l;
    }
    
    /**
     * Clears the listener only if it is the one registered, and any other argument is ignored.
     */
    public void removeChangeListener(javax.swing.event.ChangeListener l) {
        if (listener == l)
            listener = null;
    }
    
    private void fireStateChange () {
        // With no listener registered, changes to the selected list produce no event at all.
        if (listener != null) {
            ChangeEvent evt = new ChangeEvent (this);
            
            // Restores focus to the control which had it before firing
            // the state change event, since listeners may move the focus.
            Component focusC = null;
            // A focus owner is only captured when the panel sits inside a Window. Otherwise focus
            // is not restored after the event.
            Container c = getTopLevelAncestor();
            if (c instanceof Window) {
                Window w = (Window) c;
                focusC = w.getFocusOwner();
            }
            listener.stateChanged(evt);
            if (focusC != null)
                focusC.requestFocus();
        }
    }
    
    /**
     * Draws each entry as a label with the shared column icon, copying the list's selection
     * colors, enabled state and font.
     */
    private class IconCellRenderer extends JLabel implements ListCellRenderer {
        public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
            // The value's toString becomes the text, so a null entry cannot be rendered here.
            setText(value.toString());
            setIcon(databaseColumnIcon);
            
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // Opaque is required, or the selection background set above would not be painted.
            setOpaque(true);
            return this;
        }
    }
}
