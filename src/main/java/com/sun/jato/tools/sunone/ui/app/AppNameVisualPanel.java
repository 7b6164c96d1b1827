/*
 * Swing form for one wizard step that collects an application's name, display name, package and
 * servlet name, and tells its owning AppNamePanel through fireStateChange whenever the name,
 * package or servlet field changes. The constructor builds the layout, adds accessibility text and
 * mnemonics, and reads the servlet suffix from JatoSettings. It registers the document listeners
 * last, so the default text placed during layout triggers no notification. getErrorText checks the
 * current values in a fixed order and returns the first message found, or null. Three private
 * helpers derive the display name, package and servlet name from the name field.
 */
package com.sun.jato.tools.sunone.ui.app;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.util.FileUtil2;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * Wizard panel that lets the user enter the application's name,
 * display name, package and servlet name.
 *
 */
public class AppNameVisualPanel extends javax.swing.JPanel {
    
    /**
     * Owner that receives fireStateChange calls from the document listeners; it is assigned before
     * registerListeners runs, so the listeners never see it unset.
     */
    private final AppNamePanel panel;
    
    /**
     * Shared by all instances and loaded once per class; it supplies the mnemonic and
     * accessibility strings, while the layout code reads labels through NbBundle.
     */
    private static final ResourceBundle bundle =
    ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/app/Bundle"); //NOI18N
    
    
    /**
     * Creates the visual part of the given wizard panel.
     *
     */
    public AppNameVisualPanel(AppNamePanel panel) {
        this.panel = panel;
        // Must come first: initAccessibility and the mnemonic setup below dereference the fields
        // that initComponents creates, and would throw NullPointerException if run earlier.
        initComponents();
        initAccessibility();
        // display names using mnemonic chars
        appNameLabel.setDisplayedMnemonic(
                bundle.getString("MNE_App_Name_Selection_Panel.name.mnemonic").charAt(0)); //NOI18N
        // Each mnemonic is the first character of its bundle string, so an empty value would throw
        // StringIndexOutOfBoundsException; setLabelFor makes the mnemonic move focus to the paired
        // text field.
        appNameLabel.setLabelFor(appNameTextField);
        
        appDisplayNameLabel.setDisplayedMnemonic(
                bundle.getString("MNE_App_Name_Selection_Panel.display_name.mnemonic").charAt(0)); //NOI18N
        appDisplayNameLabel.setLabelFor(appDisplayNameTextField);
        
        appPackageLabel.setDisplayedMnemonic(
                bundle.getString("MNE_App_Name_Selection_Panel.package_name.mnemonic").charAt(0)); //NOI18N
        appPackageLabel.setLabelFor(appPackageTextField);
        
        appServletNameLabel.setDisplayedMnemonic(
                bundle.getString("MNE_App_Name_Selection_Panel.appServlet_name.mnemonic").charAt(0)); //NOI18N
        appServletNameLabel.setLabelFor(appServletNameTextField);
        
        setName(NbBundle.getMessage(AppNameVisualPanel.class, "PANEL_NAME_AppName")); //NOI18N
        
        // Read once, so later changes to the setting do not affect an open panel;
        // servletNameUpdate appends it to the generated servlet name.
        appServletSuffix = JatoSettings.getDefault().getAppServletSuffix();
        
        // Done last, after initComponents has filled in the default texts, so those defaults do
        // not fire state changes to the owner.
        registerListeners();
        
    }
    
    
    
    
    /** Method called to init my accessibility settings
     *
     */
    public void initAccessibility() {
        // Sets the names and descriptions that assistive technologies read for the panel and its
        // four text fields; called from the constructor once the fields exist.
        getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Panel_DESC")); //NOI18N
        getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Panel_NAME")); //NOI18N
        
        appNameTextField.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Field_DESC")); //NOI18N
        appNameTextField.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Field_NAME")); //NOI18N
        
        appDisplayNameTextField.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Display_Name_Field_DESC")); //NOI18N
        appDisplayNameTextField.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Display_Name_Field_NAME")); //NOI18N
        
        appPackageTextField.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Package_Field_DESC")); //NOI18N
        appPackageTextField.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Package_Field_NAME")); //NOI18N
        
        appServletNameTextField.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Servlet_Name_Field_DESC")); //NOI18N
        appServletNameTextField.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Servlet_Name_Field_NAME")); //NOI18N
        
    }
    
    
    /**
     * To set the focus on to appDisplayNameTextField after it is visible.
     *
     */
    public void addNotify() {
        // The superclass call must run first so the component joins the native hierarchy; the
        // focus request is deferred with invokeLater so it runs after the current event finishes,
        // when the field can take focus.
        super.addNotify();
        // The current field reference is copied into a final local so the anonymous Runnable can
        // capture it.
        final JTextField _appDisplayNameTextField = appDisplayNameTextField;
        SwingUtilities.invokeLater(new java.lang.Runnable() {
            public void run() {
                _appDisplayNameTextField.requestFocus();
            }
        });
    }
    
    
    public String getAppNameText() {
        return appNameTextField.getText();
    }
    
    
    /**
     * setText on a field with a registered document listener produces remove and insert events, so
     * the owner may get fireStateChange more than once for a single call.
     */
    public void setAppNameText(String val) {
        appNameTextField.setText(val);
    }
    
    
    public String getAppDisplayNameText() {
        return  appDisplayNameTextField.getText();
    }
    
    
    public void setAppDisplayNameText(String val) {
        // The display name field has no document listener, so setting it notifies nobody.
        appDisplayNameTextField.setText(val);
    }
    
    
    public String getAppServletNameText() {
        return appServletNameTextField.getText();
    }
    
    
    public void setAppServletNameText(String val) {
        appServletNameTextField.setText(val);
    }
    
    
    public String getAppPackageText() {
        return appPackageTextField.getText();
    }
    
    
    public void setAppPackageText(String val) {
        appPackageTextField.setText(val);
    }
    
    
/* This method is called from within the constructor to
 * initialize the form.
 */
    private void initComponents() {
        // Builds a GridBag panel placed at the top, with the message area first and then four
        // label and field rows, plus a read-only status line at the bottom.
        jPanel1 = new javax.swing.JPanel();
        messageTextArea = new javax.swing.JTextArea();
        appNameLabel = new javax.swing.JLabel();
        appNameTextField = new javax.swing.JTextField();
        appDisplayNameLabel = new javax.swing.JLabel();
        appDisplayNameTextField = new javax.swing.JTextField();
        appPackageLabel = new javax.swing.JLabel();
        appPackageTextField = new javax.swing.JTextField();
        appServletNameLabel = new javax.swing.JLabel();
        appServletNameTextField = new javax.swing.JTextField();
        jStatusLine = new javax.swing.JTextField();

        setLayout(new java.awt.BorderLayout());

        // 8-pixel margin on the top, left and right, none at the bottom, so the status line sits
        // on the lower edge.
        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 8, 0, 8)));
        setMinimumSize(new java.awt.Dimension(100, 100));
        setPreferredSize(new java.awt.Dimension(500, 300));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Non-editable, wrapping text area with the label background, so the instructions read
        // like a label that wraps.
        messageTextArea.setBackground(UIManager.getDefaults().getColor("Label.background") );
        messageTextArea.setEditable(false);
        messageTextArea.setLineWrap(true);
        messageTextArea.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/app/Bundle").getString("LBL_AppNameVisualPanel_MESSAGE"));
        messageTextArea.setWrapStyleWord(true);
        messageTextArea.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 0, 20, 0)));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // REMAINDER ends the grid row, so the message spans the full width; each label then gets
        // its own cell and the following field, also REMAINDER, closes that row.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(messageTextArea, gridBagConstraints);

        appNameLabel.setText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("FIELD_LABEL_AppName"));
        appNameLabel.setMaximumSize(null);
        appNameLabel.setMinimumSize(null);
        appNameLabel.setPreferredSize(null);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        jPanel1.add(appNameLabel, gridBagConstraints);

        // Users cannot edit the name; it holds the bundle default until setAppNameText changes it,
        // and that change reaches the owner through the document listener.
        appNameTextField.setEditable(false);
        appNameTextField.setText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("FIELD_DEFAULT_VALUE_AppName"));
        appNameTextField.setToolTipText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("TIP_AppName"));
        appNameTextField.setMinimumSize(null);
        appNameTextField.setPreferredSize(null);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(appNameTextField, gridBagConstraints);

        appDisplayNameLabel.setText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("FIELD_LABEL_AppDisplayName"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        jPanel1.add(appDisplayNameLabel, gridBagConstraints);

        appDisplayNameTextField.setText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("FIELD_DEFAULT_VALUE_AppDisplayName"));
        appDisplayNameTextField.setMinimumSize(null);
        appDisplayNameTextField.setPreferredSize(null);
        appDisplayNameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                appDisplayNameTextFieldKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(appDisplayNameTextField, gridBagConstraints);

        appPackageLabel.setText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("FIELD_LABEL_AppPkg"));
        appPackageLabel.setMaximumSize(null);
        appPackageLabel.setMinimumSize(null);
        appPackageLabel.setPreferredSize(null);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        jPanel1.add(appPackageLabel, gridBagConstraints);

        appPackageTextField.setText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("FIELD_DEFAULT_VALUE_AppPkg"));
        appPackageTextField.setToolTipText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("TIP_AppPackage"));
        appPackageTextField.setMinimumSize(null);
        appPackageTextField.setPreferredSize(null);
        appPackageTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                appPackageTextFieldKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                appPackageTextFieldKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(appPackageTextField, gridBagConstraints);

        appServletNameLabel.setText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("FIELD_LABEL_AppServletName"));
        appServletNameLabel.setMaximumSize(null);
        appServletNameLabel.setMinimumSize(null);
        appServletNameLabel.setPreferredSize(null);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The servlet row is the only one with a vertical weight, so any spare height in jPanel1
        // goes to it rather than spreading across the rows.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        jPanel1.add(appServletNameLabel, gridBagConstraints);

        appServletNameTextField.setText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("FIELD_DEFAULT_VALUE_AppServletName"));
        appServletNameTextField.setToolTipText(org.openide.util.NbBundle.getBundle(AppNameVisualPanel.class).getString("TIP_AppServlet"));
        appServletNameTextField.setMinimumSize(null);
        appServletNameTextField.setPreferredSize(null);
        appServletNameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                appServletNameTextFieldKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                appServletNameTextFieldKeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(appServletNameTextField, gridBagConstraints);

        // In the NORTH region jPanel1 keeps its preferred height, leaving the remaining space
        // between it and the status line empty.
        add(jPanel1, java.awt.BorderLayout.NORTH);

        // Status line shown as bold blue text with no border; it starts empty and the user cannot
        // edit it.
        jStatusLine.setEditable(false);
        jStatusLine.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        jStatusLine.setForeground(java.awt.Color.blue);
        jStatusLine.setBorder(null);
        add(jStatusLine, java.awt.BorderLayout.SOUTH);

    }

    
    
    private void appServletNameTextFieldKeyReleased(java.awt.event.KeyEvent evt) {
    }

    private void appPackageTextFieldKeyReleased(java.awt.event.KeyEvent evt) {
    }

    private void appServletNameTextFieldKeyTyped(java.awt.event.KeyEvent evt) {
    }

    private void appPackageTextFieldKeyTyped(java.awt.event.KeyEvent evt) {
    }

    private void appDisplayNameTextFieldKeyTyped(java.awt.event.KeyEvent evt) {
    }
    
    
    /**
     * Perform error checking based on the current values in
     * the text fields.
     *
     */
    public String getErrorText() {
        
        // The name is read but not checked; only the package and servlet values decide the result.
        String appName = appNameTextField.getText();
        String appServlet = appServletNameTextField.getText();
        String appPackage = appPackageTextField.getText();
        
        
        // check packagename
        if (appPackage == null || appPackage.length() == 0) {
            // An empty package is checked first, so the later checks always get non-empty package
            // text.
            return  NbBundle.getMessage(AppNamePanel.class, "ERR_MSG_ApplicationPackageMandatory"); //NOI18N
        }
        
        
        // make sure the app product files have valid java identifiers:
        if ( !Utilities.isJavaIdentifier(appServlet) ) {
            // The servlet name must be a Java identifier: "My Servlet" fails because of the space,
            // and the message includes the bad value.
            return NbBundle.getMessage(AppNamePanel.class, "ERR_MSG_ClassNameInvalid", appServlet); //NOI18N
        }
        
         // make sure the app product files have valid java identifiers:
        if ( appPackage.indexOf("$") > -1  ) { // NOI18N 
            // "$" is allowed in Java identifiers, so "A$B" passes the identifier check above and
            // is rejected only here; the package dollar test runs before the package validity
            // test, so "com.a$b" gets the dollar-sign message.
            return NbBundle.getMessage(AppNamePanel.class, "ERR_MSG_ClassNameInvalidDollarSign"); //NOI18N
        }

        // Same message key as the package case and without an argument, so the message does not
        // say which field holds the "$".
        if ( appServlet.indexOf("$") > -1 ){ // NOI18N
            return NbBundle.getMessage(AppNamePanel.class, "ERR_MSG_ClassNameInvalidDollarSign"); //NOI18N
        }
        
        
        // make sure the package name is valid
        if ( !FileUtil2.isValidPackageName(appPackage) ) {
            // Last test: whether the package is valid is left to FileUtil2.isValidPackageName, and
            // the message includes the package text.
            return NbBundle.getMessage(AppNamePanel.class, "ERR_MSG_PackageNameInvalid", appPackage); //NOI18N
        }    
        
        
        
        // Null means every check passed.
        return null;
    }
    
    
    /** Register any listeners I need to work.
     *
     */
    private void registerListeners() {
        
        // Only insertUpdate and removeUpdate notify the owner; changedUpdate reports attribute
        // changes, which plain text fields do not raise, so it is left empty.
        appNameTextField.getDocument().addDocumentListener( new DocumentListener() {
            public void insertUpdate(DocumentEvent evt) {
                panel.fireStateChange();
            }
            public void removeUpdate(DocumentEvent evt) {
                panel.fireStateChange();
            }
            
            public void changedUpdate(DocumentEvent evt) {}
        });
        
        // make sure user input in the packageName text field is still good:
        appPackageTextField.getDocument().addDocumentListener( new DocumentListener() {
            public void insertUpdate(DocumentEvent evt) {
                panel.fireStateChange();
            }
            public void removeUpdate(DocumentEvent evt) {
                panel.fireStateChange();
            }
            
            public void changedUpdate(DocumentEvent evt) {
            }
        });
        
        // make sure user input in the servletName text field is still good:
        appServletNameTextField.getDocument().addDocumentListener( new DocumentListener() {
            public void insertUpdate(DocumentEvent evt) {
                panel.fireStateChange();
            }
            public void removeUpdate(DocumentEvent evt) {
                panel.fireStateChange();
            }
            
            public void changedUpdate(DocumentEvent evt) {
            }
        });
        
    }
    
    
    /** Update the application display name text field:
     *
     */
    private void displayNameUpdate(DocumentEvent evt) {
        // A non-empty name is turned into a display name by StringTokenizer2.toDisplayName; an
        // empty name clears the field.
        String val = appNameTextField.getText();
        if ( val != null && val.length() > 0 ) {
            appDisplayNameTextField.setText( StringTokenizer2.toDisplayName(val));
        } else {
            appDisplayNameTextField.setText( "" );  //NOI18N
        }
    }
    
    
    /** Update the packageName text field.
     *
     */
    private void packageUpdate(DocumentEvent evt) {
        String val = appNameTextField.getText();
        if ( val != null && val.length() > 0 ) {
            // toLowerCase uses the default locale, so "MyApp" becomes "myapp"; the result is not
            // validated here and is checked only when getErrorText runs.
            appPackageTextField.setText( val.toLowerCase() );
        } else {
            appPackageTextField.setText( "" );  //NOI18N
        }
    }
    
    
    
    /** Update the servletName text field
     *
     */
    private void servletNameUpdate(DocumentEvent evt) {
        String val = appNameTextField.getText();
        if ( val != null && val.length() > 0 ) {
            // The servlet name is the result of StringTokenizer2.upcaseFirstLetter on the app
            // name, followed by appServletSuffix; an empty name clears the field instead of
            // leaving only the suffix.
            appServletNameTextField.setText( StringTokenizer2.upcaseFirstLetter(val) + appServletSuffix );
        } else {
            appServletNameTextField.setText( "" );  //NOI18N
        }
    }
    
// Variables declaration
    private javax.swing.JLabel appServletNameLabel;
    private javax.swing.JTextField appServletNameTextField;
    private javax.swing.JLabel appNameLabel;
    private javax.swing.JTextField appNameTextField;
    private javax.swing.JLabel appPackageLabel;
    private javax.swing.JTextField appPackageTextField;
    private javax.swing.JLabel appDisplayNameLabel;
    private javax.swing.JPanel jPanel1;
    /**
     * Status line at the bottom of the panel, created and styled in initComponents.
     */
    private javax.swing.JTextField jStatusLine;
    private javax.swing.JTextField appDisplayNameTextField;
    private javax.swing.JTextArea messageTextArea;
    // End of variables declaration
    
    
    private String appServletSuffix;
    
}
