/* Stand-in for the IDE J2EE module's org.netbeans.modules.j2ee.impl.DeployAction: deploys the web context of the selected node to the
   application server; the stand-in server only writes in an output tab what it would deploy and where. */
package org.netbeans.modules.j2ee.impl;

import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import java.io.File;
import org.netbeans.modules.web.context.ContextUtil;
import org.netbeans.modules.web.context.WebContextObject;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

public class DeployAction extends NodeAction {
    public String getName() { return "Deploy"; }

    public HelpCtx getHelpCtx() { return HelpCtx.DEFAULT_HELP; }

    private static FileObject root(Node[] nodes) {
        if (nodes == null || nodes.length != 1) return null;
        DataObject d = (DataObject) nodes[0].getCookie(DataObject.class);
        return d == null ? null : ContextUtil.findContextRoot(d.getPrimaryFile());
    }

    protected boolean enable(Node[] nodes) { return root(nodes) != null; }

    protected void performAction(Node[] nodes) {
        FileObject root = root(nodes);
        if (root == null) return;
        File dir = FileUtil.toFile(root);
        String context = "/" + WebContextObject.contextName(root);
        InputOutput io = IOProvider.getDefault().getIO("Application Server", false);
        io.setFocusTaken(true);
        // This stub only prints where the module would go and sends nothing to a server, unlike
        // the IDE's DeployAction, which deploys the web module.
        io.getOut().println("Deploy: web module " + (dir == null ? root.toString() : dir.getPath()) + " as context " + context);
        io.getOut().println("The application server stand-in deploys nothing; the module would be at http://localhost:"
            + ServerInstanceBean.port() + context + "/");
        io.getOut().flush();
    }
}
