/* Stand-in for the IDE web module's org.netbeans.modules.web.context.WebContextLoader: the root of a mounted folder with WEB-INF becomes a
   WebContextObject; only the members this module calls. */
package org.netbeans.modules.web.context;

import java.io.IOException;
import java.util.Arrays;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;

public class WebContextLoader extends DataLoader {
    public WebContextLoader() { super("org.netbeans.modules.web.context.WebContextObject"); }

    protected String defaultDisplayName() { return "Web Modules"; }

    /** The file system's root holds a WEB-INF folder. */
    public static boolean isWebApplication(FileSystem fs) {
        FileObject w = fs == null ? null : fs.findResource("WEB-INF");
        return w != null && w.isFolder();
    }

    /** The file system may be a web context: not a library jar, not a context's classes. */
    public static boolean canBeContext(FileSystem fs) {
        return !(fs instanceof DelegatingFileSystem) && !(fs instanceof JarFileSystem);
    }

    protected DataObject handleFindDataObject(FileObject fo, RecognizedFiles rf) throws IOException {
        if (fo.getParent() != null) return null;
        FileSystem fs = fo.getFileSystem();
        if (!isWebApplication(fs) || !canBeContext(fs) || !Arrays.asList(Repository.getDefault().toArray()).contains(fs)) return null;
        rf.markRecognized(fo);
        return new WebContextObject(fo, this);
    }
}
