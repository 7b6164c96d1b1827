/* Stand-in for the IDE J2EE module's org.netbeans.modules.j2ee.impl.ServerRegistryImpl: the registry of application server instances
   (one local stand-in instance); only the members this module calls. */
package org.netbeans.modules.j2ee.impl;

import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import org.netbeans.modules.j2ee.server.ServerInstance;

public class ServerRegistryImpl {
    private static final ServerRegistryImpl REGISTRY = new ServerRegistryImpl();
    private final ServerInstance defaultWeb = new ServerInstanceBean();

    public static ServerRegistryImpl getRegistry() { return REGISTRY; }

    public ServerInstance getDefaultWebInstance() { return defaultWeb; }
}
