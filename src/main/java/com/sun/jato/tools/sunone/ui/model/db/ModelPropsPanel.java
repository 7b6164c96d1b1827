package com.sun.jato.tools.sunone.ui.model.db;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.ui.model.JatoModelWizardIterator;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.netbeans.lib.ddl.DBConnection;
import org.netbeans.lib.ddl.DDLException;
import org.netbeans.modules.db.DatabaseException;
import org.netbeans.modules.db.explorer.dlg.ConnectPanel;
import org.netbeans.modules.db.explorer.dlg.ConnectionDialog;
import org.netbeans.modules.db.explorer.dlg.SchemaPanel;
import org.netbeans.modules.db.explorer.infos.ConnectionNodeInfo;
import org.netbeans.modules.db.explorer.nodes.ConnectionNode;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * Wizard panel that shows the Model name and the target package,
 * and handles setting and getting the Data source selected.
 *
 * @see ModelWizardData
 */
public class ModelPropsPanel extends javax.swing.JPanel implements WizardDescriptor.Panel {

    private ModelWizardData modelWizardData;

    private transient ChangeListener listener;
    private boolean setNameFieldFocus;
    private boolean valid;
    private boolean allOps;
    private boolean useSql;
    private String lastNameChecked;
    private DataFolder packageFolder ;
    
    private ArrayList dnsInfos;
    private ArrayList urlInfos;
    private boolean isStart;
    private int idx;
    private ArrayList connInfos;
    
    private ConnectionDialog dlg = null;
    private String lastDriver;
    private String lastUrl;
    private String lastUsername;
    private String lastPassword;
    private String lastSchema;
    private String connMessage;
    private Connection lastConnection;

    
       /** Creates new form ModelPropsPanel */
    public ModelPropsPanel( ModelWizardData modelWizardData ) {
        this.modelWizardData = modelWizardData;
       setNameFieldFocus = false;
        valid = false;
        initComponents ();
        initAccessibility();
        isStart = true;
                
        initDataSourceFunctions();
        setName (NbBundle.getMessage(ModelPropsPanel.class, "LBL_ModelNameAndSource")); //NOI18N
        this.modelWizardData = modelWizardData;
    }

   /** This method is called from within the constructor to
    * initialize the form.
    */
   private void initComponents()//GEN-BEGIN:initComponents
   {
      dataSourceGroup = new ButtonGroup();
      dataAccessGroup = new ButtonGroup();
      opTypeGroup = new ButtonGroup();
      dnsButtonGroup = new ButtonGroup();
      ejbModNameLabel = new JLabel();
      ejbModNameField = new JTextField();
      pkgLabel = new JLabel();
      pkgField = new JTextField();
      statusLine = new JLabel();
      dnsComboBox = new JComboBox();
      exisitngDnsRB = new JRadioButton();

      GridBagConstraints gridBagConstraints1;

      setLayout(new GridBagLayout());

      // A zero preferred size lets the wizard dialog decide the panel's size.
      setPreferredSize(new Dimension(0, 0));
      ejbModNameLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_ModelName"));
      ejbModNameLabel.setDisplayedMnemonic(NbBundle.getMessage(ModelPropsPanel.class, "LBL_EJBModName_Mnemonic").charAt(0));
      ejbModNameLabel.setLabelFor(ejbModNameField);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = GridBagConstraints.WEST;
      gridBagConstraints1.insets = new Insets(0, 0, 6, 12);
      add(ejbModNameLabel, gridBagConstraints1);

      ejbModNameField.setEditable(false);
      ejbModNameField.addFocusListener(new FocusAdapter()
      {
         public void focusLost(FocusEvent evt)
         {
            ejbModNameFieldFocusLost(evt);
         }
      }
      );

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.insets = new Insets(0, 0, 6, 0);
      add(ejbModNameField, gridBagConstraints1);

      pkgLabel.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/db/Bundle").getString("LBL_Package"));
      pkgLabel.setDisplayedMnemonic(NbBundle.getMessage(ModelPropsPanel.class, "LBL_Package_Mnemonic").charAt(0));
      pkgLabel.setLabelFor(pkgField);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = GridBagConstraints.WEST;
      gridBagConstraints1.insets = new Insets(0, 0, 12, 12);
      add(pkgLabel, gridBagConstraints1);

      pkgField.setEditable(false);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 1;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.insets = new Insets(0, 0, 12, 12);
      add(pkgField, gridBagConstraints1);

      statusLine.setForeground(Color.red);
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      // Rows 4 to 6 are unused, and weighty pushes the status line to the bottom.
      gridBagConstraints1.gridy = 7;
      gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.anchor = GridBagConstraints.SOUTHWEST;
      gridBagConstraints1.weighty = 1.0;
      add(statusLine, gridBagConstraints1);

      dnsComboBox.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            dnsComboBoxActionPerformed(evt);
         }
      }
      );

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 3;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
      add(dnsComboBox, gridBagConstraints1);

      exisitngDnsRB.setSelected(true);
      exisitngDnsRB.setText(NbBundle.getBundle(ModelPropsPanel.class).getString("LBL_EXISITNG_DNS"));
      dnsButtonGroup.add(exisitngDnsRB);
      exisitngDnsRB.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            exisitngDnsComboBoxActionPerformed(evt);
         }
      }
      );

      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 2;
      gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
      add(exisitngDnsRB, gridBagConstraints1);

   }//GEN-END:initComponents

    private void dnsComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dnsComboBoxActionPerformed
        // Choosing a real connection sets valid from the connection attempt, then clicking the
        // radio button copies the name into the schema data and fires a state change so the wizard
        // re-reads isValid().
        if ( dnsComboBox.getSelectedIndex() > 0 ) {
            if ( connectionValid() ) {
                valid = true;
            } else {
                valid = false;
            }
            exisitngDnsRB.doClick();
            // Runs whether or not the connection succeeded.
            modelWizardData. getWizardIterator().setPanelsAndSteps(
                JatoModelWizardIterator.BRANCH_INDEX_RDBMS_MODEL_EXISTING_CONNECTION_DATASOURCE);
        } else  {
            // The placeholder entry always makes the panel invalid.
            valid = false;
            exisitngDnsRB.doClick();
        }
    }//GEN-LAST:event_dnsComboBoxActionPerformed

    private void exisitngDnsComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exisitngDnsComboBoxActionPerformed
 if ( exisitngDnsRB.isSelected() ) {
     // The data source name is copied only for a real entry; the change event is fired either way.
     if ( dnsComboBox.getSelectedIndex() != 0 ) {
         getDbSchemaWizardData().setDataSourceName(dnsComboBox.getSelectedItem().toString() );
         modelWizardData.setWizardMode("database");
     }
 }
 fireStateChange();
 
          
    }//GEN-LAST:event_exisitngDnsComboBoxActionPerformed

    private void ejbModNameFieldFocusLost (FocusEvent evt) {//GEN-FIRST:event_ejbModNameFieldFocusLost
    }//GEN-LAST:event_ejbModNameFieldFocusLost   

   /** Returns component that represents the panel. Must be instance of java.awt.Component.
    * @return the component
    */
    public Component getComponent () {
        return this;
    }

   /** Return help for this panel.
    * @return the help
    */
    public HelpCtx getHelp () {
        return new HelpCtx (this.getClass ().getName ());
    }

   /** Read settings from given object that you are represented by the panel and
    * that is given as an argument. The object should implement some topComponent
    * use information - like being a node, wizard descriptor etc.
    * 
    * @param settings settings given to the panel to readfrom
    * @see #storeSettings 
    */
    public void readSettings (Object settings) {
        // Set packageFolder = to the previous value in readSettings...
        ejbModNameField.setText( modelWizardData.getModelName() );
        // The model data's folder is shown first and is replaced when the wizard is a
        // TemplateWizard with its own target folder.
        setPackageFolder ( modelWizardData.getTargetFolder() );
        
        if (settings instanceof TemplateWizard) {
                try {
                    TemplateWizard tplWiz = (TemplateWizard) settings;
                    setPackageFolder( tplWiz.getTargetFolder() );
                } catch (Exception ex ) {
                    ex.printStackTrace();
                }                                             
            }
        
        pkgField.getText();
    }

    /**
     * paint
     *
     * @param g
     */
    public void paint(Graphics g) {
        super.paint (g);
        // Focus is requested on paint because the field may not be showing earlier; the flag is
        // cleared so it happens once.
        if (setNameFieldFocus) {
            ejbModNameField.selectAll();
            ejbModNameField.requestFocus();
            setNameFieldFocus = false;
        }
    }

    /**
     * storeSettings
     *
     * @param settings
     */
    public void storeSettings (Object settings) {
        Debug.debug(this,"This is TEST=");
        if ( dnsComboBox.isEnabled() ) {
            Debug.debug(this,"The DATASOURCE name is ="+dnsComboBox.getSelectedItem().toString());
        }
        // This stores the selected item even when it is the index-0 placeholder, while the debug
        // output above only runs when the combo is enabled.
        getDbSchemaWizardData().setDataSourceName(dnsComboBox.getSelectedItem().toString() );
    }

    /**
     * isValid
     *
     * @return
     */
    public boolean isValid() {
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        return valid;
    }

    /**
     * addChangeListener
     *
     * @param l
     */
    public void addChangeListener(ChangeListener l) {
        // Only one listener is held; a second call replaces the first.
        listener = l;
    }

    /**
     * removeChangeListener
     *
     * @param l
     */
    public void removeChangeListener(ChangeListener l) {
            // Removal only takes effect for the listener currently held.
            if (listener == l)
                listener = null;
    }

    private void fireStateChange() {
        if (listener != null) {
            ChangeEvent evt = new ChangeEvent (this);
            listener.stateChanged (evt);
        }
    }

    /**
     * setPackageFolder
     *
     * @param folder
     */
    private void setPackageFolder(DataFolder folder) {
        packageFolder = folder;
        if(folder != null) {
            // The folder's path is shown with dots, e.g. com/app/model as "com.app.model"; a null
            // folder empties the field.
            pkgField.setText(folder.getPrimaryFile().getPackageName('.'));
        } else {
            pkgField.setText("");
        }
    }

    /**
     * initAccessibility
     *
     */
    public void initAccessibility() {
    }
    
    ////////////////////// private section ///////////////////////////////////////////////
 private void initDataSourceFunctions() {

        dnsInfos = new ArrayList();
        urlInfos = new ArrayList();
        FileSystem fs = Repository.getDefault().getDefaultFileSystem();
        DataFolder fol = DataFolder.findFolder(fs.findResource("UI/Runtime"));
        Node[] n = fol.getNodeDelegate().getChildren().findChild("Databases").getChildren().getNodes();
        // Only nodes whose JDBC driver class loads are listed; a node whose driver is missing is
        // skipped in both dnsComboBox and dnsInfos, which keeps the two in step.
        for (int i = 0; i < n.length; i++) {
            if(n[i] instanceof ConnectionNode) {
                /* get connectionNodeInfo and try to instantiate driver mentioned in it */
                try {
                    Class.forName(((ConnectionNode)n[i]).getInfo().getDriver());
                } catch(ClassNotFoundException exc) {
                    continue;
                }
                
                dnsComboBox.addItem(((ConnectionNode)n[i]).getDisplayName());
                dnsInfos.add((ConnectionNodeInfo)((ConnectionNode)n[i]).getInfo());              
            }
        }
        
        // The placeholder is inserted at index 0 after the loop so that every real connection sits
        // one position after its dnsInfos entry. With no usable connection the radio button is
        // disabled and the placeholder is the only item.
        if (dnsComboBox.getItemCount() == 0) {
            dnsComboBox.insertItemAt(NbBundle.getMessage (DbConnPanel.class,"LBL_NoDns"),0);
            exisitngDnsRB.setEnabled(false);
        } else {
            dnsComboBox.insertItemAt(NbBundle.getMessage (DbConnPanel.class,"LBL_SelectFromTheList"),0);
        }
        // Selecting index 0 fires dnsComboBoxActionPerformed once during construction; that path
        // only clears valid and clicks the radio button, so no connection is attempted at
        // start-up.
        dnsComboBox.setSelectedIndex(0);
 
        isStart = false;
 }
        
    
 /**
  * Make a connection to the Database.
  * 
  * First try to see if there already is a Live connection active and 
  * if that connection is valid, then use that.
  * 
  * If there isn't an active connection, a dialog is popped up allowing the 
  * user to select the connection information.
  * 
  * Once the connection info is entered, a connection is made and
  * stored as the live connection.
  * 
  * @return true, if the connection is made, false is one couldn't be made.
  */
 public boolean connectionValid() {
     if ( dnsComboBox.getSelectedIndex() > 0 ) {
         // Combo index 0 is always the prompt or "no connections" entry inserted by
         // initDataSourceFunctions, so dnsInfos is offset by one: combo index 2 maps to
         // dnsInfos.get(1). Index 0 never reaches dnsInfos.
         return canConnect((ConnectionNodeInfo)dnsInfos.get(dnsComboBox.getSelectedIndex()-1));
     } else {
         return false;
     }
 }

 /**
  * Actual method that tries to make a connection.
  */
 private boolean canConnect(final ConnectionNodeInfo cni) {
     
     // the current node info (in DbSchemaWizardData) may be already connected, use it then    
     if (isCurrentNodeInfo(cni) )  {
         /** The property holder may really have live connection - check it from info */
         return true;
     }
     
     // The property holder does not have live connection
     Connection conn = null; 
     
     try {        
         /** Try to get connection from connection info -- error messages are 
                     send through exception notifications */
         conn = cni.getConnection();       
     } catch (Exception ex) {
         /** Send  an error message, but proceed anyway -- user can
        possibly fix miss typed password, ... */
         Debug.errorManager.notify(ex);
     }
     
     // not connected
     if (conn == null) {
         /**  connection is still closed -- try to open it      */

         // retrieve connection information
         String username = cni.getUser();
         String password = cni.getPassword();
         Boolean rpwd = (Boolean)cni.get("rememberpwd"); //NOI18N
         boolean remember = false;
         if ( rpwd != null ) remember = rpwd.booleanValue();
         
         // With a stored user, password and the remember flag set, no dialog is shown and the
         // stored credentials go straight to cni.connect() below.
         if( username != null && password != null && remember ){
                 //THE CONNECTION CAN BE MADE
         }else{
             // fill-in the error messages and user panels
             
             final ConnectPanel basePanel = new ConnectPanel(username);
             final SchemaPanel schemaPanel = new SchemaPanel(new Vector(), username);
             
             ActionListener actionListener = new ActionListener() {
                 public void actionPerformed(ActionEvent event) {
                     if (event.getSource() == DialogDescriptor.OK_OPTION) {
                         // The earlier exception is cleared first so that a failure reported from
                         // the schema tab during this OK press can be seen by isException() before
                         // the dialog closes.
                         dlg.setException(null);
                         cni.setUser(basePanel.getUser() );
                         cni.setPassword(basePanel.getPassword());

                         // The remember flag is only ever set here, never cleared, so unticking
                         // the box leaves an earlier true value in place.
                         if (basePanel.rememberPassword()) {
                             cni.put("rememberpwd", new Boolean(true));
                         }
                         // check the valdity of entered data. if entered data are not valid
                         // show corresponding component
                         if (schemaPanel.getSchema() == null) {
                             dlg.setSelectedComponent(schemaPanel);
                         }
                         
                         // check if any exception has been notified. if it has then show it                        
                         if (dlg.isException()) return;
                         cni.setSchema(schemaPanel.getSchema());
                         // close dialog
                         dlg.close();
                     }
                 }
             };
             
             ChangeListener changeTabListener = new ChangeListener() {
                 public void stateChanged(ChangeEvent e) {
                                             
                     // determine which component is selected
                     if (((JTabbedPane)e.getSource()).getSelectedComponent().equals(schemaPanel)) {
                         
                         // PENDING -- find better solution
                         cni.setUser(basePanel.getUser());
                         cni.setPassword(basePanel.getPassword());                             
                         
                         DBConnection con =  cni.getDatabaseConnection();
                         
                         try {
                             Connection connection = con.createJDBCConnection();
                             if (connection != null) {
                                 Vector items = new Vector();
                                 try {
                                     ResultSet rs = connection.getMetaData().getSchemas();
                                     while (rs.next()) {
                                         // A null schema name from the driver would throw here;
                                         // trim() removes padding some drivers add to names.
                                         items.add(rs.getString(1).trim());
                                     }
                                     rs.close();
                                     connection.close();
                                 } catch (SQLException exc) {
                                     Debug.logDebugException("Ignored Exception", exc,true);
                                 }
                                 
                                 // set items to SchemaPanel
                                 schemaPanel.setSchemas(items,cni.getSchema());
                             }
                         } catch (DDLException exc) {
                             // error message
                             String message = NbBundle.getMessage(DbConnPanel.class,"MSG_UnableObtainSchemas" , exc.getMessage());
                             DialogDisplayer.getDefault().notify (new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
                             dlg.setSelectedComponent(basePanel);
                             // Recording the exception makes the OK handler return early, so the
                             // dialog stays open on the connection tab.
                             dlg.setException(new DatabaseException("Unable to obtain schema. " + exc.getMessage()));
                         }
                     } else {
                         
                         // PENDING -- find better solution
                         if (schemaPanel.getSchema()!=null) {
                             cni.setSchema(schemaPanel.getSchema());
                         }
                     }
                 }
             };
             
             // define dialogue
             dlg = new ConnectionDialog(basePanel, schemaPanel, basePanel.getTitle(), actionListener, changeTabListener);
             dlg.setVisible(true);         
         }
         
         // test with new connection info
         try {
             // This runs both after the dialog and when stored credentials were used; success
             // registers cni with DBSchemaWizardData before it becomes the live connection.
             cni.connect();
             getDbSchemaWizardData().addDbConnection(cni);
             
         } catch (DatabaseException exc) {                                       
             String msg = exc.getMessage();
             String message = NbBundle.getMessage(DbConnPanel.class,"MSG_PointbaseServerRejected");
             
             // a rejection by the PointBase server is reported with the plain connection message
             if (msg != null && msg.length() >= 30 && message.length() >= 30
                     && msg.substring(msg.length() - 30).equalsIgnoreCase(message.substring(message.length() - 30))==true) {
                 message = NbBundle.getMessage(DbConnPanel.class,"MSG_UnableToConnect" , msg);
             } else{
                 // give message based on non-null exception message
                 if (msg == null) {
                     message = NbBundle.getMessage(DbConnPanel.class,"MSG_UnableToConnectNoReason");
                 } else {
                     message = NbBundle.getMessage(DbConnPanel.class,"MSG_UnableToConnectReason", msg);
                 }
             }
             DialogDisplayer.getDefault().notify (new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));            
             // Any connect failure ends here after a message, so the caller leaves the panel
             // invalid.
             return false;
         }
     }
     
     try {
            // Reached either directly when cni.getConnection() already returned a connection, or
            // after a successful connect above.
            getDbSchemaWizardData().setLiveConnection(cni);
            return true;
      } catch (Exception ex) {
           String message = NbBundle.getMessage(DbConnPanel.class,"MSG_DbConnError", ex.getMessage());
           DialogDisplayer.getDefault().notify (new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
           return false;
       }

 }
 
 
     /**
     * Checks if the current NodeInfo is the same as passed in NodeInfo.
     * 
     * @param cni connectionNodeInfo
     * @return true if the same and connection is valid.
     */
    private boolean isCurrentNodeInfo(ConnectionNodeInfo cni) {
        
        ConnectionNodeInfo curInfo = getDbSchemaWizardData().getLiveConnection();
        
        // Identity, not equality, is compared: the same ConnectionNodeInfo object must be live and
        // still hold a connection.
        if (curInfo == cni && curInfo != null && curInfo.getConnection() != null )  {
            // yes
            return true;
        }
        
        // Any other live connection, or the same one without an open connection, is disconnected
        // before a new one is made, so at most one connection is kept live. Disconnect failures
        // are only reported.
        if ( curInfo != null) {
            // we are connected to some other DB... close existing before connecting to new 
            try {
                curInfo.disconnect();
            } catch(Exception ex) {               
                Debug.errorManager.notify(ex);
            }
        }
        // not live connecteion object in DbSchemaWizardData. 
        return false;
    }
    
    
  private DBSchemaWizardData getDbSchemaWizardData() {
      // The cast requires the model wizard data to hold a DBSchemaWizardData; any other type
      // throws ClassCastException.
      return (DBSchemaWizardData) modelWizardData.getDbSchemaWizardData();

  }

      /////////////  -------------  Variable declaration ---------  //////////////////////  
   private ButtonGroup dataAccessGroup;
   private JComboBox dnsComboBox;
   private ButtonGroup dataSourceGroup;
   private JRadioButton exisitngDnsRB;
   private JTextField pkgField;
   private JTextField ejbModNameField;
   private JLabel pkgLabel;
   private JLabel statusLine;
   private JLabel ejbModNameLabel;
   private ButtonGroup dnsButtonGroup;
   private ButtonGroup opTypeGroup;
   // End of variables declaration//GEN-END:variables

    
}
