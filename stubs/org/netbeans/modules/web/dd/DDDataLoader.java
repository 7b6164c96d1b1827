/* Stand-in for the IDE web module's loader of WEB-INF/web.xml (registered by the launcher): recognizes the deployment descriptor as a DDDataObject. */
package org.netbeans.modules.web.dd;

import java.io.IOException;
import org.openide.filesystems.FileObject;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.actions.SystemAction;

public class DDDataLoader extends UniFileLoader {
    public DDDataLoader() { super("org.netbeans.modules.web.dd.DDDataObject"); }

    protected String defaultDisplayName() { return "Web Deployment Descriptors"; }

    protected FileObject findPrimaryFile(FileObject fo) {
        FileObject p = fo.getParent();
        return "web.xml".equals(fo.getNameExt()) && p != null && "WEB-INF".equals(p.getNameExt()) ? fo : null;
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws IOException {
        return new DDDataObject(primaryFile, this);
    }

    protected SystemAction[] defaultActions() {
        return new SystemAction[] {SystemAction.get(org.openide.actions.OpenAction.class), SystemAction.get(org.openide.actions.SaveAction.class), null, SystemAction.get(org.openide.actions.PropertiesAction.class)};
    }
}
