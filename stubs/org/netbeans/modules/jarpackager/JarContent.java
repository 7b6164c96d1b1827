/* Stand-in for the IDE JAR packager's org.netbeans.modules.jarpackager.JarContent: what goes into a jar (files under their package paths,
   a manifest, a compression level); only the members this module calls. */
package org.netbeans.modules.jarpackager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Manifest;
import java.util.zip.Deflater;
import org.openide.filesystems.FileObject;

public class JarContent implements java.io.Serializable {
    private final FileObjectFilter filter;
    final List files = new ArrayList();
    Manifest manifest = new Manifest();
    int level = Deflater.DEFAULT_COMPRESSION;

    public JarContent(FileObjectFilter filter) { this.filter = filter; }

    /** Adds the file, or every file under the folder, that the filter accepts. */
    public void putFile(FileObject fo) {
        if (fo.isFolder()) {
            for (Enumeration e = fo.getData(true); e.hasMoreElements(); ) putFile((FileObject) e.nextElement());
        } else if ((filter == null || filter.accept(fo)) && !files.contains(fo)) {
            files.add(fo);
        }
    }

    public void setManifest(Manifest m) { manifest = m; }

    public void setCompLevel(CompressionLevel c) { level = c.level; }
}
