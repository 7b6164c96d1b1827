/* Stand-in for the IDE's org.openide.nodes.Sheet: only the members this module calls. */
package org.openide.nodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** An ordered list of named property sets, as shown by the property sheet. */
public final class Sheet {
    public static final String PROPERTIES = "properties";
    static final String EXPERT = "expert";

    private final List sets = new ArrayList();
    private final List listeners = new ArrayList();
    private final Runnable relay = new Runnable() {
        public void run() {
            fireChange();
        }
    };

    public Sheet() {
    }

    /** An ordered list of named properties. */
    public static final class Set extends Node.PropertySet {
        private final List props = new ArrayList();
        private final List listeners = new ArrayList();

        public Set() {
        }

        public Node.Property[] getProperties() {
            synchronized (this) {
                return (Node.Property[]) props.toArray(new Node.Property[props.size()]);
            }
        }

        public Node.Property get(String name) {
            synchronized (this) {
                int i = indexOf(name);
                return i < 0 ? null : (Node.Property) props.get(i);
            }
        }

        /** Adds the property, replacing one of the same name; returns the replaced one. */
        public Node.Property put(Node.Property p) {
            Node.Property old;
            synchronized (this) {
                int i = indexOf(p.getName());
                if (i < 0) {
                    old = null;
                    props.add(p);
                } else {
                    old = (Node.Property) props.set(i, p);
                }
            }
            fireChange();
            return old;
        }

        public void put(Node.Property[] ps) {
            for (int i = 0; i < ps.length; i++) {
                put(ps[i]);
            }
        }

        public Node.Property remove(String name) {
            Node.Property old;
            synchronized (this) {
                int i = indexOf(name);
                old = i < 0 ? null : (Node.Property) props.remove(i);
            }
            if (old != null) {
                fireChange();
            }
            return old;
        }

        private int indexOf(String name) {
            return Sheet.indexOf(props, name);
        }

        void addListener(Runnable r) {
            Sheet.change(listeners, r, true);
        }

        void removeListener(Runnable r) {
            Sheet.change(listeners, r, false);
        }

        private void fireChange() {
            Sheet.fire(listeners);
        }
    }

    public static Sheet createDefault() {
        Sheet s = new Sheet();
        s.put(createPropertiesSet());
        return s;
    }

    public static Set createPropertiesSet() {
        return named(PROPERTIES, "Properties", "Properties of the item");
    }

    public static Set createExpertSet() {
        Set s = named(EXPERT, "Expert", "Advanced properties of the item");
        s.setExpert(true);
        return s;
    }

    /**
     * The display names and hints passed in here are fixed English text in this stub, whereas the
     * IDE's Sheet takes the labels of its properties and expert sets from its localized resource
     * bundle.
     */
    private static Set named(String name, String display, String hint) {
        Set s = new Set();
        s.setName(name);
        s.setDisplayName(display);
        s.setShortDescription(hint);
        return s;
    }

    public Node.PropertySet[] toArray() {
        synchronized (this) {
            return (Node.PropertySet[]) sets.toArray(new Node.PropertySet[sets.size()]);
        }
    }

    public Set get(String name) {
        synchronized (this) {
            int i = indexOf(name);
            return i < 0 ? null : (Set) sets.get(i);
        }
    }

    /** Adds the set, replacing one of the same name; returns the replaced one. */
    public Set put(Set set) {
        Set old;
        synchronized (this) {
            int i = indexOf(set.getName());
            if (i < 0) {
                old = null;
                sets.add(set);
            } else {
                old = (Set) sets.set(i, set);
            }
        }
        if (old != null) {
            old.removeListener(relay);
        }
        set.addListener(relay);
        fireChange();
        return old;
    }

    public Set remove(String name) {
        Set old;
        synchronized (this) {
            int i = indexOf(name);
            old = i < 0 ? null : (Set) sets.remove(i);
        }
        if (old != null) {
            old.removeListener(relay);
            fireChange();
        }
        return old;
    }

    private int indexOf(String name) {
        return indexOf(sets, name);
    }

    void addListener(Runnable r) {
        change(listeners, r, true);
    }

    void removeListener(Runnable r) {
        change(listeners, r, false);
    }

    private void fireChange() {
        fire(listeners);
    }

    /** The index of the item (a property or a set) with the name, or -1. */
    static int indexOf(List items, String name) {
        for (int i = 0; i < items.size(); i++) {
            String n = ((java.beans.FeatureDescriptor) items.get(i)).getName();
            if (n == null ? name == null : n.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    static void change(List listeners, Runnable r, boolean add) {
        synchronized (listeners) {
            if (add) listeners.add(r);
            else listeners.remove(r);
        }
    }

    static void fire(List listeners) {
        Runnable[] ls;
        synchronized (listeners) {
            ls = (Runnable[]) listeners.toArray(new Runnable[listeners.size()]);
        }
        for (int i = 0; i < ls.length; i++) {
            ls[i].run();
        }
    }
}
