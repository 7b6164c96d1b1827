/*
 * Edits a ModuleProps in a Swing form: the base package, the module package, and the module
 * servlet, which is either a new class name or an entry picked from the props' servlet list. The
 * constructor builds the controls, loads the data with readSettings, registers a listener that
 * derives the class name from the module package, and then applies a display mode that decides
 * which controls are visible and editable. Keystrokes and radio changes call isValid. isValid runs
 * getErrorText and reports the result to the status line and to the dialog descriptor or the
 * parent panel. When the dialog closes, show() either writes the fields back into ModuleProps or
 * clears it.
 */
package com.sun.jato.tools.sunone.ui.module;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.util.FileUtil2;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public class ModulePropsPanel extends JPanel {

    /**
     * Supplies the mnemonic and accessibility strings; initComponents loads the same bundle into a
     * local variable for label and tooltip text.
     */
    private static final ResourceBundle bundle =
        ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/module/Bundle"); // NOI18N

    /**
     * Set only by show(). While it is null, isValid sends validity to the enclosing
     * ModuleDataVisualPanel instead of a dialog.
     */
    private DialogDescriptor dialogDescr;

    /**
     * Modes for setDisplayMode. Any value other than these four takes the same branch as
     * MODE_ADD_BASE_PKG.
     */
    public static final int MODE_ADD_BASE_PKG = 0;
    public static final int MODE_ADD_LEAF_PKG = 1;
    public static final int MODE_CONVERT = 2;
    public static final int MODE_NEW_APP = 3;

    /**
     * Holds the mode passed to the constructor. show() and getHelp() read it for the help id, so a
     * later setDisplayMode call does not change the help topic.
     */
    private int saveDisplayMode = MODE_ADD_BASE_PKG;

    /**
     * controls
     */
    private JLabel basePackageLabel;
    private JTextField basePackageTextField;
    private javax.swing.ButtonGroup buttonGroup1;
    private JTextField classNameTextField;
    private JPanel jPanel1;
    private JTextField jStatusLine;
    private JLabel modulePackageLabel;
    private JTextField modulePackageTextField;
    private JLabel newServletLabel;
    private JRadioButton newServletRadio;
    private JTextField spacer;
    private JComboBox useServletComboBox;
    private JRadioButton useServletRadio;
    /**
     * Read once in the constructor from JatoSettings and appended to each class name derived from
     * the module package.
     */
    private String moduleServletSuffixProp;

    /** Module properties edited by this panel */
    private ModuleProps data;

    protected boolean valid = true;

    /** Creates new form ModulePropsPanel */
    public ModulePropsPanel() {
        this(new ModuleProps());
    }

    /** Creates new form ModulePropsPanel */
    public ModulePropsPanel(ModuleProps data) {
        this(data, MODE_ADD_BASE_PKG);
    }

    public ModulePropsPanel(ModuleProps data, int displayMode) {
        this.data = data;
        initComponents();
        initAccessibility();

        // Each label's mnemonic is the first character of its bundle string. setLabelFor sends
        // focus to the paired field when that mnemonic is pressed.
        basePackageLabel.setDisplayedMnemonic(bundle.getString("MNE_Module_Props_base_package_.name.mnemonic").charAt(0)); // NOI18N
        basePackageLabel.setLabelFor(basePackageTextField);     

        modulePackageLabel.setDisplayedMnemonic(bundle.getString("MNE_Module_Props_module_package_.name.mnemonic").charAt(0)); // NOI18N
        modulePackageLabel.setLabelFor(modulePackageTextField);    

        newServletLabel.setDisplayedMnemonic(bundle.getString("MNE_Module_Props_servlet_.name.mnemonic").charAt(0)); // NOI18N
        newServletLabel.setLabelFor(classNameTextField);

       // The radios use fixed U and C mnemonics, underlined at index 0 of their text.
       useServletRadio.setMnemonic(KeyEvent.VK_U);     
       useServletRadio.setDisplayedMnemonicIndex(0);

       newServletRadio.setMnemonic(KeyEvent.VK_C);     
       newServletRadio.setDisplayedMnemonicIndex(0);

        moduleServletSuffixProp = JatoSettings.getDefault().getModuleServletSuffix();

        // readSettings runs before registerListeners. Filling the module package field from data
        // therefore does not fire the derive listener, and the class name loaded from data is
        // kept.
        readSettings();
        registerListeners();

        // Stored before setDisplayMode so the help id matches the initial mode.
        saveDisplayMode = displayMode;
        setDisplayMode(displayMode);

    }

    /** invoke requestFocus() after this component has been admitted
     * into the UI composite.
     */
    public void addNotify() {
        super.addNotify();
        // Focus is requested later on the event queue, after the panel is part of a displayable
        // hierarchy, so the module package field gets the caret when the dialog opens.
        final JTextField _modulePackageTextField = modulePackageTextField;
        javax.swing.SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    _modulePackageTextField.requestFocus();
                }
            }
        );
    }            
    

    public Object show(DialogDescriptor dd) {
        dialogDescr = dd;
        // Validating before the dialog appears sets the descriptor's OK state and fills the status
        // line for the initial values.
        isValid();

        String helpMode = "-Add";
        if (saveDisplayMode == MODE_CONVERT) {
            helpMode = "-Convert";
        }

        // The help id is the class name plus "-Convert" in convert mode or "-Add" otherwise, the
        // same id getHelp returns.
        dd.setHelpCtx(new HelpCtx(getClass().getName() + helpMode));
        DialogDisplayer.getDefault().createDialog(dd).show();
        // Any result other than OK_OPTION, including closing the window, is treated as cancel and
        // clears data.
        Object obj = dd.getValue();
        if (obj == NotifyDescriptor.OK_OPTION) {
            exit(false);
        } else {
            exit(true);
        }

        return obj;
    }

    /**
     * Sets accessible names and descriptions from the bundle, for the panel and for each editable
     * control and the status line.
     */
    public void initAccessibility() {
        getAccessibleContext().setAccessibleDescription(
                bundle.getString("ACSD_Module_Props_Panel_DESC")); // NOI18N
        getAccessibleContext().setAccessibleName(
                bundle.getString("ACSD_Module_Props_Panel_NAME")); // NOI18N

        useServletComboBox.getAccessibleContext().setAccessibleDescription(
                bundle.getString("ACSD_Servlet_Combo_DESC")); // NOI18N
        useServletComboBox.getAccessibleContext().setAccessibleName(
                bundle.getString("ACSD_Servlet_Combo_NAME")); // NOI18N

        modulePackageTextField.getAccessibleContext().setAccessibleDescription(
                bundle.getString("ACSD_Module_Package_DESC")); // NOI18N
        modulePackageTextField.getAccessibleContext().setAccessibleName(
                bundle.getString("ACSD_Module_Package_NAME")); // NOI18N

        classNameTextField.getAccessibleContext().setAccessibleDescription(
                bundle.getString("ACSD_Module_Class_Name_DESC")); // NOI18N
        classNameTextField.getAccessibleContext().setAccessibleName(
                bundle.getString("ACSD_Module_Class_Name_NAME")); // NOI18N

        basePackageTextField.getAccessibleContext().setAccessibleDescription(
                bundle.getString("ACSD_Module_Class_Name_DESC")); // NOI18N
        basePackageTextField.getAccessibleContext().setAccessibleName(
                bundle.getString("ACSD_Module_Class_Name_NAME")); // NOI18N

        jStatusLine.getAccessibleContext().setAccessibleDescription(
                bundle.getString("ACSD_Module_Class_Name_DESC")); // NOI18N
        jStatusLine.getAccessibleContext().setAccessibleName(
                bundle.getString("ACSD_Module_Class_Name_NAME")); // NOI18N

    }
    
    /**
     * wrap up. Called after the dialog has been closed.
     */
    public void exit(boolean wasCanceled) {
        if (wasCanceled) {
            data.clear();
        } else {
            saveSettings();
        }
    }

    /**
     * save settings in the ModuleProps.
     */
    public void saveSettings() {
        // The selected radio decides where the class name comes from: the text field when creating
        // a new servlet, otherwise the string form of the combo's selected servlet.
        if (newServletRadio.isSelected()) {
            data.setClassName(classNameTextField.getText());
        } else {
            data.setClassName(
                useServletComboBox.getSelectedItem().toString());
        }

        data.setBasePackage(basePackageTextField.getText());
        data.setLeafPackage(modulePackageTextField.getText());
        // Records the same radio choice so a later readSettings can restore it.
        data.setIsCreateServlet(newServletRadio.isSelected());
    }

    /**
     * read settings from the ModuleProps, set them in the fields
     */
    public void readSettings() {
        if (data != null) {
            // Servlet entries are appended to whatever the combo already holds; a null or empty
            // list leaves the combo unchanged.
            if ((data.getServletList() != null) && (data.getServletList().size() > 0)) {
                // add Servlet items to combo box
                Iterator it = data.getServletList().iterator();
                while (it.hasNext())
                    useServletComboBox.addItem(it.next());
            }
            // The package fields are set before the class name. When the derive listener is
            // already registered, as when called from setData, the class name from data is written
            // last and wins.
            basePackageTextField.setText(data.getBasePackage());
            modulePackageTextField.setText(data.getLeafPackage());
            classNameTextField.setText(data.getClassName());
            // Both radios are set explicitly as opposites, so one of them ends up selected.
            newServletRadio.setSelected(data.isCreateServlet());
            useServletRadio.setSelected(!data.isCreateServlet());
        }
    }

    public ModuleProps getData() {
        // Copies the field values into data first, so the returned object reflects the current
        // edits.
        saveSettings();
        return data;
    }

    /**
     * set new data, read settings
     */
    public void setData(ModuleProps val) {
        // Replaces the edited object and refills the fields from it; the panel then reads from and
        // writes to the new object.
        data = val;
        readSettings();
    }

    public String getBasePackageValue() {
return getBasePackageTextField().getText();
}
        
        

    public String getModulePackageValue() {
return getModulePackageTextField().getText();
}
        

    public String getClassNameValue() {
return getClassNameTextField().getText();
}
        
    public JTextField getBasePackageTextField() {
        return basePackageTextField;
    }

    public JTextField getModulePackageTextField() {
        return modulePackageTextField;
    }

    public JTextField getClassNameTextField() {
        return classNameTextField;
    }

    public JTextField getJStatusLineTextField() {
        return jStatusLine;
    }

    public JRadioButton getUseServletRadio() {
        return useServletRadio;
    }

    public JRadioButton getNewServletRadio() {
        return newServletRadio;
    }

    public void toggleServletNameRadioButtons(boolean enableUseServlet) {
        Debug.verboseBegin(this, " toggleServletNameRadioButtons ");

        // Choosing an existing servlet is only possible when data holds at least one servlet.
        boolean canSelectServlet = (((data.getServletList() != null) && (data.getServletList().size() > 0)));

        Debug.verboseWithin(this," enableUseServlet="+enableUseServlet);
        Debug.verboseWithin(this," canSelectServlet="+canSelectServlet);
        
        // Example: with two servlets and enableUseServlet true, the use radio is selected, the new
        // radio is cleared, the combo is enabled, and the class name field is disabled. With
        // false, the new radio is selected and the class name field is enabled.
        useServletRadio.setSelected(canSelectServlet && enableUseServlet);
        newServletRadio.setSelected(!enableUseServlet);

        // The use radio's enabled state follows only the servlet list, so it stays clickable after
        // the user switches to a new servlet.
        useServletRadio.setEnabled(canSelectServlet);
        useServletComboBox.setEnabled(canSelectServlet && enableUseServlet);
        classNameTextField.setEnabled(!enableUseServlet);

        classNameTextField.repaint();
        useServletComboBox.repaint();

	// Focus goes to whichever control now supplies the servlet name.
	if (enableUseServlet) {
                useServletComboBox.requestFocus();

	} else {
                getClassNameTextField().requestFocus();
	}
    }

    public void setDisplayMode(int displayMode) {
	// first reset to the defaults
        getBasePackageTextField().setEditable(false);
        getModulePackageTextField().setEditable(true);
        newServletLabel.setVisible(false);

	jStatusLine.setVisible(true);

	// now enable things
	switch (displayMode) {
	 case MODE_CONVERT :
            // Convert mode locks the module package and lets the user choose between an existing
            // servlet and a new one.
            getModulePackageTextField().setEditable(false);
            useServletRadio.setEnabled(true);
            useServletComboBox.setEnabled(true);
	    // True only with a nonempty servlet list, so the use-existing radio starts selected
	    // exactly when there is something to pick.
	    boolean enableUseServlet = (data.getServletList() != null) && (data.getServletList().size() > 0);
	    toggleServletNameRadioButtons(enableUseServlet);
	    if (enableUseServlet) {
                useServletComboBox.requestFocus();
	    } else {
                getClassNameTextField().requestFocus();
	    }
	    break;
	 case MODE_NEW_APP :
            // newServletLabel occupies the same grid cell as newServletRadio. Showing the label
            // and hiding the radios and combo reduces the choice to a single class name field.
            newServletLabel.setVisible(true);
            newServletRadio.setVisible(false);
            useServletRadio.setVisible(false);
            useServletComboBox.setVisible(false);
            // Passing false selects newServletRadio. saveSettings then takes the class name from
            // the text field and marks the servlet for creation.
            toggleServletNameRadioButtons(false);
            getModulePackageTextField().requestFocus();
	    // Only this mode hides the status line; errors still disable OK through isValid.
	    jStatusLine.setVisible(false);
	    break;
	 case MODE_ADD_LEAF_PKG :
            // Same layout as the new-application mode, except the status line stays visible.
            newServletLabel.setVisible(true);
            newServletRadio.setVisible(false);
            useServletRadio.setVisible(false);
            useServletComboBox.setVisible(false);
            toggleServletNameRadioButtons(false);
            getModulePackageTextField().requestFocus();
	    break;
	 case MODE_ADD_BASE_PKG :
	 default :
            // Only this mode, and any unknown mode, makes the base package editable. The
            // use-existing controls are disabled, and the radios keep the selection set by
            // readSettings.
            getBasePackageTextField().setEditable(true);
            useServletRadio.setEnabled(false);
            useServletComboBox.setEnabled(false);
            getBasePackageTextField().requestFocus();
	    break;
	}
    }

    public HelpCtx getHelp() {
 	// Same help id rule as show(), for callers that display the panel themselves.
 	String helpMode = "-Add";
	if (saveDisplayMode == MODE_CONVERT) {
	    helpMode = "-Convert";
	}

        return new HelpCtx(getClass().getName() + helpMode);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds all controls. The form grid goes to NORTH, the status line to SOUTH and a blank
        // spacer to CENTER of a BorderLayout.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/module/Bundle");
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        basePackageLabel = new javax.swing.JLabel();
        basePackageTextField = new javax.swing.JTextField();
        modulePackageLabel = new javax.swing.JLabel();
        modulePackageTextField = new javax.swing.JTextField();
        newServletLabel = new javax.swing.JLabel();
        newServletRadio = new javax.swing.JRadioButton();
        classNameTextField = new javax.swing.JTextField();
        useServletRadio = new javax.swing.JRadioButton();
        useServletComboBox = new javax.swing.JComboBox();
        jStatusLine = new javax.swing.JTextField();
        spacer = new javax.swing.JTextField();
        setLayout(new java.awt.BorderLayout());

        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 8, 0, 8)));
        // Sets a wide minimum width so long package and class names fit.
        setMinimumSize(new java.awt.Dimension(1000, 123));
        setName("ModulePropsPanel");
        jPanel1.setLayout(new java.awt.GridBagLayout());

        basePackageLabel.setText(bundle.getString("CTL_LABEL_BasePackageName"));
        basePackageLabel.setToolTipText("");
        basePackageLabel.setMaximumSize(null);
        basePackageLabel.setMinimumSize(null);
        basePackageLabel.setPreferredSize(null);
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        // RELATIVE makes the label the next-to-last cell of its row, and REMAINDER on the
        // following field ends the row, so each label and field pair forms one row.
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(basePackageLabel, gridBagConstraints1);

        // Read-only until setDisplayMode enables it in the base package mode.
        basePackageTextField.setEditable(false);
        basePackageTextField.setToolTipText(bundle.getString("TIP_BasePackageName"));
        basePackageTextField.setMaximumSize(null);
        basePackageTextField.setMinimumSize(new java.awt.Dimension(300, 0));
        basePackageTextField.setPreferredSize(null);
        basePackageTextField.setSelectionEnd(-1);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 8, 5, 0);
        jPanel1.add(basePackageTextField, gridBagConstraints1);

        modulePackageLabel.setText(bundle.getString("CTL_LABEL_ModulePackage"));
        modulePackageLabel.setToolTipText("");
        modulePackageLabel.setMaximumSize(null);
        modulePackageLabel.setMinimumSize(null);
        modulePackageLabel.setPreferredSize(null);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(modulePackageLabel, gridBagConstraints1);

        modulePackageTextField.setToolTipText(bundle.getString("TIP_ModulePackage"));
        modulePackageTextField.setMaximumSize(new java.awt.Dimension(500, 0));
        modulePackageTextField.setMinimumSize(null);
        modulePackageTextField.setPreferredSize(null);
        modulePackageTextField.setSelectionEnd(-1);
        // Revalidates after each key release, so the status line and OK button follow the typed
        // package name.
        modulePackageTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                modulePackageTextFieldKeyReleased(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 8, 5, 0);
        jPanel1.add(modulePackageTextField, gridBagConstraints1);

        newServletLabel.setText(bundle.getString("CTL_LABEL_ModuleServletName"));
        newServletLabel.setMaximumSize(null);
        newServletLabel.setMinimumSize(null);
        newServletLabel.setPreferredSize(null);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // The label and the radio are both placed at column 0, row 2; setDisplayMode keeps only
        // one of them visible.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(newServletLabel, gridBagConstraints1);

        newServletRadio.setText(bundle.getString("CTL_RADIO_ModuleServletName"));
        newServletRadio.setToolTipText(bundle.getString("TIP_CreateNewModuleServlet"));
        newServletRadio.setMaximumSize(null);
        newServletRadio.setMinimumSize(null);
        newServletRadio.setPreferredSize(null);
        newServletRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newServletRadioActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(newServletRadio, gridBagConstraints1);

        classNameTextField.setToolTipText(bundle.getString("TIP_ModuleServletClassName"));
        classNameTextField.setMaximumSize(null);
        classNameTextField.setMinimumSize(new java.awt.Dimension(500, 0));
        classNameTextField.setPreferredSize(null);
        classNameTextField.setSelectionStart(-1);
        // keyTyped stops the class name from being derived from the package; keyReleased
        // revalidates.
        classNameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                classNameTextFieldKeyTyped(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                classNameTextFieldKeyReleased(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 8, 5, 0);
        jPanel1.add(classNameTextField, gridBagConstraints1);

        // Starts selected and disabled; readSettings and setDisplayMode then set the real state.
        useServletRadio.setSelected(true);
        useServletRadio.setText(bundle.getString("CTL_LABEL_UseModuleServlet"));
        useServletRadio.setToolTipText(bundle.getString("TIP_UseAsModuleServlet"));
        useServletRadio.setMaximumSize(null);
        useServletRadio.setMinimumSize(null);
        useServletRadio.setPreferredSize(null);
        useServletRadio.setEnabled(false);
        useServletRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useServletRadioActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // weighty 1.0 on the last row gives it the extra height, and the north anchors keep the
        // radio and combo at the top of that space.
        gridBagConstraints1.weighty = 1.0;
        jPanel1.add(useServletRadio, gridBagConstraints1);

        useServletComboBox.setToolTipText(bundle.getString("TIP_UseModuleServletCandidates"));
        useServletComboBox.setMaximumSize(null);
        useServletComboBox.setMinimumSize(new java.awt.Dimension(500, 0));
        useServletComboBox.setPreferredSize(null);
        useServletComboBox.setEnabled(false);
        useServletComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useServletComboBoxActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 8, 0, 0);
        jPanel1.add(useServletComboBox, gridBagConstraints1);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jStatusLine.setEditable(false);
        // The status line is a borderless, read-only blue field that isValid fills with the
        // current error text, or empties.
        jStatusLine.setForeground(java.awt.Color.blue);
        jStatusLine.setBorder(null);
        add(jStatusLine, java.awt.BorderLayout.SOUTH);

        spacer.setEditable(false);
        spacer.setForeground(java.awt.Color.blue);
        // The blank text gives the center region a preferred width, and the spacer cannot be
        // edited.
        spacer.setText("                                                                                                    ");
        spacer.setBorder(null);
        add(spacer, java.awt.BorderLayout.CENTER);

    }

    private void classNameTextFieldKeyReleased(java.awt.event.KeyEvent evt) {
        isValid();
    }

    private void modulePackageTextFieldKeyReleased(java.awt.event.KeyEvent evt) {
        isValid();
    }

    /**
     * Only key events reach this handler. The setText calls made by the derive listener do not, so
     * derivation continues until the user types in the class field.
     */
    private void classNameTextFieldKeyTyped(java.awt.event.KeyEvent evt) {
        // once the class name is edited by hand, stop deriving it from the package
        removeModulePackageTextFieldListeners();
    }

    /**
     * Each radio handler switches the controls to its choice and then revalidates, because several
     * checks in getErrorText depend on which radio is selected.
     */
    private void useServletRadioActionPerformed(java.awt.event.ActionEvent evt) {
        toggleServletNameRadioButtons(true);
        isValid();
    }

    private void newServletRadioActionPerformed(java.awt.event.ActionEvent evt) {
        toggleServletNameRadioButtons(false);
        isValid();
    }

    private void useServletComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void checkValid() {
        isValid();
    }

    public boolean isValid() {
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        // Null or empty error text means valid. The text is always written to the status line, so
        // a resolved error disappears.
        String errorText = getErrorText();
        boolean valid = ((errorText == null) || (errorText.equals("")));
        jStatusLine.setText(errorText);
        // Without a descriptor from show(), the parent must be a ModuleDataVisualPanel; its data
        // panel receives the validity flag.
        if (dialogDescr != null) {
            dialogDescr.setValid(valid);
        } else {
            ((ModuleDataVisualPanel) getParent()).
                getModuleDataPanel().setValid(valid);
        }

        return valid;
    }

    /**
     * Returns the first failing message, or "" when nothing fails. Checks run in order: package
     * present, package passes Utilities.isJavaIdentifier, package folder free, then the servlet
     * name rules.
     */
    protected String getErrorText() {
        Debug.verboseBegin(this, " begin getErrorText ");

        String modulePkg = modulePackageTextField.getText();
        String servletName = classNameTextField.getText();
        String message = "";

        if ((modulePkg != null) && (modulePkg.length() != 0)) {

            if (((modulePkg != null) && (modulePkg.length() > 0))
                    && (!Utilities.isJavaIdentifier(modulePkg))) {
                Debug.verboseWithin(this, " PackageNameInvalid ");
                return NbBundle.getMessage(ModulePropsPanel.class,
                        "ERR_MSG_PackageNameInvalid",
                        modulePkg);
            }
            // The folder check is skipped when data has no data folder. Otherwise a package whose
            // folder name FileUtil2.checkFreeName rejects in the folder's primary file is an
            // error.
            if (data.getDataFolder() != null) {
                if (!FileUtil2.checkFreeName(data.getDataFolder().getPrimaryFile(),
                        modulePkg,
                        "")) {
                    Debug.verboseWithin(this, " FolderAlreadyExists ");
                    return NbBundle.getMessage(ModulePropsPanel.class,
                            "ERR_MSG_FolderAlreadyExists",
                            modulePkg);
                }
            }


            // The first condition means "use existing servlet" is in effect: the new radio is
            // visible but not selected. That skips the class name checks. In the modes that hide
            // the radio, the class name is always checked and must be nonempty.
            if ((newServletRadio.isVisible() && !newServletRadio.isSelected())
                    || ((servletName != null) && (servletName.length() != 0))) {
                if ((newServletRadio.isVisible() && !newServletRadio.isSelected())
                        || Utilities.isJavaIdentifier(servletName)) {
                    // A new class name must be free as a .java file in the data folder, unless
                    // there is no data folder.
                    if ((newServletRadio.isVisible() && !newServletRadio.isSelected())
                            || (data.getDataFolder() == null)
                            || FileUtil2.checkFreeName(data.getDataFolder().getPrimaryFile(),
                                servletName,
                                "java")) {
                        // Example: "Orders$Admin" passes Utilities.isJavaIdentifier, since '$' is
                        // legal in identifiers, but it fails here with the dollar-sign message.
                        if (((newServletRadio.isVisible() && !newServletRadio.isSelected())) || 
                                            (servletName.indexOf("$") <= -1)) {
                            // Choosing an existing servlet with an empty or null servlet list is
                            // an error.
                            if ((useServletRadio.isVisible() && useServletRadio.isSelected()) && 
			        ((data.getServletList() == null) || (data.getServletList().size() < 1))) {
                                Debug.verboseWithin(this, " NoAvailableServlets ");
                                return NbBundle.getMessage(ModulePropsPanel.class,
                                        "ERR_MSG_NoAvailableServlets");
                            }
                        } else {
                            Debug.verboseWithin(this, " InvalidClassNameDollarSign ");
                            return NbBundle.getMessage(ModulePropsPanel.class,
                                    "ERR_MSG_InvalidClassNameDollarSign");
                        }
                    } else {
                        Debug.verboseWithin(this, " FileAlreadyExists ");
                        return NbBundle.getMessage(ModulePropsPanel.class,
                                "ERR_MSG_FileAlreadyExists",
                                servletName);
                    }
                } else {
                    Debug.verboseWithin(this, " ClassNameInvalid ");
                    return NbBundle.getMessage(ModulePropsPanel.class,
                            "ERR_MSG_ClassNameInvalid",
                            servletName);
                }
            } else {
                Debug.verboseWithin(this, " ClassNameRequired ");
                return NbBundle.getMessage(ModulePropsPanel.class,
                        "ERR_MSG_ClassNameRequired");
            }
        } else {
            Debug.verboseWithin(this, " PackageNameInvalid ");
            return NbBundle.getMessage(ModulePropsPanel.class,
                    "ERR_MSG_PackageNameRequired");
        }

        Debug.verboseWithin(this, " no errors ");
        return "";
    }

    /**
     * Insert and remove events both re-derive the class name; attribute-only changes are ignored.
     */
    private DocumentListener modulePackageTextFieldDocumentListener = new DocumentListener() {
        public void insertUpdate(DocumentEvent evt) {
            modulePackageTextFieldUpdate(evt);
        }
        public void removeUpdate(DocumentEvent evt) {
            modulePackageTextFieldUpdate(evt);
        }
        public void changedUpdate(DocumentEvent evt) {
        }
    };

    private DocumentListener classNameTextFieldDocumentListener = new DocumentListener() {
        public void insertUpdate(DocumentEvent evt) {
            classNameTextFieldUpdate(evt);
        }
        public void removeUpdate(DocumentEvent evt) {
            classNameTextFieldUpdate(evt);
        }
        public void changedUpdate(DocumentEvent evt) {
        }
    };

    private void registerListeners() {
        modulePackageTextField.getDocument().addDocumentListener(
                modulePackageTextFieldDocumentListener);

        classNameTextField.getDocument().addDocumentListener(
                classNameTextFieldDocumentListener);
    }

    /**
     * Builds the class name from the package. For example, typing "orders" sets it to
     * StringTokenizer2.upcaseFirstLetter("orders") followed by the configured suffix, and clearing
     * the package clears the class name.
     */
    private void modulePackageTextFieldUpdate(DocumentEvent evt) {
        String val = modulePackageTextField.getText();
        if ((val != null) && (val.length() > 0)) {
            classNameTextField.setText(
                    StringTokenizer2.upcaseFirstLetter(val) + moduleServletSuffixProp);
        } else {
            classNameTextField.setText("");
        }
    }

    private void classNameTextFieldUpdate(DocumentEvent evt) {
    }

    /**
     * After this removal, package edits no longer change the class name; only registerListeners
     * adds the listener, so derivation stays off for the life of the panel.
     */
    private void removeModulePackageTextFieldListeners() {
        modulePackageTextField.getDocument().removeDocumentListener(modulePackageTextFieldDocumentListener);
    }

    private void removeClassNameTextFieldListeners() {
        classNameTextField.getDocument().removeDocumentListener(classNameTextFieldDocumentListener); 
    }
}
