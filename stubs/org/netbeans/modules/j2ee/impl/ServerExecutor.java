/* Stand-in for the IDE J2EE module's org.netbeans.modules.j2ee.impl.ServerExecutor: "runs" a servlet, JSP or web context on the stand-in
   application server, which only writes in an output tab the address it would open. */
package org.netbeans.modules.j2ee.impl;

import java.io.IOException;
import org.netbeans.modules.web.context.ContextUtil;
import org.netbeans.modules.web.context.WebContextObject;
import org.netbeans.modules.web.core.jsploader.ServletDataObject;
import org.netbeans.modules.web.execution.WebDefaultExecPerformer;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import org.openide.execution.Executor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

public class ServerExecutor extends Executor {
    public void execute(DataObject obj) throws IOException {
        String url = address(obj);
        InputOutput io = IOProvider.getDefault().getIO("Application Server", false);
        io.setFocusTaken(true);
        OutputWriter out = io.getOut();
        out.println((WebDefaultExecPerformer.isIncremental() ? "Run: " : "Run (forced reload): ") + obj.getPrimaryFile().getPath());
        out.println("The application server stand-in starts no server; it would open " + url);
        out.flush();
    }

    /** http://localhost:PORT/CONTEXT/URI for the object: a servlet's URI parameter, a JSP's path, or the context root. */
    static String address(DataObject obj) {
        FileObject fo = obj.getPrimaryFile();
        FileObject root = ContextUtil.findContextRoot(fo);
        String context = "/" + WebContextObject.contextName(root == null ? fo : root);
        String uri = "";
        if (obj instanceof ServletDataObject) {
            uri = ((ServletDataObject) obj).getURIParameter();
            if (uri == null) uri = "/servlet/" + fo.getPackageName('.');
        } else if (root != null && !fo.isRoot()) {
            uri = "/" + fo.getPath();
        }
        if (uri.length() > 0 && !uri.startsWith("/")) uri = "/" + uri;
        return "http://localhost:" + ServerInstanceBean.port() + context + uri;
    }
}
