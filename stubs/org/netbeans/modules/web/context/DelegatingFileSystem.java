/* Stand-in for the IDE web module's org.netbeans.modules.web.context.DelegatingFileSystem: WEB-INF/classes of a web context as a file system
   of its own, over the same folder on disk. */
package org.netbeans.modules.web.context;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.LocalFileSystem;

public class DelegatingFileSystem extends LocalFileSystem {
    private final FileObject contextRoot;

    DelegatingFileSystem(FileObject contextRoot, File classesDir) throws PropertyVetoException, IOException {
        this.contextRoot = contextRoot;
        setRootDirectory(classesDir);
        setSystemName("WEB-INF/classes of " + classesDir.getParentFile().getParent());
    }

    /** The root of the web context this belongs to. */
    FileObject getContextRoot() { return contextRoot; }

    public String getDisplayName() { return "WEB-INF/classes"; }
}
