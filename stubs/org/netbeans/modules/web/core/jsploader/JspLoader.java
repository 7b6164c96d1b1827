/* Stand-in for the IDE web module's org.netbeans.modules.web.core.jsploader.JspLoader: recognizes .jsp files; only the members this module calls. */
package org.netbeans.modules.web.core.jsploader;

import java.io.IOException;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.ExtensionList;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.actions.SystemAction;

public class JspLoader extends UniFileLoader {
    public JspLoader() { this("org.netbeans.modules.web.core.jsploader.JspDataObject"); }

    protected JspLoader(String representationClassName) {
        super(representationClassName);
        ExtensionList ext = new ExtensionList();
        ext.addExtension("jsp");
        setExtensions(ext);
    }

    protected String defaultDisplayName() { return "JSP Pages"; }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        return createJspObject(primaryFile, this);
    }

    protected JspDataObject createJspObject(FileObject primaryFile, UniFileLoader loader) throws DataObjectExistsException {
        return new org.netbeans.modules.web.debug.JspDataObjectIE(primaryFile, loader);
    }

    protected SystemAction[] defaultActions() {
        return new SystemAction[] {SystemAction.get(org.openide.actions.OpenAction.class), null, SystemAction.get(org.openide.actions.CutAction.class), SystemAction.get(org.openide.actions.CopyAction.class), SystemAction.get(org.openide.actions.PasteAction.class), null, SystemAction.get(org.openide.actions.DeleteAction.class), SystemAction.get(org.openide.actions.RenameAction.class), null, SystemAction.get(org.openide.actions.PropertiesAction.class)};
    }
}
