/* Stand-in for the IDE's org.openide.nodes.Index: only the members this module calls. */
package org.openide.nodes;

/** Cookie of a node whose children can be put in another order. */
public interface Index extends Node.Cookie {
    int getNodesCount();

    Node[] getNodes();

    int indexOf(Node node);

    /** perm[i] is the new position of the child now at position i. */
    void reorder(int[] perm);

    void moveUp(int i);

    void moveDown(int i);

    /** Index over a list of nodes; subclasses give the nodes and carry out the reorder. */
    public abstract static class Support implements Index {
        public Support() {
        }

        public abstract Node[] getNodes();

        public abstract int getNodesCount();

        public abstract void reorder(int[] perm);

        public int indexOf(Node node) {
            Node[] ns = getNodes();
            for (int i = 0; i < ns.length; i++) {
                if (node.equals(ns[i])) {
                    return i;
                }
            }
            return -1;
        }

        public void moveUp(int i) {
            exchange(i, i - 1);
        }

        public void moveDown(int i) {
            exchange(i, i + 1);
        }

        private void exchange(int x, int y) {
            int n = getNodesCount();
            if (x < 0 || y < 0 || x >= n || y >= n) {
                throw new IndexOutOfBoundsException("Cannot move item " + x + " to " + y + " of " + n);
            }
            int[] perm = new int[n];
            for (int i = 0; i < n; i++) {
                perm[i] = i;
            }
            perm[x] = y;
            perm[y] = x;
            reorder(perm);
        }
    }
}
