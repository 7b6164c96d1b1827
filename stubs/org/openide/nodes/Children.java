/* Stand-in for the IDE's org.openide.nodes.Children: only the members this module calls. */
package org.openide.nodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The list of child nodes of one node; filled lazily (addNotify) on the first request. */
public abstract class Children {
    /** Children of a node that has none. */
    public static final Children LEAF = new Children.Array() {
        public boolean add(Node[] arr) {
            return false;
        }
    };

    private Node parent;
    private boolean initialized;
    private List current = new ArrayList();

    public Children() {
    }

    final synchronized void attachTo(Node n) {
        if (parent != null && parent != n) {
            throw new IllegalStateException("Children already belong to " + parent);
        }
        parent = n;
    }

    final synchronized void detachFrom() {
        parent = null;
    }

    public final Node getNode() {
        return parent;
    }

    public abstract boolean add(Node[] nodes);

    public abstract boolean remove(Node[] nodes);

    /** Called on the first request for the nodes. */
    protected void addNotify() {
    }

    /** Called when the nodes are no longer needed. */
    protected void removeNotify() {
    }

    /** Hook for subclasses: the node list after addNotify ran for the first time. */
    void afterInit() {
    }

    /**
     * Nothing in this stub ever calls removeNotify or clears the initialized flag, so addNotify
     * runs at most once per Children and listeners added there stay attached; the real Children
     * calls removeNotify once the nodes are no longer in use and may run addNotify again on a
     * later request.
     */
    final boolean ensureInit() {
        boolean first;
        synchronized (this) {
            first = !initialized;
            initialized = true;
        }
        if (first) {
            addNotify();
            afterInit();
        }
        return first;
    }

    final synchronized boolean initDone() {
        return initialized;
    }

    public Node[] getNodes() {
        ensureInit();
        synchronized (this) {
            return (Node[]) current.toArray(new Node[current.size()]);
        }
    }

    public int getNodesCount() {
        return getNodes().length;
    }

    public Node findChild(String name) {
        Node[] ns = getNodes();
        if (name == null) {
            return null;
        }
        for (int i = 0; i < ns.length; i++) {
            if (name.equals(ns[i].getName())) {
                return ns[i];
            }
        }
        return null;
    }

    public final Enumeration nodes() {
        return Collections.enumeration(Arrays.asList(getNodes()));
    }

    /** Replaces the shown nodes by the given list, re-parenting and telling the parent's listeners. */
    final void update(List newNodes) {
        List added = new ArrayList();
        List removed = new ArrayList();
        boolean reordered = false;
        Node p;
        synchronized (this) {
            p = parent;
            Set newSet = new HashSet(newNodes);
            Set oldSet = new HashSet(current);
            for (Iterator it = current.iterator(); it.hasNext();) {
                Object o = it.next();
                if (!newSet.contains(o)) {
                    removed.add(o);
                }
            }
            for (Iterator it = newNodes.iterator(); it.hasNext();) {
                Object o = it.next();
                if (!oldSet.contains(o)) {
                    added.add(o);
                }
            }
            reordered = added.isEmpty() && removed.isEmpty() && !current.equals(newNodes);
            current = new ArrayList(newNodes);
        }
        for (Iterator it = removed.iterator(); it.hasNext();) {
            Node n = (Node) it.next();
            if (n.getParentNode() == p) {
                n.assignParent(null);
            }
        }
        for (Iterator it = added.iterator(); it.hasNext();) {
            ((Node) it.next()).assignParent(p);
        }
        if (p == null) {
            return;
        }
        if (!removed.isEmpty()) {
            p.fireChildrenRemoved(new NodeMemberEvent(p, (Node[]) removed.toArray(new Node[removed.size()])));
        }
        if (!added.isEmpty()) {
            p.fireChildrenAdded(new NodeMemberEvent(p, (Node[]) added.toArray(new Node[added.size()])));
        }
        if (reordered) {
            p.fireChildrenReordered(new NodeReorderEvent(p));
        }
    }

    /** Children held in a plain collection of nodes. */
    public static class Array extends Children {
        protected Collection nodes;

        public Array() {
        }

        protected Collection initCollection() {
            return new ArrayList();
        }

        /** On the first request the collection is made by initCollection (which subclasses fill). */
        void afterInit() {
            boolean make;
            synchronized (this) {
                make = nodes == null;
            }
            if (make) {
                Collection c = initCollection();
                synchronized (this) {
                    if (nodes == null) nodes = c;
                }
            }
            refresh();
        }

        /** Shows the current content of the collection. */
        protected final void refresh() {
            List l;
            synchronized (this) {
                l = nodes == null ? new ArrayList() : new ArrayList(nodes);
            }
            if (initDone()) {
                update(l);
            }
        }

        public boolean add(Node[] arr) {
            synchronized (this) {
                if (nodes == null) {
                    nodes = initCollection();
                }
                nodes.addAll(Arrays.asList(arr));
            }
            refresh();
            return true;
        }

        public boolean remove(Node[] arr) {
            synchronized (this) {
                if (nodes == null) {
                    return false;
                }
                nodes.removeAll(Arrays.asList(arr));
            }
            refresh();
            return true;
        }
    }

    /** Children made from keys: each key gives its nodes through createNodes; nodes of kept keys are kept. */
    public abstract static class Keys extends Children.Array {
        private List keys = new ArrayList();
        private Map made = new HashMap();
        private final Object rebuildLock = new Object();

        public Keys() {
        }

        protected abstract Node[] createNodes(Object key);

        protected final void setKeys(Collection keysSet) {
            synchronized (this) {
                keys = new ArrayList(keysSet);
            }
            rebuild();
        }

        protected final void setKeys(Object[] keysArr) {
            setKeys(Arrays.asList(keysArr));
        }

        void afterInit() {
            rebuild();
        }

        private void rebuild() {
            if (!initDone()) {
                return;
            }
            synchronized (rebuildLock) {
                rebuildNow();
            }
        }

        private void rebuildNow() {
            List ks;
            Map old;
            synchronized (this) {
                ks = new ArrayList(keys);
                old = made;
            }
            Map now = new HashMap();
            List all = new ArrayList();
            for (Iterator it = ks.iterator(); it.hasNext();) {
                Object k = it.next();
                if (now.containsKey(k)) {
                    continue;
                }
                Node[] ns = (Node[]) old.get(k);
                if (ns == null) {
                    ns = createNodes(k);
                    if (ns == null) {
                        ns = new Node[0];
                    }
                }
                now.put(k, ns);
                all.addAll(Arrays.asList(ns));
            }
            synchronized (this) {
                made = now;
                nodes = all;
            }
            refresh();
        }
    }
}
