/* Stand-in for the IDE database explorer's org.netbeans.modules.db.explorer.nodes.ConnectionNode: a connection under "Databases",
   named by its JDBC URL; only the members this module calls. */
package org.netbeans.modules.db.explorer.nodes;

import org.netbeans.modules.db.explorer.infos.ConnectionNodeInfo;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ConnectionNode extends AbstractNode {
    private final ConnectionNodeInfo info;

    ConnectionNode(ConnectionNodeInfo info) {
        super(Children.LEAF);
        this.info = info;
        setName(info.getDatabase());
        setDisplayName(info.getDatabase());
        setShortDescription(info.getDriver() + (info.getUser() == null ? "" : ", user " + info.getUser()));
    }

    public ConnectionNodeInfo getInfo() { return info; }

    public Node.Cookie getCookie(Class type) {
        return type.isInstance(info) ? info : super.getCookie(type);
    }
}
