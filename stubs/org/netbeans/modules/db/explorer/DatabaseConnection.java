/* Stand-in for the IDE database explorer's org.netbeans.modules.db.explorer.DatabaseConnection: a connection description (driver, URL, user,
   password, schema) that opens over real JDBC; only the members this module calls. */
package org.netbeans.modules.db.explorer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import org.netbeans.lib.ddl.DBConnection;
import org.netbeans.lib.ddl.DDLException;
import org.netbeans.modules.db.ExceptionListener;
import org.openide.util.RequestProcessor;
import org.openide.util.Task;

public class DatabaseConnection implements DBConnection {
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private final List exceptionListeners = new ArrayList();
    private String driver, url, user, password, schema;
    private Connection connection;

    public DatabaseConnection(String driver, String url, String user, String password) {
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public String getDriver() { return driver; }

    public String getDatabase() { return url; }

    public String getUser() { return user; }

    public void setUser(String user) { this.user = user; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getSchema() { return schema; }

    public void setSchema(String schema) { this.schema = schema; }

    /** The connection opened by connect(), or null. */
    public Connection getConnection() { return connection; }

    public void setConnection(Connection c) { connection = c; }

    public Connection createJDBCConnection() throws DDLException {
        try {
            if (driver != null && driver.length() > 0) Class.forName(driver);
            return DriverManager.getConnection(url, user, password);
        } catch (Exception e) {
            throw new DDLException(e.getMessage());
        }
    }

    /** Opens the connection; listeners hear "connected", or exception listeners get the failure. */
    public void connect() {
        try {
            if (driver != null && driver.length() > 0) Class.forName(driver);
            Connection c = DriverManager.getConnection(url, user, password);
            if (schema != null && schema.length() > 0) {
                try {
                    c.setSchema(schema);
                } catch (Throwable t) {
                    // a driver without schemas keeps its default
                }
            }
            Connection old = connection;
            connection = c;
            pcs.firePropertyChange("connected", old, c);
        } catch (Exception e) {
            Object[] ls;
            synchronized (exceptionListeners) {
                ls = exceptionListeners.toArray();
            }
            for (int i = 0; i < ls.length; i++) ((ExceptionListener) ls[i]).exceptionOccurred(e);
        }
    }

    /** connect() run on a request processor. */
    public Task createConnectTask() {
        return RequestProcessor.getDefault().post(new Runnable() {
            public void run() { connect(); }
        });
    }

    public void addPropertyChangeListener(PropertyChangeListener l) { pcs.addPropertyChangeListener(l); }

    public void addExceptionListener(ExceptionListener l) {
        synchronized (exceptionListeners) {
            exceptionListeners.add(l);
        }
    }
}
