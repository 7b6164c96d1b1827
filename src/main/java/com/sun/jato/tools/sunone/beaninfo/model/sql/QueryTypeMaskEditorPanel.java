/*
 * Swing panel that edits a four-bit query-type mask with one check box per type and hands the
 * result back as an Integer. The constructor builds the boxes, stores the incoming mask and then
 * copies its bits onto the boxes. After that, every click on any box rebuilds the whole mask from
 * the four box states, so the stored field always matches what is shown. getPropertyValue reads
 * that field, so the value reported is what the boxes showed at the last click or at construction.
 */
package com.sun.jato.tools.sunone.beaninfo.model.sql;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;

/**
 * Serves as the custom editor component: the property sheet pulls the edited value through
 * getPropertyValue, and the check boxes act only as a view of queryTypeMask.
 */
public class QueryTypeMaskEditorPanel extends javax.swing.JPanel
    implements    EnhancedCustomPropertyEditor
{

    /**
     * Bit mask of the chosen query types; it starts at 0 but the constructor overwrites it. Values
     * outside 0..15 are stored as given, and only the low four bits reach the check boxes.
     */
    private int queryTypeMask = 0;
    
    /** Creates new form QueryTypeMaskEditorPanel */
    public QueryTypeMaskEditorPanel(int queryTypeMask) {
        // Must run first: the check box fields stay null until initComponents creates them, and
        // updateCheckBoxes would fail without them.
        initComponents();
        initAccessibility();
        setQueryTypeMask(queryTypeMask);
        // Replaces the checked state that initComponents gives every box, so a mask of 5 ends with
        // only select and update checked.
        updateCheckBoxes();

        // Each mnemonic is the first character of a string from the shared static bundle, which is
        // loaded when the class initialises and so is ready before any constructor runs.
        updateCheck.setMnemonic(bundle.getString("MNE_CreateNewApp_NewPath").charAt(0));
        selectCheck.setMnemonic(bundle.getString("MNE_CreateNewApp_NewFolder").charAt(0));
        deleteCheck.setMnemonic(bundle.getString("MNE_App_Name_Selection_Panel.display_name.mnemonic").charAt(0));
        insertCheck.setMnemonic(bundle.getString("MNE_CreateNewApp_NewName").charAt(0));
        
    }


    public void initAccessibility(){
        this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Panel_DESC"));
        this.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Panel_NAME"));
    
    }
    public int getQueryTypeMask() {
        return queryTypeMask;
    }

    public void setQueryTypeMask(int val) {
        queryTypeMask = val;
    }

    // Impl of EnhancedCustomPropertyEditor
    public Object getPropertyValue() throws IllegalStateException {
        // Returns a new Integer for the current mask on each call; for example, select plus delete
        // checked gives 1 | 8 = 9.
        return (new Integer(getQueryTypeMask()));
    }

    /** Mask bits: 1 = select, 2 = insert, 4 = update, 8 = delete. */
    private void updateCheckBoxes() {
        // Each mask is a single bit, so any non-zero AND means the bit is set; for a mask of 9, 8
        // & 9 = 8 > 0 checks delete and 4 & 9 = 0 leaves update clear.
        selectCheck.setSelected((1 & getQueryTypeMask()) > 0);
        insertCheck.setSelected((2 & getQueryTypeMask()) > 0);
        updateCheck.setSelected((4 & getQueryTypeMask()) > 0);
        deleteCheck.setSelected((8 & getQueryTypeMask()) > 0);
    }

    private void updateQueryTypeMask() {
        // Rebuilds from zero instead of toggling one bit, so the result depends only on the four
        // current box states. With insert and update checked, val ends as 2 | 4 = 6, and with no
        // box checked it stays 0.
        int val = 0;
        if (selectCheck.isSelected()) 
            val |= 1;
        if (insertCheck.isSelected()) 
            val |= 2;
        if (updateCheck.isSelected()) 
            val |= 4;
        if (deleteCheck.isSelected()) 
            val |= 8;
        setQueryTypeMask(val);
    }

    private JCheckBox updateCheck;
    private JCheckBox selectCheck;
    private JCheckBox deleteCheck;
    private JCheckBox insertCheck;

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;
        
        selectCheck = new JCheckBox();
        insertCheck = new JCheckBox();
        updateCheck = new JCheckBox();
        deleteCheck = new JCheckBox();
        
        setLayout(new GridBagLayout());
        
        // Starts checked; the constructor then replaces this state with the passed mask through
        // updateCheckBoxes.
        selectCheck.setSelected(true);
        selectCheck.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/beaninfo/model/sql/Bundle").getString("CTL_QueryType_Select"));
        selectCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    selectCheckActionPerformed(evt);
                }
                });
        
        // Each box gets fresh constraints. This first box keeps the default relative position, and
        // the later boxes pin column 0 and rows 1 to 3 so that all four stack in one left-aligned
        // column.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(selectCheck, gridBagConstraints);
        
        insertCheck.setSelected(true);
        insertCheck.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/beaninfo/model/sql/Bundle").getString("CTL_QueryType_Insert"));
        insertCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    insertCheckActionPerformed(evt);
                }
                });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(insertCheck, gridBagConstraints);
        
        updateCheck.setSelected(true);
        updateCheck.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/beaninfo/model/sql/Bundle").getString("CTL_QueryType_Update"));
        updateCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    updateCheckActionPerformed(evt);
                }
                });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(updateCheck, gridBagConstraints);
        
        deleteCheck.setSelected(true);
        deleteCheck.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/beaninfo/model/sql/Bundle").getString("CTL_QueryType_Delete"));
        deleteCheck.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    deleteCheckActionPerformed(evt);
                }
                });
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(deleteCheck, gridBagConstraints);
        
    }

    /**
     * All four handlers do the same thing: recompute the full mask from every box, whichever one
     * was clicked.
     */
    private void deleteCheckActionPerformed(ActionEvent evt) {
        updateQueryTypeMask();
    }

    private void updateCheckActionPerformed(ActionEvent evt) {
        updateQueryTypeMask();
    }

    private void insertCheckActionPerformed(ActionEvent evt) {
        updateQueryTypeMask();
    }

    private void selectCheckActionPerformed(ActionEvent evt) {
        updateQueryTypeMask();
    }
    
    /**
     * Loaded once when the class initialises and used for the mnemonics and accessible texts; the
     * box labels instead come from the package's own Bundle, fetched by name in initComponents.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/app/Bundle");
}
