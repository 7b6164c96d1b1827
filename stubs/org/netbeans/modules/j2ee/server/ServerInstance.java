/* Stand-in for the IDE J2EE module's org.netbeans.modules.j2ee.server.ServerInstance: a registered application server instance; only the members this module calls. */
package org.netbeans.modules.j2ee.server;

public interface ServerInstance {
    Server getServer();

    String getDisplayName();
}
