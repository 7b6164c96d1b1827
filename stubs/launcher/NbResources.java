/* Part of the launcher that stands in for the IDE host: the IDE's nbres: and nbresloc: URLs, which name a
   resource on the class path (nbresloc: first tries the variants for the default locale). */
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
