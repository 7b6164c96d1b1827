/* Stand-in for the IDE web module's org.netbeans.modules.web.debug.JspDataObjectIE: the JSP data object the web module hands out
   (the debugger's variant of JspDataObject); only the members this module calls. */
package org.netbeans.modules.web.debug;

import org.netbeans.modules.web.core.jsploader.JspDataObject;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.UniFileLoader;

public class JspDataObjectIE extends JspDataObject {
    public JspDataObjectIE(FileObject pf, UniFileLoader loader) throws DataObjectExistsException {
        super(pf, loader);
    }
}
