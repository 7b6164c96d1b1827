/* Stand-in for the application server plug-in's com.meltatra.ias.tools.forte.server.ServerInstanceBean: the one local application server
   instance of the stand-in registry; no server runs, so its JVM options are those a setting gives. */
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

    /** The options of the server's JVM: system property appserver.jvmOptions (separated by spaces), else none. */
    public String[] getJVMOptions() {
        String options = System.getProperty("appserver.jvmOptions", "").trim();
        return options.length() == 0 ? new String[0] : options.split("\\s+");
    }
}
