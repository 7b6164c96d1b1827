/* Stand-in for the application server plug-in's com.meltatra.ias.tools.forte.server.ServerInstanceBean: the one local application server
   instance of the stand-in registry; no server runs, so it reports no JVM options. */
package com.meltatra.ias.tools.forte.server;

import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.ServerInstance;

public class ServerInstanceBean implements ServerInstance {
    private static final Server SERVER = new Server() {
        public String getShortName() { return "appserver"; }
    };

    public Server getServer() { return SERVER; }

    public String getDisplayName() { return "Application Server (localhost:" + port() + ")"; }

    /** The port pages would be opened on: system property appserver.port, else 8080. */
    public static int port() { return Integer.getInteger("appserver.port", 8080).intValue(); }

    /** The instance runs on this machine. */
    public boolean isLocal() { return true; }

    /** The options of the running server's JVM: none, as no server process runs. */
    public String[] getJVMOptions() { return new String[0]; }
}
