/* Stand-in for the IDE J2EE module's org.netbeans.modules.j2ee.server.Server (the type of ServerInstance.getServer()): a kind of application server. */
package org.netbeans.modules.j2ee.server;

public interface Server {
    String getShortName();
}
