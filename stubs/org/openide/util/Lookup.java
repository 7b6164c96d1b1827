/* Stand-in for the IDE's org.openide.util.Lookup: only the members this module calls. */
package org.openide.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.openide.ErrorManager;
import org.openide.util.lookup.AbstractLookup;

/** Finds instances by type. */
public abstract class Lookup {
    private static final DefaultLookup DEFAULT = new DefaultLookup();

    /** The lookup of the services the host has registered. */
    public static Lookup getDefault() {
        return DEFAULT;
    }

    /** Host side: adds a service (e.g. the loader pool) to the default lookup. */
    public static void registerDefault(Object service) {
        DEFAULT.add(service);
    }

    /** The first instance of the class, or null. */
    public abstract Object lookup(Class clazz);

    /** All instances the template describes. */
    public abstract Result lookup(Template template);

    /** What to look for: instances of a type. */
    public static final class Template {
        private final Class type;

        public Template(Class type) {
            this.type = type == null ? Object.class : type;
        }

        public Class getType() {
            return type;
        }
    }

    /** The answer to a template query; read at the time it is asked, so it follows changes. */
    public abstract static class Result {
        public abstract Collection allInstances();

        public abstract Set allClasses();
    }

    /**
     * The services registered by the host, plus those named in META-INF/services/TYPE files on
     * the class path (read the first time TYPE is asked for; one instance of each listed class).
     */
    private static final class DefaultLookup extends AbstractLookup {
        private final List services = new ArrayList();
        private final Set loadedTypes = new HashSet();

        public Object lookup(Class clazz) {
            loadServices(clazz);
            return super.lookup(clazz);
        }

        public Lookup.Result lookup(Lookup.Template template) {
            loadServices(template.getType());
            return super.lookup(template);
        }

        private void loadServices(Class type) {
            synchronized (this) {
                if (!loadedTypes.add(type)) return;
            }
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = Lookup.class.getClassLoader();
            try {
                for (Enumeration en = cl.getResources("META-INF/services/" + type.getName()); en.hasMoreElements(); ) {
                    URL url = (URL) en.nextElement();
                    BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
                    try {
                        for (String line; (line = r.readLine()) != null; ) {
                            int hash = line.indexOf('#');
                            String name = (hash < 0 ? line : line.substring(0, hash)).trim();
                            if (name.length() > 0 && !has(name)) add(Class.forName(name, true, cl).newInstance());
                        }
                    } finally {
                        r.close();
                    }
                }
            } catch (Exception e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
        }

        private synchronized boolean has(String className) {
            for (int i = 0; i < services.size(); i++) {
                if (((AbstractLookup.Pair) services.get(i)).getType().getName().equals(className)) return true;
            }
            return false;
        }

        synchronized void add(final Object service) {
            services.add(new AbstractLookup.Pair() {
                protected boolean instanceOf(Class c) {
                    return c.isInstance(service);
                }

                protected boolean creatorOf(Object obj) {
                    return obj == service;
                }

                public String getId() {
                    return service.getClass().getName() + "@" + System.identityHashCode(service);
                }

                public String getDisplayName() {
                    return service.toString();
                }

                public Object getInstance() {
                    return service;
                }

                public Class getType() {
                    return service.getClass();
                }
            });
            setPairs(new ArrayList(services));
        }
    }
}
