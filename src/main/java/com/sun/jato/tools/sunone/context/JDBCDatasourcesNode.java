/*
 * Tree node that groups the JDBC datasources of a web context. Its children come from a
 * JDBCDatasourcesNodeChildren built for the same context object. Its New action offers a single
 * NewJDBCDatasource type bound to this node, and its popup pairs New with a refresh action. Cut,
 * copy, destroy and rename are all refused.
 */
package com.sun.jato.tools.sunone.context;

import java.io.IOException;

import com.sun.jato.tools.sunone.context.action.RefreshJDBCDatasourcesAction;

import org.openide.actions.NewAction;
import org.openide.nodes.AbstractNode;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;

public class JDBCDatasourcesNode extends AbstractNode {

    public static final String ICON_BASE =
      "com/sun/jato/tools/sunone/model/resources/datasource";

    /**
     * The null entry is a menu separator placed between the New action and the refresh action.
     */
    private static final SystemAction[] DEFAULT_ACTIONS = {
        SystemAction.get(NewAction.class),
	null,
        SystemAction.get(
                RefreshJDBCDatasourcesAction.class)
    };

    private JatoWebContextObject dataObject;

    public JDBCDatasourcesNode(JatoWebContextObject dataObject) {
	// createChildren is static because it runs inside the super call, before the dataObject field
	// has been assigned.
	super(createChildren(dataObject));
        this.dataObject = dataObject;
        setName(
                NbBundle.getBundle(JDBCDatasourcesNode.class).getString(
                "LBL_JDBCDatasourcesNode"));
	setIconBase(ICON_BASE);
	systemActions = DEFAULT_ACTIONS;
    }

    public HelpCtx getHelpCtx() {
	return new HelpCtx(JDBCDatasourcesNode.class);
    }

    public boolean canCut() {
        return false;
    }

    public boolean canCopy() {
        return false;
    }

    public boolean canDestroy() {
        return false;
    }

    public boolean canRename() {
        return false;
    }

    public void destroy() throws IOException {
        super.destroy();
    }

    public NewType[] getNewTypes() {
        return new NewType[] {
            new NewJDBCDatasource(this)
        };
    }

    public JDBCDatasourcesNodeChildren getJDBCDatasourcesNodeChildren() {
        // The cast relies on the constructor having installed a JDBCDatasourcesNodeChildren as
        // this node's children.
        return (JDBCDatasourcesNodeChildren) getChildren();
    }

    protected static JDBCDatasourcesNodeChildren createChildren(
            JatoWebContextObject dataObject) {            
        return new JDBCDatasourcesNodeChildren(dataObject);
    }
}
