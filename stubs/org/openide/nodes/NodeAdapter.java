/* Stand-in for the IDE's org.openide.nodes.NodeAdapter: only the members this module calls. */
package org.openide.nodes;

import java.beans.PropertyChangeEvent;

public class NodeAdapter implements NodeListener {
    public NodeAdapter() {
    }

    public void propertyChange(PropertyChangeEvent ev) {
    }

    public void childrenAdded(NodeMemberEvent ev) {
    }

    public void childrenRemoved(NodeMemberEvent ev) {
    }

    public void childrenReordered(NodeReorderEvent ev) {
    }

    public void nodeDestroyed(NodeEvent ev) {
    }
}
