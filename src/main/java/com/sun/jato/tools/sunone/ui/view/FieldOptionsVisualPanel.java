/*
 * Swing panel that offers three mutually exclusive field layouts (freeform, table, no formatting)
 * as radio buttons under a heading label. The owning FieldOptionsPanel calls initializeFields when
 * the step is shown and storeFields when it is left. Those methods map the buttons to the integer
 * display format on ViewWizardData: 2 for freeform, 3 for table and 1 for no formatting.
 */
package com.sun.jato.tools.sunone.ui.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import org.openide.util.NbBundle;

/**
 * Obtains data related to "field" (display field) formatting from user.
 *
 */
public class FieldOptionsVisualPanel extends JPanel {
    
    /**
     * Used only for the mnemonic strings; labels and tooltips are read through NbBundle instead.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle");
    
    /** Owning panel */
    private final FieldOptionsPanel panel;
    private JPanel jPanel1;
    private JRadioButton jRBnFreeform;
    private ButtonGroup buttonGroup1;
    private JRadioButton jRBnTable;
    private JRadioButton jRBnNoFormat;
    private JLabel jLblFieldOrganization;

    /** Creates new form FieldOptionsVisualPanel */
    public FieldOptionsVisualPanel(FieldOptionsPanel panel) {
        this.panel = panel;
        // Mnemonics are set after initComponents because the buttons do not exist until it has
        // run.
        initComponents();
          
        setName(NbBundle.getMessage(FieldOptionsVisualPanel.class, "TITLE_FieldOptionsPanel"));
        // Only the first character of each bundle value becomes the mnemonic key.
        jRBnFreeform.setMnemonic(bundle.getString("MNE_Freeform").charAt(0));
        jRBnTable.setMnemonic(bundle.getString("MNE_Table").charAt(0));
        jRBnNoFormat.setMnemonic(bundle.getString("MNE_NoFormatting").charAt(0));
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        // Putting all three buttons in this group lets at most one of them be selected at a time.
        buttonGroup1 = new ButtonGroup();
        jLblFieldOrganization = new JLabel();
        jPanel1 = new JPanel();
        jRBnFreeform = new JRadioButton();
        jRBnTable = new JRadioButton();
        jRBnNoFormat = new JRadioButton();

        setLayout(new GridBagLayout());

        jLblFieldOrganization.setText(NbBundle.getMessage(FieldOptionsVisualPanel.class, "LBL_OrganizeFields"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        // REMAINDER ends the row, so the label sits alone above the bordered button panel.
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        add(jLblFieldOrganization, gridBagConstraints1);

        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new TitledBorder(""));
        // Freeform starts selected, which matches the fallback value used in storeFields.
        jRBnFreeform.setSelected(true);
        jRBnFreeform.setText(NbBundle.getMessage(FieldOptionsVisualPanel.class, "LBL_Freeform"));
        jRBnFreeform.setToolTipText(NbBundle.getMessage(FieldOptionsVisualPanel.class, "TIP_Freeform"));
        buttonGroup1.add(jRBnFreeform);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.ipadx = 10;
        gridBagConstraints5.insets = new Insets(0, 4, 0, 0);
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        // Only the first button sets weightx. Each button takes the rest of its row, so they all
        // share one column, and this one weight lets that column take the extra width.
        gridBagConstraints5.weightx = 1.0;
        jPanel1.add(jRBnFreeform, gridBagConstraints5);

        jRBnTable.setText(NbBundle.getMessage(FieldOptionsVisualPanel.class, "LBL_Table"));
        jRBnTable.setToolTipText(NbBundle.getMessage(FieldOptionsVisualPanel.class, "TIP_Table"));
        buttonGroup1.add(jRBnTable);
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.ipadx = 10;
        gridBagConstraints5.insets = new Insets(0, 4, 0, 0);
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        jPanel1.add(jRBnTable, gridBagConstraints5);

        jRBnNoFormat.setText(NbBundle.getMessage(FieldOptionsVisualPanel.class, "LBL_NoFormatting"));
        jRBnNoFormat.setToolTipText(NbBundle.getMessage(FieldOptionsVisualPanel.class, "TIP_NoFormatting"));
        buttonGroup1.add(jRBnNoFormat);
        gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        // This button gets twice the horizontal internal padding of the other two.
        gridBagConstraints5.ipadx = 20;
        gridBagConstraints5.insets = new Insets(0, 4, 0, 0);
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        jPanel1.add(jRBnNoFormat, gridBagConstraints5);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        // The row after the label holds the bordered panel, which stretches horizontally and stays
        // at the left.
        add(jPanel1, gridBagConstraints2);

    }//GEN-END:initComponents
    
    /** Selects the radio button matching the display format in the wizard data. */
    protected void initializeFields(ViewWizardData data) {
        // Any value other than 2 or 3 selects no formatting. For example, a format of 0 or 1
        // selects the third button.
        if (data.getDisplayFormat() == 2) {
            jRBnFreeform.setSelected(true);
        } else if (data.getDisplayFormat() == 3) {
            jRBnTable.setSelected(true);
        } else {
            jRBnNoFormat.setSelected(true);
        }
    }
    
    /** Stores the selected display format in the wizard data (freeform by default). */
    protected void storeFields(ViewWizardData data) {
        // The checks run in button order, so the first selected button decides the value. For
        // example, table selected stores 3.
        if (jRBnFreeform.isSelected()) {
            data.setDisplayFormat(2);
        } else if (jRBnTable.isSelected()) {
            data.setDisplayFormat(3);
        } else if (jRBnNoFormat.isSelected()) {
            data.setDisplayFormat(1);
        } else {
            // Reached only if no button is selected; freeform's value 2 is then stored.
            data.setDisplayFormat(2);
        }
    }
    

}
