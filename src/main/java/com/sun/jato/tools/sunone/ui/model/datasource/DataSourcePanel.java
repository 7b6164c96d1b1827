/*
 * A wizard panel for defining a data source: the user names it, picks a web application and
 * chooses between an existing database connection and a schema file. The panel reads the
 * connections from the IDE's runtime Databases node and the applications from the context
 * registry, and fills two combo boxes with them. Each edit or selection pushes values into the
 * shared DataSourceWizardData and calls fireStateChange, so the wizard asks isValid again. The two
 * radio buttons also switch the iterator's branch of later panels. When the wizard calls
 * storeSettings, processPanelData copies the final name, application and connection details into
 * the wizard data.
 */
package com.sun.jato.tools.sunone.ui.model.datasource;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.common.ApplicationElement;
import com.sun.jato.tools.sunone.ui.common.TextDefaultNameHandler;
import com.sun.jato.tools.sunone.ui.common.TextSelectionHandler;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.netbeans.modules.db.explorer.infos.ConnectionNodeInfo;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class DataSourcePanel extends JPanel implements WizardDescriptor.Panel, Serializable {


    /**
     * Two bundles are used: this package's own texts, and the db model package's bundle, from
     * which the constructor takes its mnemonic characters.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle
        ("com/sun/jato/tools/sunone/ui/model/datasource/Bundle");
    private static final ResourceBundle bundleNew = ResourceBundle.getBundle
        ("com/sun/jato/tools/sunone/ui/model/db/Bundle");
    /**
     * These placeholder strings fill index 0 of a combo box. Other code treats that index, or any
     * entry that is not an ApplicationElement, as "nothing chosen".
     */
    private static final String NO_APPLICATIONS_AVAILABLE = bundle.getString("LBL_No_Applications_Available");
    private static final String SELECT_FROM_LIST = bundle.getString("LBL_SelectFromTheList");
    private static final String NO_DNS = bundle.getString("LBL_NoDNS");

    /**
     * The shared wizard model. It holds the chosen application context, connection URL,
     * credentials, schema-file flag and data source name, and gives access to the wizard iterator
     * and the TemplateWizard.
     */
    private DataSourceWizardData dnsWizardData;
    private transient ChangeListener listener;
    /** List of ChangeListeners. */
    protected transient Collection changeListeners = null;
    private boolean valid;
    private boolean allOps;
    private boolean useSql;
    private String lastNameChecked;

    private DataFolder packageFolder;
    /**
     * Connection infos kept in the same order as their names in dnsComboBox, with the combo offset
     * by one for its leading placeholder, so combo index i maps to dnsInfos index i - 1.
     */
    private ArrayList dnsInfos;
    private ArrayList urlInfos;
    /**
     * True until the first addNotify. The default radio button is chosen only once, and the
     * existing-connection handler skips the branch switch before then.
     */
    private boolean isStart = true;
    private int idx;
    /**
     * Set by initApplicationsCombo when the registry holds no contexts; getErrorText then reports
     * the missing applications before checking the selected application.
     */
    private boolean noAppsAvailable = false;
    private boolean connectionsAvailable = false;
    
    /**
     * Both handlers act on the name field; their listeners are attached in addNotify, not at
     * construction.
     */
    private TextSelectionHandler textSelectionHandler = null;
    private TextDefaultNameHandler defaultNameHandler = null;

    /** Creates new form DataSourcePanel */
    public DataSourcePanel(DataSourceWizardData dnsWizardData) {
        this.dnsWizardData = dnsWizardData;
        valid = true;
        // initComponents must run first, because the later steps register listeners on newDnsText
        // and fill dnsComboBox. initDataSourceFunctions also decides whether existingDnsRB is
        // enabled, which addNotify reads later.
        initComponents();
        initUserComponents();
        initAccessibility();
        initDataSourceFunctions();
        setName(NbBundle.getMessage(DataSourcePanel.class,"TITLE_DefineDataSource"));
        jLblDataSourceName.setDisplayedMnemonic(bundleNew.getString("LBL_ExistingConnection_Mnemonic").charAt(0));
        jLblDataSourceName.setLabelFor(newDnsText);
        jLblApplications.setDisplayedMnemonic(bundleNew.getString("LBL_Remove_Mnemonic").charAt(0));
        jLblApplications.setLabelFor(appsComboBox);
        existingDnsRB.setMnemonic(bundleNew.getString("LBL_SelectedTables_Mnemonic").charAt(0));
        explanatoryMessage.setVisible(false);
        // The schema radio button starts disabled, so the user can only get the schema branch
        // through addNotify when no connection exists.
        dbSchemaRadioButton.setEnabled(false);
    }
    
    /**
     * Builds a single-column GridBagLayout: message rows, a name row of label, "jdbc/" prefix and
     * text field, an application row, and a titled inner panel holding the two grouped radio
     * buttons and the connection combo. Each of the three selection components forwards its action
     * events to a matching handler method.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        dnsButtonGroup = new ButtonGroup();
        explanatoryMessage = new JLabel();
        jLabel31 = new JLabel();
        jLblDataSourceName = new JLabel();
        jLblDNSPrefix = new JLabel();
        newDnsText = new JTextField();
        jLblApplications = new JLabel();
        appsComboBox = new JComboBox();
        jPanel1 = new JPanel();
        existingDnsRB = new JRadioButton();
        dnsComboBox = new JComboBox();
        dbSchemaRadioButton = new JRadioButton();
        setLayout(new GridBagLayout());
        
        explanatoryMessage.setText(NbBundle.getMessage(DataSourcePanel.class,"LBL_ModelNameAndSource"));
        explanatoryMessage.setPreferredSize(null);
        
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 11, 0);
        add(explanatoryMessage, gridBagConstraints1);
        
        jLabel31.setText(NbBundle.getMessage(DataSourcePanel.class,"LBL_DatasourceWarning"));
        jLabel31.setPreferredSize(new Dimension(300, 50));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 11, 0);
        add(jLabel31, gridBagConstraints1);
        
        jLblDataSourceName.setText(NbBundle.getBundle (DataSourcePanel.class).getString ("LBL_Name_Datasource"));
        jLblDataSourceName.setMaximumSize(null);
        jLblDataSourceName.setMinimumSize(null);
        jLblDataSourceName.setPreferredSize(null);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        add(jLblDataSourceName, gridBagConstraints1);
        
        // Only a visual prefix; the name the user types is stored without it, and
        // checkForUniqueName prepends it when checking.
        jLblDNSPrefix.setText("jdbc/");
        jLblDNSPrefix.setMaximumSize(null);
        jLblDNSPrefix.setMinimumSize(null);
        jLblDNSPrefix.setPreferredSize(null);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0, 8, 5, 0);
        add(jLblDNSPrefix, gridBagConstraints1);
        
        // The field starts with the shared default-name text. Both validation paths accept that
        // text, and processPanelData swaps it for a generated unique name.
        newDnsText.setText(ResourceBundle.getBundle(
            "com/sun/jato/tools/sunone/ui/common/Bundle").getString("LBL_DefaultName"));
        newDnsText.setMinimumSize(null);
        newDnsText.setPreferredSize(null);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 2, 5, 0);
        add(newDnsText, gridBagConstraints1);
        
        jLblApplications.setText(NbBundle.getMessage(DataSourcePanel.class,"LBL_Application_Datasource"));
        jLblApplications.setMaximumSize(null);
        jLblApplications.setMinimumSize(null);
        jLblApplications.setPreferredSize(null);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        add(jLblApplications, gridBagConstraints1);
        
        appsComboBox.setMinimumSize(null);
        appsComboBox.setPreferredSize(null);
        appsComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                appsComboBoxActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 8, 5, 0);
        add(appsComboBox, gridBagConstraints1);
        
        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBorder(new TitledBorder(ResourceBundle.getBundle(
            "com/sun/jato/tools/sunone/ui/model/datasource/Bundle").getString("LBL_DefineUsing")));
        // Both radio buttons share dnsButtonGroup, so selecting one deselects the other; the
        // existing-connection choice is selected at first.
        existingDnsRB.setSelected(true);
        existingDnsRB.setText(NbBundle.getBundle (DataSourcePanel.class).getString("LBL_DNS_Directions"));
        dnsButtonGroup.add(existingDnsRB);
        existingDnsRB.setMaximumSize(null);
        existingDnsRB.setMinimumSize(null);
        existingDnsRB.setPreferredSize(null);
        existingDnsRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exisitngDnsRBActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 8, 5, 0);
        jPanel1.add(existingDnsRB, gridBagConstraints1);
        
        dnsComboBox.setMinimumSize(null);
        dnsComboBox.setPreferredSize(null);
        dnsComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dnsComboBoxActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 28, 5, 16);
        jPanel1.add(dnsComboBox, gridBagConstraints1);
        
        dbSchemaRadioButton.setMnemonic(NbBundle.getMessage(DataSourcePanel.class,"LBL_DbSchema_Mnemonic").charAt(0));
        dbSchemaRadioButton.setText(ResourceBundle.getBundle(
            "com/sun/jato/tools/sunone/ui/model/datasource/Bundle").getString("LBL_DefineFromSchema"));
        dnsButtonGroup.add(dbSchemaRadioButton);
        dbSchemaRadioButton.setMaximumSize(null);
        dbSchemaRadioButton.setMinimumSize(null);
        dbSchemaRadioButton.setPreferredSize(null);
        dbSchemaRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dbSchemaRadioButtonActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(8, 8, 5, 0);
        jPanel1.add(dbSchemaRadioButton, gridBagConstraints1);
        
        // The inner panel takes the remaining width and height and all extra vertical weight, so
        // the rows above keep their natural height.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(jPanel1, gridBagConstraints1);
        
    }//GEN-END:initComponents
    
    /**
     * Copies the new application choice into the wizard data before firing, so the isValid call
     * that follows sees the current context.
     */
    private void appsComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_appsComboBoxActionPerformed
        updateSelectedApplication();
	fireStateChange();
    }//GEN-LAST:event_appsComboBoxActionPerformed
    
    /**
     * Index 0 is the placeholder and is ignored by updateSelectedDNS; any other pick records its
     * display name as the object URL.
     */
    private void dnsComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dnsComboBoxActionPerformed
	updateSelectedDNS();
	fireStateChange();
    }//GEN-LAST:event_dnsComboBoxActionPerformed
    
    /**
     * Before the first addNotify the handler only enables the combo and fires. Afterwards it also
     * records the current connection and switches the iterator back to the data source branch.
     */
    private void exisitngDnsRBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exisitngDnsRBActionPerformed
        // at start, nothing to do
        if (!isStart) {
            Debug.debug(this, "DNS RB");
            updateSelectedDNS();
            dnsWizardData.getWizardIterator().setPanelsAndSteps(DataSourceIterator.BRANCH_INDEX_DATASOURCE);
        }
        enableDnsPanel(true);
        fireStateChange();
    }//GEN-LAST:event_exisitngDnsRBActionPerformed
    
    /**
     * Marks the wizard data as using a schema file and switches the iterator to the schema branch.
     * It disables the connection combo, so processPanelData skips the connection details.
     */
    private void dbSchemaRadioButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dbSchemaRadioButtonActionPerformed
        Debug.debug(this, "Schema RB");
        updateSelectedSchema();
        dnsWizardData.getWizardIterator().setPanelsAndSteps(DataSourceIterator.BRANCH_INDEX_DATASOURCE_DBSCHEMA);
        enableDnsPanel(false);
	fireStateChange();
    }//GEN-LAST:event_dbSchemaRadioButtonActionPerformed
    
    private void initUserComponents() {
        // Initialize text fields
        this.textSelectionHandler = new TextSelectionHandler();
        this.defaultNameHandler = new TextDefaultNameHandler(this.newDnsText);
        
        // Each character inserted or removed in the name field fires a state change, so the
        // wizard's error message follows the typing.
        this.newDnsText.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent evt) {
                fireStateChange();
            }
            
            public void removeUpdate(DocumentEvent evt) {
                fireStateChange();
            }
            
            // Attribute changes do not alter the text, so no revalidation is needed.
            public void changedUpdate(DocumentEvent evt) {
            }
        });
    }
    
    /**
     * Runs each time the panel is added to a container, and attaches the text handlers to the name
     * field.
     */
    public void addNotify() {
        super.addNotify();
        
        Debug.debug(this, "addNotify");
        this.defaultNameHandler.addListeners();
        this.textSelectionHandler.addListeners(this.newDnsText);
        
        // set default radio
        if (isStart) {
            // If initDataSourceFunctions found no connection, existingDnsRB is disabled and the
            // schema button is chosen instead. setSelected fires no action event, so this block
            // switches the branch, disables the combo and fires by hand, mirroring
            // dbSchemaRadioButtonActionPerformed.
            if (existingDnsRB.isEnabled()) {
                Debug.debug(this, "setting DNS RB");
                existingDnsRB.setSelected(true);
            } else {
                Debug.debug(this, "setting schema RB");
                dbSchemaRadioButton.setSelected(true);
                dnsWizardData.getWizardIterator().setPanelsAndSteps(DataSourceIterator.BRANCH_INDEX_DATASOURCE_DBSCHEMA);
                enableDnsPanel(false);
                fireStateChange();
            }
        }
        // Cleared here so later addNotify calls keep the user's radio choice and the
        // existing-connection handler switches branches normally.
        isStart = false;

        // Show warnings about the wizard's initial application context
        WizardUtil.handleWizardInitWarnings(
            1,
            this.dnsWizardData.getApplicationContext(), null);
    }
    
    public Component getComponent() {
        return this;
    }
    /**
     * The help ID is the fully qualified class name.
     */
    public HelpCtx getHelp() {
        return new HelpCtx(getClass().getName());
    }
    
    public void initAccessibility(){
        
        getAccessibleContext().setAccessibleDescription(bundle.getString(
        "ACSD_Data_Source_Panel_DESC"));
        getAccessibleContext().setAccessibleName(bundle.getString(
        "ACSN_Data_Source_Panel_NAME"));
    }
        
    /**
     * Returns the children of the given database node. While the only child carries the db
     * module's wait-node name, the children are still loading, so it sleeps 60 ms and reads them
     * again. For example, one wait child followed by three real ones after two polls returns the
     * three nodes after about 120 ms.
     */
    private Node[] getConnectionNodes(Node dbNode) {
        String waitNode = NbBundle.getBundle ("org.netbeans.modules.db.resources.Bundle").getString ("WaitNode");
        Node[] n = dbNode.getChildren().getNodes();

        // wait to see if nodes are loaded
        while (n.length == 1 && waitNode.equals(n[0].getName())) {
            try {
                Debug.debug(this, "\tgetConnectionNodes: waiting for 60ms to see if the Nodes are loaded");
                Thread.sleep(60);
            } catch (InterruptedException e) {
            }

            n = dbNode.getChildren().getNodes();
        }
        return n;
    }
    
    /**
     * Looks up the UI/Runtime folder in the default file system and finds its Databases child.
     * Every child node that exposes a ConnectionNodeInfo cookie adds its display name to
     * dnsComboBox and its info to dnsInfos. If the folder has no data object, the method returns
     * before either list is built.
     */
    private void initDataSourceFunctions() {
        Debug.debug(this, "initDataSourceFunctions");

        FileObject fo = Repository.getDefault().getDefaultFileSystem().
                findResource("UI/Runtime");
        DataFolder df;
        try {
            df = (DataFolder) DataObject.find(fo);
        } catch (DataObjectNotFoundException exc) {
            return;
        }

        // get all DNS nodes
        Node[] n = getConnectionNodes(df.getNodeDelegate().getChildren().findChild("Databases"));
        Debug.debug(this, "\tuserInit: number of Database connections is " + n.length);

        // Initialize dns nodes
        this.dnsInfos = new ArrayList();
        this.urlInfos = new ArrayList();
        ConnectionNodeInfo info;
        
        // Nodes without a ConnectionNodeInfo cookie are skipped in both lists, so the names and
        // infos stay paired by position.
        for (int i = 0; i < n.length; i++) {
            info = (ConnectionNodeInfo) n[i].getCookie(ConnectionNodeInfo.class);
            if (info != null) {
                this.dnsComboBox.addItem(n[i].getDisplayName());
                this.dnsInfos.add(info);
            }
        }
        // The placeholder goes in at index 0 after the names, shifting each connection up by one.
        // With no connections the "no DNS" text is the only entry and the existing-connection
        // radio button is disabled. For example, names A and B give the combo [select-from-list,
        // A, B], so A is at combo index 1 and dnsInfos index 0.
        if (this.dnsComboBox.getItemCount() == 0) {
            this.dnsComboBox.insertItemAt(NO_DNS, 0);
            this.existingDnsRB.setEnabled(false);
        } else {
            this.dnsComboBox.insertItemAt(SELECT_FROM_LIST, 0);
            this.existingDnsRB.setEnabled(true);
        }
    }

    /**
     * Replaces the application combo's model on each readSettings. Each registry context is
     * wrapped in an ApplicationElement behind a leading placeholder, and the context already in
     * the wizard data is preselected, if there is one.
     */
    private void initApplicationsCombo(Set apps) {
        DefaultComboBoxModel cmbModel;
        // Add the 'empty' text first
        if (apps.size() > 0) {
            // One extra slot holds the placeholder. Two contexts, for example, give a
            // three-element array with the placeholder at 0 and the wrapped contexts at 1 and 2.
            Object[] appList = new Object[apps.size() + 1];
            Iterator iter = apps.iterator();
            int index = 0;
            appList[index++] = SELECT_FROM_LIST;
            while (iter.hasNext())
                appList[index++] = new ApplicationElement((JatoWebContextObject) iter.next());
            cmbModel = new DefaultComboBoxModel(appList);
            noAppsAvailable = false;
        } else { // No applications available
            Object[] noAppList = new Object[1];
            noAppList[0] = NO_APPLICATIONS_AVAILABLE;
            cmbModel = new DefaultComboBoxModel(noAppList);
            noAppsAvailable = true;
        }

        this.appsComboBox.setModel(cmbModel);
        // Selecting an item fires the combo's action listener, which runs
        // updateSelectedApplication. The wizard data's context is therefore reset to match the
        // selection, or to null when index 0 is chosen.
        ApplicationElement app = wrapContext(dnsWizardData.getApplicationContext());
        if (app != null) {
            this.appsComboBox.setSelectedItem(app);
        } else {
            this.appsComboBox.setSelectedIndex(0);
        }
    }
    
    /**
     * Returns null for a null context, so callers fall back to the placeholder entry.
     */
    private ApplicationElement wrapContext(JatoWebContextObject appContext) {
        ApplicationElement appWrapper = null;
        if (appContext != null) {
            appWrapper = new ApplicationElement(appContext);
        }
        return appWrapper;
    }
    
    /**
     * The listener set is created on first use; it is transient, so after deserialization it
     * starts as null again and is rebuilt here. The set keeps no duplicate listeners.
     */
    public final void addChangeListener (ChangeListener listener) {
        if (this.changeListeners == null) {
            this.changeListeners = new HashSet(4);
        }
        if (! this.changeListeners.contains(listener)) {
            this.changeListeners.add(listener);
        }
    }
    
    public final void removeChangeListener (ChangeListener listener) {
        if (this.changeListeners != null) {
            this.changeListeners.remove(listener);
        }
    }
    
    /**
     * Notifies every registered listener with its own ChangeEvent whose source is this panel. The
     * order is that of the HashSet's iteration, not of registration. With no listeners registered,
     * it does nothing.
     */
    public final void fireStateChange () {
		
        if (this.changeListeners != null) {
            Iterator i = this.changeListeners.iterator();
            while (i.hasNext()) {
                ChangeListener listener = (ChangeListener) i.next();
                ChangeEvent event = new ChangeEvent(this);
                listener.stateChanged(event);
            }
        }
    }
    
    public boolean isValid () {
        // During a toolkit layout check, Component.isValid must keep its AWT meaning, so the
        // wizard logic is skipped.
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        WizardDescriptor desc = this.dnsWizardData.getTemplateWizard();

        String errorText = getErrorText();

        // The wizard shows the WizardPanel_errorMessage property. A message blocks the panel, and
        // the empty string clears any earlier message.
        if (errorText != null) {
            desc.putProperty("WizardPanel_errorMessage", errorText);
            return false;
        } else {
            desc.putProperty("WizardPanel_errorMessage", "");
            return true;
        }
    }
    
    /**
     * Runs the checks in a fixed order and returns the first failing message, or null when all
     * pass. The order is name syntax, name uniqueness, no applications at all, no application
     * selected, and then an existing-connection choice still on the placeholder. For example, a
     * unique valid name with an application but connection index 0 yields the
     * connection-not-selected message.
     */
    public String getErrorText() {
        // nm - Datasource Name
        String nm = newDnsText.getText();

	// The default name skips both the identifier check and the uniqueness check, because
	// processPanelData replaces it with a generated unique name.
	if( ! (TextDefaultNameHandler.isDefaultName(nm) || isJavaIdentifier(nm)) ) {
	         return NbBundle.getMessage(DataSourcePanel.class,
		"ERR_MSG_DatasourceNameInvalid",nm);
	}      
        // Unless it is the default name, the Datasource Name must be unique
	else if ( ! (TextDefaultNameHandler.isDefaultName(nm) || 
            dnsWizardData.checkForUniqueName(nm))) // checkForUniqueName adds the "jdbc/" prefix
	    {
              // Display an error message
	     return bundle.getString ("MSG_Datasource_name_exists");
            } 
        else if (noAppsAvailable) {
            return bundle.getString ("MSG_No_Applications_Available");
        } 
        else if( dnsWizardData.getApplicationContext() == null ) {
            return bundle.getString ("MSG_No_Application_Selected");
        }
        else {
        // The connection check applies only to the existing-connection branch; the schema branch
        // needs no combo selection.
        if (existingDnsRB.isSelected() && dnsComboBox.getSelectedIndex() == 0) {
            return bundle.getString ("MSG_Connection_Not_Selected");
            }
        }
        return null;
    }
    
    /**
     * Only the combo is toggled. processPanelData reads this enabled state to decide whether to
     * copy connection details.
     */
    private void enableDnsPanel(boolean b) {
        dnsComboBox.setEnabled(b);
    }

    /**
     * Focus requests on the panel are redirected to the name field, so typing starts there.
     */
    public void requestFocus() {
        this.newDnsText.requestFocus();
    }

    /**
     *Update the application context associated with the
     *selected application in the combo
     */
    private void updateSelectedApplication() {
        // Refresh the applcationContext with current selected item
        Object obj = this.appsComboBox.getSelectedItem();

        // The placeholder strings are not ApplicationElements, so choosing index 0 clears the
        // context to null, which getErrorText reports.
        if (obj instanceof ApplicationElement) {
            ApplicationElement app = (ApplicationElement) obj;
            this.dnsWizardData.setApplicationContext(app.getApplicationContext());
        } else {
            this.dnsWizardData.setApplicationContext(null);
        }
        
    }

    /**
     * Update the wizard data with the DNS selection choice
     */
    private void updateSelectedDNS(){
         // At the placeholder index, the object URL and schema-file flag keep their previous
         // values.
         if (this.dnsComboBox.getSelectedIndex() != 0) {
            this.dnsWizardData.setObjectUrl(this.dnsComboBox.getSelectedItem().toString());
            this.dnsWizardData.setUsesSchemaFile(false);
         }
    }

    /**
     * Update the wizard data to use the Schema selected as a File
     */
    private void updateSelectedSchema(){
        this.dnsWizardData.setUsesSchemaFile(true);
    }
    
    public void readSettings(Object settings) {
        // Refresh the applicationContext
        TemplateWizard wiz = (TemplateWizard) settings;
        try {
            // The application list is rebuilt from the registry each time the panel is shown. Any
            // exception is logged, not thrown, and the wizard carries on.
            initApplicationsCombo(ContextRegistry.getRegistry().getContexts());
        } catch (Exception ex) {
            Debug.logDebugException("should not happen", ex, true);
        }
        
	// Resets the connection combo to its placeholder, so the user must choose a connection again
	// each time the panel is shown.
	this.dnsComboBox.setSelectedIndex(0);
        this.newDnsText.requestFocus();
    }
    
    /**
     * The wizard calls this when leaving the panel; the settings object is not used, and the
     * values go to dnsWizardData.
     */
    public void storeSettings (Object settings) {
        // process
        processPanelData(this.dnsWizardData);
    }

    /**
     * Gathers every problem at once rather than only the first: the name is checked with
     * WizardUtil's data source rule rather than isJavaIdentifier, plus the application choice. All
     * messages go to WizardUtil.notifyValidationMessage, whose result is returned.
     */
    protected boolean validatePanel() {
        Vector errs = new Vector();
        String name = this.newDnsText.getText();
        if( ! (TextDefaultNameHandler.isDefaultName(name) ||
        WizardUtil.isValidDataSourceIdentifier(name))) {
            errs.add(NbBundle.getMessage(DataSourcePanel.class,"ERR_MSG_DatasourceNameInvalid", name));
        }
        
        if (!(this.appsComboBox.getSelectedItem() instanceof ApplicationElement)) {
            errs.add(NbBundle.getMessage(DataSourcePanel.class,"ERR_MSG_NoApplication"));
        }

        return WizardUtil.notifyValidationMessage(errs);
    }
    
    /**
     * Method Name: processPanelData
     * Description: Retrieves the input values in the selected components of the panel and adds them to the
     *              wizard data model
     */
    private void processPanelData(DataSourceWizardData data) {
        String name = this.newDnsText.getText();
        if (TextDefaultNameHandler.isDefaultName(name)) {
            // A default name is replaced with a unique name generated from the "DataSource" base.
            name = data.generateUniqueName("DataSource");
        }
        data.setDataSourceName(name);
        // Selected Application
        Object element = this.appsComboBox.getSelectedItem();
        if (element instanceof ApplicationElement) {
            ApplicationElement selectedApp = (ApplicationElement) element;
            data.setApplicationContext(selectedApp.getApplicationContext());
        } else {
            Debug.debug(this, "PANIC! Invalid application context selected");
        }
        
        // When the combo is disabled (the schema branch), connection details are left unchanged.
        // Index 0 is the placeholder, so only positive indices are used.
        if (this.dnsComboBox.isEnabled()) {
            int idx = this.dnsComboBox.getSelectedIndex();
            if (idx > 0) {
                ConnectionNodeInfo ci;
                // Converts the combo index to the dnsInfos index. For example, combo index 2 reads
                // dnsInfos entry 1, the second connection found at startup.
                idx = idx - 1;  // subtract the combo box default item
                ci = (ConnectionNodeInfo) this.dnsInfos.get(idx);
                
                // default connection
                data.setObjectUrl(this.dnsComboBox.getSelectedItem().toString());
                data.setUsesSchemaFile(false);
                data.setUserId(ci.getUser());
                data.setPwd(ci.getPassword());
            }
        }
    }
    
    /** Java keywords, cached behind a soft reference. */
    private static synchronized HashMap keywords() {    
        // The map is held through a SoftReference, so the garbage collector may reclaim it under
        // memory pressure; the next call then rebuilds it. The method is synchronized, so
        // concurrent callers do not build it at the same time.
        if (DataSourcePanel.keywords != null) {
            HashMap map = (HashMap)DataSourcePanel.keywords.get();
            if (map != null) return map;
        }

        // Only the keys are looked up. Along with the language keywords, the map also holds the
        // literals true, false and null, so isJavaIdentifier rejects them.
        HashMap keywords = new HashMap(71);
        keywords.put("abstract", "abstract");
        keywords.put("default", "default");
        keywords.put("if", "if");
        keywords.put("private", "private");
        keywords.put("throw", "throw");
        keywords.put("boolean", "boolean");
        keywords.put("do", "do");
        keywords.put("implements", "implements");
        keywords.put("protected", "protected");
        keywords.put("throws", "throws");
        keywords.put("break", "break");
        keywords.put("double", "double");
        keywords.put("import", "import");
        keywords.put("public", "public");
        keywords.put("transient", "transient");
        keywords.put("byte", "byte");
        keywords.put("else", "else");
        keywords.put("instanceof", "instanceof");
        keywords.put("return", "return");
        keywords.put("try", "try");
        keywords.put("case", "case");
        keywords.put("extends", "extends");
        keywords.put("int", "int");
        keywords.put("short", "short");
        keywords.put("void", "void");
        keywords.put("catch", "catch");
        keywords.put("final", "final");
        keywords.put("interface", "interface");
        keywords.put("static", "static");
        keywords.put("volatile", "volatile");
        keywords.put("char", "char");
        keywords.put("finally", "finally");
        keywords.put("long", "long");
        keywords.put("class", "class");
        keywords.put("while", "while");
        keywords.put("super", "super");
        keywords.put("float", "float");
        keywords.put("native", "native");
        keywords.put("switch", "switch");
        keywords.put("const", "const");
        keywords.put("for", "for");
        keywords.put("new", "new");
        keywords.put("synchronized", "synchronized");
        keywords.put("continue", "continue");
        keywords.put("continue", "continue");
        keywords.put("goto", "goto");
        keywords.put("package", "package");
        keywords.put("this", "this");
        keywords.put("null", "null");
        keywords.put("true", "true");
        keywords.put("false", "false");
        keywords.put("assert", "assert");


        // The new map is cached before it is returned, so later calls reuse it until it is
        // reclaimed.
        DataSourcePanel.keywords = new SoftReference(keywords);
        
        return keywords;            
    }

    /** Returns true if given id is java identifier (and not keyword). */
    public boolean isJavaIdentifier (String id) {
        // Null and empty strings fail at once, so the charAt(0) call below always has a character
        // to read.
        if (id == null) return false;
        
        if (id.equals("")) return false; // NOI18N
        
        // The first character must be allowed to start a Java identifier, and each later one must
        // be allowed within one. For example, "1ds" fails at once, and "my-ds" fails at the
        // hyphen.
        if (!Character.isJavaIdentifierStart(id.charAt(0))) return false;
        
        for (int i = 1; i < id.length(); i++) {
            if (!Character.isJavaIdentifierPart(id.charAt(i))) return false;
        }
        
        // A string that passes the character checks can still be reserved; for example, "class" or
        // "null" returns false here.
        if (keywords().containsKey(id)) {
            return false;
        }
        
        return true;
    }

    private JComboBox appsComboBox;
    private JRadioButton dbSchemaRadioButton;
    private ButtonGroup dnsButtonGroup;
    private JComboBox dnsComboBox;
    private JRadioButton existingDnsRB;
    private JLabel explanatoryMessage;
    private JLabel jLabel31;
    private JLabel jLblApplications;
    private JLabel jLblDNSPrefix;
    private JLabel jLblDataSourceName;
    private JPanel jPanel1;
    private JTextField newDnsText;

    /**
     * Cache for keywords(); it stays null until the first call and may later hold a cleared
     * reference.
     */
    private static Reference keywords;


}
