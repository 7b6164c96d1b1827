/* Stand-in for the IDE web module's org.netbeans.modules.web.core.jsploader.ServletDataObject: a .java file marked as a servlet, run on the
   application server at its URI; only the members this module calls. */
package org.netbeans.modules.web.core.jsploader;

import java.io.IOException;
import org.netbeans.modules.j2ee.impl.ServerExecSupport;
import org.netbeans.modules.java.JavaDataObject;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiFileLoader;

public class ServletDataObject extends JavaDataObject {
    /** File attribute holding the URI the servlet is opened at. */
    private static final String URI_ATTR = "org.netbeans.modules.web.execution.URIParameter";

    public ServletDataObject(FileObject pf, MultiFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
        getCookieSet().add(new ServerExecSupport(this));
    }

    public void setURIParameter(String uri) throws IOException {
        getPrimaryFile().setAttribute(URI_ATTR, uri);
    }

    public String getURIParameter() {
        Object o = getPrimaryFile().getAttribute(URI_ATTR);
        return o instanceof String ? (String) o : null;
    }
}
