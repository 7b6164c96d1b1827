/* Stand-in for the IDE JAR packager's org.netbeans.modules.jarpackager.JarCreator: writes a real jar of a JarContent; only the members this module calls. */
package org.netbeans.modules.jarpackager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;

public class JarCreator {
    private final JarContent content;

    public JarCreator(JarContent content) { this.content = content; }

    /** Writes the jar into the target file; entries are the files' paths in their file systems. */
    public void createJar(FileObject target) throws IOException {
        if (target == null) throw new IOException("No target file for the jar");
        FileLock lock = target.lock();
        try {
            OutputStream os = target.getOutputStream(lock);
            JarOutputStream out = new JarOutputStream(os, content.manifest);
            try {
                out.setLevel(content.level);
                Set dirs = new HashSet();
                for (int i = 0; i < content.files.size(); i++) {
                    FileObject fo = (FileObject) content.files.get(i);
                    String path = fo.getPackageNameExt('/', '.');
                    for (int s = path.indexOf('/'); s >= 0; s = path.indexOf('/', s + 1)) {
                        String d = path.substring(0, s + 1);
                        if (dirs.add(d)) {
                            out.putNextEntry(new JarEntry(d));
                            out.closeEntry();
                        }
                    }
                    out.putNextEntry(new JarEntry(path));
                    InputStream in = fo.getInputStream();
                    try {
                        byte[] b = new byte[8192];
                        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                    } finally {
                        in.close();
                    }
                    out.closeEntry();
                }
            } finally {
                out.close();
            }
        } finally {
            lock.releaseLock();
        }
    }
}
