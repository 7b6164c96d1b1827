package com.sun.jato.tools.sunone.common.editors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.NbBundle;

/*
 * MapEditorPanel
 * A panel used to set the value of a JavaType Map data type.
 * Consists of a JTable in the middle of the panel with three buttons: Add, Edit, and Remove.
 */
public class MapEditorPanel extends JPanel implements EnhancedCustomPropertyEditor {

    private MapEntryRows rows;
    private TableModel tableModel = null;
    
    private PropertyEnv env;

    /**
     * Resource bundle for internationalized strings.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/editors/Bundle");

/**
 * Creates the panel showing the entries of the given map.
 */
public MapEditorPanel(Map map) {

    super();    
    initComponents();
    initAccessibility();
    mapToRows(map);
    // This model is stored but not installed on the table; updateTable installs its own
    // MapEntryRowsData, so tableModel is not what the JTable displays.
    tableModel = new MapEntryRowsData(rows);
    updateTable();
    
    // charAt(0) throws StringIndexOutOfBoundsException if a mnemonic entry in the bundle is empty.
    addButton.setMnemonic(bundle.getString("MNE_MapEditorPanel_addButton_mnemonic").charAt(0));
    editButton.setMnemonic(bundle.getString("MNE_MapEditorPanel_editButton_mnemonic").charAt(0));
    removeButton.setMnemonic(bundle.getString("MNE_MapEditorPanel_removeButton_mnemonic").charAt(0));
}

/**
 * Retrieves the value stored by this MapEditorPanel
 *
 * @return the value
 */
public Object getPropertyValue() throws IllegalStateException {

    // A fresh HashMap is built on every call, so later table edits never alter a map already
    // returned. Rows with equal keys collapse: the row with the higher index wins, because put
    // overwrites.
    Map map = new HashMap();
    // Throws NullPointerException if rows is null, which setData(null) allows.
    for ( int i = 0; i < this.rows.size(); i++ ) {
        MapEntryRow currow = this.rows.get(i);
        Object key = currow.getKeyObjectProxy().getObject();
        Object val = currow.getValueObjectProxy().getObject();
        map.put(key, val);
    }
    return (Object)map;
}

/**
 * Converts the entries of the given map into table rows
 */
private void mapToRows(Map map) {

    this.rows = new MapEntryRows();
    // Rows follow the map's own key iteration order, so a HashMap gives no stable row order
    // between openings.
    Iterator it = map.keySet().iterator();
    while( it.hasNext() ) {
        Object next = it.next();
        ObjectProxy key = new ObjectProxy(next);
        ObjectProxy val = new ObjectProxy(map.get(next));
    
        this.rows.add(new MapEntryRow(key, val));
    }
}

/**
 * show
 * Shows the editor on a dialog
 */

public Object show(DialogDescriptor dd) {

    // DialogDisplayer blocks until the dialog closes; anything but the OK option, including a
    // close via the window frame, is treated as a cancel.
    Object obj = DialogDisplayer.getDefault().notify(dd);
    if (obj == NotifyDescriptor.OK_OPTION) {
        // Passing false means the dialog was not canceled, so saveSettings runs; the flag is
        // inverted relative to the OK test above.
        exit(false);
    }
    else {
        exit(true);
    }
    return obj;
}
    
/*
 * exit
 * Called by the caller when dialog used to display this panel has been exited.
 *
 * @param wasCanceled
 */
public void exit(boolean wasCanceled) {

    if (!wasCanceled) {
        saveSettings();
    }
}

/**
 * Saves the property's settings
 */

public void saveSettings() {

    save();
    
}

/**
 * Reads the property's settings
 */

public void readSettings() {

    read();

}

/**
 * Returns the map entry rows
 *
 * @return rows the MapEntryRows to be used on a property
 */

public MapEntryRows getData() {

    return rows;
}

/**
 * Sets the map entry rows and refreshes the table
 *
 * @param val the MapEntryRows
 */

public void setData(MapEntryRows val) {

    // The panel keeps the caller's MapEntryRows instance, so later add, edit and remove actions
    // change that object directly.
    this.rows = val;
    read();
}

/**
 * Synchronize the settings of the table to the model
 */

public void updateTable() {

    // A new model is installed on every refresh, which also clears the table's current selection;
    // callers reselect a row afterwards.
    mapEntryRowsTable.setModel(new MapEntryRowsData(rows)); 
    
    // Edit and Remove are enabled only when there is at least one row; a null rows is treated the
    // same as an empty one.
    if (rows != null) {
        if (rows.size() > 0) {
            enableEditRemoveButtons(true);
        }
        else {
            enableEditRemoveButtons(false);
        }
    }
    else {
        enableEditRemoveButtons(false);
    }
}

/**
 * Reads the property's settings
 */

private void read() {

    // With rows null the table keeps its previous model, unlike updateTable, which would show an
    // empty table.
    if (rows != null) {
        updateTable();
    }
}

private void save() {
    
}

/**
 * Returns JTable for Map Entry Rows
 *
 * @return table the JTable
 */

public JTable getMapEntryRowsTable() {

    return mapEntryRowsTable;
}

/**
 * Returns MapEntryRows object
 *
 * @return the MapEntryRows
 */
public MapEntryRows getMapEntryRows() {
    
    return this.rows;
}


/**
 * Used to set whether the Edit and Remove buttons are enabled or not
 *
 * @param val boolean whether to enable buttons or not
 */
private void enableEditRemoveButtons(boolean val) {

    editButton.setEnabled(val);
    removeButton.setEnabled(val);
}


/**
 * Sets the accessible names and descriptions of the panel and its buttons
 */
public void initAccessibility() {

    getAccessibleContext().setAccessibleDescription(MapEditorPanel.bundle.getString("ACSD_Map_Editor_Panel_DESC") );
    getAccessibleContext().setAccessibleName(MapEditorPanel.bundle.getString("ACSD_Map_Editor_Panel_NAME") );
    
    //Set accessibility strings for controls
    addButton.getAccessibleContext().setAccessibleDescription(MapEditorPanel.bundle.getString("ACSD_Map_Editor_Add_Button_DESC") );
    addButton.getAccessibleContext().setAccessibleName(MapEditorPanel.bundle.getString("ACSD_Map_Editor_Add_Button_NAME") );    

    editButton.getAccessibleContext().setAccessibleDescription(MapEditorPanel.bundle.getString("ACSD_Map_Editor_Edit_Button_DESC") );
    editButton.getAccessibleContext().setAccessibleName(MapEditorPanel.bundle.getString("ACSD_Map_Editor_Add_Edit_NAME") );    

    removeButton.getAccessibleContext().setAccessibleDescription(MapEditorPanel.bundle.getString("ACSD_Map_Editor_Remove_Button_DESC") );
    removeButton.getAccessibleContext().setAccessibleName(MapEditorPanel.bundle.getString("ACSD_Map_Editor_Remove_Button_NAME") );    
}
    
/*
 * inner class MapEntryRowsData
 */
    
private class MapEntryRowsData extends AbstractTableModel {
        
    /**
     * Column order here must match the cases in getValueAt: key type, key, value type, value. The
     * widths and alignments are stored but never read in this class.
     */
    public final ColumnData columns[] = 
    {
        new ColumnData(NbBundle.getMessage(MapEditorPanel.class, "CTL_TableHeading_KeyType"), 50, JLabel.LEFT ),
        new ColumnData(NbBundle.getMessage(MapEditorPanel.class, "CTL_TableHeading_Key"), 200, JLabel.LEFT ),
        new ColumnData(NbBundle.getMessage(MapEditorPanel.class, "CTL_TableHeading_ValueType"), 50, JLabel.LEFT ),
        new ColumnData(NbBundle.getMessage(MapEditorPanel.class, "CTL_TableHeading_Value"), 200, JLabel.LEFT )
    };
    
    protected Vector vector;

    /** 
     * MapEntryRowsData()
     *
     * @param rows
     */
    public MapEntryRowsData(MapEntryRows rows) {
        vector = new Vector();
        setData(rows);
    }
    
    /**
     * The model copies row references into its own Vector, so it is a snapshot; later changes to
     * the list's membership only show after a new model is built.
     */
    public void setData(MapEntryRows rows) {

        // Remove all rows of current table
        vector.removeAllElements();
        
        // Need to call this to save room on records delete
        vector.trimToSize();
        
        if (rows!=null) {
            // Get the data and add the entries to the vector
            for (int i=0; i<rows.size(); i++)
                vector.addElement(rows.get(i));
        }
    }

    /** 
     * getRowCount()
     *
     * @return row count
     */
    public int getRowCount() { 
            return vector==null ? 0 : vector.size(); 
    }

    /** 
     * getColumnCount()
     *
     * @return columns length
     */
    public int getColumnCount() { 
        return columns.length; 
    }

    /** 
     * getColumnName()
     *
     * @param column
     * @return columns
     */
    public String getColumnName(int column) { 
        return columns[column].title; 
    }

    /** 
     * isCellEditable()
     *
     * @param nRow
     * @param nCol
     * @return false
     */
    public boolean isCellEditable(int nRow, int nCol) { 
        return false; 
    }

    /** 
     * getValueAt()
     *
     * @param nRow
     * @param nCol
     * @return "" or object
     */
    public Object getValueAt(int nRow, int nCol) {

        // Out-of-range rows give an empty string instead of throwing, as do unknown columns below.
        if (nRow < 0 || nRow>=getRowCount())
                return "";

        MapEntryRow row = (MapEntryRow) vector.elementAt(nRow);

        // Fires only when assertions are enabled; with them off, a null row causes a
        // NullPointerException at the switch.
        assert row != null: "Row data was null for row "+nRow+"; rowData = "+vector;

        switch (nCol) {
            case 0 : return row.getKeyObjectProxy().getObjectTypeString();
            case 1 : return row.getKeyObjectProxy().getObjectValue();
            case 2 : return row.getValueObjectProxy().getObjectTypeString();
            case 3 : return row.getValueObjectProxy().getObjectValue();
            default: return "";
        }
    }
    
}

/*
 * inner class ColumnData()
 */
    
private class ColumnData {
    
    public String title;
    public int width;
    public int alignment;
    
    /** 
     * ColumnData()
     *
     * @param title
     * @param width
     * @param alignment
     */
    public ColumnData(String title,int width, int alignment) {
        this.title = title;
        this.width = width;
        this.alignment = alignment;
    }
}


/**
 * This method is called from within the constructor to
 * initialize the form.
 */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        mapEntryRowsScroll = new javax.swing.JScrollPane();
        mapEntryRowsTable = new javax.swing.JTable();
        addButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 8, 0, 8)));
        mapEntryRowsScroll.setMinimumSize(new java.awt.Dimension(400, 50));
        mapEntryRowsScroll.setPreferredSize(new java.awt.Dimension(600, 100));
        // Placeholder model only: the constructor replaces it through updateTable with a
        // MapEntryRowsData built from rows, so these headers and types never reach the user.
        mapEntryRowsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {
                
            },
            new String []
            {
                "Key Type", "Key", "Value Type", "Value"
            }
        )
        {
            // All four columns report String as their class; stringClass is filled on first use
            // and shared by every instance through the static field.
            Class[] types = new Class []
            {
                stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass
            };
            boolean[] canEdit = new boolean []
            {
                false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        }
        );
        mapEntryRowsTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        mapEntryRowsTable.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                mapEntryRowsTableFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt)
            {
                mapEntryRowsTableFocusLost(evt);
            }
        }
        );

        mapEntryRowsScroll.setViewportView(mapEntryRowsTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(mapEntryRowsScroll, gridBagConstraints);

        addButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("CTL_AddButton"));
        addButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addButtonActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.ipadx = 17;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 2);
        add(addButton, gridBagConstraints);

        editButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("CTL_EditButton"));
        editButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                editButtonActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.ipadx = 17;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 2);
        add(editButton, gridBagConstraints);

        removeButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("CTL_RemoveButton"));
        removeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                removeButtonActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 2);
        add(removeButton, gridBagConstraints);

    }//GEN-END:initComponents

    private void mapEntryRowsTableFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_mapEntryRowsTableFocusLost
    {//GEN-HEADEREND:event_mapEntryRowsTableFocusLost
    }//GEN-LAST:event_mapEntryRowsTableFocusLost

    private void mapEntryRowsTableFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_mapEntryRowsTableFocusGained
    {//GEN-HEADEREND:event_mapEntryRowsTableFocusGained
    }//GEN-LAST:event_mapEntryRowsTableFocusGained

    /**
    * Method used to remove selected row(s) from table
    */
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_removeButtonActionPerformed
    {//GEN-HEADEREND:event_removeButtonActionPerformed
 
        // Determine the number of rows and the rows that are selected
        int rowtot = mapEntryRowsTable.getRowCount();
        int[] selectedrows = mapEntryRowsTable.getSelectedRows();
        int numselrows = mapEntryRowsTable.getSelectedRowCount();
                
        // The first selected index is kept so that a nearby row can be reselected after removal.
        int rowstart = numselrows > 0 ? selectedrows[0] : 0;
        int rowend = numselrows > 0 ? selectedrows[numselrows-1] : 0;
        
        if (rowtot > 0) {
        
            // If no rows selected and table is not empty, select the last
            // row in the table.
            if (numselrows==0) {
                // When nothing is selected, the last row becomes the target so that Remove always
                // acts on something.
                mapEntryRowsTable.setRowSelectionInterval(rowtot-1,rowtot-1);
                rowstart = rowtot-1;
                rowend = rowstart;
                selectedrows = new int[] {rowstart};
                numselrows=1;
                }
                
            // Ask user if they want to remove rows they selected
            NotifyDescriptor.Confirmation confirm = new NotifyDescriptor.Confirmation
                (NbBundle.getMessage (MapEditorPanel.class, "DIALOG_TEXT_RemoveRowsConfirm"));
        
           // Display Yes and No buttons
           Object[] options = {NotifyDescriptor.YES_OPTION, NotifyDescriptor.NO_OPTION};
           // Only Yes and No are offered; the check below compares the reply to OK_OPTION, which
           // relies on YES_OPTION and OK_OPTION being the same object in NotifyDescriptor.
           confirm.setOptions(options);
        
            // Get user response
            Object reply = DialogDisplayer.getDefault().notify(confirm);
                    
            // Remove all selected rows if user requested them to be removed
            if (reply.equals(NotifyDescriptor.OK_OPTION)) {

                // Remove rows from row model in reverse order
                for (int i=numselrows-1; i>=0; i--)
                    rows.remove(selectedrows[i]);
                    
                // Resync up the table and row model
                updateTable();
        
                // If table still contains values, select the row
                // preceding the removed ones.
                if (mapEntryRowsTable.getRowCount() > 0) {
                    // Selects the row just above the removed block, or row 0 when the block
                    // started at the top. Since at least one row remains, the index is always in
                    // range.
                    if (rowstart > 0)
                        rowstart--;

                    mapEntryRowsTable.setRowSelectionInterval(rowstart,rowstart);
                }
            }
        } else {
            // Table contains no rows so notify user to add row(s) first
            NotifyDescriptor.Confirmation confirm = new NotifyDescriptor.Confirmation
                (NbBundle.getMessage (MapEditorPanel.class, "DIALOG_TEXT_TableNoRowsRemove"));

            // Display Okay button
            Object[] options = {NotifyDescriptor.OK_OPTION};
            confirm.setOptions(options);

            DialogDisplayer.getDefault().notify(confirm);
        }
    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * Method used to edit selected row of table
     */
    private void editButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_editButtonActionPerformed
    {//GEN-HEADEREND:event_editButtonActionPerformed
 
        // Determine the row that is currently selected
        int rowindex = mapEntryRowsTable.getSelectedRow();
        int rowtot = mapEntryRowsTable.getRowCount();
     
        // Reduce the selection to a single row
        if (mapEntryRowsTable.getSelectedRowCount() > 0)
            mapEntryRowsTable.setRowSelectionInterval(rowindex,rowindex);
     
        if (rowtot > 0) { 
            
            // If user has not select a row and table is not empty, set row selection
            // to be the last row in the table.
            if (rowindex < 0 || rowindex >= rowtot) {
                // With no selection, getSelectedRow returns -1 and the last row is edited.
                mapEntryRowsTable.setRowSelectionInterval(rowtot-1,rowtot-1);
                rowindex = rowtot-1;                                    
            }
     
            // Always true at this point; the checks above already forced rowindex into range.
            if ( rowindex >= 0 && rowindex < mapEntryRowsTable.getRowCount() ) {

                // Display dialog window 
                MapEntryPanel panel = new MapEntryPanel( this.rows.get(rowindex) );
                DialogDescriptor dd = new DialogDescriptor(panel, NbBundle.getMessage (MapEditorPanel.class, "CTL_DIALOG_TITLE_EditMapEntry"));

                // If user hit OK, then update table with the changes the user made
                if (panel.show(dd)==NotifyDescriptor.OK_OPTION) {
            
                    MapEntryRow row = panel.getMapEntryRow();
                    // The row is replaced by the panel's result at the same index, so the entry
                    // keeps its position in the table.
                    this.rows.set(rowindex, row);
            
                    updateTable();
                    
                    // Reselect the edited row
                    mapEntryRowsTable.setRowSelectionInterval(rowindex,rowindex);
                }
            }
        } else {
            // Table contains no rows so notify user to add row(s) first
            NotifyDescriptor.Confirmation confirm = new NotifyDescriptor.Confirmation
                (NbBundle.getMessage (MapEditorPanel.class, "DIALOG_TEXT_TableNoRowsEdit"));

            // Display Okay button
            Object[] options = {NotifyDescriptor.OK_OPTION};
            confirm.setOptions(options);

            DialogDisplayer.getDefault().notify(confirm);
        }
    }//GEN-LAST:event_editButtonActionPerformed

    /**
     *  Method used to add a new row to the table
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addButtonActionPerformed
    {//GEN-HEADEREND:event_addButtonActionPerformed
 
        // Display dialog window 
        MapEntryPanel panel = new MapEntryPanel( new MapEntryRow() );
        DialogDescriptor dd = new DialogDescriptor(panel, NbBundle.getMessage (MapEditorPanel.class, "CTL_DIALOG_TITLE_AddMapEntry"));
        
        // If user hit OK, then update table with the changes the user made
        if ( panel.show(dd)==NotifyDescriptor.OK_OPTION ) {
        
            // Needed because setData can leave rows null; the first added entry then creates the
            // list.
            if (this.rows == null) 
                this.rows = new MapEntryRows();
            
            MapEntryRow row = panel.getMapEntryRow();
            this.rows.add(row);
            
            updateTable();
            
            // Select last row in table and set as selected
            int lastrow = mapEntryRowsTable.getRowCount()-1;
            // The new row was appended, so the last index is its index, and it is at least 0 after
            // the add.
            mapEntryRowsTable.setRowSelectionInterval( lastrow, lastrow );
        }
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Turns a checked ClassNotFoundException into an error with the original exception as cause,
     * so it can be used inside the field initializer above.
     */
    static Class classForName(String class_) {
        try {
            return Class.forName(class_);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton editButton;
    private javax.swing.JScrollPane mapEntryRowsScroll;
    private javax.swing.JTable mapEntryRowsTable;
    private javax.swing.JButton removeButton;
    // End of variables declaration//GEN-END:variables

    static Class stringClass;
}
