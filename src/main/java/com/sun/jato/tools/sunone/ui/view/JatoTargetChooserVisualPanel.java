/*
 * Builds the wizard step where the user names a new view, picks its package folder and chooses a
 * base component from an icon list. The owning JatoTargetChooserPanel supplies the shared
 * ViewWizardData; this panel writes the name, folder, flags and selected component into it and
 * calls fireStateChange after each edit so the wizard can revalidate. Validation runs through
 * getErrorText, which first copies the fields into the data with storeFields and then returns the
 * first failing message, or null when the step is complete. The base component list depends on the
 * application context reached from the package folder, so picking a folder in a different context
 * rebuilds that list. Several Class objects are loaded by name on first use and cached in static
 * fields.
 */
package com.sun.jato.tools.sunone.ui.view;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ComponentInfo;
import com.meltatra.jato.component.ExtensibleComponentInfo;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentData;
import com.sun.jato.tools.sunone.component.ExtensibleComponentLookup;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.common.DataObjectChooserPanel;
import com.sun.jato.tools.sunone.ui.common.IconViewPanel;
import com.sun.jato.tools.sunone.ui.common.JatoAppsNode;
import com.sun.jato.tools.sunone.ui.common.TextDefaultNameHandler;
import com.sun.jato.tools.sunone.ui.common.TextSelectionHandler;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.DialogDescriptor;
import org.openide.loaders.DataFolder;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public class JatoTargetChooserVisualPanel extends javax.swing.JPanel {

    /**
     * Messages, mnemonics and accessibility strings for this package, loaded once per class.
     */
    private static final ResourceBundle bundle =
        ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/view/Bundle");

    /**
     * Tab index passed to updateViewPanel once the chooser already has its tab; both constants are
     * 0 because the first call to initViewTypePanels adds exactly one tab, either for ViewBeans or
     * for ContainerViews, and later calls update that same tab.
     */
    private static int VIEWBEAN_PANEL       = 0;
    private static int CONTAINERVIEW_PANEL  = 0;

    /**
     * Owning wizard step: it holds the ViewWizardData this panel reads and writes, and receives
     * fireStateChange calls whenever the user's input changes.
     */
    private final JatoTargetChooserPanel panel;
    /**
     * False until initViewTypePanels has run once; updateViewPanel uses it to choose between
     * adding a new tab and refreshing the existing one.
     */
    private boolean viewPanelsCreated = false;
    private transient ChangeListener listener;

    /**
     * Both handlers are created in initUserComponents, but their listeners are attached only in
     * addNotify, once the panel is shown.
     */
    private TextSelectionHandler textSelectionHandler = null;
    private TextDefaultNameHandler defaultNameHandler = null;

    /**
     * Icon list from which the base component is picked; its "selectedItem" property changes drive
     * handleSelectedItemChange.
     */
    private IconViewPanel jViewBaseChooser;
    private javax.swing.JTextArea explanatoryMessage;
    private javax.swing.JButton jBtnBrowse;
    private javax.swing.JLabel jLblChooserHeading;
    private javax.swing.JLabel jLblName;
    private javax.swing.JLabel jLblPackage;
    private javax.swing.JPanel jTargetPanel;
    private javax.swing.JTextField jTxtName;
    private javax.swing.JTextField jTxtPackageFolder;
    private javax.swing.JPanel jViewTypeHost;

    /** Creates new form JatoTargetChooserVisualPanel */
    public JatoTargetChooserVisualPanel(JatoTargetChooserPanel panel) {
        // Kept before any component is built, because the Browse button, document listener and
        // validation all reach the wizard data through it.
        this.panel = panel;

        // Create all of the components
        initComponents();

        // Initialize user components
        initUserComponents();

        // Initialize Accessibility
        initAccessibility();

        // The constructor steps must stay in this order: initComponents creates the fields,
        // initUserComponents uses jViewTypeHost and jTxtName, and initAccessibility needs the
        // jViewBaseChooser that initUserComponents creates.
        setName(NbBundle.getMessage(panelClass == null ?
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
            "LBL_JatoTargetChooserPanel"));

        // Set the mnemonics for the controls in this panel
        jLblName.setDisplayedMnemonic(bundle.getString("MNE_Name").charAt(0));
        // Each mnemonic is the first character of its bundle string, so an empty bundle value
        // would fail with an index exception here.
        jLblName.setLabelFor(jTxtName);
        jBtnBrowse.setMnemonic(bundle.getString("MNE_Browse").charAt(0));
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        explanatoryMessage = new javax.swing.JTextArea();
        jTargetPanel = new javax.swing.JPanel();
        jLblName = new javax.swing.JLabel();
        jTxtName = new javax.swing.JTextField();
        jLblPackage = new javax.swing.JLabel();
        jTxtPackageFolder = new javax.swing.JTextField();
        jBtnBrowse = new javax.swing.JButton();
        jLblChooserHeading = new javax.swing.JLabel();
        jViewTypeHost = new javax.swing.JPanel();

        // Layout is one column of full-width rows: explanatory text, the name and package row
        // group, the chooser heading, then the host for the icon list, which is the only row that
        // grows vertically.
        setLayout(new java.awt.GridBagLayout());

        explanatoryMessage.setEditable(false);
        explanatoryMessage.setLineWrap(true);
        explanatoryMessage.setWrapStyleWord(true);
        explanatoryMessage.setAutoscrolls(false);
        explanatoryMessage.setOpaque(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 10, 0);
        add(explanatoryMessage, gridBagConstraints);

        jTargetPanel.setLayout(new java.awt.GridBagLayout());

        jLblName.setText(NbBundle.getMessage(panelClass == null ? 
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
            "LBL_Name"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jTargetPanel.add(jLblName, gridBagConstraints);

        // The name field starts with the shared default-name text; storeFields recognises it
        // through TextDefaultNameHandler.isDefaultName and stores a null name instead.
        jTxtName.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/common/Bundle").getString("LBL_DefaultName"));
        jTxtName.setToolTipText(NbBundle.getMessage(panelClass == null ? 
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
            "TIP_ViewBeanName"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        jTargetPanel.add(jTxtName, gridBagConstraints);

        jLblPackage.setText(NbBundle.getMessage(panelClass == null ? 
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
            "LBL_Package"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jTargetPanel.add(jLblPackage, gridBagConstraints);

        // The package field is read-only; it is filled only by updatePackageFolder or
        // initializeFields, and getErrorText treats an empty value as no package chosen.
        jTxtPackageFolder.setEditable(false);
        jTxtPackageFolder.setToolTipText(NbBundle.getMessage(panelClass == null ? 
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
            "TIP_PackageName"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        jTargetPanel.add(jTxtPackageFolder, gridBagConstraints);

        jBtnBrowse.setText(NbBundle.getBundle(panelClass == null ? 
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass).getString(
        "LBL_Browse"));
        jBtnBrowse.setToolTipText(NbBundle.getMessage(panelClass == null ? 
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
            "TIP_ViewBrowse"));
        // Browse opens the folder chooser; the handler is a separate method so the generated
        // layout code stays free of logic.
        jBtnBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnBrowseActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 5, 0);
        jTargetPanel.add(jBtnBrowse, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(jTargetPanel, gridBagConstraints);

        jLblChooserHeading.setText(NbBundle.getMessage(panelClass == null ? 
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
            "LBL_ComponentChooserHeading"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        add(jLblChooserHeading, gridBagConstraints);

        jViewTypeHost.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jViewTypeHost, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Opens a folder chooser rooted at the applications node and preselecting the current package
     * folder. A cancelled dialog returns null and leaves everything unchanged. For a chosen folder
     * the package field and data are updated, and when its application context is a different
     * object from the one stored (a reference comparison), the context is replaced and the base
     * component tab is rebuilt, because that list comes from the context.
     */
    private void jBtnBrowseActionPerformed(java.awt.event.ActionEvent evt) {
        // get target of search
        ViewWizardData data = panel.getData();
        DataFolder target = data.getPackageFolder();
        JatoAppsNode appsNode = data.getAppsNode();

        // setup the package selection panel
        String title =
            (NbBundle.getMessage(panelClass == null ?
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
            "TITLE_PackageFolderSelectionPanel"));
        DataObjectChooserPanel chooserPanel =
        DataObjectChooserPanel.createFolderChooserPanel(appsNode);
        DialogDescriptor desc = new DialogDescriptor(chooserPanel, title);

        // show the dialog
        DataFolder selectedFolder =
            DataObjectChooserPanel.showSelectFolderDialog(chooserPanel, desc, target);

        // Update selected views according to whether a new selection has been made.
        if (selectedFolder != null) {
            // Runs before the context lookup, so getContextCookie inside initViewTypePanels
            // already sees the new package folder.
            updatePackageFolder(selectedFolder);
            try {
                JatoWebContextObject ctx = ContextRegistry.
                    getJatoWebContextObject(selectedFolder);
                if (data.getApplicationContext() != ctx) {
                    data.setApplicationContext(ctx);
                    initViewTypePanels();
                }
            } catch (ContextObjectNotFoundException e) {
                // A folder returned by the chooser is expected to belong to a context; if it does
                // not, the error is only reported and the old context and component list stay in
                // place.
                Debug.debugNotify(e, "Should not happen");
            }
        }
    }

    /**
     * Places the icon list inside jViewTypeHost so it fills the remaining space; preferred size
     * 300 by 150 and minimum 200 by 100.
     */
    private void initUserComponents() {
        jViewBaseChooser = new IconViewPanel(IconViewPanel.LIST_DISPLAY,
            false);
        jViewBaseChooser.setPreferredSize(new Dimension(300, 150));
        jViewBaseChooser.setMinimumSize(new Dimension(200, 100));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jViewTypeHost.add(jViewBaseChooser, gridBagConstraints);
        jTxtName.requestFocus();


        // Typing or deleting in the name field triggers revalidation; changedUpdate is left empty
        // because it reports attribute changes, not text edits.
        jTxtName.getDocument().addDocumentListener(new DocumentListener () {
            public void	changedUpdate(DocumentEvent evt) {
            }

            public void insertUpdate(DocumentEvent evt) {
                panel.fireStateChange();
            }

            public void removeUpdate(DocumentEvent evt) {
                panel.fireStateChange();
            }
        } );

        textSelectionHandler = new TextSelectionHandler();
        defaultNameHandler = new TextDefaultNameHandler(jTxtName);
    }

    /**
     * Gives the panel and the icon list the same accessible name and description, and the name
     * field its own pair.
     */
    public void initAccessibility() {
        this.getAccessibleContext().setAccessibleDescription( bundle.getString("ACSD_Page_Type_Selection_Panel_DESC"));
        this.getAccessibleContext().setAccessibleName( bundle.getString("ACSN_MPage_Type_Selection_Panel_NAME"));
        jViewBaseChooser.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Page_Type_Selection_Panel_DESC"));
        jViewBaseChooser.getAccessibleContext().setAccessibleName(bundle.getString("ACSN_MPage_Type_Selection_Panel_NAME"));
        jTxtName.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Page_Name_Selection_Panel_DESC"));
        jTxtName.getAccessibleContext().setAccessibleName(bundle.getString("ACSN_Page_Name_Selection_Panel_NAME"));
    }


    /**
     * Fills the icon list with the base components for the wizard type: a selection of "View"
     * lists ViewBean components, and any other value lists container views. After the first call
     * the tab is refreshed in place rather than added again, the explanatory text is hidden, and
     * the chooser's tab state is refreshed.
     */
    private void initViewTypePanels() {

        ViewWizardData data = panel.getData();

        if (data.getWizardTypeSelection().equals("View")) {
            updateViewPanel(bundle.getString("TAB_ViewBeansPanel"),
                bundle.getString("TIP_ViewBeansPanel"),"com/sun/jato/tools/sunone/view/resources/viewBean",
                getViewBeanBaseComponents(), VIEWBEAN_PANEL);
        } else { // ContainerView
            updateViewPanel(bundle.getString("TAB_ContainerViewsPanel"), bundle.
                getString("TIP_ContainerViewsPanel"),
                "com/sun/jato/tools/sunone/view/resources/containerView", getContainerViewBaseComponents(),
                CONTAINERVIEW_PANEL);
        }

        explanatoryMessage.setVisible(false);
        viewPanelsCreated = true;
        jViewBaseChooser.updateTabState();
    }

    /**
     * On the first call a tab with the given icon resource, title and tooltip is added; afterwards
     * the tab at panelIndex is set to an empty list and then to the new views, so the entries it
     * held before are replaced.
     */
    private void updateViewPanel(String tab, String tip, String iconRes,
        Collection views, int panelIndex) {
        IconViewPanel.PanelDescriptor desc =
            new IconViewPanel.PanelDescriptor(iconRes, tab, tip);

        if (!viewPanelsCreated) {
            jViewBaseChooser.addComponentPanel(views, desc);
        } else {
            jViewBaseChooser.updateComponentPanel(panelIndex, new ArrayList(),
                desc);
            jViewBaseChooser.updateComponentPanel(panelIndex, views, desc);
        }
    }

    /**
     * ViewBean components, with no type excluded.
     */
    private Collection getViewBeanBaseComponents() {
        return getBaseComponents( viewBeanInfoClass == null ?
            (viewBeanInfoClass = loadClass("com.meltatra.jato.view.ViewBeanComponentInfo")) : viewBeanInfoClass, null );
    }

    /**
     * Components that adapt to ContainerViewComponentInfo, minus any that also adapt to
     * ViewBeanComponentInfo, so a ViewBean never appears in the container view list.
     */
    private Collection getContainerViewBaseComponents() {
        return getBaseComponents( containerViewInfoClass == null ?
            (containerViewInfoClass =
            loadClass("com.meltatra.jato.view.ContainerViewComponentInfo")) :
            containerViewInfoClass, viewBeanInfoClass == null ?
            (viewBeanInfoClass =
            loadClass("com.meltatra.jato.view.ViewBeanComponentInfo")) :
            viewBeanInfoClass );
    }

    /**
     * Asks the context's component lookup for every component of type clazz and returns each one's
     * ExtensibleComponentInfo, skipping those whose info also adapts to notClazz. With no context
     * cookie the result is an empty list, so the chooser shows nothing rather than failing.
     */
    private Collection getBaseComponents(Class clazz, Class notClazz) {
        JatoWebContextCookie cookie = getContextCookie();
        ArrayList infoList = new ArrayList();
        if (cookie != null) {
            ExtensibleComponentLookup lookup = cookie.
                getExtensibleComponentLookup();
            ComponentData data[] = lookup.lookupComponents(clazz);

            for (int i = 0; i < data.length; i++) {
                ExtensibleComponentInfo exInfo =
                (ExtensibleComponentInfo)data[i].
                    getComponentInfo().
                    getAsType(extensibleInfoClass == null ?
                        (extensibleInfoClass =
                        loadClass("com.meltatra.jato.component.ExtensibleComponentInfo")) :
                        extensibleInfoClass);

                // A null notClazz disables the filter; otherwise a non-null getAsType result marks
                // the component as the excluded type.
                if ((notClazz == null) ||
                    (data[i].getComponentInfo().getAsType(notClazz) == null))
                    infoList.add(exInfo);
            }
        }
        return infoList;
    }

    /**
     * Finds the context cookie, preferring the package folder's primary file and falling back to
     * the stored application context when no folder is chosen. Returns null when neither is set or
     * when the registry has no matching context, in which case the exception is only logged.
     */
    private JatoWebContextCookie getContextCookie() {
        JatoWebContextCookie contextCookie = null;
        DataFolder packageFolder = panel.getData().getPackageFolder();

        try {
            if (packageFolder != null) {
                contextCookie = ContextRegistry.
                    getJatoWebContextCookie(packageFolder.getPrimaryFile());
            }
            else {
                JatoWebContextObject appContext = panel.getData().
                    getApplicationContext();
                if (appContext != null) {
                    contextCookie = ContextRegistry.
                        getJatoWebContextCookie(appContext);
                }
            }
        } catch ( ContextObjectNotFoundException ex ) {
            Debug.logDebugException("Ignored Exception", ex, true);
        }
        return contextCookie;
    }


    /**
     * Runs each time the panel is added to a displayed hierarchy: it connects the icon list
     * selection to the wizard data, attaches the name handlers, and lets WizardUtil report
     * warnings about the current application context and package folder.
     */
    public void addNotify() {
        super.addNotify();
        jViewBaseChooser.addPropertyChangeListener( new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Only the "selectedItem" property matters; other property changes from the icon
                // list are ignored.
                if (evt.getPropertyName().equals("selectedItem")) {
                    handleSelectedItemChange((ComponentInfo)evt.getNewValue());
                }
            }
        });
        defaultNameHandler.addListeners();
        textSelectionHandler.addListeners(jTxtName);

        WizardUtil.handleWizardInitWarnings(
            3,
            panel.getData().getApplicationContext(),
            panel.getData().getPackageFolder());
    }

    /**
     * Ask the panel to grab the focus.
     */
    public void requestFocus() {
        // Sends focus to the name field instead of the panel, so the wizard opens with the cursor
        // ready for the new view's name.
        jTxtName.requestFocus();
    }

    /**
     * Stores the selected item as ExtensibleComponentInfo, or null when the selection is cleared,
     * then fires a state change so getErrorText can report that a base component is still needed.
     */
    private void handleSelectedItemChange(ComponentInfo info) {
        ExtensibleComponentInfo exInfo = null;
        if (info != null)
            exInfo = (ExtensibleComponentInfo)info.getAsType(
                extensibleInfoClass == null ?
                (extensibleInfoClass = loadClass("com.meltatra.jato.component.ExtensibleComponentInfo")) :
                extensibleInfoClass);
        
        panel.getData().setExtensibleComponentInfo(exInfo);
        panel.fireStateChange();

    }

    /**
     * Accepts the folder only when it is non-null and has a non-empty name. A folder carrying a
     * JatoModuleCookie sets both the JSP-create and module-target flags, and any other valid
     * folder clears both. An invalid folder empties the package field, clears the stored folder
     * and both flags. A state change is fired in every case.
     */
    private void updatePackageFolder(DataFolder packageFolder) {
        boolean selectionValid = false;
        ViewWizardData data = panel.getData();
        if ( packageFolder != null &&
                packageFolder.getName() != null &&
                packageFolder.getName().length() > 0 ) {
            if (packageFolder.getCookie(moduleCookieClass == null ?
                (moduleCookieClass = loadClass("com.sun.jato.tools.sunone.context.JatoModuleCookie")) :
                moduleCookieClass) != null) {

                data.setJSPCreateFlag(true);

                data.setModuleTargetFlag(true);
            } else {
                data.setJSPCreateFlag(false);
                data.setModuleTargetFlag(false);
            }
            

            // The field shows the folder's package name with dots, for example a folder app/views
            // displays as app.views.
            jTxtPackageFolder.setText(packageFolder.getPrimaryFile().getPackageName('.'));
            data.setPackageFolder(packageFolder);

            selectionValid = true;
        }

        if (! selectionValid) {
            jTxtPackageFolder.setText(""); // NOI18N
            data.setPackageFolder(null);
            data.setJSPCreateFlag(false);
            data.setModuleTargetFlag(false);
        }

        panel.fireStateChange();
    }

    /**
     * Loads the panel from wizard data when the step is entered: shows the package of any
     * preselected folder, builds or refreshes the base component tab, and puts focus in the name
     * field.
     */
    protected void initializeFields(ViewWizardData data) {
        DataFolder target = data.getPackageFolder();
        data.getAppsNode();

        // init the folders text fields
        if ( target != null ) {
            jTxtPackageFolder.setText(target.getPrimaryFile().getPackageName('.'));
        }

        // add the base view components to view panels
        initViewTypePanels();

        // Initialize focus field
        jTxtName.requestFocus();
    }


    /**
     * Copies the name into the data, with the default-name text stored as null. When a base
     * component is selected it also sets the view type, 1 for a ViewBean and 2 for a
     * ContainerView, with ViewBean tested first, and resets the JSP template to the data's
     * default. Only ViewBeans keep the JSP-create flag set.
     */
    protected void storeFields(ViewWizardData data) {
        // get name ans set it
        String name = jTxtName.getText();
        if (TextDefaultNameHandler.isDefaultName(name))
            name = null;
        data.setName(name);

        ExtensibleComponentInfo exInfo = data.getExtensibleComponentInfo();

        if (exInfo != null) {
            if (exInfo.getAsType(viewBeanInfoClass == null ? 
                (viewBeanInfoClass =
                loadClass("com.meltatra.jato.view.ViewBeanComponentInfo")) :
                viewBeanInfoClass) != null) {
                data.setViewType(1);

                // Only ViewBeans need to be associated with JSPs
                data.setJSPCreateFlag(true);
                
            } else if (exInfo.getAsType(containerViewInfoClass == null ? 
                (containerViewInfoClass =
                loadClass("com.meltatra.jato.view.ContainerViewComponentInfo")) :
                containerViewInfoClass) != null) {
                data.setViewType(2);
                data.setJSPCreateFlag(false);
            } else {
                Debug.debug(this, "PANIC: Invalid extensible component info selected in storeFields!");
            }

            // set the default JSP template according to the selected view type
            data.setJSPTemplate(data.getDefaultJSPTemplate());
            // The default template and its flag are written on every call, so each validation pass
            // resets the template to the one matching the current view type.
            data.setDefaultJSPTemplateFlag(true); // default selected
        }
    }

    /**
     * Returns the first problem as a message, or null when the step is complete. storeFields runs
     * first so the checks below read the current name, view type and template from the data.
     * Checks run in order: a package is shown, the name is a Java identifier, it has no '$', no
     * file with the derived class name already exists, a base component is chosen, and the name
     * differs from the end of that component's class name.
     */
    public String getErrorText() {
        String nm = jTxtName.getText();

        // Get the name from a text field and store it in a data object.
        storeFields(panel.getData());

        if (jTxtPackageFolder.getText().length() == 0) {
            return bundle.getString("ERR_MSG_NoPackage");
        }

        // The default-name text is exempt here, since storeFields stores it as a null name.
        if ((! TextDefaultNameHandler.isDefaultName(nm)) &&
            (! Utilities.isJavaIdentifier(nm))) {
            return NbBundle.getMessage(panelClass == null ? 
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
            "ERR_MSG_ClassNameInvalid", nm);
        }

        // Reject class names containing a '$' sign
        if (nm.indexOf("$") > -1) {
            // Java identifiers may contain '$', so a name such as Home$Page passes the identifier
            // test above and is rejected only here.
            return NbBundle.getMessage(panelClass == null ?
            (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
            "ERR_MSG_ClassNameInvalidDollarSign");
        }

        // The file check needs a real name, so it is skipped while the name field still holds the
        // default text.
        if (! TextDefaultNameHandler.isDefaultName(panel.getData().getName())) {
            JatoWebContextCookie contextCookie = getContextCookie();
            assert contextCookie != null : "Context cookie was null";
            // When assertions are disabled and no cookie is found, short names are treated as not
            // allowed.
            boolean allowShortViewBeanNames = (contextCookie != null)?
                contextCookie.allowShortViewBeanNames() : false;
            String suffix = "";
            // The file name is the typed name with its first letter upper-cased, plus "ViewBean"
            // for ViewBeans unless the context allows short names: login with view type 1 gives
            // LoginViewBean, and with view type 2 gives Login.
            if (panel.getData().getViewType() == 1
                && allowShortViewBeanNames == false) {
                suffix = "ViewBean";
            }
            String className = createClassName(panel.getData().getName(),
                                               suffix);
            // The same class name must be free as a cview, a viewbean and a java file in the
            // package folder; any existing one stops the wizard.
            if (! FileUtil2.checkFreeName(panel.getData().getPackageFolder().
                                          getPrimaryFile(), className, "cview")
                ||
                ! FileUtil2.checkFreeName(panel.getData().getPackageFolder().
                                          getPrimaryFile(), className, "viewbean")
                ||
                ! FileUtil2.checkFreeName(panel.getData().getPackageFolder().
                                          getPrimaryFile(), className, "java")
                ) {
            
                return NbBundle.getMessage(wizardUtilClass == null ?
                (wizardUtilClass = loadClass("com.sun.jato.tools.sunone.ui.common.WizardUtil")) : wizardUtilClass,
                "ERR_MSG_FileAlreadyExists");
            }
        }

        if (panel.getData().getExtensibleComponentInfo() == null) {
            return (bundle.getString("LBL_ComponentChooserHeading"));
        }

        try {
            // Rejects a name that the base component's class name ends with: a component class
            // x.y.BasicViewBean rejects BasicViewBean, and also rejects ViewBean.
            ComponentDescriptor desc = panel.getData().getExtensibleComponentInfo().getComponentDescriptor();
            if (desc.getComponentClassName().endsWith(nm)) {
                return bundle.getString("MSG_Cant_have_name_same_as_component_name");
            }
        } catch (NullPointerException ex) {
            Debug.logDebugException("getErrorText", ex, true);
        }

        if (panel.getData().getPackageFolder() == null) {
            return NbBundle.getMessage(panelClass == null ?
                (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
                "STS_NeedViewPackage");
        }

        if (panel.getData().getExtensibleComponentInfo() == null) {
            return NbBundle.getMessage(panelClass == null ?
                (panelClass = loadClass("com.sun.jato.tools.sunone.ui.view.JatoTargetChooserVisualPanel")) : panelClass,
                "STS_NeedViewBaseComponent");
        }
        return null;
    }
    
    /**
     * Upper-cases the first character, keeps the rest and appends the suffix; the name must be
     * non-empty or charAt fails.
     */
    private String createClassName(String name, String suffix) {
        StringBuffer className = new StringBuffer(32);
        className.append(Character.toUpperCase(name.charAt(0)));
        className.append(name.substring(1));
        className.append(suffix);
        return className.toString();
    }

    // // // // // // // // // // 
    // VARIABLES DECLARATION
    //
    static Class panelClass;
    /**
     * Lazily filled by the ternaries above on first use and reused afterwards; all of them hold
     * classes loaded through loadClass.
     */
    static Class viewBeanInfoClass;
    static Class containerViewInfoClass;
    static Class extensibleInfoClass;
    static Class moduleCookieClass;
    static Class wizardUtilClass;

    /**
     * Loads a class by name; a missing class is rethrown as NoClassDefFoundError with the original
     * exception attached as its cause, so callers need no checked exception handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
