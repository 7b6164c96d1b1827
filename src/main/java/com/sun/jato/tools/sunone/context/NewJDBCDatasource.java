/*
 * Offers a "new" menu entry whose create() runs the JDBC datasource wizard template. The label is
 * read from the resource bundle, and the default help context is returned.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.ui.common.WizardUtil;

import java.io.IOException;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.datatransfer.NewType;

/**
 * A special type that runs the wizard for a new JDBC datasource.
 */
public class NewJDBCDatasource extends NewType {

    private JDBCDatasourcesNode node;

    /**
     * Stores the node this entry was built for.
     */
    public NewJDBCDatasource (JDBCDatasourcesNode node) {
	this.node = node;
    }
    
    public String getName () {
	return NbBundle.getBundle(classNewJDBCDatasource == null ? (classNewJDBCDatasource = classForName("com.sun.jato.tools.sunone.context.NewJDBCDatasource")) : classNewJDBCDatasource).getString ("LBL_NewJDBCDatasource_Name"); // NOI18N
    }

    public HelpCtx getHelpCtx () {
	return HelpCtx.DEFAULT_HELP;
    }

    public void create () throws IOException {
	// Runs the wizard by template path alone, with no target object passed; an IOException from
	// the wizard propagates to the caller.
	WizardUtil.executeWizard("JatoAppFrame/JDBCDatasource"); // NOI18N
    }

static Class classForName(String className) {
	    try {return Class.forName(className);} catch (ClassNotFoundException e) 
		{throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);} 
}

static Class classNewJDBCDatasource;

}
