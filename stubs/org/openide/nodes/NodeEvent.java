/* Stand-in for the IDE's org.openide.nodes.NodeEvent: only the members this module calls. */
package org.openide.nodes;

import java.util.EventObject;

public class NodeEvent extends EventObject {
    public NodeEvent(Node n) {
        super(n);
    }

    public final Node getNode() {
        return (Node) getSource();
    }
}
