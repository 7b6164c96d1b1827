/*
 * Swing panel that gathers the settings for a new JSP: a target folder inside the web context's
 * document base, a template (the default one or one picked from the template package), a
 * formatting flag and a file name. The constructor builds the widgets, loads values from a
 * CreateJspData, then adds accessibility text and mnemonics. The two Browse buttons open chooser
 * dialogs. The chosen objects go into newJSPFolder and newJSPTemplate and are shown as path text.
 * storeFields writes the state back, validate requires a template, and showDialog shows the panel
 * in a dialog and throws UserCancelException when the user backs out.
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
import com.sun.jato.tools.sunone.view.ContainerViewSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.netbeans.modules.web.debug.JspDataObjectIE;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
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

public class CreateJspVisualPanel extends JPanel {

    /**
     * Shared by every instance. Each mnemonic value read from it must be non-empty, because the
     * constructor takes charAt(0).
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle");

    //private members
    private DataFolder newJSPFolder = null;
    /**
     * Template that storeFields writes back. It is set from the data, replaced by the default when
     * the checkbox is ticked, or replaced by the chooser's result.
     */
    private DataObject newJSPTemplate = null;
    /**
     * Default template taken from the data; when it is null, initializeFields forces the "use
     * default" checkbox off.
     */
    private DataObject defaultJSPTemplate = null;
    /**
     * Its data object is the key used to look up the web context whose document base both choosers
     * browse.
     */
    private ContainerViewSupport support = null;
    /**
     * Kept from construction; initializeFields, storeFields and validate take their data as a
     * parameter instead of reading this field.
     */
    private CreateJspData data = null;

    public CreateJspVisualPanel(ContainerViewSupport support, CreateJspData data) {
        this.support = support;
        this.data = data;
        // Must run before initializeFields, which reads and writes the widgets this call creates.
        initComponents();
        initializeFields(data);
        initAccessibility();
        // The panel name comes from ViewClassInfoVisualPanel's bundle, not this class's.
        setName(NbBundle.getMessage(ViewClassInfoVisualPanel.class, "TITLE_CreateJspPanel"));
        jBtnJSPBrowse.setMnemonic(bundle.getString("MNE_Browse").charAt(0));
        jChkDoFormat.setMnemonic(bundle.getString("MNE_DoFormat").charAt(0));
        jChkDefaultJSPTemplate.setMnemonic(bundle.getString("MNE_Default_Template").charAt(0));
        jBtnBrowseJSPTemplates.setMnemonic(bundle.getString("MNE_Browse_Jsp_Template").charAt(0));
        jLblJSPTemplate.setDisplayedMnemonic(bundle.getString("MNE_JSP_Template_Text_Field").charAt(0));
        // Links the label's mnemonic to the field, so pressing it moves focus to the read-only
        // template text.
        jLblJSPTemplate.setLabelFor(jTxtJSPTemplate);
        jLblJSPName.setDisplayedMnemonic(bundle.getString("MNE_Jsp_Name").charAt(0));
        jLblJSPName.setLabelFor(jTxtJSPName);
        jLblJSPFolder.setDisplayedMnemonic(bundle.getString("MNE_Jsp_Folder").charAt(0));
        jLblJSPFolder.setLabelFor(jTxtJSPFolder);
    }

    /**
     * Sets the accessible name and description of the whole panel from the bundle; the constructor
     * calls it after the fields are filled.
     */
    public void initAccessibility () {
        this.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Create_Jsp_Panel_DESC"));
        this.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Create_Jsp_Panel_Name"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
      // Creates every widget declared at the end of the class; until this runs they are all null.
      jPnlJSPInfo = new JPanel();
      jPnlJSPSource = new JPanel();
      jChkDefaultJSPTemplate = new JCheckBox();
      jLblJSPTemplate = new JLabel();
      jTxtJSPTemplate = new JTextField();
      jBtnBrowseJSPTemplates = new JButton();
      jPnlJSPOptions = new JPanel();
      jLblJSPName = new JLabel();
      jTxtJSPName = new JTextField();
      jLblJSPFolder = new JLabel();
      jTxtJSPFolder = new JTextField();
      jBtnJSPBrowse = new JButton();
      jChkDoFormat = new JCheckBox();

      // Vertical gap of 8 between regions. The content goes into NORTH, so any extra height stays
      // empty below it.
      setLayout(new BorderLayout(0, 8));

      setBorder(new EmptyBorder (new Insets(5, 8, 0, 8)));
      // Suggests a 460 by 210 pixel size to the enclosing dialog or wizard.
      setPreferredSize(new Dimension(460, 210));
      jPnlJSPInfo.setLayout(new GridBagLayout());

      jPnlJSPSource.setLayout(new GridBagLayout());

      jPnlJSPSource.setBorder(new TitledBorder(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("LBL_JSPTemplateGroupTitle")));
      // This caption is a literal, unlike the other labels, which come from bundles.
      jChkDefaultJSPTemplate.setText("Use default JSP template");
      jChkDefaultJSPTemplate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
              jChkDefaultJSPTemplateActionPerformed(event);
            }
          });

      // REMAINDER puts the checkbox on a row of its own, so the label, field and button added next
      // share the row below it.
      GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
      gridBagConstraints13.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints13.insets = new Insets(0, 0, 5, 8);
      gridBagConstraints13.anchor = GridBagConstraints.WEST;
      gridBagConstraints13.weightx = 1.0;
      jPnlJSPSource.add(jChkDefaultJSPTemplate, gridBagConstraints13);

      jLblJSPTemplate.setText(NbBundle.getBundle(CreateJspVisualPanel.class).getString("LBL_JSPTemplate"));
      // Starts disabled; updateUseDefaultJSPTemplate and enableJSPTarget later set its state from
      // the checkbox.
      jLblJSPTemplate.setEnabled(false);
      GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
      gridBagConstraints14.insets = new Insets(4, 4, 0, 0);
      jPnlJSPSource.add(jLblJSPTemplate, gridBagConstraints14);

      // Read-only, so the template can change only through the chooser or the default checkbox.
      jTxtJSPTemplate.setEditable(false);
      jTxtJSPTemplate.setOpaque(false);
      GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
      gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints15.insets = new Insets(4, 8, 0, 0);
      gridBagConstraints15.weightx = 1.0;
      jPnlJSPSource.add(jTxtJSPTemplate, gridBagConstraints15);

      jBtnBrowseJSPTemplates.setText(NbBundle.getBundle(CreateJspVisualPanel.class).getString("LBL_Browse"));
      jBtnBrowseJSPTemplates.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
              jBtnBrowseJSPTemplatesActionPerformed(event);
            }
          });
      // REMAINDER ends the template row after the Browse button.
      GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
      gridBagConstraints16.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints16.insets = new Insets(4, 8, 0, 2);
      jPnlJSPSource.add(jBtnBrowseJSPTemplates, gridBagConstraints16);

      GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
      gridBagConstraints17.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints17.fill = GridBagConstraints.BOTH;
      gridBagConstraints17.insets = new Insets(0, 0, 5, 0);
      gridBagConstraints17.weightx = 1.0;
      // The template group spans the full width and stretches horizontally with the panel.
      jPnlJSPInfo.add(jPnlJSPSource, gridBagConstraints17);


      jPnlJSPOptions.setLayout(new GridBagLayout());

      // Second group: target file name, folder and formatting option.
      jPnlJSPOptions.setBorder(new TitledBorder(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("LBL_TargetJSPGroupTitle")));
      jLblJSPName.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle").getString("LBL_JSPFileName"));
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints2.insets = new Insets(4, 4, 0, 0);
      jPnlJSPOptions.add(jLblJSPName, gridBagConstraints2);

      // The name field fills the rest of its row, so the folder label starts a new row.
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints3.insets = new Insets(4, 8, 0, 0);
      jPnlJSPOptions.add(jTxtJSPName, gridBagConstraints3);

      jLblJSPFolder.setText(NbBundle.getBundle(CreateJspVisualPanel.class).getString("LBL_JSPFolder"));
      jLblJSPFolder.setToolTipText("");
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints4.insets = new Insets(4, 4, 0, 0);
      jPnlJSPOptions.add(jLblJSPFolder, gridBagConstraints4);

      // Read-only and disabled, so the folder changes only through its Browse button. The black
      // disabled text colour keeps the path readable; enableJSPTarget never re-enables this field.
      jTxtJSPFolder.setEditable(false);
      jTxtJSPFolder.setToolTipText(NbBundle.getMessage(CreateJspVisualPanel.class, "TIP_JSPFolder"));
      jTxtJSPFolder.setDisabledTextColor(Color.black);
      jTxtJSPFolder.setEnabled(false);
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints5.insets = new Insets(4, 8, 0, 0);
      gridBagConstraints5.weightx = 1.0;
      jPnlJSPOptions.add(jTxtJSPFolder, gridBagConstraints5);

      jBtnJSPBrowse.setText(NbBundle.getMessage(CreateJspVisualPanel.class, "LBL_Browse"));
      jBtnJSPBrowse.setToolTipText(NbBundle.getMessage(CreateJspVisualPanel.class, "TIP_JSPBrowse"));
      jBtnJSPBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
              jBtnJSPBrowseActionPerformed(event);
            }
          });
      // REMAINDER ends the folder row after its Browse button.
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints6.insets = new Insets(4, 8, 0, 2);
      jPnlJSPOptions.add(jBtnJSPBrowse, gridBagConstraints6);

      jChkDoFormat.setText(NbBundle.getMessage(CreateJspVisualPanel.class, "LBL_DoFormat"));
      jChkDoFormat.setToolTipText(NbBundle.getMessage(CreateJspVisualPanel.class, "TIP_DoFormat"));
      GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints7.insets = new Insets(0, 0, 5, 8);
      jPnlJSPOptions.add(jChkDoFormat, gridBagConstraints7);

      // The options group takes the remaining rows and columns of the info panel.
      GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints9.gridheight = GridBagConstraints.REMAINDER;
      gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints9.weightx = 1.0;
      gridBagConstraints9.insets = new Insets(0, 0, 5, 0);
      jPnlJSPInfo.add(jPnlJSPOptions, gridBagConstraints9);

      add(jPnlJSPInfo, BorderLayout.NORTH);

    }//GEN-END:initComponents

  private void jChkDefaultJSPTemplateActionPerformed(ActionEvent evt)//GEN-FIRST:event_jChkDefaultJSPTemplateActionPerformed

  {//GEN-HEADEREND:event_jChkDefaultJSPTemplateActionPerformed
    // The checkbox's selection state after the click decides whether the default template is
    // forced.
    updateUseDefaultJSPTemplate(jChkDefaultJSPTemplate.isSelected());
  }

  private void jBtnBrowseJSPTemplatesActionPerformed(ActionEvent evt)//GEN-FIRST:event_jBtnBrowseJSPTemplatesActionPerformed

  {//GEN-HEADEREND:event_jBtnBrowseJSPTemplatesActionPerformed
    try {
      // Any lookup failure in this block (no web context, template folder not found, null result)
      // is caught below and reported. newJSPTemplate is not changed in that case.
      JatoWebContextObject app = ContextRegistry
              .getJatoWebContextObject(support.getDataObject());
      FileSystem docFS = app.getDocumentBase();

      // The null name and extension ask find for the template package folder itself, inside the
      // document base file system.
      FileObject jspTemplateDir = docFS.find(JspTemplates
              .JSP_TEMPLATE_PACKAGE, null, null);
      DataObject jspTemplateDO = DataObject.find(jspTemplateDir);
      DataObjectChooserPanel chooserPanel = new JspChooserPanel(jspTemplateDO);

      // Preselects the current template, so reopening the chooser starts at the last choice.
      chooserPanel.setSelectedDataObject(newJSPTemplate);
      chooserPanel.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Create_JSP_Template_Browser_Panel_DESC"));
      chooserPanel.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Create_JSP_Template_Browser_Panel_NAME"));
      String title = NbBundle.getMessage(ViewClassInfoVisualPanel.class, "TITLE_JSPTemplateSelectionPanel");

      DialogDescriptor desc = new DialogDescriptor(chooserPanel, title);

      // On cancel, showDialog throws UserCancelException before this assignment, so the previous
      // template is kept.
      newJSPTemplate = DataObjectChooserPanel.showDialog(chooserPanel, desc);
      if (newJSPTemplate != null) {
        // After rerecognize, the resulting object replaces the selection, so storeFields later
        // writes that object rather than the one picked.
        if ((!(newJSPTemplate instanceof JatoJspDataObject)) && (newJSPTemplate instanceof JspDataObjectIE)){
          // Re-recognize a plain JSP data object selected from the template list
          newJSPTemplate = FileUtil2.rerecognize(newJSPTemplate);
        }
        // Refreshes the read-only field with the new template's path.
        updateJSPTemplateName();
      }
    } catch (UserCancelException ex) {
      // do nothing, data is not being changed by the user
    } catch (DataObjectNotFoundException ex) {
      // These failures are reported through the error manager; the dialog state stays as it was.
      Debug.errorManager.notify(ex);
    } catch (NullPointerException ex) {
      Debug.errorManager.notify(ex);
    } catch (ContextObjectNotFoundException e) {
      Debug.errorManager.notify(e);
    }
  }//GEN-LAST:event_jBtnBrowseJSPTemplatesActionPerformed

  /**
   * Lets the user pick the target folder. The chooser is rooted at the document base's root node,
   * and filters limit it to folders other than WEB-INF and META-INF.
   */
  private void jBtnJSPBrowseActionPerformed(ActionEvent evt)//GEN-FIRST:event_jBtnJSPBrowseActionPerformed
  {//GEN-HEADEREND:event_jBtnJSPBrowseActionPerformed
    try {
      JatoWebContextObject app = ContextRegistry
              .getJatoWebContextObject(support.getDataObject());
      DataObject docDataObject = DataObject.find(app.getDocumentBase()
              .getRoot());
      DataObjectChooserPanel chooserPanel = new DataObjectChooserPanel(docDataObject.getNodeDelegate());

      chooserPanel.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Create_JSP_Browser_Panel_DESC"));
      chooserPanel.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Create_JSP_Browser_Panel_NAME"));

      // Two filters are needed: one screens nodes chosen in the tree, the other screens data
      // objects shown in it.
      NodeAcceptor nodeFilter = new DocumentDataObjectNodeAcceptor();
      DataFilter dataFilter = new DocumentDataObjectFilter();

      chooserPanel.setFilters(nodeFilter, dataFilter);

      // Preselects the current folder; a null folder leaves the chooser's default selection.
      chooserPanel.setSelectedDataObject(newJSPFolder);
      String title = NbBundle.getMessage(ViewClassInfoVisualPanel.class, "TITLE_JSPFolderSelectionPanel");

      DialogDescriptor desc = new DialogDescriptor(chooserPanel, title);

      DataObject target = DataObjectChooserPanel.showDialog(chooserPanel, desc);
      if (target != null) {
        // If the chosen object yields no DataFolder cookie, newJSPFolder becomes null and
        // updateJSPFolderName clears the field.
        newJSPFolder = (DataFolder)target.getCookie(DataFolder.class);
        // Passes the root found above, so this overload needs no second lookup and cannot fail.
        updateJSPFolderName(docDataObject);
      }
   } catch (UserCancelException ex) {
      // do nothing, data is not being changed by the user
    } catch (DataObjectNotFoundException ex) {
       // As with the template chooser, lookup failures are reported and the folder is left
       // unchanged.
       Debug.errorManager.notify(ex);
    } catch (NullPointerException ex) {
      Debug.errorManager.notify(ex);
    } catch (ContextObjectNotFoundException ex) {
      Debug.errorManager.notify(ex);
    }
  }//GEN-LAST:event_jBtnJSPBrowseActionPerformed

  /**
   * Builds the displayed folder path from the root's display name, ":/" and the folder's path
   * relative to its file system. Example: root "docs" and folder "pages/sub" give
   * "docs:/pages/sub"; the root folder itself gives "docs:/".
   */
  private String getJSPFolderName(DataObject root, FileObject fo) {
    return new StringBuffer().append(root.getNodeDelegate().getDisplayName())
              .append(":/").append(fo.getPackageNameExt('/', '.'))
              .toString();
  }

  /**
   * Variant used after browsing, when the document base root is already known; a null folder shows
   * an empty string.
   */
  private void updateJSPFolderName (DataObject root) {
    String title = "";
    if (newJSPFolder != null) {
      title = getJSPFolderName(root, newJSPFolder.getPrimaryFile());
    }
    jTxtJSPFolder.setText(title);
  }

  /**
   * Variant used at start-up. It derives the root from the folder's own file system. If that
   * lookup fails, the exception is logged and the field is left empty.
   */
  private void updateJSPFolderName () {
    String title = "";
    try {
      if (newJSPFolder != null) {
        FileObject fo = newJSPFolder.getPrimaryFile();
        DataObject root = DataObject.find(fo.getFileSystem().getRoot());
        title = getJSPFolderName(root, fo);
      }
    } catch (DataObjectNotFoundException ex) {
      Debug.logDebugException("Ignored Exception", ex, true);
    } catch (FileStateInvalidException ex) {
      Debug.logDebugException("Ignored Exception", ex, true);
    }
    jTxtJSPFolder.setText(title);
  }

  /**
   * Prefixes "/" to the file's path relative to its file system. Example: "templates/basic.jsp"
   * becomes "/templates/basic.jsp".
   */
  private String getJSPTemplateName (FileObject fo) {
    return new StringBuffer().append("/")
              .append(fo.getPackageNameExt('/', '.')).toString();
  }

  private void updateJSPTemplateName () {
    String title = "";
    if (newJSPTemplate != null) {
      title = getJSPTemplateName(newJSPTemplate.getPrimaryFile());
    }
    jTxtJSPTemplate.setText(title);
  }

  /**
   * A true flag replaces the template with the default. A false flag leaves newJSPTemplate as it
   * was, so unticking still shows the default until the user browses.
   */
  private void updateUseDefaultJSPTemplate(boolean useDefaultFlag) {
    //If the default template is selected, then change newJSPTemplate to point to the
    //default template, and disable JSP template controls
    if (useDefaultFlag) {
      newJSPTemplate = defaultJSPTemplate;
    }

    jLblJSPTemplate.setEnabled(!useDefaultFlag);
    // The template text field is toggled here but not touched by enableJSPTarget or
    // disableJSPTarget.
    jTxtJSPTemplate.setEnabled(!useDefaultFlag);
    jBtnBrowseJSPTemplates.setEnabled(!useDefaultFlag);
    // Only writes a debug line; the text field is still refreshed, and becomes empty when there is
    // no template.
    if (newJSPTemplate == null) {
      Debug.out.println("newJSPTemplate is null");
    }
    updateJSPTemplateName();
  }

  /**
   * Re-enables the target controls and refreshes both path fields. The template label and Browse
   * button stay disabled while the default checkbox is ticked.
   */
  private void enableJSPTarget() {
    //Enable JSP target controls
    jLblJSPFolder.setEnabled(true);
    jBtnJSPBrowse.setEnabled(true);
    jChkDoFormat.setEnabled(true);

    updateJSPFolderName();

    //JSP template controls require special, differential treatment,
    jLblJSPTemplate.setEnabled(!jChkDefaultJSPTemplate.isSelected());
    jBtnBrowseJSPTemplates.setEnabled(!jChkDefaultJSPTemplate.isSelected());

    //Now enable the default template checkbox itself
    jChkDefaultJSPTemplate.setEnabled(true);
    updateJSPTemplateName();
  }

  /**
   * Disables all target and template controls and blanks both path fields. newJSPFolder and
   * newJSPTemplate keep their values, so storeFields would still write them.
   */
  private void disableJSPTarget() {
    //Disable JSP target controls
    jLblJSPFolder.setEnabled(false);
    jBtnJSPBrowse.setEnabled(false);
    jChkDoFormat.setEnabled(false);
    jTxtJSPFolder.setText("");

    //Disable JSP template controls
    jLblJSPTemplate.setEnabled(false);
    jBtnBrowseJSPTemplates.setEnabled(false);
    jChkDefaultJSPTemplate.setEnabled(false);
    jTxtJSPTemplate.setText("");
  }

  /**
   * Order matters here. newJSPTemplate is loaded before updateUseDefaultJSPTemplate runs, so a
   * false flag keeps the data's template and a true flag replaces it with the default.
   * enableJSPTarget runs last and also shows the folder path.
   */
  protected void initializeFields(CreateJspData data) {
    //Begin with the JSP target fields
    jPnlJSPOptions.setVisible(true);
    newJSPFolder = data.getJSPFolder();
    // Display format 1 leaves the box unticked and any other value ticks it; storeFields writes
    // back only 2 or 1. Example: a value of 0 ticks the box and is stored as 2.
    jChkDoFormat.setSelected(data.getDisplayFormat() != 1);

    //Set the state of the 'default template' checkbox, to allow the
    //default template fields to be initialized.
    boolean jspDefaultTemplateFlag = data.getDefaultJSPTemplateFlag();
    // Read before the checkbox is set, because a missing default overrides the stored flag.
    defaultJSPTemplate = data.getDefaultJSPTemplate();
    // Override the default template flag to false if no
    // default template available
    if (null == defaultJSPTemplate) {
        jspDefaultTemplateFlag = false;
    }
    newJSPTemplate = data.getJSPTemplate();
    // setSelected fires no ActionEvent, so the listener's work is done by the explicit call that
    // follows.
    jChkDefaultJSPTemplate.setSelected(jspDefaultTemplateFlag);
    updateUseDefaultJSPTemplate(jspDefaultTemplateFlag);

    // Set JSP file name
    jTxtJSPName.setText(data.getClassName());

    enableJSPTarget();
  }

  /**
   * Copies the panel state into the data. The name is taken from the text field as typed, without
   * checks.
   */
  public void storeFields(CreateJspData data) {
    data.setJSPFolder(newJSPFolder);
    data.setDefaultJSPTemplateFlag(jChkDefaultJSPTemplate.isSelected());
    data.setJSPTemplate(newJSPTemplate);
    data.setDisplayFormat(jChkDoFormat.isSelected() ? 2
            : 1);
    data.setJSPName(jTxtJSPName.getText());
  }

  /**
  * Validates the form and reports any validation messages.
  *
  * @return the result of reporting the validation messages
  */
  protected boolean validate(CreateJspData data) {
    // The data parameter is not read. The only rule checked is that a template is set, whether
    // default or browsed.
    Vector errs = new Vector();
    if (newJSPTemplate == null) {
        errs.add(NbBundle.getMessage(ViewClassInfoVisualPanel.class, "ERR_MSG_SelectJSPTemplate"));
    }
    // The result is whatever WizardUtil reports for the collected messages; an empty list means no
    // errors.
    return WizardUtil.notifyValidationMessage(errs);
  }

   // Hooks onto a dialog descriptor  by supplying a change listener adapter and returning it.
   public PropertyChangeListener attachDialogDescriptor (DialogDescriptor descriptor) {
        // Registers the adapter for this panel's property changes, so a "valid" change toggles the
        // descriptor's OK state. The adapter is returned so the caller can detach it.
        DialogDescriptorAdapter result = new DialogDescriptorAdapter(descriptor);
        addPropertyChangeListener(result);
        return result;
    }


    /**
     * Shows the panel in a dialog built from the descriptor. If the dialog is modal, setVisible
     * returns only after it closes, so the value read next is the user's answer.
     */
    public static void showDialog(CreateJspVisualPanel panel, DialogDescriptor dialogDescriptor)  throws UserCancelException {
        // Register for validation
        panel.attachDialogDescriptor(dialogDescriptor);

        Dialog dialog = DialogDisplayer.getDefault().createDialog (dialogDescriptor);
        // A null component centres the dialog on the screen.
        dialog.setLocationRelativeTo(null); // center in screen
        dialog.setVisible(true);

        // Detect whether user canceled or not (i.e. Ok hit)
        if (dialogDescriptor.getValue() == DialogDescriptor.CANCEL_OPTION
            || dialogDescriptor.getValue() == DialogDescriptor.CLOSED_OPTION
            || dialogDescriptor.getValue() == DialogDescriptor.NO_OPTION) {
            // Cancel, close and No all count as cancelling; any other value, such as OK, returns
            // normally.
            throw new UserCancelException();
        }
    }

    /**
     * Forwards a panel's "valid" property to a dialog descriptor, enabling or disabling its OK
     * button.
     */
    public static class DialogDescriptorAdapter implements PropertyChangeListener {

        /**
         * Descriptor whose valid state follows the panel's "valid" property.
         */
        private DialogDescriptor descriptor;

        /** The property which holds whether the current panel is valid. */
        public static final String PROP_VALID = "valid"; // NOI18N

        /**
         * Only stores the descriptor; attachDialogDescriptor registers the adapter with the panel.
         */
        public DialogDescriptorAdapter (DialogDescriptor descriptor) {
            this.descriptor = descriptor;
        }

        /** Called when a property is changed; on a change of validity
         *  updates the validity of the dialog descriptor accordingly. */
        public void propertyChange (PropertyChangeEvent evt) {
            // Other properties are ignored. The new value must be a Boolean, or the cast throws
            // ClassCastException.
            if (evt.getPropertyName().equals (PROP_VALID))
                descriptor.setValid(((Boolean)evt.getNewValue()).booleanValue ());
        }
    }

    /**
     * Lets the folder chooser accept only folder nodes. WEB-INF and META-INF are refused in any
     * letter case.
     */
    private class DocumentDataObjectNodeAcceptor extends DataObjectNodeAcceptor {
        public DocumentDataObjectNodeAcceptor() {
            super(DataFolder.FolderNode.class, true);
        }

        public boolean acceptNodes(Node nodes[]) {
            // The parent check runs first; the name test below applies only to nodes it accepted.
            boolean result = super.acceptNodes(nodes);
            if (result) {
                // Only the first node's name is tested against the excluded names.
                String name = nodes[0].getName();
                if (name.equalsIgnoreCase("WEB-INF") ||
                    name.equalsIgnoreCase("META-INF"))
                    result = false;
            }
            return result;
        }
    }

    /**
     * Keeps only DataFolder objects in the folder chooser, again refusing WEB-INF and META-INF in
     * any letter case.
     */
    private class DocumentDataObjectFilter extends DataObjectFilter {
        public DocumentDataObjectFilter(){
            super(DataFolder.class);
        }

        public boolean acceptDataObject(DataObject dataObject) {
            // Non-folders are already rejected here, so the name test below sees only folders.
            boolean result = super.acceptDataObject(dataObject);
            if (result) {
                String name = dataObject.getName();
                if (name.equalsIgnoreCase("WEB-INF") ||
                    name.equalsIgnoreCase("META-INF"))
                    result = false;
            }
            return result;
        }
    }

  //GEN-BEGIN:variables
  // Variables declaration - do not modify
  private JCheckBox jChkDefaultJSPTemplate;
  /**
   * Widgets created by initComponents and shared by the event handlers and the update methods
   * above.
   */
  private JButton jBtnJSPBrowse;
  private JLabel jLblJSPFolder;
  private JLabel jLblJSPName;
  private JTextField jTxtJSPName;
  private JLabel jLblJSPTemplate;
  private JCheckBox jChkDoFormat;
  private JButton jBtnBrowseJSPTemplates;
  private JPanel jPnlJSPOptions;
  private JPanel jPnlJSPInfo;
  private JTextField jTxtJSPFolder;
  private JTextField jTxtJSPTemplate;
  private JPanel jPnlJSPSource;
  // End of variables declaration//GEN-END:variables

}
