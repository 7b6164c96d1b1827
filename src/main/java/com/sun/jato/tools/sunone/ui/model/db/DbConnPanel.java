/*
 * Lets a model wizard step pick a JDBC datasource from the web context, offering only those whose
 * URL matches a database connection node in the IDE's runtime explorer. userInit fills the combo
 * box once, and every selection change re-runs checkValid, which sets the wizard error text and
 * the panel's validity. On Next, storeSettings calls connectionValid, which opens the connection
 * through canConnect and then picks the iterator branch; if that fails, the iterator steps back.
 * canConnect reuses the live connection or connects silently with stored credentials, and
 * otherwise shows a connection dialog whose listeners store the opened connection in the wizard
 * data.
 */
package com.sun.jato.tools.sunone.ui.model.db;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JDBCDatasourceInfo;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.ui.model.JatoModelWizardIterator;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.modules.db.DatabaseException;
import org.netbeans.modules.db.ExceptionListener;
import org.netbeans.modules.db.explorer.DatabaseConnection;
import org.netbeans.modules.db.explorer.dlg.ConnectPanel;
import org.netbeans.modules.db.explorer.dlg.ConnectionDialog;
import org.netbeans.modules.db.explorer.dlg.SchemaPanel;
import org.netbeans.modules.db.explorer.infos.ConnectionNodeInfo;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 *
 * This Panel allows you to select an "existing" connection
 *
 */
public class DbConnPanel extends JPanel implements WizardDescriptor.Panel {

    // internationalized strings
    private static final java.util.ResourceBundle bundle =
	java.util.ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle");

    /**
     * The private instance of the ModelWizardData
     */
    private ModelWizardData modelWizardData;

    /**
     * Filled in step with the combo box entries in userInit, so an entry's combo position is one
     * more than its position here (the prompt is inserted at index 0 afterwards); connectionValid
     * finds entries with indexOf rather than by position.
     */
    private ArrayList connInfos;
    private ArrayList drvInfos;
    private ArrayList urlInfo;
    private ArrayList schemaInfos;
    
    /**
     * Holds a single listener: addChangeListener replaces any earlier one, and
     * removeChangeListener clears it only when given that same instance.
     */
    private ChangeListener listener;
    /**
     * The connection dialog opened by canConnect; the "connected" listeners close it, after a null
     * check, once the connection is established.
     */
    private ConnectionDialog dlg = null;
    private String  lastDriver;
    private String  lastUrl;
    private String  lastUsername;
    private String  lastPassword;
    private String  lastSchema;
    private String  connMessage; 
    private java.sql.Connection lastConnection;

    // GUI components
    private javax.swing.ButtonGroup connectionGroup;
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JComboBox existingConnComboBox;

    /**
     * Written only by checkValid and reported by isValid, so it is false until the first
     * validation runs.
     */
    private boolean panelValid = false;     // assuming this is the proper default

    /**
     * True while the schema tab of the connection dialog is selected; with okPressed it decides
     * whether a "connected" event only fills the schema list or stores the connection.
     */
    boolean advancedPanel = false;
    /**
     * Set when the dialog's OK button is pressed, so the next "connected" event stores the
     * connection instead of only reading schemas.
     */
    boolean okPressed = false;

    /**
     * Set by the exception listener during a silent connect and rethrown after the connect task
     * finishes; reset to null before each attempt so an old failure is not reported again.
     */
    Exception exceptionWhileWaiting;
    
    /**
     * Constructor : DBConnPanel
     */
    public DbConnPanel(ModelWizardData modelWizardData) {
	Debug.debug(this, "In Init for DbConnPanel");
	this.modelWizardData = modelWizardData;

	// initComponents must run first because initAccessibility, userInit and the mnemonic setup
	// below all use the combo box and label it creates.
	initComponents();
	initAccessibility();
	
	// The lists must exist before userInit, which appends a cookie to connInfos for each matching
	// datasource.
	connInfos = new ArrayList();
	drvInfos = new ArrayList();
	schemaInfos = new ArrayList();
	userInit();
	setName(NbBundle.getMessage(DbConnPanel.class, "Select_Datasource"));
	// The mnemonic is the first character of the bundle string, and pressing it moves focus to the
	// combo box.
	descriptionLabel.setDisplayedMnemonic(bundle.getString("LBL_Add_Mnemonic").charAt(0));    	
	descriptionLabel.setLabelFor(existingConnComboBox);
    }

    public void initAccessibility() {
 	this.getAccessibleContext().setAccessibleDescription(bundle.getString("Select_Datasource"));
 	this.getAccessibleContext().setAccessibleName(bundle.getString("Select_Datasource"));

 	existingConnComboBox.getAccessibleContext().setAccessibleDescription(bundle.getString("LBL_ExistingConnection"));
 	existingConnComboBox.getAccessibleContext().setAccessibleName(bundle.getString("LBL_ExistingConnection"));

    }
    
    /**
     * This method is called from within the constructor.
     */
    private void initComponents() {
	java.awt.GridBagConstraints gridBagConstraints;

	connectionGroup = new javax.swing.ButtonGroup();
	descriptionLabel = new javax.swing.JLabel();
	existingConnComboBox = new javax.swing.JComboBox();
	
	setLayout(new java.awt.GridBagLayout());
	setPreferredSize(new java.awt.Dimension(0, 0));
	
	descriptionLabel.setText(
	   NbBundle.getBundle(DbConnPanel.class).getString("LBL_DataSource_Description"));
	gridBagConstraints = new java.awt.GridBagConstraints();
	// The label fills its whole row and stretches horizontally, leaving a 9 pixel gap below it.
	gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.insets = new java.awt.Insets(0, 0, 9, 0);
	add(descriptionLabel, gridBagConstraints);
	
	existingConnComboBox.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent evt) {
		    existingConnComboBoxActionPerformed(evt);
		}
	    });
	
	gridBagConstraints = new java.awt.GridBagConstraints();
	gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
	// weighty 1.0 with a NORTH anchor gives the spare height to this cell but keeps the combo box
	// at its top, indented 16 pixels on each side.
	gridBagConstraints.weighty = 1.0;
	gridBagConstraints.insets = new java.awt.Insets(0, 16, 0, 16);
	add(existingConnComboBox, gridBagConstraints);
	
    }

    
    /**
     * Each selection change validates again and notifies the wizard, so the Next and Finish
     * buttons follow the current choice.
     */
    private void existingConnComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
	checkValid();
	fireStateChange();

    }

    /**
     * Two nulls count as equal only when blankIsOK is true, and a null beside a non-null is never
     * equal; otherwise String.equals decides, e.g. ("a", null, true) gives false.
     */
    private boolean checkEqual(String str1, String str2, boolean blankIsOK) {

	if (str1 == null)
	    {
		if (str2 == null) {
		    if (blankIsOK)
			return true;
		    else
			return false;
		}
	    else
		return false;
	    }
	return str1.equals(str2);
    }
    
    /**
     *  Polls the Node's children until the placeholder wait node
     *  has been replaced by the loaded children
     *  @param dbNode - the parent Node to retrieve childrens' values on
     *  @return n - the nodeArray of children
     */
    private Node[] getConnectionNodes(Node dbNode) {

	// While the explorer loads a node's children, it shows a single placeholder child with this
	// localized name.
	String waitNode = NbBundle.getBundle("org.netbeans.modules.db.resources.Bundle").
	    getString("WaitNode");
	Node[] n = dbNode.getChildren().getNodes();
	// Polls every 60 ms as long as the only child is the placeholder; interrupts are ignored and
	// polling carries on.
	while((n.length == 1 ) && (waitNode.equals(n[0].getName()) == true)) {
	    
	    try {
		Debug.debug(this, "\tgetConnectionNodes: waiting for 60ms " +
			    "to see if the Nodes are loaded");
		Thread.sleep(60);
	    }
	    catch(InterruptedException ie){}
	    n = dbNode.getChildren().getNodes();
	}
	
	return n;
	
    }
    
    /**
     * Builds the combo box entries: one per pair of datasource and explorer connection node whose
     * URL and display name match, with a prompt item at index 0.
     */
    private void userInit() {
	
	Debug.verboseBegin(this, "userInit");
	
	// get the Runtime config folder
	FileObject fo = Repository.getDefault().getDefaultFileSystem().
	    findResource("UI/Runtime");
	DataFolder df;
	try {
	    // If the runtime folder has no data object, the method returns before any entries or
	    // prompt are added.
	    df = (DataFolder)DataObject.find(fo); 
	} catch (DataObjectNotFoundException exc) {
	    return;
	}
	
	// retrieve the current set of node[]s
	Node[] n = getConnectionNodes(df.getNodeDelegate().getChildren().
	    findChild("Databases"));
	
	// scrub the DatasourceNames against DropDown entries, ignoring
	// nodes not defined in the pulldown
	String[] dsn = getDataSourceNames();
	// Matching runs only with at least one datasource name and more than one database node; with a
	// single node, nothing but the prompt is added.
	if ((dsn != null && dsn.length > 0) && (n != null && n.length > 1)) {
	    for(int i = 0; i < dsn.length; i++) {
		Debug.debug(this, "\tuserInit: dsn[" + i + "] = " +
			    dsn[i]);
		for(int ni = 0; ni < n.length; ni++)
		{
		    Debug.debug(this, "\tuserInit: inner loop: database[" + ni + "] = " +
				n[ni].getDisplayName());
		    // A node matches when its display name equals the datasource's JDBC URL; each matching
		    // node with a ConnectionNodeInfo adds an entry, so a name matching two nodes appears
		    // twice.
		    if(getJDBCDatasourceUrl(dsn[i]).equals(n[ni].getDisplayName())){
			ConnectionNodeInfo cookie = 
			    (ConnectionNodeInfo) n[ni].
			    getCookie(ConnectionNodeInfo.class);
			if(cookie != null) {
			    existingConnComboBox.addItem(dsn[i]);
			    connInfos.add(cookie);
			}
		    }
		}
	    }
	    
	}
	
	// The prompt at index 0 keeps the panel invalid until a real entry is chosen; e.g. two matches
	// give three items with the prompt selected.
	if (existingConnComboBox.getItemCount() == 0)
	    existingConnComboBox.insertItemAt(NbBundle.getMessage(DbConnPanel.class,
								  "LBL_NoConnection"), 0);
	else
	    existingConnComboBox.insertItemAt(NbBundle.getMessage(DbConnPanel.class,
								  "LBL_SelectFromTheList"), 0);
	existingConnComboBox.setSelectedIndex(0);

	existingConnComboBox.getAccessibleContext().
	    setAccessibleName(NbBundle.getMessage(DbConnPanel.class,
						  "LBL_ExistingConnection"));
    }

    public Component getComponent() {
	return this;
    }
    
    public HelpCtx getHelp() {
	return new HelpCtx(getClass().getName());
    }
    
    public boolean isValid() {
        // During the toolkit's layout checks, report Swing validity rather than wizard validity.
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout		
	return isPanelValid();    
    }

    public boolean isPanelValid() {
	return panelValid;
    }

    public void setPanelValid(boolean val) {
	panelValid = val;
    }
    
    /**
     * These little beauties give you a way to set error messages shown by
     * the Wizard. This is very useful, so it is highly recommended that you
     * use these methods whenever it makes sense.
     */
    public void checkValid() {
	
	Debug.verboseBegin(this, "checkValid");

	// The error text goes into the wizard descriptor's "WizardPanel_errorMessage" property; an
	// empty string clears a message shown earlier.
	WizardDescriptor desc = modelWizardData.getTemplateWizard();
	String errorText = getErrorText();
	
	if ( errorText != null ) {
	    desc.putProperty( "WizardPanel_errorMessage", errorText );
	    Debug.debug(this, "\tError is: " + errorText);
	    setPanelValid(false);
	} else {
	    desc.putProperty( "WizardPanel_errorMessage", "" );
	    Debug.debug(this, "\tNo Error");
	    setPanelValid(true);
	}
    }
    
    // this isn't likely to be where we want to put these errors but this
    // method is pretty useful
    public String getErrorText() {

	Debug.verboseBegin(this, "getErrorText");

	Debug.debug(this, "\tSelected Index=" + existingConnComboBox.getSelectedIndex());
	Debug.debug(this, "\tSelected Value=" +
		    existingConnComboBox.getSelectedItem().toString());
	Debug.debug(this, "\t# of connections=" +
		    existingConnComboBox.getItemCount());

	// No Connections available??
	if(existingConnComboBox.getItemCount() <= 1){
	    Debug.debug(this, "\tERRMSG: No Connections Available");
	    return bundle.getString("ERR_MSG_NoConnectionsAvalailable");
	}
	else if (existingConnComboBox.getSelectedIndex() == 0) {
	    Debug.debug(this, "\tERRMSG: No connection selected");
	    return bundle.getString("ERR_MSG_NoConnectionSelected");
	}
	else if (existingConnComboBox.getSelectedIndex() > 0 && 
		 isStoredProcedureModelWizard() && 
		 isSchemaObject())
	    {
		Debug.debug(this, 
			    "\tERRMSG: StoredProc Wiz can't use Schema based Datasourc");
		return bundle.getString("ERR_MSG_IllegalDataSourcTypeForStoredProc");
	    }
	else
	    return null;
    }

    /** Add a listener to changes of the panel's validity.
     * @param l the listener to add
     * @see #isValid
     */
    public void addChangeListener(ChangeListener l) {
	listener = l;
    }
    /** Remove a listener to changes of the panel's validity.
     * @param l the listener to remove
     */
    public void removeChangeListener(ChangeListener l) {
	if(listener == l) {
	    listener = null;
	}
    }
    
    /**
     * Allows the "panel" to notify the Wizard Framework
     * about state changes, such as Enabling the Next and
     * Finish buttons
     */
    private void fireStateChange() {
	// Nothing happens when no listener is registered, so calls before the wizard attaches are
	// harmless.
	if (listener != null) {
	    
	    ChangeEvent evt = new ChangeEvent(this);
	    
	    // remember the focus owner and restore it after notifying
	    Component focusC=null;
	    Container c = this.getTopLevelAncestor();
	    if (c instanceof Window) {
		final Window w = (Window)c;
		focusC = w.getFocusOwner();
	    }
	    listener.stateChanged(evt);
	    if (focusC != null) {
		focusC.requestFocus();
	    }
	    
	}
    }

    private void enableNewConnPanel(boolean b) {
	existingConnComboBox.setEnabled(!b);
    }

    public void switchToAdvanced(Vector schemas) {
    }

    /**
     * Validates again on each entry to the panel, since the target folder and its datasources may
     * differ from the last visit.
     */
    public void readSettings(Object settings) {
	checkValid();
	fireStateChange();
    }
    
    /**
     * The only way to process the NEXT and FINISH actions
     * via isFinishPanel/isValid is if an additional Panel
     * is appended to any WizardIterator's branches.  So
     * the only way to respond on NEXT and FIISH is by
     * returning true and checking the Wizard's Next/Fini button
     * state
     */
    public void storeSettings(Object settings) {
	// Acts only on a TemplateWizard: Previous stores nothing, Next stores the selection only after
	// the connection opens, and Finish stores it without connecting.
	if(settings instanceof TemplateWizard) {
	    TemplateWizard wizardInstance = (TemplateWizard) settings;
	    Object userSelection = wizardInstance.getValue();
	    // Do nothing for PreviousPanel
	    if (userSelection != TemplateWizard.PREVIOUS_OPTION) {
		if (userSelection == TemplateWizard.NEXT_OPTION) {
		    // Attempt validation
		    // Validation success => allow next-panel transition
		    if (validatePanel())
			processPanelData(modelWizardData);
		    // Validation failure => keep wizard on current panel
		    else {
			modelWizardData.getWizardIterator().previousPanel();
		    }
		    // Finish behavior
		} else if (userSelection == TemplateWizard.FINISH_OPTION) {
		    // Finish skips validatePanel, so no connection is opened on this path.
		    processPanelData(modelWizardData);
		} // end of if/switch for UserSelection type
	    } // end of Previous check 
	} // end of if/switch for TemplateWizard type
    } // end of storeSettings()

    
    /**
     * Saves the data currently visible on this panel.
     * Invoked when the user navigates away from panel
     */
    private void processPanelData(ModelWizardData modelWizardData) {
	// Only grab data for WizardData if something has been selected
	if (existingConnComboBox.getSelectedIndex() > 0)
	    {
		// The combo item is the datasource name string; the prompt at index 0 is never stored,
		// because of the index check above.
		DBSchemaWizardData dswd = (DBSchemaWizardData)
		    modelWizardData.getDbSchemaWizardData();
		
		// store the name of the selected Connection
		dswd.setDataSourceName((String)
				       existingConnComboBox.
				       getSelectedItem());
		
	    }
    } // end of processPanelData()
    
    private DBSchemaWizardData getDbSchemaWizardData() {
	return(DBSchemaWizardData) 
	    modelWizardData.getDbSchemaWizardData();
    }
    
    /**
     * Validates the current panel by checking that the selected
     * connection can be opened.
     * 
     * @return true of validation succeeded
     */
    private boolean validatePanel() {
	// Collects messages for a failed connection; the result is whatever
	// WizardUtil.notifyValidationMessage returns for this list.
	Vector errs = new Vector();
	
	// Connection must be valid
	if (!connectionValid())
	    {
		// Display error message
		String msgErr = NbBundle.getMessage(DbConnPanel.class,
						    "ERR_MSG_CannotOpenConnection",
						    (String)
						    existingConnComboBox.getSelectedItem() );
		errs.add(msgErr);
	    }
	
	return WizardUtil.notifyValidationMessage(errs);
    }
    /**
     * Returns true only when cni is the same object as the wizard's live connection info and that
     * info holds an open Connection. Otherwise it disconnects any stored live info, even one for
     * another datasource, and reports a failed disconnect instead of throwing it.
     */
    private boolean isCurrentNodeInfo(final ConnectionNodeInfo cni)
    {
	ConnectionNodeInfo curInfo = getDbSchemaWizardData().getLiveConnection();
	if (curInfo == cni	    //same pointer or both null
	    && curInfo != null    // just in case both null
	    && curInfo.getConnection() != null)		//live
	    return true;
	else
	    {
		if (curInfo != null)	//dead
		    {
			try
			    {
				curInfo.disconnect();
			    }
			catch(java.lang.Exception ex)
			    {
			    Debug.errorManager.notify(ex);
			    }
		    }
		return false;
	    }
    }

    /**
     * Gets an open connection for nfo by one of three routes: reuse the live one, connect silently
     * with remembered credentials, or ask the user in a ConnectionDialog. On success, nfo becomes
     * the wizard's live connection.
     */
    private boolean canConnect(final ConnectionNodeInfo nfo) 
    {
	if (isCurrentNodeInfo(nfo))
	   return true;
	
	Connection conn = null;
	try {
	    conn = nfo.getConnection();
	    Debug.debug(this,"conn var is " + (null==conn?"null":conn.toString()));
	    // A closed connection is cleared from nfo so a new connect is attempted below.
	    if (null != conn && conn.isClosed())
		{
		    Debug.debug(this,"conn is closed!!! conn set back to null");
		    conn = null;
		    nfo.setConnection(null);
		}
	    else if (null!=conn)
		{
		    // getCatalog makes a call to the database, so a dead link raises an exception here and
		    // is handled like a closed connection.
		    Debug.debug(this, "forcing socket IO with getCatalog() " + conn.getCatalog());
		}
	} catch (Exception ex) {
	    Debug.debugNotify(ex);
	    conn = null;
	    try {
		nfo.setConnection(null);
	    } catch(DatabaseException de){}
	}
	
	exceptionWhileWaiting = null;
	if (conn == null) {
	    // attempt to connect
	    final String username = nfo.getUser();
	    final String password = nfo.getPassword();
	    Debug.debug(this, "username=" + username);
	    final Boolean rpwd = (Boolean)nfo.get("rememberpwd");
	    // A missing "rememberpwd" value counts as false, which leads to the dialog.
	    final boolean remember = rpwd != null ? rpwd.booleanValue() : false;
	    Debug.debug(this, "remember=" + remember);
	    final DatabaseConnection dbcon = (DatabaseConnection)nfo.getDatabaseConnection(); 
	    
	    // A silent connect needs both stored credentials and the remember flag; any missing piece
	    // leads to the dialog instead.
	    if (username != null && password != null && remember) {
		Debug.debug(this, "Silent auto-connect!");

		try {
		    // setting connection, which implicitly opens connection
		    
		    //use this to wait for the connection to complete 
		    //	before continuing
		    PropertyChangeListener connectionListener = 
			new PropertyChangeListener() {
			    public void propertyChange(PropertyChangeEvent evt) {
				if(evt.getPropertyName().equals("connected")) {
				    Debug.debug(this, "In connected event PUTTING the connection into the ConnectionNodeInfo");
				    // On "connected", the JDBC connection is stored in nfo under "connection", nfo
				    // is registered with the wizard data, and any open dialog is closed.
				    nfo.put("connection", dbcon.getConnection());
				    DbConnPanel.this.getDbSchemaWizardData().addDbConnection(nfo);
				    if (dlg != null) {
					Debug.debug(this,"In connected event about to dlg.close()");
					dlg.close();
				    }
				}
			    }
			};   
		    
		    exceptionWhileWaiting = null;
		    ExceptionListener excListener = new ExceptionListener() {
			    public void exceptionOccurred(Exception exc){
				Debug.debug(DbConnPanel.class,
					    "exceptionWhileWaiting set to [" + exc.getMessage());
				exceptionWhileWaiting = exc;
			    }
			};
		    
		    dbcon.addExceptionListener(excListener);
		    dbcon.addPropertyChangeListener(connectionListener);
		    Debug.debug(this,"before waitFinished()");
		    // Blocks until the connect task ends; a failure reported through the listener is
		    // rethrown here, so the catch below shows it and returns false.
		    dbcon.createConnectTask().waitFinished();
		    Debug.debug(this,"after waitFinished()");
		    if (exceptionWhileWaiting != null)
			throw exceptionWhileWaiting;
		}
		catch (Exception exc) {
		    Debug.debug(this, "caught exception in silent connect");
		    String message = MessageFormat.format(
			bundle.getString("ERR_UnableToConnect"),
			new String[] { exc.getMessage() });
		    DialogDisplayer.getDefault().notify(
			new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
		    return false;
		}
	    }
	    else {
		Debug.debug(this, "Going for dialog!");
		ExceptionListener excListener = new ExceptionListener() {
			public void exceptionOccurred(Exception exc){
			    // A ClassNotFoundException gets its own message; any other failure gets the
			    // generic "unable to connect" message.
			    if (exc instanceof ClassNotFoundException) {
				String message = MessageFormat.format(
				   bundle.getString("EXC_ClassNotFound"),
				   new String[] { exc.getMessage() });
				DialogDisplayer.getDefault().notify(
				   new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
			    }
			    else {
				String message = MessageFormat.format(
				   bundle.getString("ERR_UnableToConnect"), 
				   new String[] { exc.getMessage() });
				DialogDisplayer.getDefault().notify(
				  new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
			    }
			}            
		    };        
		
		dbcon.addExceptionListener(excListener);
		
		final ConnectPanel basePanel = new ConnectPanel(dbcon);
		// Hides the remember-password option, so the dialog only collects user and password for
		// this connection.
		basePanel.showRememberPasswordOption(false);
		
		final SchemaPanel schemaPanel = new SchemaPanel(dbcon);
		
		PropertyChangeListener argumentListener =
		    new PropertyChangeListener() {
			    public void propertyChange(PropertyChangeEvent evt) {
				// When the connection arguments change, the schema list is cleared and any open
				// connection is closed, so the next connect uses the new values.
				if(evt.getPropertyName().equals("argumentChanged")) {
				    Debug.debug(this, "argumentChanged event");
				    schemaPanel.setSchemas(new Vector(), "");
				    schemaPanel.resetProgress();
 				    try{
					Connection conn = dbcon.getConnection();
					if (conn != null && !conn.isClosed()) {
					    Debug.debug(this, "conn.close()");
					    conn.close();
					}
				    }catch(SQLException exc) {
					Debug.debugNotify(exc);
				    }
				    
				}
			    }
			};
		
		basePanel.addPropertyChangeListener(argumentListener);
		
		PropertyChangeListener connectionListener =
		    new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
			    if(evt.getPropertyName().equals("connected")) {
				// On the schema tab before OK, the connection only serves to read schema names
				// (first column of getSchemas, trimmed) into the schema panel, and then it is
				// closed; SQL errors are ignored.
				if (advancedPanel && !okPressed) {
				    Debug.debug(this, "In connected event (advancedPanel && !okPressed)");
				    Connection con = dbcon.getConnection();
				    try {
					if(con != null && !con.isClosed()) {
					    Vector schemas = new Vector();
					    ResultSet rs = con.getMetaData().getSchemas();
					    if(rs != null) {
						while (rs.next()) {
						    schemas.add(rs.getString(1).trim());
						}
					    }
					    schemaPanel.setSchemas(schemas, dbcon.getSchema());
					    schemaPanel.resetProgress();
					    con.close();
					}
					
				    }
				    catch (SQLException exc) {
				    }
				    
				}
				else {
				    Debug.debug(this, "In connected event PUTTING the connection into the ConnectionNodeInfo");
				    nfo.put("connection", dbcon.getConnection());
				    DbConnPanel.this.getDbSchemaWizardData().addDbConnection(nfo);
				    if (dlg != null) {
					Debug.debug(this,"In connected event about to dlg.close()");
					dlg.close();
				    }
				}
			    }
			}
		    };        
		
		dbcon.addPropertyChangeListener(connectionListener);
		
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			    // On OK, the typed user, password and any chosen schema are copied into dbcon, and
			    // a connect starts only if no open connection exists; if the closed check throws,
			    // the connect is tried once more.
			    if (evt.getSource() == DialogDescriptor.OK_OPTION) {
				Debug.debug(this, "OK_OPTION");
				DbConnPanel.this.okPressed = true;
				dbcon.setUser(basePanel.getUser());
				dbcon.setPassword(basePanel.getPassword());
				if (schemaPanel.getSchema() != null) {
				    dbcon.setSchema(schemaPanel.getSchema());
				}
				try {
				    if (dbcon.getConnection() == null ||
					dbcon.getConnection().isClosed()) {
					Debug.debug(this, "In ActionListener about to connect and should not block");
					dbcon.connect();
					Debug.debug(this, "In ActionListener about to connect");
				    }
				}
				catch (java.sql.SQLException exc){
				    Debug.debug(this, "In ActionListener caught SQLException " + exc.getMessage());
				    exc.printStackTrace(System.err);
				    Debug.debug(this, "In ActionListener caught SQLException now trying to connect again ");
				    dbcon.connect();
				}
			    }
			}
		    };
		ChangeListener changeTabListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
			    // Selecting the schema tab pushes the typed credentials into dbcon, so the schema
			    // lookup connects with them.
			    JTabbedPane tp = (JTabbedPane)e.getSource();
			    if(tp.getSelectedComponent().equals(schemaPanel)) {
				advancedPanel = true;
				dbcon.setUser(basePanel.getUser());
				dbcon.setPassword(basePanel.getPassword());
			    }
			    else {
				advancedPanel = false;
			    }
			}
		    };
		try {
		    // Any failure while building or showing the dialog is printed and shown to the user as
		    // "unable to connect".
		    dlg = new ConnectionDialog(basePanel,schemaPanel, basePanel.getTitle(),actionListener,changeTabListener);
		    Debug.debug(this,"before setVisible");
		    dlg.setVisible(true);
		    Debug.debug(this,"after setVisible");
		}
		catch(Exception e) {
		    String message = MessageFormat.format(
			bundle.getString("ERR_UnableToConnect"), 
			new String[] { e.getMessage() });
		    e.printStackTrace(System.err);
		    DialogDisplayer.getDefault().notify(
			new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
		}
	    }
	}
	// Every path that did not return false above arrives here, and the result then depends only on
	// whether setLiveConnection accepts nfo.
	try{
	    Debug.debug(this, "before setLiveConnection()");
	    getDbSchemaWizardData().setLiveConnection(nfo);
	    return true;
	}catch(Exception ex) {
	    Debug.debug(this, "Caught exception from call to setLiveConnection() -> " + ex.toString());
	    String message = NbBundle.getMessage(DbConnPanel.class, "MSG_DbConnError", ex.getMessage());
	    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
	    return false;
	}
    }
		
    /**
     * Compares the iterator's current branch index with the stored procedure branch constant.
     */
    public boolean isStoredProcedureModelWizard() {
	Debug.verboseBegin(this, "isStoredProcedureModelWizard");
	// The stored procedure branch marks the stored procedure wizard. Every other branch is treated
	// as the SQL table wizard.
	if(modelWizardData.getWizardIterator().getWizardBranchIndex() == JatoModelWizardIterator.BRANCH_INDEX_STORED_PROC_MODEL){
	    Debug.debug(this, "\tStored Proc model wizard");
	    return true;
	}
	else{
	    Debug.debug(this, "\tSQL Table model wizard");
	    return false;
	}
    }
    public boolean connectionValid() {
	boolean result = false;
	// Index 0 is the prompt, which yields false without connecting.
	if (existingConnComboBox.getSelectedIndex() > 0) {
	    if (isConnectionObject((String)existingConnComboBox.getSelectedItem())) {
		Debug.debug(this, "It is a connection object");
		Debug.debug(this, "The Selected Index within connectionValid is = " +
			    existingConnComboBox.getSelectedIndex());
		Debug.debug(this, "The connInfos Size is  = " +
			    connInfos.size());
		// Looks up the cookie for the selected name and then its position; -1 means no node cookie
		// was found, and the result stays false.
		int idx = connInfos.indexOf(getConnectionNodeInfo((String)
								  existingConnComboBox.getSelectedItem()));
		if(idx != -1) {
		    Debug.debug(this, "The connInfos Index is NOT -1");
		    result = canConnect((ConnectionNodeInfo) connInfos.get(idx));
		}
		else
		    Debug.debug(this, "The connInfos Index is -1");
		// For a selected explorer connection, the non stored procedure wizard moves to the
		// existing connection branch. A datasource without a matching explorer node passes
		// validation without connecting and moves to the existing schema branch.
		if(!isStoredProcedureModelWizard()) {
		    modelWizardData.getWizardIterator().setPanelsAndSteps(
			JatoModelWizardIterator.BRANCH_INDEX_RDBMS_MODEL_EXISTING_CONNECTION_DATASOURCE);
		    fireStateChange();
		}
	    }
	    else {
		Debug.debug(this, "This is not a Connection Object");
		// Such a datasource passes without any connection attempt.
		result = true;
		if(!isStoredProcedureModelWizard()) {
		    modelWizardData.getWizardIterator().setPanelsAndSteps(
			JatoModelWizardIterator.RDBMS_MODEL_EXISTING_SCHEMA_DATASOURCE);
		    fireStateChange();
		}
	    }
	}
	
	return result;
	
    }
    
    /**
     * Resolves a datasource name to its JDBC URL through the web context, or returns null for an
     * unknown name.
     */
    public String getJDBCDatasourceUrl(final String name) {
	JatoWebContextCookie cookie = getJatoWebContextCookie();
	JDBCDatasourceInfo jdbcInfo = cookie.getJDBCDatasource(name);
	String url = null;
	if (jdbcInfo == null) {
	    Debug.debug(this, "\t\tgetJDBCDatasourceUrl: returning null");
	    return null;
	}
	
	url = jdbcInfo.getURL();
	Debug.debug(this, "\t\tgetJDBCDatasourceUrl: returning " +
		    url);
	return url;
    }
    
    /**
     * Returns null when there is no web context cookie or no datasource of that name.
     */
    public JDBCDatasourceInfo getJDBCDatasourceInfo(final String dsName) 
    {
	JDBCDatasourceInfo dsInfo = null;
	JatoWebContextCookie cookie = getJatoWebContextCookie();
	if (cookie == null) {
	    
	    Debug.debug(this, "getJDBCDataSourceInfo: The COOKIE IS NULL =");
	} 
	else {
	    dsInfo  = cookie.getJDBCDatasource(dsName);
	}
	return dsInfo;
    }
    
    /**
     * Returns null when there is no context cookie or it holds no datasource names; otherwise
     * returns the names in the context's order.
     */
    public String[] getDataSourceNames() {
	String[] s = null;
	JatoWebContextCookie cookie = getJatoWebContextCookie();
	if (cookie == null) {
	    
	    Debug.debug(this, "The COOKIE IS NULL =");
	    return s;
	} 
	else {
	    s  = cookie.getJDBCDatasourceNames();
	    if (s == null){
		NotifyDescriptor.Message  msg = 
		    new NotifyDescriptor.Message(NbBundle.getBundle(
		    DbConnPanel.class).getString("MSG_NO_DATASOURCE"),
		    NotifyDescriptor.INFORMATION_MESSAGE);
		return s;
	    }	
	    else
		return s;
	}
    }
    
    /**
     * The cookie comes from the wizard's target folder; with no folder, or if any lookup throws,
     * the result is null.
     */
    public JatoWebContextCookie getJatoWebContextCookie() {
	JatoWebContextCookie cookie = null;
	
	try{
	    DataFolder dff = modelWizardData.getWizardIterator().
		getTargetDataFolder();
	    
	    if (dff!=null)
		{
		    cookie = ContextRegistry.getJatoWebContextCookie(modelWizardData.getWizardIterator().
								     getTargetDataFolder());
		}
	    
	    return cookie;
	}catch(Exception e){
	    return null;
	}    
    }
    
    /**
     * Reads the Databases node's children directly, without waiting for loading as
     * getConnectionNodes does, and is true when any display name equals the datasource's URL.
     */
    public boolean isConnectionObject(String name) {	
	FileSystem fs = Repository.getDefault().getDefaultFileSystem();
	DataFolder fol = DataFolder.findFolder(fs.findResource("UI/Runtime"));
	Node[] n = fol.getNodeDelegate().getChildren().findChild("Databases").
	    getChildren().getNodes();
	for(int i = 0; i < n.length; i++){
	    if(getJDBCDatasourceUrl(name).equals(n[i].getDisplayName()))
		return true;
	}
	return false;
    }
    /**
     * Takes a datasource name, resolves its URL, and returns the ConnectionNodeInfo of the last
     * matching node that has one, or null.
     */
    public ConnectionNodeInfo getConnectionNodeInfo(String url) {	
	ConnectionNodeInfo info = null;
	FileSystem fs = Repository.getDefault().getDefaultFileSystem();
	DataFolder fol = DataFolder.findFolder(fs.findResource("UI/Runtime"));
	Node[] n = fol.getNodeDelegate().getChildren().findChild(
	    "Databases").getChildren().getNodes();
	for(int i = 0; i < n.length; i++){
	    if(getJDBCDatasourceUrl(url).equals(n[i].getDisplayName())){
		Node.Cookie cookie = n[i].getCookie(ConnectionNodeInfo.class);
		if(cookie != null) {
		    info = (ConnectionNodeInfo) cookie;
		}
	    }
	}
	return info;
    }

    /**
     * Any exception while reading the flag, such as a missing datasource info, is reported and
     * treated as false.
     */
    public boolean isSchemaObject() {
	Debug.verboseBegin(this, "isSchemaObject");
	JDBCDatasourceInfo dsinfo = 
	    getJDBCDatasourceInfo(
	    existingConnComboBox.getSelectedItem().toString());
	boolean result = false;	
	try {
	    result = dsinfo.getUsesSchemaFile(); 
	} catch (Exception e) {
	    Debug.debugNotify(e, "The Datasource was null: shouldn't happen");
	}
	return result;
    }
}
