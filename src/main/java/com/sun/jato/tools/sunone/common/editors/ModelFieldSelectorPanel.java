/*
 * Puts the components of two field choosers on tabs, existing fields at index 0 and anonymous
 * fields at index 1, and returns the field selection of whichever tab is selected. The constructor
 * first builds the label and tabs, then fills each tab with its chooser's component. A tab with no
 * chooser or no component is disabled, and the other tab is selected. One ChooserValidityListener
 * sits on the chooser of the selected tab and re-fires that chooser's "valid" changes as this
 * panel's own, and tab switches move it between the choosers.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.model.ModelFieldChooser;
import com.meltatra.jato.model.ModelFieldInfo;
import com.sun.jato.tools.sunone.Debug;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import org.openide.util.HelpCtx;

/**
 * Panel that presents the chooser components of an existing-fields and an
 * anonymous-fields ModelFieldChooser in a tabbed frame.
 */
public class ModelFieldSelectorPanel extends JPanel {
    
    /**
     * These values match the indexes the tabs get from their addTab order in initComponents; -1 is
     * what JTabbedPane.getSelectedIndex returns when no tab is selected.
     */
    public static final int TAB_NO_SELECTION        = -1;
    public static final int TAB_EXISTING_FIELDS     = 0;
    public static final int TAB_ANONYMOUS_FIELDS    = 1;
    
    private javax.swing.JPanel anonymousFieldsPanel;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel existingFieldsPanel;
    
    private ModelFieldChooser existingFieldChooser;
    private ModelFieldChooser anonymousFieldChooser;
    
    /**
     * Created in initUserComponents only when at least one tab has a component; while it is null,
     * tabbedPaneStateChanged does nothing.
     */
    private PropertyChangeListener validityListener;
    
    public ModelFieldSelectorPanel(ModelFieldChooser existingFieldChooser,
    ModelFieldChooser anonymousFieldChooser) {
        
        this.existingFieldChooser = existingFieldChooser;
        this.anonymousFieldChooser = anonymousFieldChooser;
        // initComponents must run first, because initUserComponents adds components into the
        // panels it creates and enables or selects its tabs.
        initComponents();
        initUserComponents();
        
        HelpCtx.setHelpIDString(this, this.getClass().getName());
        Debug.debug("cvc",  "help ID: " + HelpCtx.findHelp(this).getHelpID()); 
        Debug.debug("cvc",  "help URL: " + HelpCtx.findHelp(this).getHelp()); 
    }
    
    /**
     * Returns the selection of the chooser behind the selected tab, or null when no tab is
     * selected or that chooser is null; for example, index 1 with a non-null anonymous chooser
     * gives anonymousFieldChooser.getSelectedFieldInfo().
     */
    public ModelFieldInfo[] getSelectedModelFieldInfo() {
        int selectedIndex = tabbedPane.getSelectedIndex();
        if (selectedIndex == TAB_NO_SELECTION) {
            return null;
        } else if (selectedIndex == TAB_EXISTING_FIELDS &&
        existingFieldChooser != null) {
            return existingFieldChooser.getSelectedFieldInfo();
        } else if (selectedIndex == TAB_ANONYMOUS_FIELDS &&
        anonymousFieldChooser != null) {
            return anonymousFieldChooser.getSelectedFieldInfo();
        }
        return null;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        tabbedPane = new javax.swing.JTabbedPane();
        existingFieldsPanel = new javax.swing.JPanel();
        anonymousFieldsPanel = new javax.swing.JPanel();
        
        setLayout(new java.awt.BorderLayout());
        
        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 8, 0, 8)));
        setPreferredSize(new java.awt.Dimension(500, 300));
        
        jLabel1.setText(java.text.MessageFormat.format(
        java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("LBL_ChooseModelField"), new Object[] {}));
        add(jLabel1, java.awt.BorderLayout.NORTH);
        
        tabbedPane.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 1, 1, 1)));
        tabbedPane.setAutoscrolls(true);
        // Selection changes fired while the tabs are being added reach tabbedPaneStateChanged,
        // which ignores them because validityListener is still null.
        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        }
        );
        
        existingFieldsPanel.setLayout(new java.awt.BorderLayout());
        
        existingFieldsPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));
        tabbedPane.addTab(java.text.MessageFormat.format(
        java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("LBL_ExistingFieldsTab_Title"), new Object[] {}),
        existingFieldsPanel);
        
        anonymousFieldsPanel.setLayout(new java.awt.BorderLayout());
        
        anonymousFieldsPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 8, 8, 8)));
        tabbedPane.addTab(java.text.MessageFormat.format(
        java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/common/Bundle").getString("LBL_AnonymousFieldsTab_Title"), new Object[] {}),
        anonymousFieldsPanel);
        
        add(tabbedPane, java.awt.BorderLayout.CENTER);
        
    }
    
    /**
     * A chooser counts as shown only if it is non-null and returns a non-null component. If
     * neither chooser has a component, both tabs are disabled, and the second block leaves index 0
     * selected.
     */
    private void initUserComponents() {
        // add the chooser components to their panels
        boolean showExistingFieldsPanel = false;
        if (existingFieldChooser != null) {
            JComponent cmp = existingFieldChooser.getChooserComponent();
            if (cmp != null) {
                existingFieldsPanel.add(cmp, BorderLayout.CENTER);
                showExistingFieldsPanel = true;
            }
        }
        boolean showAnonymousFieldsPanel = false;
        if (anonymousFieldChooser != null) {
            JComponent cmp = anonymousFieldChooser.getChooserComponent();
            if (cmp != null) {
                anonymousFieldsPanel.add(cmp, BorderLayout.CENTER);
                showAnonymousFieldsPanel = true;
            }
        }
        
        // These setSelectedIndex calls fire tabbedPaneStateChanged before validityListener is
        // assigned below, so they move no listener; it is attached directly afterwards instead.
        if (!showExistingFieldsPanel) {
            tabbedPane.setEnabledAt(TAB_EXISTING_FIELDS, false);
            tabbedPane.setSelectedIndex(TAB_ANONYMOUS_FIELDS);
        }
        if (!showAnonymousFieldsPanel) {
            tabbedPane.setEnabledAt(TAB_ANONYMOUS_FIELDS, false);
            tabbedPane.setSelectedIndex(TAB_EXISTING_FIELDS);
        }
        
        // The listener goes on the chooser of the tab that ends up selected: the existing-fields
        // chooser when shown, since index 0 is the default selection, otherwise the anonymous one.
        if (showExistingFieldsPanel) {
            validityListener = new ChooserValidityListener();
            existingFieldChooser.addPropertyChangeListener(validityListener);
        } else if (showAnonymousFieldsPanel) {
            validityListener = new ChooserValidityListener();
            anonymousFieldChooser.addPropertyChangeListener(validityListener);
        }
    }
    
    /**
     * Moves validityListener to the chooser of the newly selected tab, so "valid" events come only
     * from the visible chooser; other indexes leave it where it is.
     */
    private void tabbedPaneStateChanged(ChangeEvent evt) {
        if (tabbedPane.getSelectedIndex() == TAB_EXISTING_FIELDS) {
            if (validityListener != null) {
                anonymousFieldChooser.removePropertyChangeListener(validityListener);
                existingFieldChooser.addPropertyChangeListener(validityListener);
            }
        } else if (tabbedPane.getSelectedIndex() == TAB_ANONYMOUS_FIELDS) {
            if (validityListener != null) {
                existingFieldChooser.removePropertyChangeListener(validityListener);
                anonymousFieldChooser.addPropertyChangeListener(validityListener);
            }
        }
    }
    
    /**
     * Passes on only "valid" property changes, keeping their old and new values, as a "valid"
     * change on the enclosing panel; other property names are dropped.
     */
    public class ChooserValidityListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent event) {
            if (event.getPropertyName().equals("valid")) {
                firePropertyChange("valid", event.getOldValue(), event.getNewValue());
            }
        }
    }
    
}
