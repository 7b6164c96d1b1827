/* Stand-in for the IDE's org.openide.nodes.NodeAcceptor: only the members this module calls. */
package org.openide.nodes;

public interface NodeAcceptor {
    boolean acceptNodes(Node[] nodes);
}
