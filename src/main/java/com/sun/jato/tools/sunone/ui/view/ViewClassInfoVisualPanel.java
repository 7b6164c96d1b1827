/*
 * Swing wizard step that lets the user choose whether a JSP is created for a new view, which
 * template it is built from (the default one or one picked from the web module's document base),
 * which document-base folder receives it, and whether it is formatted. initializeFields copies
 * wizard data into the widgets, the radio buttons and browse dialogs change three shared fields
 * (target folder, chosen template, default template), and storeFields and validate read them back.
 * The radio buttons drive enableJSPTarget and disableJSPTarget, which set a hidden checkbox. That
 * hidden checkbox, not the radio buttons, is what storeFields and validate read to decide whether
 * a JSP is wanted. The name, package and class rows are filled in but kept invisible.
 */
package com.sun.jato.tools.sunone.ui.view;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.jsp.JatoJspDataObject;
import com.sun.jato.tools.sunone.jsp.chooser.JspChooserPanel;
import com.sun.jato.tools.sunone.ui.app.JspTemplates;
import com.sun.jato.tools.sunone.ui.common.DataObjectChooserPanel;
import com.sun.jato.tools.sunone.ui.common.DataObjectFilter;
import com.sun.jato.tools.sunone.ui.common.DataObjectNodeAcceptor;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPanel;

import org.netbeans.modules.web.debug.JspDataObjectIE;
import org.openide.DialogDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataFilter;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;
import org.openide.util.NbBundle;
import org.openide.util.UserCancelException;

/** ViewClassInfo panel */
public class ViewClassInfoVisualPanel extends JPanel {

    //
    // Static instance variables
    //
    
    private static final ResourceBundle bundle = ResourceBundle.getBundle(
	"com/sun/jato/tools/sunone/ui/view/Bundle");

    //
    // Instance variables
    //
    
    private final ViewClassInfoPanel panel;
    
    /**
     * Target folder for the new JSP, loaded from the wizard data or set by the folder browse
     * dialog. disableJSPTarget clears only its text field and leaves this value alone, so
     * re-enabling shows the same folder again. storeFields writes it back even when no JSP is to
     * be created.
     */
    private DataFolder newJSPFolder = null;
    /**
     * Template the new JSP is built from; validate() refuses to finish while this is null and a
     * JSP is to be created.
     */
    private DataObject newJSPTemplate = null;
    // will be non-null only if default JSP template is available
    private DataObject defaultJSPTemplate = null;
    
    
    /** Creates new form ViewClassInfoPanel */
    public ViewClassInfoVisualPanel(ViewClassInfoPanel panel) {
        // Owning wizard panel; both browse handlers call panel.getData().getPackageFolder() to
        // find the web context whose document base is browsed.
        this.panel = panel;
        
	// Must run before every setMnemonic and setVisible call below, because those widget fields are
	// only assigned inside initComponents.
	initComponents ();
        
	initAccessibility();
	
	// The component name comes from the bundle key TITLE_ViewClassInfoPanel rather than from a
	// literal.
	setName(NbBundle.getMessage(ViewClassInfoVisualPanel.class,
	    "TITLE_ViewClassInfoPanel")); //NOI18N
	
	// Set up mnemonic for the "CreateJSP" check box
	jChkJSPCreate.setMnemonic(bundle.getString("MNE_CreateJSP").charAt(0)); //NOI18N

	// Set up mnemonics
	jBtnJSPBrowse.setMnemonic(bundle.getString("MNE_Browse_Jsp_Template").charAt(0)); //NOI18N
	// Each mnemonic is the first character of its bundle string, so an empty bundle value would
	// throw StringIndexOutOfBoundsException while the panel is being built.
	jChkDoFormat.setMnemonic(bundle.getString("MNE_DoFormat").charAt(0)); //NOI18N
        
	jBtnBrowseJSPTemplates.setMnemonic(bundle.getString("MNE_Browse_Templates").charAt(0)); //NOI18N
	jChkDefaultJSPTemplate.setMnemonic(bundle.getString("MNE_Default_Template").charAt(0)); //NOI18N
	
	// Create Radio button mnemonic registration
	createJSPRadioButton.setMnemonic(bundle.getString("MNE_Browse_Create_Radio").charAt(0)); //NOI18N
	    
	noJSPRadioButton.setMnemonic(bundle.getString("MNE_Browse_No_JSP_Radio").charAt(0)); //NOI18N
        
        // These three read-only rows stay hidden; initializeFields still writes the view's name,
        // package and class into them.
        jLblName.setVisible(false);
        jTxtName.setVisible(false);
        jLblPackage.setVisible(false);
        jTxtPackage.setVisible(false);
        jLblClassname.setVisible(false);
        jTxtClass.setVisible(false);
    }
    
    //
    // Initialization
    //
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // One constraints object is re-created before each add, so no setting leaks from one
        // component to the next.
        java.awt.GridBagConstraints gridBagConstraints;

        // Holds the two radio buttons so that selecting one deselects the other.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        explanatoryMessage = new javax.swing.JTextArea();
        jLblName = new javax.swing.JLabel();
        jTxtName = new javax.swing.JTextField();
        jLblPackage = new javax.swing.JLabel();
        jTxtPackage = new javax.swing.JTextField();
        jLblClassname = new javax.swing.JLabel();
        jTxtClass = new javax.swing.JTextField();
        jPnlJSPInfo = new javax.swing.JPanel();
        noJSPRadioButton = new javax.swing.JRadioButton();
        createJSPRadioButton = new javax.swing.JRadioButton();
        jChkJSPCreate = new javax.swing.JCheckBox();
        // The checkbox is added to the layout but never shown. It serves as the stored "create
        // JSP" state, which enableJSPTarget and disableJSPTarget set and storeFields and validate
        // read.
        jChkJSPCreate.setVisible(false);
        jPnlJSPSource = new javax.swing.JPanel();
        jChkDefaultJSPTemplate = new javax.swing.JCheckBox();
        jLblJSPTemplate = new javax.swing.JLabel();
        jTxtJSPTemplate = new javax.swing.JTextField();
        jBtnBrowseJSPTemplates = new javax.swing.JButton();
        jPnlJSPOptions = new javax.swing.JPanel();
        jLblJSPFolder = new javax.swing.JLabel();
        jTxtJSPFolder = new javax.swing.JTextField();
        jBtnJSPBrowse = new javax.swing.JButton();
        jChkDoFormat = new javax.swing.JCheckBox();

        setLayout(new java.awt.BorderLayout());

        // The small preferred size lets the panel shrink inside the wizard; jPanel1 sets its own
        // minimum size just below.
        setPreferredSize(new java.awt.Dimension(150, 100));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setMinimumSize(new java.awt.Dimension(318, 129));
        // A non-editable, word-wrapped, transparent text area reads like a label that can span
        // several lines; initializeFields hides it.
        explanatoryMessage.setEditable(false);
        explanatoryMessage.setLineWrap(true);
        explanatoryMessage.setWrapStyleWord(true);
        explanatoryMessage.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        // REMAINDER ends the GridBag row, so every following component starts on a new row.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(explanatoryMessage, gridBagConstraints);

        jLblName.setText(NbBundle.getBundle(ViewClassInfoVisualPanel.class).getString("LBL_Name"));
        jLblName.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(jLblName, gridBagConstraints);

        // Disabled and read-only, with a black disabled-text colour so the value stays legible
        // instead of greyed out.
        jTxtName.setEditable(false);
        jTxtName.setDisabledTextColor(java.awt.Color.black);
        jTxtName.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        jPanel1.add(jTxtName, gridBagConstraints);

        jLblPackage.setText(NbBundle.getBundle(ViewClassInfoVisualPanel.class).getString("LBL_Package"));
        jLblPackage.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(jLblPackage, gridBagConstraints);

        jTxtPackage.setEditable(false);
        jTxtPackage.setDisabledTextColor(java.awt.Color.black);
        jTxtPackage.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        jPanel1.add(jTxtPackage, gridBagConstraints);

        jLblClassname.setText(NbBundle.getBundle(ViewClassInfoVisualPanel.class).getString("LBL_Classname"));
        jLblClassname.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel1.add(jLblClassname, gridBagConstraints);

        jTxtClass.setEditable(false);
        jTxtClass.setDisabledTextColor(java.awt.Color.black);
        jTxtClass.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        jPanel1.add(jTxtClass, gridBagConstraints);

        jPnlJSPInfo.setLayout(new java.awt.GridBagLayout());

        // Bundle text is read through ResourceBundle.getBundle here and through NbBundle
        // elsewhere; both use the same Bundle in this package.
        noJSPRadioButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("LBL_DoNotCreateJSP"));
        buttonGroup1.add(noJSPRadioButton);
        // Choosing "do not create" calls disableJSPTarget, which greys out every template and
        // folder control and clears both path fields.
        noJSPRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                noJSPRadioButtonActionPerformed(event);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPnlJSPInfo.add(noJSPRadioButton, gridBagConstraints);

        createJSPRadioButton.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("LBL_DoCreateJSP"));
        buttonGroup1.add(createJSPRadioButton);
        // Choosing "create" calls enableJSPTarget, which turns the template and folder controls
        // back on.
        createJSPRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                createJSPRadioButtonActionPerformed(event);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPnlJSPInfo.add(createJSPRadioButton, gridBagConstraints);

        jChkJSPCreate.setText(NbBundle.getMessage(ViewClassInfoVisualPanel.class, "LBL_CreateJSP"));
        jChkJSPCreate.setToolTipText(NbBundle.getMessage(ViewClassInfoVisualPanel.class, "TIP_CreateJSPCheckbox"));
        // The hidden checkbox also switches target controls on and off itself, so setSelected
        // calls on it elsewhere keep the same meaning.
        jChkJSPCreate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                jChkJSPCreateActionPerformed(event);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPnlJSPInfo.add(jChkJSPCreate, gridBagConstraints);

        jPnlJSPSource.setLayout(new java.awt.GridBagLayout());

        // Titled group that holds the default-template checkbox, the template path and its browse
        // button.
        jPnlJSPSource.setBorder(new javax.swing.border.TitledBorder(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("LBL_JSPTemplateGroupTitle")));
        jChkDefaultJSPTemplate.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("LBL_UseDefaultJSPTemplate"));
        jChkDefaultJSPTemplate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                jChkDefaultJSPTemplateActionPerformed(event);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 8);
        jPnlJSPSource.add(jChkDefaultJSPTemplate, gridBagConstraints);

        jLblJSPTemplate.setText(NbBundle.getBundle(ViewClassInfoVisualPanel.class).getString("LBL_JSPTemplate"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
        jPnlJSPSource.add(jLblJSPTemplate, gridBagConstraints);

        // The template path is display-only and gets a fixed grey background; it changes only
        // through updateJSPTemplateName.
        jTxtJSPTemplate.setBackground(new java.awt.Color(204, 204, 204));
        jTxtJSPTemplate.setEditable(false);
        jTxtJSPTemplate.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPnlJSPSource.add(jTxtJSPTemplate, gridBagConstraints);

        jBtnBrowseJSPTemplates.setText(NbBundle.getBundle(ViewClassInfoVisualPanel.class).getString("LBL_Browse"));
        jBtnBrowseJSPTemplates.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                jBtnBrowseJSPTemplatesActionPerformed(event);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        // The browse button ends the row so that the label, field and button sit on one line with
        // the field taking the extra width.
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 2);
        jPnlJSPSource.add(jBtnBrowseJSPTemplates, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // The 20-pixel left inset indents the template group under the radio buttons it belongs
        // to.
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 5, 0);
        jPnlJSPInfo.add(jPnlJSPSource, gridBagConstraints);

        jPnlJSPOptions.setLayout(new java.awt.GridBagLayout());

        jPnlJSPOptions.setBorder(new javax.swing.border.TitledBorder(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("LBL_TargetJSPGroupTitle")));
        jLblJSPFolder.setText(NbBundle.getBundle(ViewClassInfoVisualPanel.class).getString("LBL_JSPFolder"));
        jLblJSPFolder.setToolTipText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
        jPnlJSPOptions.add(jLblJSPFolder, gridBagConstraints);

        // The folder path cannot be typed; it is set only by updateJSPFolderName and cleared by
        // disableJSPTarget.
        jTxtJSPFolder.setEditable(false);
        jTxtJSPFolder.setToolTipText(NbBundle.getMessage(ViewClassInfoVisualPanel.class, "TIP_JSPFolder"));
        jTxtJSPFolder.setDisabledTextColor(java.awt.Color.black);
        jTxtJSPFolder.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 0);
        jPnlJSPOptions.add(jTxtJSPFolder, gridBagConstraints);

        jBtnJSPBrowse.setText(NbBundle.getMessage(ViewClassInfoVisualPanel.class, "LBL_Browse"));
        jBtnJSPBrowse.setToolTipText(NbBundle.getMessage(ViewClassInfoVisualPanel.class, "TIP_JSPBrowse"));
        jBtnJSPBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent event) {
                jBtnJSPBrowseActionPerformed(event);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new java.awt.Insets(4, 8, 0, 2);
        jPnlJSPOptions.add(jBtnJSPBrowse, gridBagConstraints);

        jChkDoFormat.setText(NbBundle.getMessage(ViewClassInfoVisualPanel.class, "LBL_DoFormat"));
        jChkDoFormat.setToolTipText(NbBundle.getMessage(ViewClassInfoVisualPanel.class, "TIP_DoFormat"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 8);
        jPnlJSPOptions.add(jChkDoFormat, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 5, 0);
        jPnlJSPInfo.add(jPnlJSPOptions, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(jPnlJSPInfo, gridBagConstraints);

        // Placed at NORTH so the form keeps its natural height at the top of the panel instead of
        // stretching to fill the dialog.
        add(jPanel1, java.awt.BorderLayout.NORTH);

    }//GEN-END:initComponents

    /**
     * Radio-button handler; see enableJSPTarget.
     */
    private void createJSPRadioButtonActionPerformed(java.awt.event.ActionEvent event) {//GEN-FIRST:event_createJSPRadioButtonActionPerformed
        enableJSPTarget();
    }//GEN-LAST:event_createJSPRadioButtonActionPerformed

    /**
     * Radio-button handler; see disableJSPTarget.
     */
    private void noJSPRadioButtonActionPerformed(java.awt.event.ActionEvent event) {//GEN-FIRST:event_noJSPRadioButtonActionPerformed
        disableJSPTarget();
    }//GEN-LAST:event_noJSPRadioButtonActionPerformed

    /**
     * Passes the new checkbox state to updateUseDefaultJSPTemplate, which may replace the selected
     * template.
     */
    private void jChkDefaultJSPTemplateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jChkDefaultJSPTemplateActionPerformed
        updateUseDefaultJSPTemplate(jChkDefaultJSPTemplate.isSelected());
    }//GEN-LAST:event_jChkDefaultJSPTemplateActionPerformed
    
    /**
     * Gives screen readers a name and description for the whole panel, both taken from the bundle.
     */
    public void initAccessibility() {
        this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_View_Class_Info_Selection_Panel_DESC"));
        this.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_View_Class_Info_Selection_Panel_NAME"));
	return;
    }
    
/**
 * Opens a JSP chooser rooted at the template package in the web context's document base, with the
 * current template preselected, and stores the user's pick in newJSPTemplate.
 */
private void jBtnBrowseJSPTemplatesActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_jBtnBrowseJSPTemplatesActionPerformed
    try {
        JatoWebContextObject app = ContextRegistry.getJatoWebContextObject(
            panel.getData().getPackageFolder());

        FileSystem docFS = app.getDocumentBase();
        // Looks up the template directory by package name in the document-base file system, with
        // no name or extension.
        FileObject jspTemplateDir = docFS.find(JspTemplates.JSP_TEMPLATE_PACKAGE,
            null, null);
        
        DataObject jspTemplateDO = DataObject.find(jspTemplateDir);
        
        DataObjectChooserPanel chooserPanel = new JspChooserPanel(jspTemplateDO);
        chooserPanel.setSelectedDataObject(newJSPTemplate);
        
        String title = NbBundle.getMessage(ViewClassInfoVisualPanel.class,
            "TITLE_JSPTemplateSelectionPanel"); //NOI18N
        
        DialogDescriptor desc = new DialogDescriptor(chooserPanel, title);
        // When the dialog ends by UserCancelException, the assignment never happens and the
        // earlier template is kept.
        newJSPTemplate = DataObjectChooserPanel.showDialog(chooserPanel, desc);
        
        if (newJSPTemplate != null) {
            // Only a JspDataObjectIE that is not already a JatoJspDataObject goes through
            // FileUtil2.rerecognize, and its result replaces the selection.
            if (!(newJSPTemplate instanceof JatoJspDataObject)
                && newJSPTemplate instanceof JspDataObjectIE) {

                newJSPTemplate = FileUtil2.rerecognize(newJSPTemplate);
            }
            // The text field is refreshed only for a non-null choice.
            updateJSPTemplateName();
        }
    } catch (UserCancelException ex) {
        // no-op
    } catch (DataObjectNotFoundException ex) {
	// A lookup failure is passed to the error manager and the dialog is skipped; the previous
	// selection stays as it was.
	Debug.errorManager.notify(ex);
    } catch (NullPointerException ex) {
	Debug.errorManager.notify(ex);
    } catch (ContextObjectNotFoundException e) {
        Debug.errorManager.notify(e);
    }
}//GEN-LAST:event_jBtnBrowseJSPTemplatesActionPerformed

/**
 * Handler for the hidden checkbox; it keeps the target controls in step with its checked state.
 */
private void jChkJSPCreateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jChkJSPCreateActionPerformed

    if (jChkJSPCreate.isSelected()) {
        enableJSPTarget();	
    } else {
        disableJSPTarget();
    }
}//GEN-LAST:event_jChkJSPCreateActionPerformed

/**
 * Opens a folder chooser over the whole document base and stores the chosen folder as the JSP
 * target.
 */
private void jBtnJSPBrowseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnJSPBrowseActionPerformed
    try {
        JatoWebContextObject app = ContextRegistry.getJatoWebContextObject(
            panel.getData().getPackageFolder());

        DataObject docDataObject = DataObject.find(app.getDocumentBase().getRoot());
        
        DataObjectChooserPanel chooserPanel = new DataObjectChooserPanel(docDataObject.getNodeDelegate());
        
        // Together these filters hide WEB-INF and META-INF in the tree and reject them as a
        // selection.
        NodeAcceptor nodeFilter = new DocumentDataObjectNodeAcceptor();
        DataFilter dataFilter = new DocumentDataObjectFilter();
        
        chooserPanel.setFilters(nodeFilter, dataFilter);
        chooserPanel.setSelectedDataObject(newJSPFolder);
        
        String title = NbBundle.getMessage(ViewClassInfoVisualPanel.class,
            "TITLE_JSPFolderSelectionPanel"); // NOI18N
	
        chooserPanel.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_View_Class_Info_Chooser_Panel_DESC"));
        chooserPanel.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_View_Class_Info_Chooser_Panel_NAME"));

        DialogDescriptor desc = new DialogDescriptor(chooserPanel, title);
        // UserCancelException from this call skips everything below, including the template
        // re-check.
        DataObject target = DataObjectChooserPanel.showDialog(chooserPanel, desc);
        if (target != null) {
            // getCookie returns the DataFolder view of the selection; the filters only accept
            // DataFolder objects.
            newJSPFolder =
                (DataFolder)target.getCookie(DataFolder.class);
            
            // The display name of the document-base root is used as the prefix of the shown path.
            updateJSPFolderName(docDataObject);
        }
        
        // The same template conversion as in the template dialog also runs after a folder is
        // chosen, whether or not a folder was picked.
        if (newJSPTemplate != null) {
            if (! (newJSPTemplate instanceof JatoJspDataObject) &&
                newJSPTemplate instanceof JspDataObjectIE) {
                
                newJSPTemplate = FileUtil2.rerecognize(newJSPTemplate);
            }
            updateJSPTemplateName();
        }
    } catch (UserCancelException ex) {
        // no-op
    } catch (DataObjectNotFoundException ex) {
	// Errors are reported and leave both the folder and the template selection unchanged.
	Debug.errorManager.notify(ex);
    } catch (NullPointerException ex) {
	Debug.errorManager.notify(ex);
    } catch (ContextObjectNotFoundException ex) {
        Debug.errorManager.notify(ex);
    }
}//GEN-LAST:event_jBtnJSPBrowseActionPerformed
    
    /** Utility private class to not allow nodes named
     * "WEB-INF" or "META-INF" to be accepted
     */
    private class DocumentDataObjectNodeAcceptor
        extends DataObjectNodeAcceptor {
        
        /**
         * Restricts accepted nodes to folder nodes; the boolean flag is passed through to
         * DataObjectNodeAcceptor unchanged.
         */
        public DocumentDataObjectNodeAcceptor() {
            super(DataFolder.FolderNode.class, true);
        }
        
        /**
         * The superclass decides first, and only nodes[0] is then checked by name. For example, a
         * folder named "web-inf" is rejected because the match ignores case.
         */
        public boolean acceptNodes(Node[] nodes) {
            boolean result = super.acceptNodes(nodes);
            if (result) {
                // Make sure the node name is not "META-INF" or "WEB-INF"
                String name = nodes[0].getName();
                if (name.equalsIgnoreCase("WEB-INF") ||
                    name.equalsIgnoreCase("META-INF")) {
                    result = false;
                }
            }
            return result;
        }
    }
    
    
    /** Utility private class to not allow DataObjects named
     * "WEB-INF" or "META-INF" to be accepted
     */
    private class DocumentDataObjectFilter
        extends DataObjectFilter {
        
        public DocumentDataObjectFilter() {
            super(DataFolder.class);
        }
        
        /**
         * Same name rule as the node acceptor, applied to DataObjects that the DataFolder filter
         * in the superclass has already accepted.
         */
        public boolean acceptDataObject(DataObject dataObject) {
            boolean result = super.acceptDataObject(dataObject);
            if (result) {
                // Make sure the node name is not "META-INF" or "WEB-INF"
                String name = dataObject.getName();
                if (name.equalsIgnoreCase("WEB-INF") ||
                    name.equalsIgnoreCase("META-INF")) {
                    result = false;
                }
            }
            return result;
        }
    }
    
    
    /** Returns the display string of a folder: the root's display name,
     * followed by ":/" and the folder's package path.
     */
    private String getJSPFolderName(DataObject root, FileObject fo) {
        // Example: a root shown as "Docs" and a folder at pages/admin give "Docs:/pages/admin".
        // The '.' argument separates only a file extension, which folders do not have.
        return new StringBuffer().append(
            root.getNodeDelegate().getDisplayName()).append(":/").append(
            fo.getPackageNameExt('/', '.')).toString();
    }
    
    /**
     * Updates the jTxtJSPFolder TextField with the newJSPFolder name,
     * relative to the given root.
     */
    private void updateJSPFolderName(DataObject root) {
        // A null folder yields an empty field rather than a stale path.
        String title = "";
        
        if (null != newJSPFolder) {
            title = getJSPFolderName(root, newJSPFolder.getPrimaryFile());
	}
        
        jTxtJSPFolder.setText(title);
    }
    
    /**
     * Updates the jTxtJSPFolder TextField with the newJSPFolder name.
     */
    private void updateJSPFolderName() {
        // Overload without a root: the root is taken from the folder's own file system, so the
        // prefix comes from that root's display name.
        String title = "";
        
        try {
            if (null != newJSPFolder) {
                FileObject fo = newJSPFolder.getPrimaryFile();
                DataObject root = DataObject.find(fo.getFileSystem().getRoot());
                title = getJSPFolderName(root, fo);
            }
        } catch (DataObjectNotFoundException ex) {
            // If the root cannot be resolved, the failure is logged and the field is set to an
            // empty string instead of being left unchanged.
            Debug.logDebugException("Ignored Exception", ex, true);
        } catch (FileStateInvalidException ex) {
            Debug.logDebugException("Ignored Exception", ex, true);
        }
        
        jTxtJSPFolder.setText(title);
    }
    
    /**
     * Return a String representation of the JSP Template packagename.ext,
     * prefixed with "/" and using "/" as package separator.
     *
     * @param fo The FileObject whose packagename to construct the String from
     * @return The packagename with "/" separators
     */
    private String getJSPTemplateName(FileObject fo) {
        // Example: a template file at templates/basic/Page.jsp is shown as
        // "/templates/basic/Page.jsp".
        return new StringBuffer().append("/").append(fo.getPackageNameExt('/', '.')).toString();
    }
    
    /**
     * Updates the jTxtJSPTemplate TextField with the newJSPTemplate name.
     */
    private void updateJSPTemplateName() {
        String title = "";
        
        if (null != newJSPTemplate) {
            title = getJSPTemplateName(newJSPTemplate.getPrimaryFile());
	}
        
        jTxtJSPTemplate.setText(title);
    }
    
    /**
     * When the flag is set, the default template overwrites the current selection, and it may be
     * null. Clearing the flag does not restore an earlier pick. For example, checking and then
     * unchecking leaves the default template selected until the user browses again.
     */
    private void updateUseDefaultJSPTemplate(boolean useDefaultFlag) {
	if (useDefaultFlag) {
	    newJSPTemplate = defaultJSPTemplate;
        }
	
	// Manual template selection is offered only while the default is not in use.
	jLblJSPTemplate.setEnabled(! useDefaultFlag);
	jTxtJSPTemplate.setEnabled(! useDefaultFlag);
	jBtnBrowseJSPTemplates.setEnabled(! useDefaultFlag);
        
        // Only a debug trace; validate is what blocks a missing template when a JSP is to be
        // created.
        if (newJSPTemplate == null) {
            Debug.out.println("newJSPTemplate is null");
        }
	
	updateJSPTemplateName();
    }

    /**
     * Turns on the JSP target controls and repopulates both path fields from the retained fields.
     * The folder text field itself always stays disabled.
     */
    private void enableJSPTarget() {
	jChkJSPCreate.setSelected(true);
	
	jLblJSPFolder.setEnabled(true);
	jBtnJSPBrowse.setEnabled(true);
	
	jChkDoFormat.setEnabled(true);
	updateJSPFolderName();
	
	// The template browse controls come back only if the default-template checkbox is clear,
	// matching updateUseDefaultJSPTemplate.
	jLblJSPTemplate.setEnabled(! jChkDefaultJSPTemplate.isSelected());
	jBtnBrowseJSPTemplates.setEnabled(! jChkDefaultJSPTemplate.isSelected());
	jChkDefaultJSPTemplate.setEnabled(true);
	jPnlJSPSource.setEnabled(true);
	jPnlJSPOptions.setEnabled(true);
	
	updateJSPTemplateName();
    }

    /**
     * Greys out and clears the target controls but keeps newJSPFolder and newJSPTemplate, so
     * switching back restores the same choices.
     */
    private void disableJSPTarget() {
	jChkJSPCreate.setSelected(false);
	
	jLblJSPFolder.setEnabled(false);
	jBtnJSPBrowse.setEnabled(false);
	jChkDoFormat.setEnabled(false);
        jTxtJSPFolder.setText("");
	jLblJSPTemplate.setEnabled(false);
	jBtnBrowseJSPTemplates.setEnabled(false);
	jChkDefaultJSPTemplate.setEnabled(false);
	jPnlJSPSource.setEnabled(false);
	jPnlJSPOptions.setEnabled(false);
	
	jTxtJSPTemplate.setText("");
    }

    /**
     * Loads the wizard data into the panel. defaultJSPTemplate must be assigned before
     * updateUseDefaultJSPTemplate runs, because that call may copy it into newJSPTemplate.
     */
    protected void initializeFields(ViewWizardData data) {
        explanatoryMessage.setVisible(false);
        jTxtName.setText(data.getName());
        jTxtClass.setText(data.getClassName());
        jTxtPackage.setText(data.getPackageName());
        
        jPnlJSPOptions.setVisible(true);
        
        boolean jspCreateFlag = data.getJSPCreateFlag();
        newJSPFolder = data.getJSPFolder();
 	// Provisional only; the enableJSPTarget or disableJSPTarget call at the end sets this checkbox
 	// again.
 	jChkJSPCreate.setSelected(jspCreateFlag);
	// Display format 1 means unformatted; any other value checks the box. For example, 0 checks
	// it, and storeFields then writes back 2.
	jChkDoFormat.setSelected(data.getDisplayFormat() != 1);
	
	boolean jspDefaultTemplateFlag = data.getDefaultJSPTemplateFlag();
        defaultJSPTemplate = data.getDefaultJSPTemplate();
	// Without a default template, both the create flag and the use-default flag are forced off, so
	// the panel opens on "do not create".
	if (null == defaultJSPTemplate) {
	    // disable the whole default JSP template options if
	    // they are not available
	    jspCreateFlag = jspDefaultTemplateFlag = false;
	}
	// Loaded after the default template so that, when the use-default flag holds, the next call
	// can replace it with the default.
	newJSPTemplate = data.getJSPTemplate();
	jChkDefaultJSPTemplate.setSelected(jspDefaultTemplateFlag);
	updateUseDefaultJSPTemplate(jspDefaultTemplateFlag);

        // The radio button is selected in code, which fires no action event, so the matching
        // enable or disable call is made directly.
        if (jspCreateFlag) {
            createJSPRadioButton.setSelected(true);
            enableJSPTarget();
        } else {
            noJSPRadioButton.setSelected(true);
            disableJSPTarget();
        }
    }

    /**
     * The folder and format are always written back. The template and default flag are written
     * only when a JSP is to be created, so otherwise the data keeps its earlier values.
     */
    protected void storeFields(ViewWizardData data) {
        boolean jspCreateFlag = jChkJSPCreate.isSelected();
        
        data.setJSPCreateFlag(jspCreateFlag);
	data.setJSPFolder(newJSPFolder);

        if (jspCreateFlag) {
	    data.setDefaultJSPTemplateFlag(jChkDefaultJSPTemplate.isSelected());
	    data.setJSPTemplate(newJSPTemplate);
        }
        
        // Maps the checkbox to the two format codes: checked gives 2 and unchecked gives 1.
        data.setDisplayFormat(jChkDoFormat.isSelected() ? 2 : 1);
    }

    /**
     * Fails when a JSP is to be created but no template is set; the data argument is not
     * consulted.
     */
    protected boolean validate(ViewWizardData data) {
	// At most one message is collected; WizardUtil.notifyValidationMessage turns the list into the
	// boolean result.
	Vector errs = new Vector();

	// Reads the hidden checkbox, which tracks the radio buttons through enableJSPTarget and
	// disableJSPTarget.
	if (jChkJSPCreate.isSelected() && newJSPTemplate == null) {
	    errs.add(NbBundle.getMessage(ViewClassInfoVisualPanel.class,
                "ERR_MSG_SelectJSPTemplate"));
        }
        return WizardUtil.notifyValidationMessage(errs);
    }
    
    //GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton createJSPRadioButton;
    private javax.swing.JTextArea explanatoryMessage;
    private javax.swing.JButton jBtnBrowseJSPTemplates;
    private javax.swing.JButton jBtnJSPBrowse;
    private javax.swing.JCheckBox jChkDefaultJSPTemplate;
    private javax.swing.JCheckBox jChkDoFormat;
    /**
     * Invisible checkbox that holds the "create JSP" decision read by storeFields and validate.
     */
    private javax.swing.JCheckBox jChkJSPCreate;
    private javax.swing.JLabel jLblClassname;
    private javax.swing.JLabel jLblJSPFolder;
    private javax.swing.JLabel jLblJSPTemplate;
    private javax.swing.JLabel jLblName;
    private javax.swing.JLabel jLblPackage;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPnlJSPInfo;
    private javax.swing.JPanel jPnlJSPOptions;
    private javax.swing.JPanel jPnlJSPSource;
    private javax.swing.JTextField jTxtClass;
    private javax.swing.JTextField jTxtJSPFolder;
    private javax.swing.JTextField jTxtJSPTemplate;
    private javax.swing.JTextField jTxtName;
    private javax.swing.JTextField jTxtPackage;
    private javax.swing.JRadioButton noJSPRadioButton;
    //GEN-END:variables
    
}
