package com.sun.jato.tools.sunone.ui.model.db;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.forte4j.j2ee.lib.ui.FilteredExplorer;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.DBschemaDataObject;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JDBCDatasourceInfo;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.ui.model.ModelWizardData;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.loaders.DataFilter;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;
import org.openide.util.NbBundle;

public class ModelSchemaSelectionPanel extends JPanel 
        implements WizardDescriptor.Panel {
    
    private ModelWizardData modelWizardData = null;
    private FilteredExplorer fExp;
    private boolean enableNext; // indicates whether schema is correct
    private javax.swing.event.ChangeListener listener;
    private String dns;
    
    public ModelSchemaSelectionPanel(ModelWizardData modelWizardData) {
        this.modelWizardData = modelWizardData;
        
        initComponents();
        initNodePanel();
        setName(NbBundle.getBundle(ModelSchemaSelectionPanel.class).getString("LBL_SELECT_SCHEMA"));
        // The panel starts invalid until a matching schema is selected.
        enableNext = false;
    }
    
    /**
     * Returns null unless the node is backed by a DBschemaDataObject. The two helpers below follow
     * the same rule.
     */
    private SchemaElement getSchemaElement(Node n) {
        if(n == null)
            return null;
            
        DataObject dObj = (DataObject)n.getCookie(DataObject.class);
        if(dObj instanceof DBschemaDataObject) {
            DBschemaDataObject schemaObj = (DBschemaDataObject)dObj;
            return schemaObj.getSchema();
        }
        
        return null;
    }
    
    
    private String getSchemaDataObjectName(Node n) {
        if(n == null)
            return null;
            
        DataObject dObj = (DataObject)n.getCookie(DataObject.class);
        if(dObj instanceof DBschemaDataObject) {
            return dObj.getName();
        }
        
        return null;
    }

    private DataObject getSchemaElementDataObject(Node n) {
        if(n == null)
            return null;
            
        DataObject dObj = (DataObject)n.getCookie(DataObject.class);
        if(dObj instanceof DBschemaDataObject) {
           return dObj;
        }
        
        return null;
    }
    
    
    private void initNodePanel() {
        fExp = new FilteredExplorer();
        // Only folders and schema files are shown, which gives the user a path down to schema
        // files.
        fExp.setDataFilter(
            new DataFilter() {
                public boolean acceptDataObject(DataObject obj) {
                    // only show folders and DBSchemaDataObjects
                    if(obj instanceof DataFolder || 
                    obj instanceof DBschemaDataObject)
                        return true;
                    return false;
                }
            }
        );
        fExp.setNodeAcceptor(
            new NodeAcceptor() {
                public boolean acceptNodes(Node[] n) {
                    // Validity is cleared first, so any selection that is empty or not a schema
                    // leaves Next disabled.
                    enableNext = false;
                    // check if it is schema element
                    if(n != null && n.length > 0 && getSchemaElement(n[0]) != null) {
                        // check if schema is correct
                        if(!isCorrectSchema(n[0])) {
                            // Add message
                            NotifyDescriptor d = new NotifyDescriptor.Message(
                                NbBundle.getBundle(ModelSchemaSelectionPanel.class).getString("LBL_WRONG_SCHEMA"), NotifyDescriptor.INFORMATION_MESSAGE);
                            DialogDisplayer.getDefault().notify(d);

                            enableNext = false;
                            Debug.debug(this,"The Selected Schema does not match");
                        } else {
                            enableNext = true;
                            Debug.debug(this,"The Selected Schema DOES match");
                        }
                    } 
                    
                    // The wizard is notified on every selection, including rejected ones, so that
                    // it queries isValid again and keeps the Next button in step with enableNext.
                    fireStateChange();
                    
                    // Returning false makes the explorer refuse the selection, so a mismatched
                    // schema cannot be chosen.
                    return enableNext;
                }
                
            }
        );
        // The tree starts collapsed.
        fExp.setExpandTree(false);
        fExp.setTreeAccessibleName(NbBundle.getBundle(ModelSchemaSelectionPanel.class).getString("LBL_Schema_Tree"));
        schemaPanel.add(fExp, BorderLayout.CENTER);

        schemaPanel.validate();
        validate();
    }

    
    /**
     * Any failure to find the web context for the target folder yields null, and the three
     * getJDBCDatasource methods then throw when they call the cookie.
     */
    public JatoWebContextCookie getJatoWebContextCookie() {
        try {
            JatoWebContextCookie cookie =
                ContextRegistry.getJatoWebContextCookie(modelWizardData.getTargetFolder());
            return cookie;
        } catch (Exception e) {
            return null;
        }
    }
    
    
    /**
     * A schema matches only when its URL, user name and data object name all equal those stored
     * for the data source named by dns. It expects a node that holds a schema; otherwise
     * getSchemaElement returns null and se.getUrl() throws. A null selected value also throws,
     * while a null stored value just gives no match.
     */
    public boolean isCorrectSchema(Node n) {
    
        SchemaElement se = getSchemaElement(n);
        String selectedUrl = se.getUrl();
        String selectedUserName = se.getUsername();
    
        String storedUrl = getJDBCDatasourceUrl(dns);
        String storedUserName = getJDBCDatasourceUserName(dns);
    
        String selectedDataObjectName = getSchemaDataObjectName(n);
        String storedDataObjectName = getJDBCDatasourceDataObjectName(dns);
        Debug.debug(this, "The selectedUrl = " + selectedUrl);
        Debug.debug(this, "The selectedUserName = " + selectedUserName);
        Debug.debug(this, "The storedUrl = " + storedUrl);
        Debug.debug(this, "The storedUserName = " + storedUserName);
        Debug.debug(this, "The selectedDataObjectName = " + selectedDataObjectName);
        Debug.debug(this, "The storedDataObjectName = " + storedDataObjectName);
    
        boolean b = false;
        if(selectedUrl.equals(storedUrl) && 
            selectedUserName.equals(storedUserName) &&
            selectedDataObjectName.equals(storedDataObjectName) )  {
            b = true;
        } else {
            b = false;
        }
    
        return b;
    }
    
  
    
    /**
     * Returns the schema name stored for the data source, which is compared with the selected
     * schema's data object name. It returns null when no data source has that name.
     */
    public String getJDBCDatasourceDataObjectName(String name) {
        // read from the cookie to get the name
        JatoWebContextCookie cookie = getJatoWebContextCookie();

        JDBCDatasourceInfo jdbcInfo = cookie.getJDBCDatasource(name);

        String url = null;

        if (jdbcInfo == null) {
            return null;
        }
        url = jdbcInfo.getSchemaName();
        
        return url;
    }
    
    /**
     * Returns the stored JDBC URL for the data source, or null when no data source has that name.
     */
    public String getJDBCDatasourceUrl(String name) {
        // read from the cookie to get the url
        JatoWebContextCookie cookie = getJatoWebContextCookie();

        JDBCDatasourceInfo jdbcInfo = cookie.getJDBCDatasource(name);

        String url = null;

        if (jdbcInfo == null) {
            return null;
        }
        url = jdbcInfo.getURL();
        
        return url;
    }

    /**
     * Returns the design-time user name stored for the data source, or null when no data source
     * has that name.
     */
    public String getJDBCDatasourceUserName(String name) {
        JatoWebContextCookie cookie = getJatoWebContextCookie();
    
        JDBCDatasourceInfo jdbcInfo = cookie.getJDBCDatasource(name);
    
        String url = null;
    
        if (jdbcInfo == null) {
            return null;
        }
        url = jdbcInfo.getDesignUserName();
            
        return url;
    }
    
    /*
     * WizardDescriptor.Panel section
     */
    
    /**
     * Return the GUI component.
     *
     * @return component
     */
    public java.awt.Component getComponent() {
        return this;
    }
    
    /**
     * Help for this panel.
     *
     * @return help or null
     */
    public org.openide.util.HelpCtx getHelp() {
        return new org.openide.util.HelpCtx(getClass().getName());
    }
    
    private DBSchemaWizardData getDbSchemaWizardData() {
        return (DBSchemaWizardData)modelWizardData.getDbSchemaWizardData();
    }
    
    /**
     * Provides the wizard panel with the current data--either
     * the default or already-modified settings, if the user used the previous and/or next
     * buttons.
     *
     * @param settings  location to store/access settings
     */
    public void readSettings(Object settings) {
        // dns is only set here, so isCorrectSchema compares against the data source picked on the
        // earlier panel; readSettings must run before a selection is checked.
        dns = getDbSchemaWizardData().getDataSourceName();
        Debug.debug(this, "Reading before OPening of Schema Selection...DNS is = " + dns);
        
    }
    
    /**
     * Provide the wizard panel with the opportunity to update the
     * settings with its current customized state.
     * Rather than updating its settings with every change in the GUI, it should collect them,
     * and then only save them when requested to by this method.
     *
     * @param settings  the object representing wizard panel state, as originally supplied
     *                  to {@link WizardDescriptor#WizardDescriptor(Panel[], Object)}
     *                  when creating the wizard descriptor (it is up to the panel to define
     *                  what this object is and how to update it)
     */
    public void storeSettings(Object settings) {
        // Only the node left selected when the wizard moves on is stored; with no selection the
        // earlier schema element is kept. A node that is not a schema stores null.
        Node n = fExp.getNode();
        if(n != null) {
            getDbSchemaWizardData().setSchemaElement(getSchemaElement(n));
        }
    }
    
    /**
     * Test whether the panel is finished and it is safe to proceed to the next one.
     *
     * @return <code>true</code> if the user has selected the matching schema
     */
    public boolean isValid() {
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        return enableNext;
    }
    
        
    /**
     * Add a listener to changes of the panel's validity.
     *
     * @param l the listener to add
     * @see #isValid
     */
    public void addChangeListener(javax.swing.event.ChangeListener l) {
        // Only one listener is kept, and a new one replaces the old. For this reason removal only
        // clears the field when the same listener is passed.
        listener = l;
    }
    
    /**
     * Remove a listener to changes of the panel's validity.
     *
     * @param l the listener to remove
     */
    public void removeChangeListener(javax.swing.event.ChangeListener l) {
        if(listener == l)
            listener = null;
    }
    
    /**
     * Runs on the thread that handles the explorer's node acceptance.
     */
    private void fireStateChange() {
        if(listener != null) {
            javax.swing.event.ChangeEvent evt = new javax.swing.event.ChangeEvent(this);
            listener.stateChanged(evt);
        }
    }
    
    
    // GEN-BEGIN:initComponents
    private void initComponents() {
        schemaPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // A zero preferred size leaves the wizard's own dialog size in charge.
        setPreferredSize(new java.awt.Dimension(0, 0));
        schemaPanel.setLayout(new java.awt.BorderLayout());

        add(schemaPanel, java.awt.BorderLayout.CENTER);

    }
    // GEN-END:initComponents
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel schemaPanel;
    // End of variables declaration//GEN-END:variables
}
