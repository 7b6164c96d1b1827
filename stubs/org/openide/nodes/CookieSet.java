/* Stand-in for the IDE's org.openide.nodes.CookieSet: only the members this module calls. */
package org.openide.nodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A set of cookies: looked up by class, also made on demand by factories. */
public final class CookieSet {
    /** Makes a cookie of the class it was registered for, when first asked. */
    public interface Factory {
        Node.Cookie createCookie(Class klass);
    }

    private final List cookies = new ArrayList();
    private final Map factories = new LinkedHashMap();
    private final List listeners = new ArrayList();

    public CookieSet() {
    }

    public void add(Node.Cookie cookie) {
        synchronized (this) {
            if (cookies.contains(cookie)) {
                return;
            }
            cookies.add(cookie);
        }
        fireChange();
    }

    public void remove(Node.Cookie cookie) {
        boolean had;
        synchronized (this) {
            had = cookies.remove(cookie);
        }
        if (had) {
            fireChange();
        }
    }

    public void add(Class cookieClass, Factory factory) {
        synchronized (this) {
            factories.put(cookieClass, factory);
        }
        fireChange();
    }

    /** The first cookie that is an instance of the class; else one made by a factory registered for it or a subclass. */
    public Node.Cookie getCookie(Class clazz) {
        Factory f = null;
        Class key = null;
        synchronized (this) {
            for (Iterator it = cookies.iterator(); it.hasNext();) {
                Object c = it.next();
                if (clazz.isInstance(c)) {
                    return (Node.Cookie) c;
                }
            }
            for (Iterator it = factories.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                if (clazz.isAssignableFrom((Class) e.getKey())) {
                    key = (Class) e.getKey();
                    f = (Factory) e.getValue();
                    break;
                }
            }
        }
        if (f == null) {
            return null;
        }
        Node.Cookie c = f.createCookie(key);
        return clazz.isInstance(c) ? c : null;
    }

    public void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    private void fireChange() {
        ChangeListener[] ls;
        synchronized (listeners) {
            ls = (ChangeListener[]) listeners.toArray(new ChangeListener[listeners.size()]);
        }
        ChangeEvent ev = new ChangeEvent(this);
        for (int i = 0; i < ls.length; i++) {
            ls[i].stateChanged(ev);
        }
    }
}
