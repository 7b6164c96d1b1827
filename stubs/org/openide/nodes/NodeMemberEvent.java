/* Stand-in for the IDE's org.openide.nodes.NodeMemberEvent: only the members this module calls. */
package org.openide.nodes;

public class NodeMemberEvent extends NodeEvent {
    private final Node[] delta;

    NodeMemberEvent(Node n, Node[] delta) {
        super(n);
        this.delta = delta;
    }

    public final Node[] getDelta() {
        return delta;
    }
}
