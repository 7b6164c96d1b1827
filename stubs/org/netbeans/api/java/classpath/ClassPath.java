/* Stand-in for the IDE's org.netbeans.api.java.classpath.ClassPath: the compile class path made of the mounted file systems (folders and jars);
   only the members this module calls. */
package org.netbeans.api.java.classpath;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.Repository;

public class ClassPath {
    public static final String COMPILE = "classpath/compile";

    private static List cachedUrls;
    private static ClassLoader cachedLoader;

    private ClassPath() {
    }

    /**
     * Ignores both arguments and never gives null, unlike the IDE's, which gives the file's path
     * of that type or null.
     */
    public static ClassPath getClassPath(FileObject f, String id) { return new ClassPath(); }

    /** A loader over the mounted file systems, in mount order, with the module's own classes as parent; with
        cache, the same loader while the mounted file systems stay the same. */
    public ClassLoader getClassLoader(boolean cache) {
        List urls = new ArrayList();
        FileSystem[] fss = Repository.getDefault().toArray();
        for (int i = 0; i < fss.length; i++) {
            File f = fss[i] instanceof JarFileSystem ? ((JarFileSystem) fss[i]).getJarFile() : FileUtil.toFile(fss[i].getRoot());
            if (f == null || fss[i] == Repository.getDefault().getDefaultFileSystem()) continue;
            try {
                urls.add(f.toURI().toURL());
            } catch (MalformedURLException e) {
            }
        }
        synchronized (ClassPath.class) {
            if (cache && urls.equals(cachedUrls)) return cachedLoader;
            ClassLoader loader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]), ClassPath.class.getClassLoader());
            if (cache) {
                cachedUrls = urls;
                cachedLoader = loader;
            }
            return loader;
        }
    }

    /** The file's name relative to its file system root, folders joined by the separator, with or without the extension. */
    public String getResourceName(FileObject f, char dirSep, boolean includeExt) {
        return includeExt ? f.getPackageNameExt(dirSep, '.') : f.getPackageName(dirSep);
    }
}
