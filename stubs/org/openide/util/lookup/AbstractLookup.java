/* Stand-in for the IDE's org.openide.util.lookup.AbstractLookup: only the members this module calls. */
package org.openide.util.lookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.openide.util.Lookup;

/** A lookup over a list of pairs that the subclass sets; initialize() fills it on first use. */
public class AbstractLookup extends Lookup {
    private volatile List pairs = new ArrayList();
    private boolean initialized;

    protected AbstractLookup() {}

    /** Called once, before the first query. */
    protected void initialize() {}

    /** Called before each query, so a subclass can bring its pairs up to date. */
    protected void beforeLookup(Lookup.Template t) {}

    /** Replaces all pairs of the lookup. */
    protected final void setPairs(Collection c) {
        pairs = new ArrayList(c);
    }

    private List pairs(Lookup.Template t) {
        synchronized (this) {
            if (!initialized) {
                initialized = true;
                initialize();
            }
        }
        beforeLookup(t);
        List out = new ArrayList();
        Class type = t.getType();
        for (Iterator i = pairs.iterator(); i.hasNext(); ) {
            Pair p = (Pair) i.next();
            if (p.instanceOf(type)) out.add(p);
        }
        return out;
    }

    public Object lookup(Class clazz) {
        List l = pairs(new Lookup.Template(clazz));
        return l.isEmpty() ? null : ((Pair) l.get(0)).getInstance();
    }

    public Lookup.Result lookup(final Lookup.Template template) {
        return new Lookup.Result() {
            public Collection allInstances() {
                List out = new ArrayList();
                for (Iterator i = pairs(template).iterator(); i.hasNext(); ) {
                    Object o = ((Pair) i.next()).getInstance();
                    if (o != null) out.add(o);
                }
                return out;
            }

            public Set allClasses() {
                Set out = new LinkedHashSet();
                for (Iterator i = pairs(template).iterator(); i.hasNext(); ) out.add(((Pair) i.next()).getType());
                return out;
            }
        };
    }

    /** One entry of the lookup: an instance (possibly made on demand) with its type and id. */
    public abstract static class Pair {
        protected Pair() {}

        protected abstract boolean instanceOf(Class c);

        protected abstract boolean creatorOf(Object obj);

        public abstract String getId();

        public abstract String getDisplayName();

        public abstract Object getInstance();

        public abstract Class getType();
    }
}
