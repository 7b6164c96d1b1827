/*
 * A wizard step shows an explorer tree that lists only folders and database schema files, so the
 * user can pick one schema. When settings are stored, it copies that schema's user name, URL and
 * name into the shared DataSourceWizardData. The constructor first builds an empty holder panel
 * and then places the explorer inside it. Each time the tree selection changes, the node acceptor
 * recomputes enableNext and notifies the single registered listener, and the wizard then asks
 * isValid whether Next may be enabled.
 */
package com.sun.jato.tools.sunone.ui.model.datasource;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;
import com.sun.forte4j.j2ee.lib.ui.FilteredExplorer;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.jdbcimpl.DBschemaDataObject;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.loaders.DataFilter;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 *
 * Pick the schema the program will use
 * 
 */
public class ModelSchemaSelectionPanel extends javax.swing.JPanel implements org.openide.WizardDescriptor.Panel {

    /**
     * Wizard data shared with the other steps; this panel writes to it only in storeSettings.
     */
    private DataSourceWizardData dnsWizardData = null;
    
    private static final ResourceBundle bundle = 
        ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/model/datasource/Bundle"); //NOI18N
    
    /**
     * Explorer tree whose currently selected node is read back when settings are stored.
     */
    private FilteredExplorer fExp;

    /**
     * True only while the first selected node resolves to a schema; it starts out false, so Next
     * stays disabled until a schema is picked.
     */
    private boolean enableNext;

    /**
     * Only one listener is kept, so registering a second one replaces the first.
     */
    private ChangeListener listener;
    
    private javax.swing.JPanel schemaPanel;
    
    /** Creates new form ModelSchemaSelectionPanel */
    public ModelSchemaSelectionPanel(DataSourceWizardData dnsWizardData) {
        this.dnsWizardData = dnsWizardData;
        // This must run before initNodePanel, because it creates the schemaPanel that the explorer
        // is added to.
        initComponents();
        initNodePanel();
        initAccessibility();
        setName( NbBundle.getBundle( ModelSchemaSelectionPanel.class ).
            getString( "TITLE_SelectSchema" ) ); //NO18N
        enableNext = false;
    }

    /**
     * Resolves a node to its schema through the node's DataObject cookie; returns null for a null
     * node, a folder or any other file type.
     */
    private SchemaElement getSchemaElement (Node node) {
        if (node == null)
            return null;
        DataObject dObj = (DataObject) node.getCookie (DataObject.class);
        if (dObj instanceof DBschemaDataObject) {
            DBschemaDataObject schemaObj = (DBschemaDataObject) dObj;
            return schemaObj.getSchema ();
        }
        return null;
    }

    /**
     * Applies the same schema test as getSchemaElement, but returns the data object's name instead
     * of its schema.
     */
    private String getSchemaName (Node node) {
        if (node == null)
            return null;
        DataObject dObj = (DataObject) node.getCookie (DataObject.class);
        if (dObj instanceof DBschemaDataObject) {
            return dObj.getName();
        }
        return null;
    }

    private DataObject getSchemaElementDataObject (Node node) {
        if (node == null)
            return null;
        DataObject dObj = (DataObject) node.getCookie (DataObject.class);
        if (dObj instanceof DBschemaDataObject) {
            return dObj;
        }
        return null;
    }

    private void initNodePanel () {
        fExp = new FilteredExplorer ();
        
        // Only folders and schema files pass this filter, so the user can open folders while every
        // other file stays hidden.
        fExp.setDataFilter (new DataFilter( ) {
            public boolean acceptDataObject(org.openide.loaders.DataObject obj) {
                if (obj instanceof org.openide.loaders.DataFolder ||
                    obj instanceof DBschemaDataObject) {
                    return true;
                }
                return false;
            }
        });
        
        fExp.setNodeAcceptor (new NodeAcceptor () {
            public boolean acceptNodes(org.openide.nodes.Node[] nodes) {
                // Reset before testing so that clearing the selection or choosing a non-schema
                // node disables Next; only the first node counts, so selecting a folder returns
                // false.
                enableNext = false;
                if ((nodes != null) && (nodes.length > 0)) {
                    if (getSchemaElement (nodes[0]) != null)
                        enableNext = true;
                }
                // Notifies the listener so the wizard asks isValid again and updates the Next
                // button.
                fireStateChange();
                return enableNext ;
            }
        });
        // The tree starts collapsed.
        fExp.setExpandTree (false);
        fExp.setTreeAccessibleName(
            NbBundle.getBundle( ModelSchemaSelectionPanel.class ).
            getString( "LBL_SchemaTree" ) ); //NOI18N
        schemaPanel.add(fExp, BorderLayout.CENTER);
        schemaPanel.validate();
        validate();
    }

    public java.awt.Component getComponent() {
        return this;
    }

    public void addChangeListener(javax.swing.event.ChangeListener changeListener) {
        listener = changeListener;
    }
    
    public void removeChangeListener(javax.swing.event.ChangeListener changeListener) {
        // The listener is cleared only if the same instance is passed in; any other instance is
        // ignored.
        if (listener == changeListener) {
            listener = null;
        }
    }
    
    private void fireStateChange() {
        if (listener != null) {
            ChangeEvent evt = new ChangeEvent(this); 
            
            listener.stateChanged(evt);
        }
    }
    
    public org.openide.util.HelpCtx getHelp() {
        return new HelpCtx ( ModelSchemaSelectionPanel.class );
    }

    public void readSettings(Object settings) {
    }
    
    /**
     * If no node is selected or the node is not a schema, the wizard data is left unchanged.
     */
    public void storeSettings(Object settings) {
        //get the selected node
        Node n = fExp.getNode();          
        if (n != null) {
            SchemaElement schemaElement = getSchemaElement (n);
            if (schemaElement != null) {
                dnsWizardData.setUserId(schemaElement.getUsername());
                dnsWizardData.setObjectUrl(schemaElement.getUrl());
                // Records that the connection details came from a schema file.
                dnsWizardData.setUsesSchemaFile (true);
                dnsWizardData.setSchemaName (getSchemaName (n));
            }
        }
    }
    
    public boolean isValid() {
        // During a layout check this returns Swing's component validity instead of the selection
        // state.
        if (WizardUtil.isLayoutCheck()) return super.isValid(); // the toolkit asks about the layout
        return enableNext;
    }

    public void initAccessibility () {
        getAccessibleContext ().setAccessibleDescription (bundle.getString (
                "ACSD_Model_Schema_Panel_DESC")); //NOI18N
        getAccessibleContext ().setAccessibleName (bundle.getString ("ACSN_Model_Schema_Panel_NAME")); //NOI18N
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        schemaPanel = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        setPreferredSize(new java.awt.Dimension(0, 0));
        schemaPanel.setLayout(new java.awt.BorderLayout());

        add(schemaPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents    
    
}
