/* Stand-in for the IDE J2EE module's org.netbeans.modules.j2ee.impl.ServerExecSupport: the execution cookie of a servlet or web context,
   run on the application server; only the members this module calls. */
package org.netbeans.modules.j2ee.impl;

import java.io.IOException;
import org.openide.ErrorManager;
import org.openide.cookies.ExecCookie;
import org.openide.execution.Executor;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;

public class ServerExecSupport implements ExecCookie {
    /** File attribute naming the executor chosen for a file. */
    static final String EXECUTOR_ATTR = "org.openide.execution.Executor";
    private final DataObject obj;

    public ServerExecSupport(DataObject obj) { this.obj = obj; }

    /** The executor set on the file, or null. */
    public static Executor getExecutor(FileObject fo) {
        Object o = fo.getAttribute(EXECUTOR_ATTR);
        return o instanceof Executor ? (Executor) o : null;
    }

    public Executor defaultExecutor() { return new ServerExecutor(); }

    public void start() {
        Executor e = getExecutor(obj.getPrimaryFile());
        try {
            (e == null ? defaultExecutor() : e).execute(obj);
        } catch (IOException ex) {
            ErrorManager.getDefault().notify(ex);
        }
    }
}
