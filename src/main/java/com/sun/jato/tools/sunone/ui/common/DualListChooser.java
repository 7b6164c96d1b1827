/*
 * Lets the user move items between a left list of available entries and a right list of chosen
 * ones, using four buttons: selected or all to the right, and selected or all back to the left.
 * The panel holds two ArrayLists as the real data. Each move changes those lists and then rebuilds
 * the Swing list models from them through updateListBox, which also enables or disables every
 * button. After every move and every setRightList, a has_chosen_items property change tells
 * listeners whether the right list is non-empty.
 */
package com.sun.jato.tools.sunone.ui.common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Multiple choice list component
 */
public class DualListChooser extends javax.swing.JPanel {
    
    /** Creates new form DualListChooser */
    public DualListChooser() {
        // initComponents must run first because initUserComponents attaches selection listeners to
        // the lists it creates.
        initComponents ();
        initUserComponents();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jLstLeft = new javax.swing.JList();
        jPanel1 = new javax.swing.JPanel();
        jBtnAdd = new javax.swing.JButton();
        jBtnRemove = new javax.swing.JButton();
        jBtnAddAll = new javax.swing.JButton();
        jBtnRemoveAll = new javax.swing.JButton();
        jLstRight = new javax.swing.JList();

        setLayout(new java.awt.GridBagLayout());

        jLstLeft.setBorder(new javax.swing.border.EtchedBorder());
        jLstLeft.setMaximumSize(new java.awt.Dimension(100, 40));
        jLstLeft.setMinimumSize(new java.awt.Dimension(100, 40));
        jLstLeft.setPreferredSize(new java.awt.Dimension(100, 40));
        // Both lists get weightx 0.5 and weighty 1.0, so they share spare width equally and
        // stretch vertically, while the button column between them keeps its natural size.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 4, 5, 4);
        add(jLstLeft, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jBtnAdd.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/common/Bundle").getString("CTL_AddArrow"));
        jBtnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnAddActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        // REMAINDER ends the row after each button, stacking the four buttons vertically inside
        // jPanel1.
        gridBagConstraints2.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints2.insets = new java.awt.Insets(5, 0, 5, 0);
        jPanel1.add(jBtnAdd, gridBagConstraints2);

        jBtnRemove.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/common/Bundle").getString("CTL_RemoveArrow"));
        jBtnRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnRemoveActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(jBtnRemove, gridBagConstraints3);

        jBtnAddAll.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/common/Bundle").getString("CTL_AddAllArrow"));
        jBtnAddAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnAddAllActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(jBtnAddAll, gridBagConstraints4);

        jBtnRemoveAll.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/common/Bundle").getString("CTL_RemoveAllArrow"));
        jBtnRemoveAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnRemoveAllActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(jBtnRemoveAll, gridBagConstraints5);

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints6.insets = new java.awt.Insets(0, 4, 5, 4);
        add(jPanel1, gridBagConstraints6);

        jLstRight.setBorder(new javax.swing.border.EtchedBorder());
        jLstRight.setMaximumSize(new java.awt.Dimension(100, 40));
        jLstRight.setMinimumSize(new java.awt.Dimension(100, 40));
        jLstRight.setPreferredSize(new java.awt.Dimension(100, 40));
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints7.weightx = 0.5;
        gridBagConstraints7.weighty = 1.0;
        gridBagConstraints7.insets = new java.awt.Insets(0, 4, 5, 4);
        add(jLstRight, gridBagConstraints7);

    }//GEN-END:initComponents

    private void jBtnRemoveAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnRemoveAllActionPerformed
        // The four handlers differ only in argument order: Add and Add All pass the left side as
        // source, while Remove and Remove All pass the right side as source.
        migrateAll(jLstRight, rightList, jLstLeft, leftList);
    }//GEN-LAST:event_jBtnRemoveAllActionPerformed

    private void jBtnAddAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnAddAllActionPerformed
        migrateAll(jLstLeft, leftList, jLstRight, rightList);
    }//GEN-LAST:event_jBtnAddAllActionPerformed

    private void jBtnRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnRemoveActionPerformed
        migrateList(jLstRight, rightList, jLstLeft, leftList);
    }//GEN-LAST:event_jBtnRemoveActionPerformed

    private void jBtnAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnAddActionPerformed
        migrateList(jLstLeft, leftList, jLstRight, rightList);
    }//GEN-LAST:event_jBtnAddActionPerformed

    /**
     * Moves the selected rows of lstFrom from dataFrom to the end of dataTo. View indices map
     * directly to data indices because updateListBox builds each model in list order.
     */
    private void migrateList(JList lstFrom, ArrayList dataFrom,
            JList lstTo, ArrayList dataTo) {
        int [] selection = lstFrom.getSelectedIndices();
        // walk the selection backwards so earlier indices stay valid
        for (int i = selection.length-1; i >= 0; i--) {
            // Removed items are appended in reverse selection order: with [a, b, c, d] and
            // selection {1, 3}, d is moved first and then b, so dataTo gains d, b.
            dataTo.add(dataFrom.remove(selection[i]));
        }
	if (sortLeft) {
	    //hmm... find a way to sort generic list
	}
	if (sortRight) {
	    //hmm... find a way to sort generic list
	}
        // Both lists are rebuilt, which clears their selections and refreshes all four buttons.
        updateListBox(lstFrom, dataFrom);
        updateListBox(lstTo, dataTo);
	// Selecting index 0 highlights the first entry of the destination list, not the moved item; on
	// an empty destination JList ignores the index.
	lstTo.setSelectedIndex(0);
        // The flag reflects the right list's size after the rebuild, whichever direction the move
        // went.
        fireChosenItemsChange(jLstRight.getModel().getSize() > 0);
    }
    
    /**
     * Moves every element of dataFrom to the end of dataTo, keeping their order; addAll must come
     * before clear, or nothing would be copied.
     */
    private void migrateAll(JList lstFrom, ArrayList dataFrom,
            JList lstTo, ArrayList dataTo) {
        dataTo.addAll(dataFrom);
        dataFrom.clear();
	if (sortLeft) {
	    //hmm... find a way to sort generic list
	}
	if (sortRight) {
	    //hmm... find a way to sort generic list
	}
        updateListBox(lstFrom, dataFrom);
        updateListBox(lstTo, dataTo);
	// As in migrateList, this selects the first destination entry, which may be an item that was
	// already there.
	lstTo.setSelectedIndex(0);
        fireChosenItemsChange(jLstRight.getModel().getSize() > 0);
    }
    
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton jBtnRemove;
    private javax.swing.JButton jBtnAddAll;
    private javax.swing.JButton jBtnAdd;
    private javax.swing.JList jLstLeft;
    private javax.swing.JList jLstRight;
    private javax.swing.JButton jBtnRemoveAll;



    /**
     * Hooks selection changes on each list so that only that list's two buttons are refreshed.
     */
    public void initUserComponents() {
        // add or change component init code here

        jLstLeft.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent evt) {
                jLstLeftValueChanged(evt);
            }
        });

        jLstRight.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent evt) {
                jLstRightValueChanged(evt);
            }
        });

    }

    private void updateListBox(JList ctrl, List data) {
        updateListBox(ctrl, data, new int[0] );
    }

    /**
     * Replaces the model with a fresh DefaultListModel holding each element's toString(), so the
     * view shows strings while the ArrayList keeps the original objects; the chosen objects can
     * only be read back through the data lists.
     */
    private void  updateListBox(JList ctrl, List data, int [] selection) {
        DefaultListModel dlm = new DefaultListModel();
        Iterator iter = data.iterator();
            while(iter.hasNext())
                dlm.addElement(iter.next().toString());

        ctrl.setModel(dlm);
        // With the one-argument overload the selection array is empty, leaving nothing selected.
        ctrl.setSelectedIndices(selection);
        // Both button pairs are refreshed every time, whichever list was rebuilt.
        updateButtons(jLstLeft, jBtnAdd, jBtnAddAll);
        updateButtons(jLstRight, jBtnRemove, jBtnRemoveAll);
    }

    private void jLstLeftValueChanged(ListSelectionEvent evt) {
        // Events fired while the user is still dragging a selection are skipped, so the buttons
        // update once the selection settles.
        if(evt.getValueIsAdjusting() == false)
            updateButtons(jLstLeft, jBtnAdd, jBtnAddAll);
    }

    private void jLstRightValueChanged(ListSelectionEvent evt) {
        if(evt.getValueIsAdjusting() == false)
            updateButtons(jLstRight, jBtnRemove, jBtnRemoveAll);
    }

    /**
     * The all-button is enabled when the list has any entries, and the selection button only when
     * at least one row is selected.
     */
    private void updateButtons(JList list, JButton btnSel, JButton btnAll) {
        if(list.getModel().getSize() == 0)
            btnAll.setEnabled(false);
        else
            btnAll.setEnabled(true);

        if(list.isSelectionEmpty())
            btnSel.setEnabled(false);
        else
            btnSel.setEnabled(true);
    }

    /**
     * Returns the panel's own list, not a copy, so it reflects every later move; changes made to
     * it directly are not shown until a setter rebuilds the view.
     */
    public ArrayList getLeftList() {
        return leftList;
    }

    public ArrayList getRightList() {
        return rightList;
    }

    /**
     * Stores the caller's list by reference and redraws the left side; unlike setRightList, it
     * fires no property change.
     */
    public void setLeftList(ArrayList list) {
        leftList = list;
        updateListBox(jLstLeft, leftList);
    }

    public void setRightList(ArrayList list) {
        rightList = list;
        updateListBox(jLstRight, rightList);
        // Fires so that listeners learn whether the new right list is empty.
        fireChosenItemsChange(jLstRight.getModel().getSize() > 0);
    }

    /**
     * Only stores the two flags, which the migrate methods test after each move.
     */
    public void setSortModel(boolean leftSorted, boolean rightSorted) {
	sortLeft = leftSorted;
	sortRight = rightSorted;
    }

    private ArrayList leftList = new ArrayList();
    private ArrayList rightList = new ArrayList();
    private boolean sortLeft = true, sortRight = true;


    // Listening support
    public static final String PROP_HAS_CHOSEN_ITEMS = "has_chosen_items";

    /**
     * Overrides JComponent's method, so listeners added here go to this class's own
     * PropertyChangeSupport and receive only events fired through it.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    protected void fireChosenItemsChange(boolean newValue) {
        // Passing !newValue as the old value makes old and new always differ, so
        // PropertyChangeSupport notifies listeners on every call even when the answer has not
        // changed; for example, two moves into a non-empty right list each fire false to true.
        propertyChangeSupport.firePropertyChange(PROP_HAS_CHOSEN_ITEMS, !newValue, newValue);
    }

    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
}
