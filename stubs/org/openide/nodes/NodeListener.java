/* Stand-in for the IDE's org.openide.nodes.NodeListener: only the members this module calls. */
package org.openide.nodes;

import java.beans.PropertyChangeListener;

public interface NodeListener extends PropertyChangeListener {
    void childrenAdded(NodeMemberEvent ev);

    void childrenRemoved(NodeMemberEvent ev);

    void childrenReordered(NodeReorderEvent ev);

    void nodeDestroyed(NodeEvent ev);
}
