/*
 * A leaf node for one JDBC datasource, named after the datasource and holding both its info object
 * and the web context data object. createSheet shows read-only properties for the name and URL,
 * and for the schema name only when a schema file is used. Cut, copy and rename are refused, while
 * delete is allowed. destroy asks the cookie to remove the datasource before removing the node,
 * and reports any failure through the error manager.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.common.SimpleReadOnlyProperty;

import java.beans.IntrospectionException;

import org.openide.actions.DeleteAction;
import org.openide.actions.PropertiesAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Implements a JDBCDatasource node in the Composer tree.
 */
public class JDBCDatasourceNode extends AbstractNode {

    public static final String ICON_BASE =
        "com/sun/jato/tools/sunone/model/resources/datasource"; //NOI18N

    /**
     * Delete and Properties actions, shared by every instance. The null entry is the separator
     * between them in the action list.
     */
    private static final SystemAction[] DEFAULT_ACTIONS = new SystemAction[] {
        SystemAction.get(DeleteAction.class),
        null,
        SystemAction.get(PropertiesAction.class)
    };

    private JatoWebContextObject dataObject;
    private JDBCDatasourceInfo datasourceInfo;

    /**
     * Constructs a new leaf node for the given JDBC datasource.
     */
    public JDBCDatasourceNode(JatoWebContextObject dataObject,
	JDBCDatasourceInfo datasourceInfo) throws IntrospectionException {

	super(Children.LEAF);

	this.dataObject = dataObject;
        this.datasourceInfo = datasourceInfo;

        // The node name is copied once here, so a later change to the info's name does not rename
        // the node.
        setName(datasourceInfo.getDatasourceName());
        setIconBase(ICON_BASE);
	systemActions = DEFAULT_ACTIONS;
    }

    /**
     * Compute help context for this object
     */
    public HelpCtx getHelpCtx() {
        return new HelpCtx(JDBCDatasourceNode.class);
    }

    /**
     * Gets JatoWebContextObject for this node
     */
    protected JatoWebContextObject getJatoWebContextObject() {
	return this.dataObject;
    }

    /**
     * Sets the object node belongs to.
     */
    protected void setJatoWebContextObject(JatoWebContextObject dataObject) {
	// Replacing the data object changes where getJatoWebContextCookie looks up the cookie, and so
	// where destroy removes the datasource.
	this.dataObject = dataObject;
    }

    /**
     * Retrieves this node's JatoWebContextCookie.
     */
    private JatoWebContextCookie getJatoWebContextCookie() {
	return (JatoWebContextCookie)
	    getJatoWebContextObject().getCookie(JatoWebContextCookie.class);
    }

    //
    // accessors
    //

    /** Get the JDBC datasource info
     */
    public JDBCDatasourceInfo getJDBCDatasourceInfo() {
	return this.datasourceInfo;
    }

    /**
     * Create sheet for this node. Uses the datasource info
     * for filling up the sheet.
     */
    protected Sheet createSheet() {
	// Starts from the base class sheet and adds one properties set built from the info object.
	Sheet sheet = super.createSheet();
	Sheet.Set properties = Sheet.createPropertiesSet();

        // A single variable reused for each property in turn. Each property gets its own try
        // block, so one failure drops only that row.
        SimpleReadOnlyProperty property = null;

        try {
            property =
                new SimpleReadOnlyProperty(getJDBCDatasourceInfo().getDatasourceName());
            property.setName("datasourceName"); //NOI18N
            property.setDisplayName(
                NbBundle.getMessage(JDBCDatasourceNode.class,
                    "PROP_JDBCDatasourceNode_DatasourceName_DisplayName")); //NOI18N
            properties.put(property);
        } catch (Exception e) {
            // Failures are printed only when debugging is enabled for this class. Otherwise the
            // property is silently left out.
            if (Debug.isAllowed(JDBCDatasourceNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        try {
            property = new SimpleReadOnlyProperty(getJDBCDatasourceInfo().getURL());
            property.setName("url"); //NOI18N
            property.setDisplayName(
                NbBundle.getMessage(JDBCDatasourceNode.class,
                    "PROP_JDBCDatasourceNode_URL_DisplayName")); //NOI18N
            properties.put(property);
        } catch (Exception e) {
            if (Debug.isAllowed(JDBCDatasourceNode.class)) {
                e.printStackTrace(Debug.out);
            }
        }

        // The schema name is shown only when the info says a schema file is used, even if a schema
        // name is set.
        if (getJDBCDatasourceInfo().getUsesSchemaFile()) {
            try {
                property = new SimpleReadOnlyProperty(getJDBCDatasourceInfo().getSchemaName());
                property.setName("schemaName"); //NOI18N
                property.setDisplayName(
                    NbBundle.getMessage(JDBCDatasourceNode.class,
                        "PROP_JDBCDatasourceNode_SchemaName_DisplayName")); //NOI18N
                properties.put(property);
            } catch (Exception e) {
                if (Debug.isAllowed(JDBCDatasourceNode.class)) {
                    e.printStackTrace(Debug.out);
                }
            }
        }

	sheet.put(properties);
	return sheet;
    }

    // don't support Cut, Copy or Rename operations
    
    public boolean canCut() { 
    	return false;
    }
    
    public boolean canCopy() { 
    	return false;
    }
    
    public boolean canRename() { 
    	return false;
    }

    /**
     * Allows deletion, which is what DeleteAction in the action list relies on.
     */
    public boolean canDestroy() {
        return true;
    }

    public void destroy() {
        try {
            // The datasource is removed through the cookie first. If that throws, super.destroy is
            // skipped and the node stays in the tree.
            getJatoWebContextCookie().removeJDBCDatasource(getJDBCDatasourceInfo());
            super.destroy();
        } catch (Exception e) {
            // Adds a message to the exception and reports it to the user instead of propagating
            // it.
            Debug.errorManager.notify(Debug.errorManager.annotate(e,
                "Could not delete JDBC datasource"));
        }
    }
}
