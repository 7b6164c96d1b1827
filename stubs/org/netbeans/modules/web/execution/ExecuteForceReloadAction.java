/* Stand-in for the IDE web module's org.netbeans.modules.web.execution.ExecuteForceReloadAction: runs the web context of the selected node
   on the application server with a full reload. */
package org.netbeans.modules.web.execution;

import org.netbeans.modules.j2ee.impl.ServerExecSupport;
import org.netbeans.modules.web.context.ContextUtil;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class ExecuteForceReloadAction extends NodeAction {
    public String getName() { return "Execute (Force Reload)"; }

    public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

    static DataObject context(Node[] nodes) {
        if (nodes == null || nodes.length != 1) return null;
        DataObject d = (DataObject) nodes[0].getCookie(DataObject.class);
        FileObject root = d == null ? null : ContextUtil.findContextRoot(d.getPrimaryFile());
        try {
            return root == null ? null : DataObject.find(root);
        } catch (Exception e) {
            return null;
        }
    }

    protected boolean enable(Node[] nodes) { return context(nodes) != null; }

    protected void performAction(Node[] nodes) {
        DataObject d = context(nodes);
        if (d == null) return;
        WebDefaultExecPerformer.setIncremental(false);
        try {
            new ServerExecSupport(d).start();
        } catch (RuntimeException e) {
            ErrorManager.getDefault().notify(e);
        } finally {
            WebDefaultExecPerformer.setIncremental(true);
        }
    }
}
