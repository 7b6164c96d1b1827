/* Stand-in for the IDE's org.openide.util.lookup.ProxyLookup: only the members this module calls. */
package org.openide.util.lookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.openide.util.Lookup;

/** A lookup that asks its delegates in order and joins their answers. */
public class ProxyLookup extends Lookup {
    private volatile Lookup[] lookups;

    public ProxyLookup(Lookup[] lookups) {
        this.lookups = lookups.clone();
    }

    protected final Lookup[] getLookups() {
        return lookups.clone();
    }

    protected final void setLookups(Lookup[] lookups) {
        this.lookups = lookups.clone();
    }

    /** Called before each template query. */
    protected void beforeLookup(Lookup.Template template) {}

    public Object lookup(Class clazz) {
        Lookup[] ls = lookups;
        for (int i = 0; i < ls.length; i++) {
            Object o = ls[i].lookup(clazz);
            if (o != null) return o;
        }
        return null;
    }

    public Lookup.Result lookup(final Lookup.Template template) {
        // beforeLookup runs only here, when the result is made, and not before its later
        // allInstances or allClasses calls; the IDE's ProxyLookup calls it before each query of a
        // result.
        beforeLookup(template);
        return new Lookup.Result() {
            private List results() {
                Lookup[] ls = lookups;
                List out = new ArrayList();
                for (int i = 0; i < ls.length; i++) out.add(ls[i].lookup(template));
                return out;
            }

            public Collection allInstances() {
                List out = new ArrayList();
                List rs = results();
                for (int i = 0; i < rs.size(); i++) out.addAll(((Lookup.Result) rs.get(i)).allInstances());
                return out;
            }

            public Set allClasses() {
                Set out = new LinkedHashSet();
                List rs = results();
                for (int i = 0; i < rs.size(); i++) out.addAll(((Lookup.Result) rs.get(i)).allClasses());
                return out;
            }
        };
    }
}
