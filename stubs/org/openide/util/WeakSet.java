/* Stand-in for the IDE's org.openide.util.WeakSet: only the members this module calls. */
package org.openide.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/** A set that holds its elements weakly: an element the rest of the program drops leaves the set. */
public class WeakSet extends AbstractSet implements Cloneable {
    private final Map map = new WeakHashMap();

    public WeakSet() {}

    public boolean add(Object o) {
        return map.put(o, Boolean.TRUE) == null;
    }

    public boolean remove(Object o) {
        return map.remove(o) != null;
    }

    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    public Iterator iterator() {
        return map.keySet().iterator();
    }

    public int size() {
        return map.size();
    }

    /** A new set with the same elements. */
    public Object clone() {
        WeakSet copy = new WeakSet();
        copy.addAll(this);
        return copy;
    }
}
