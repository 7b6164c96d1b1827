/* Stand-in for the IDE's org.openide.filesystems.JarFileSystem: only the members this module calls.
   A jar (or war, zip) on disk, read-only; the entry list is read when the jar is set. */
package org.openide.filesystems;

import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarFileSystem extends MemFileSystem {
    private File jarFile;
    private transient Manifest manifest;

    public JarFileSystem() {}

    public void setJarFile(File aRoot) throws IOException, PropertyVetoException {
        if (!aRoot.isFile()) throw new IOException("No such jar file: " + aRoot);
        File f = aRoot.getCanonicalFile();
        Node t = new Node(true);
        Manifest m;
        JarFile jf = new JarFile(f);
        try {
            m = jf.getManifest();
            for (Enumeration en = jf.entries(); en.hasMoreElements();) {
                JarEntry e = (JarEntry) en.nextElement();
                String name = e.getName();
                while (name.startsWith("/")) name = name.substring(1);
                boolean dir = name.endsWith("/");
                if (dir) name = name.substring(0, name.length() - 1);
                if (name.length() == 0) continue;
                Node n = mk(t, name, dir);
                if (e.getTime() > 0) n.time = e.getTime();
            }
        } finally {
            jf.close();
        }
        setSystemName(f.getPath().replace(File.separatorChar, '/'));
        synchronized (this) { top = t; jarFile = f; manifest = m; }
        resetRoot();
    }

    public File getJarFile() { return jarFile; }

    public Manifest getManifest() { return manifest == null ? new Manifest() : manifest; }

    public String getDisplayName() { return jarFile == null ? "" : jarFile.getPath(); }

    public boolean isReadOnly() { return true; }

    InputStream source(String path, Node n) throws IOException {
        JarFile jf = new JarFile(jarFile);
        try {
            JarEntry e = jf.getJarEntry(path);
            if (e == null) throw new java.io.FileNotFoundException(path + " in " + jarFile);
            InputStream in = jf.getInputStream(e);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0;) bo.write(buf, 0, r);
            return new ByteArrayInputStream(bo.toByteArray());
        } finally {
            jf.close();
        }
    }
}
