/* Stand-in for the IDE web module's org.netbeans.modules.web.context.ContextUtil: only the members this module calls. */
package org.netbeans.modules.web.context;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;

public class ContextUtil {
    /** The root folder of the web context holding the file (for WEB-INF/classes files, the context's document base root); null if none. */
    public static FileObject findContextRoot(FileObject fo) {
        if (fo == null) return null;
        try {
            FileSystem fs = fo.getFileSystem();
            if (fs instanceof DelegatingFileSystem) return ((DelegatingFileSystem) fs).getContextRoot();
            return WebContextLoader.isWebApplication(fs) ? fs.getRoot() : null;
        } catch (FileStateInvalidException e) {
            return null;
        }
    }
}
