/* Part of the launcher that stands in for the IDE host: the IDE's nbres: and nbresloc: URLs, which name a
   resource on the class path (nbresloc: first tries the variants for the default locale), and nbfs: URLs,
   which name a file in a mounted file system (nbfs:SYSTEMNAME/path, with "/" in the system name written QB). */
package launcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Locale;

final class NbResources implements URLStreamHandlerFactory {
    public URLStreamHandler createURLStreamHandler(final String protocol) {
        if ("nbfs".equals(protocol)) return new URLStreamHandler() {
            protected URLConnection openConnection(URL u) throws IOException {
                String spec = u.getPath();
                int slash = spec.indexOf('/');
                String fsName = (slash < 0 ? spec : spec.substring(0, slash)).replace("QB", "/");
                org.openide.filesystems.FileSystem fs = org.openide.filesystems.Repository.getDefault().findFileSystem(fsName);
                org.openide.filesystems.FileObject fo = fs == null || slash < 0 ? null : fs.findResource(spec.substring(slash + 1));
                java.io.File f = fo == null ? null : org.openide.filesystems.FileUtil.toFile(fo);
                if (f == null) throw new FileNotFoundException(u.toString());
                return f.toURI().toURL().openConnection();
            }
        };
        if (!"nbres".equals(protocol) && !"nbresloc".equals(protocol)) return null;
        return new URLStreamHandler() {
            protected URLConnection openConnection(URL u) throws IOException {
                String path = u.getPath();
                while (path.startsWith("/")) path = path.substring(1);
                URL found = null;
                if ("nbresloc".equals(protocol)) {
                    int dot = path.lastIndexOf('.');
                    String base = dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
                    String ext = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
                    Locale l = Locale.getDefault();
                    String[] variants = { base + "_" + l.getLanguage() + "_" + l.getCountry() + ext, base + "_" + l.getLanguage() + ext };
                    for (int i = 0; i < variants.length && found == null; i++) found = loader().getResource(variants[i]);
                }
                if (found == null) found = loader().getResource(path);
                if (found == null) throw new FileNotFoundException(u.toString());
                return found.openConnection();
            }
        };
    }

    private static ClassLoader loader() {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return l != null ? l : NbResources.class.getClassLoader();
    }
}
