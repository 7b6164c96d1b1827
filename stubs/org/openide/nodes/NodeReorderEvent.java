/* Stand-in for the IDE's org.openide.nodes.NodeReorderEvent: only the members this module calls. */
package org.openide.nodes;

/** The children of the node were put in another order. */
public class NodeReorderEvent extends NodeEvent {
    NodeReorderEvent(Node n) {
        super(n);
    }
}
