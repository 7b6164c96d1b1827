/* Stand-in for the IDE database explorer's org.netbeans.modules.db.explorer.infos.ConnectionNodeInfo: the cookie of a connection node,
   holding the connection's description, extra values ("rememberpwd", "connection") and the open JDBC connection; only the members this module calls. */
package org.netbeans.modules.db.explorer.infos;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import org.netbeans.lib.ddl.DBConnection;
import org.netbeans.modules.db.DatabaseException;
import org.netbeans.modules.db.explorer.DatabaseConnection;
import org.openide.nodes.Node;

public class ConnectionNodeInfo implements Node.Cookie {
    private final DatabaseConnection con;
    private final Map values = new HashMap();

    public ConnectionNodeInfo(DatabaseConnection con) { this.con = con; }

    public Object get(String key) { return values.get(key); }

    public void put(String key, Object value) { values.put(key, value); }

    public String getDriver() { return con.getDriver(); }

    public String getDatabase() { return con.getDatabase(); }

    public String getUser() { return con.getUser(); }

    public void setUser(String user) { con.setUser(user); }

    public String getPassword() { return con.getPassword(); }

    public void setPassword(String password) { con.setPassword(password); }

    public String getSchema() { return con.getSchema(); }

    public void setSchema(String schema) { con.setSchema(schema); }

    public DBConnection getDatabaseConnection() { return con; }

    /** The open connection, or null when not connected. */
    public Connection getConnection() { return con.getConnection(); }

    public void setConnection(Connection c) throws DatabaseException {
        if (c == null) disconnect(); else con.setConnection(c);
    }

    public void connect() throws DatabaseException {
        try {
            Connection c = con.getConnection();
            if (c != null && !c.isClosed()) return;
            con.setConnection(con.createJDBCConnection());
        } catch (Exception e) {
            throw new DatabaseException(e.getMessage());
        }
    }

    public void disconnect() throws DatabaseException {
        Connection c = con.getConnection();
        con.setConnection(null);
        values.remove("connection");
        if (c == null) return;
        try {
            c.close();
        } catch (SQLException e) {
            throw new DatabaseException(e.getMessage());
        }
    }
}
