/* Stand-in for the IDE database explorer's root node "Databases" (put under the system file system's UI/Runtime by the launcher): lists the
   "Drivers" node first, as the IDE does (callers skip a list of one node), then the connections kept in the user folder (netbeans.user)/db-connections.xml (keys conn.N.driver, .url, .user, .schema, .password) and adds new ones. */
package org.netbeans.modules.db.explorer.nodes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.netbeans.modules.db.explorer.DatabaseConnection;
import org.netbeans.modules.db.explorer.infos.ConnectionNodeInfo;
import org.openide.ErrorManager;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

public class RootNode extends AbstractNode {
    public RootNode() {
        super(new Children.Array());
        setName("Databases");
        setDisplayName("Databases");
        setShortDescription("Database connections");
        refresh();
    }

    static File file() {
        String user = System.getProperty("netbeans.user");
        File dir = user != null ? new File(user) : new File(System.getProperty("user.home"), ".webapp-ide" + File.separator + "user");
        return new File(dir, "db-connections.xml");
    }

    static Properties load() {
        Properties p = new Properties();
        File f = file();
        if (f.isFile()) {
            try {
                InputStream in = new FileInputStream(f);
                try {
                    p.loadFromXML(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
        }
        return p;
    }

    /** Re-reads the connections file into child nodes, after the "Drivers" node that the IDE's database explorer shows first. */
    void refresh() {
        Properties p = load();
        List nodes = new ArrayList();
        nodes.add(drivers());
        for (int i = 0; p.getProperty("conn." + i + ".url") != null; i++) {
            String k = "conn." + i + ".";
            DatabaseConnection c = new DatabaseConnection(p.getProperty(k + "driver"), p.getProperty(k + "url"),
                p.getProperty(k + "user"), p.getProperty(k + "password"));
            c.setSchema(p.getProperty(k + "schema"));
            ConnectionNodeInfo info = new ConnectionNodeInfo(c);
            if (p.getProperty(k + "password") != null) info.put("rememberpwd", Boolean.TRUE);
            nodes.add(new ConnectionNode(info));
        }
        Children ch = getChildren();
        ch.remove(ch.getNodes());
        ch.add((Node[]) nodes.toArray(new Node[nodes.size()]));
    }

    /** The JDBC drivers loaded in this run, one leaf each. */
    private static Node drivers() {
        Children.Array ch = new Children.Array();
        AbstractNode drivers = new AbstractNode(ch);
        drivers.setName("Drivers");
        drivers.setDisplayName("Drivers");
        List list = new ArrayList();
        for (java.util.Enumeration e = java.sql.DriverManager.getDrivers(); e.hasMoreElements();) {
            AbstractNode d = new AbstractNode(Children.LEAF);
            d.setName(e.nextElement().getClass().getName());
            list.add(d);
        }
        ch.add((Node[]) list.toArray(new Node[list.size()]));
        return drivers;
    }

    /** Appends a connection to the file and shows it. */
    void addConnection(String driver, String url, String user, String password, String schema) throws IOException {
        Properties p = load();
        int i = 0;
        while (p.getProperty("conn." + i + ".url") != null) i++;
        String k = "conn." + i + ".";
        p.setProperty(k + "driver", driver);
        p.setProperty(k + "url", url);
        if (user != null && user.length() > 0) p.setProperty(k + "user", user);
        if (password != null && password.length() > 0) p.setProperty(k + "password", password);
        if (schema != null && schema.length() > 0) p.setProperty(k + "schema", schema);
        File f = file();
        f.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(f);
        try {
            p.storeToXML(out, "Database connections");
        } finally {
            out.close();
        }
        refresh();
    }

    public SystemAction[] getActions() {
        return new SystemAction[] {SystemAction.get(AddConnectionAction.class)};
    }
}
