/*
 * Builds and backs the form where a user confirms the names for an imported application: a
 * read-only application name, a display name, a package and an application servlet class name,
 * with explanatory text above and a status line below. The constructor lays out the components,
 * adds accessibility text, mnemonics and the panel name, reads the servlet suffix from
 * JatoSettings, and only then attaches document listeners, so the default texts set during layout
 * raise no events. After that, any text change in the name, package or servlet fields calls
 * fireStateChange on the ImportAppNamePanel passed in. That panel can read the values back through
 * the getters and ask getErrorText whether they are acceptable.
 */
package com.sun.jato.tools.sunone.ui.importapp;

import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.util.FileUtil2;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * Apart from its Swing components and the servlet suffix, this panel keeps no state; edits are
 * reported to the one ImportAppNamePanel given at construction.
 */
public class ImportAppNameVisualPanel extends javax.swing.JPanel {
    /**
     * Receives fireStateChange from every listener added in registerListeners; it is assigned
     * before those listeners exist, so it is set before any edit can reach it.
     */
    private final ImportAppNamePanel panel;
    /**
     * Loaded once when the class initialises, from the app package rather than this one; a missing
     * key makes the getString calls below throw MissingResourceException.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/app/Bundle");

    public ImportAppNameVisualPanel(ImportAppNamePanel panel) {
        this.panel = panel;
        // Must come first: every component used below, including those in initAccessibility, is
        // null until initComponents creates it.
        initComponents();
        
        initAccessibility();
        
        // Specify the Alt- key mnemonics for the new app properties fields
        appNameLabel.setDisplayedMnemonic(bundle.getString("MNE_App_Name_Selection_Panel.name.mnemonic").charAt(0));
        // setLabelFor makes pressing the mnemonic move focus to the paired field; each mnemonic is
        // the first character of its bundle string, so an empty string there would throw
        // StringIndexOutOfBoundsException from charAt(0).
        appNameLabel.setLabelFor(appNameTextField);

        appDisplayNameLabel.setDisplayedMnemonic(bundle.getString("MNE_App_Name_Selection_Panel.display_name.mnemonic").charAt(0));
        appDisplayNameLabel.setLabelFor(appDisplayNameTextField);

        appPackageLabel.setDisplayedMnemonic(bundle.getString("MNE_App_Name_Selection_Panel.package_name.mnemonic").charAt(0));
        appPackageLabel.setLabelFor(appPackageTextField);

        appServletNameLabel.setDisplayedMnemonic(bundle.getString("MNE_App_Name_Selection_Panel.appServlet_name.mnemonic").charAt(0));
        appServletNameLabel.setLabelFor(appServletNameTextField);

        // Unlike the strings above, the panel name comes from the Bundle in this class's own
        // package through NbBundle; the ternary fills importAppNameVisualPanelClass on first use
        // and reuses it afterwards.
        setName(org.openide.util.NbBundle.getMessage(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass, "PANEL_NAME_AppName"));

        // Determine the default App servlet name suffix
        appServletSuffix = JatoSettings.getDefault().getAppServletSuffix();
        // Listeners are attached last, after initComponents has set the default texts, so those
        // initial setText calls never reach panel.fireStateChange. The servlet suffix just above
        // is read only once, so later changes to JatoSettings do not affect an existing panel.
        registerListeners();
    }
    
    /**
     * Sets the accessible name and description of the panel and of each component from the shared
     * bundle; it depends on the components made by initComponents and would throw
     * NullPointerException if called before it.
     */
    public void initAccessibility() {
        getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Panel_DESC"));
        getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Panel_NAME"));
        appNameTextField.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Field_DESC"));
        appNameTextField.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Field_NAME"));
        appDisplayNameTextField.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Display_Name_Field_DESC"));
        appDisplayNameTextField.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Display_Name_Field_NAME"));
        appPackageTextField.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Package_Field_DESC"));
        appPackageTextField.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Package_Field_NAME"));
        appServletNameTextField.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Servlet_Name_Field_DESC"));
        appServletNameTextField.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Servlet_Name_Field_NAME"));
        messageTextArea.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Servlet_Name_Field_DESC"));
        messageTextArea.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Servlet_Name_Field_NAME"));
        jStatusLine.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_New_App_Name_Servlet_Name_Field_DESC"));
        jStatusLine.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_New_App_Name_Servlet_Name_Field_NAME"));
    }
    
    /**
     * Focus is requested later on the event queue, after addNotify has made the hierarchy
     * displayable, so the display name field, the first editable one, has the caret when the panel
     * appears. The field is copied into a final local so the anonymous Runnable can use it.
     */
    public void addNotify() {
        super.addNotify();

        final JTextField displayNameField = appDisplayNameTextField;

        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    displayNameField.requestFocus();
                }
            });
    }

    /**
     * Getters return the raw field text, neither trimmed nor validated; checking is left to
     * getErrorText.
     */
    public String getAppNameText() {
        return appNameTextField.getText();
    }

    /**
     * The application name field is not editable, so this is the way its value changes. setText
     * replaces the content as a remove followed by an insert, which can call panel.fireStateChange
     * twice, once for each non-empty part.
     */
    public void setAppNameText(String val) {
        appNameTextField.setText(val);
    }

    /**
     * The display name is neither watched by a listener nor checked in getErrorText, so editing it
     * alone never calls panel.fireStateChange.
     */
    public String getAppDisplayNameText() {
        return appDisplayNameTextField.getText();
    }

    public void setAppDisplayNameText(String val) {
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

    /**
     * Builds the form as a GridBagLayout panel of label and field rows under the message text,
     * placed at NORTH, with a status line at SOUTH. Each field's starting text and tooltip come
     * from the Bundle in this package, found through importAppNameVisualPanelClass.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        messageTextArea = new JTextArea();
        appNameLabel = new JLabel();
        appNameTextField = new JTextField();
        appDisplayNameLabel = new JLabel();
        appDisplayNameTextField = new JTextField();
        appPackageLabel = new JLabel();
        appPackageTextField = new JTextField();
        appServletNameLabel = new JLabel();
        appServletNameTextField = new JTextField();
        jStatusLine = new JTextField();

        setLayout(new BorderLayout());

        // Insets of 8 on the top, left and right and none at the bottom, so the status line sits
        // on the lower edge.
        setBorder(new EmptyBorder(new java.awt.Insets(8, 8, 0, 8)));
        setMinimumSize(new Dimension(100, 100));
        setPreferredSize(new Dimension(500, 300));
        jPanel1.setLayout(new GridBagLayout());

        // Read-only, wrapped by word and painted in the label background so the text area reads as
        // a multi-line label; the 20-pixel bottom border separates it from the first row.
        messageTextArea.setBackground((Color)UIManager.getDefaults().get("Label.background"));
        messageTextArea.setEditable(false);
        messageTextArea.setLineWrap(true);
        // The introductory text comes from this package's Bundle, while the mnemonics and
        // accessibility strings come from the app Bundle held in the static constant.
        messageTextArea.setText(java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/importapp/Bundle").getString("LBL_ImportAppNameVisualPanel_MESSAGE"));
        messageTextArea.setWrapStyleWord(true);
        messageTextArea.setBorder(new EmptyBorder(new java.awt.Insets(0, 0, 20, 0)));
        gridBagConstraints = new GridBagConstraints();
        // Each label without REMAINDER, followed by a field with it, forms one two-column row.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(messageTextArea, gridBagConstraints);

        appNameLabel.setText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("FIELD_LABEL_AppName"));
        // Clearing the three sizes lets the label use the sizes its UI computes from its text
        // rather than fixed values; the same is done for every label and field below.
        appNameLabel.setMaximumSize(null);
        appNameLabel.setMinimumSize(null);
        appNameLabel.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The 8-pixel right inset is the gap between the label column and the field column.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        jPanel1.add(appNameLabel, gridBagConstraints);

        // Read-only: the application name shows the bundle default or whatever setAppNameText
        // supplies, and is never typed.
        appNameTextField.setEditable(false);
        appNameTextField.setText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("FIELD_DEFAULT_VALUE_AppName"));
        appNameTextField.setToolTipText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("TIP_AppName"));
        appNameTextField.setMaximumSize(null);
        appNameTextField.setMinimumSize(null);
        appNameTextField.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // weightx 1.0 on each field and on none of the labels gives all spare width to the field
        // column; the 5-pixel bottom inset spaces the rows.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(appNameTextField, gridBagConstraints);

        appDisplayNameLabel.setText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("FIELD_LABEL_AppDisplayName"));
        appDisplayNameLabel.setMaximumSize(null);
        appDisplayNameLabel.setMinimumSize(null);
        appDisplayNameLabel.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        jPanel1.add(appDisplayNameLabel, gridBagConstraints);

        // Starts with the bundle default; this is the field addNotify focuses.
        appDisplayNameTextField.setText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("FIELD_DEFAULT_VALUE_AppDisplayName"));
        appDisplayNameTextField.setMaximumSize(null);
        appDisplayNameTextField.setMinimumSize(null);
        appDisplayNameTextField.setPreferredSize(null);
        appDisplayNameTextField.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent evt) {
                    appDisplayNameTextFieldKeyTyped(evt);
                }
            });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(appDisplayNameTextField, gridBagConstraints);

        appPackageLabel.setText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("FIELD_LABEL_AppPkg"));
        appPackageLabel.setMaximumSize(null);
        appPackageLabel.setMinimumSize(null);
        appPackageLabel.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        jPanel1.add(appPackageLabel, gridBagConstraints);

        appPackageTextField.setText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("FIELD_DEFAULT_VALUE_AppPkg"));
        appPackageTextField.setToolTipText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("TIP_AppPackage"));
        appPackageTextField.setMaximumSize(null);
        appPackageTextField.setMinimumSize(null);
        appPackageTextField.setPreferredSize(null);
        appPackageTextField.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent evt) {
                    appPackageTextFieldKeyReleased(evt);
                }

                public void keyTyped(KeyEvent evt) {
                    appPackageTextFieldKeyTyped(evt);
                }
            });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(appPackageTextField, gridBagConstraints);

        appServletNameLabel.setText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("FIELD_LABEL_AppServletName"));
        appServletNameLabel.setMaximumSize(null);
        appServletNameLabel.setMinimumSize(null);
        appServletNameLabel.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        jPanel1.add(appServletNameLabel, gridBagConstraints);

        appServletNameTextField.setText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("FIELD_DEFAULT_VALUE_AppServletName"));
        appServletNameTextField.setToolTipText(NbBundle.getBundle(importAppNameVisualPanelClass == null ? (importAppNameVisualPanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNameVisualPanel")) : importAppNameVisualPanelClass).getString("TIP_AppServlet"));
        appServletNameTextField.setMaximumSize(null);
        appServletNameTextField.setMinimumSize(null);
        appServletNameTextField.setPreferredSize(null);
        appServletNameTextField.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent evt) {
                    appServletNameTextFieldKeyReleased(evt);
                }

                public void keyTyped(KeyEvent evt) {
                    appServletNameTextFieldKeyTyped(evt);
                }
            });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(appServletNameTextField, gridBagConstraints);

        // At NORTH the form keeps its preferred height at the top, leaving the centre empty when
        // the panel is taller.
        add(jPanel1, BorderLayout.NORTH);

        // A borderless, read-only text field in bold blue serves as the status line at the bottom;
        // nothing in this class writes to it.
        jStatusLine.setEditable(false);
        jStatusLine.setFont(new Font("Dialog", Font.BOLD, 12));
        jStatusLine.setForeground(Color.blue);
        jStatusLine.setBorder(null);
        add(jStatusLine, BorderLayout.SOUTH);

    }//GEN-END:initComponents

    private void appServletNameTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_appServletNameTextFieldKeyReleased
    }//GEN-LAST:event_appServletNameTextFieldKeyReleased

    private void appPackageTextFieldKeyReleased(KeyEvent evt) {//GEN-FIRST:event_appPackageTextFieldKeyReleased
    }//GEN-LAST:event_appPackageTextFieldKeyReleased

    private void appServletNameTextFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_appServletNameTextFieldKeyTyped
    }//GEN-LAST:event_appServletNameTextFieldKeyTyped

    private void appPackageTextFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_appPackageTextFieldKeyTyped
    }//GEN-LAST:event_appPackageTextFieldKeyTyped

    private void appDisplayNameTextFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_appDisplayNameTextFieldKeyTyped
    }//GEN-LAST:event_appDisplayNameTextFieldKeyTyped

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel appDisplayNameLabel;
    private javax.swing.JTextField appDisplayNameTextField;
    private javax.swing.JLabel appNameLabel;
    private javax.swing.JTextField appNameTextField;
    private javax.swing.JLabel appPackageLabel;
    private javax.swing.JTextField appPackageTextField;
    private javax.swing.JLabel appServletNameLabel;
    private javax.swing.JTextField appServletNameTextField;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField jStatusLine;
    private javax.swing.JTextArea messageTextArea;
    // End of variables declaration//GEN-END:variables

    private String appServletSuffix;

    /**
     * Checks the servlet name, then the dollar sign, then the package, and returns the message for
     * the first failure, or null when all pass; the display name is not checked. Messages come
     * from the ImportAppNamePanel bundle, with the rejected text as the message argument where one
     * is passed.
     */
    public String getErrorText() {
        String appName = appNameTextField.getText();
        String appServletName = appServletNameTextField.getText();
        String appPackage = appPackageTextField.getText();

        // For example, 1Servlet fails here because an identifier cannot start with a digit, while
        // MyServlet passes on to the next check.
        if (!Utilities.isJavaIdentifier(appServletName)) {
            return (NbBundle.getMessage(importAppNamePanelClass == null ? (importAppNamePanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNamePanel")) : importAppNamePanelClass, "ERR_MSG_ClassNameInvalid", appServletName));
        } else {
            // A '$' in the servlet class name is rejected separately
            if (appServletName.indexOf("$") > -1) {
                // Needed because Java identifiers may contain '$', so a name such as My$Servlet
                // passes isJavaIdentifier and is stopped only here; this message takes no
                // argument.
                return (NbBundle.getMessage(importAppNamePanelClass == null ? (importAppNamePanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNamePanel")) : importAppNamePanelClass, "ERR_MSG_ClassNameInvalidDollarSign"));
            } else {
                // Reached only when the servlet name is acceptable, so a bad package is reported
                // only once the servlet name passes both checks above.
                if (!FileUtil2.isValidPackageName(appPackage)){
                    return (org.openide.util.NbBundle.getMessage(importAppNamePanelClass == null ? (importAppNamePanelClass = classForName("com.sun.jato.tools.sunone.ui.importapp.ImportAppNamePanel")) : importAppNamePanelClass, "ERR_MSG_PackageNameInvalid",appPackage));
                }
            	return null;
            }
        }
    }

    /**
     * Each of the three listeners calls panel.fireStateChange on both insert and remove, so the
     * owner hears of every text edit, including setText calls from the setters. changedUpdate
     * reports attribute changes, which do not alter the text, and is left empty; the display name
     * field gets no listener.
     */
    private void registerListeners() {
        appNameTextField.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent evt) {
                    panel.fireStateChange();
                }

                public void removeUpdate(DocumentEvent evt) {
                    panel.fireStateChange();
                }

                public void changedUpdate(DocumentEvent evt) {
                    
                }
            });

        appPackageTextField.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent evt) {
                    panel.fireStateChange();
                }

                public void removeUpdate(DocumentEvent evt) {
                    panel.fireStateChange();
                }

                public void changedUpdate(DocumentEvent evt) {
                }
            });

        appServletNameTextField.getDocument().addDocumentListener(new DocumentListener() {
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

    private void displayNameUpdate(DocumentEvent evt) {
        String appName = null;
        String appDisplayName = null;

        appName = appNameTextField.getText();

        if ((appName != null) && (appName.length() > 0)) {
            appDisplayName = StringTokenizer2.toDisplayName(appName);
            appDisplayNameTextField.setText(appDisplayName);
        } else {
            appDisplayNameTextField.setText("");
        }
    }

    private void packageUpdate(DocumentEvent evt) {
        String appName = null;
        String appPackage = null;

        appName = appNameTextField.getText();

        if ((appName != null) && (appName.length() > 0)) {
            appPackage = appName.toLowerCase();
            appPackageTextField.setText(appPackage);
        } else {
            appPackageTextField.setText("");
        }
    }

    private void servletNameUpdate(DocumentEvent evt) {
        String appName = null;
        String appServlet = null;

        appName = appNameTextField.getText();

        if ((appName != null) && (appName.length() > 0)) {
            StringBuffer appServletBuffer = new StringBuffer(StringTokenizer2.upcaseFirstLetter(appName));
            appServletBuffer.append(appServletSuffix);
            appServlet = appServletBuffer.toString();
            appServletNameTextField.setText(appServlet);
        } else {
            appServletNameTextField.setText("");
        }
    }

    // Cached binding class.
    static Class importAppNameVisualPanelClass;
    /**
     * Both fields start null and are filled on first use by the ternaries in this class;
     * importAppNamePanelClass ties the error messages to ImportAppNamePanel's bundle.
     */
    static Class importAppNamePanelClass;

    // Cached class lookup method.
    static Class classForName(String className) {
        // A ClassNotFoundException becomes the cause of a NoClassDefFoundError; the outer catch
        // then passes that error, or anything else thrown, through rethrow, so this method
        // declares no checked exception.
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ex) {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The cast to the type parameter is erased to nothing, so the original throwable is thrown
     * unchanged while the compiler treats it as unchecked. The RuntimeException return value is
     * never produced; it only lets callers write throw rethrow(th) so the compiler sees that path
     * end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T{
        throw (T) t;
    }
}
