/* Stand-in for the IDE's com.sun.forte4j.modules.dbmodel.jdbcimpl.ConnectionProvider: an open JDBC connection with its driver and schema;
   only the members this module calls. */
package com.sun.forte4j.modules.dbmodel.jdbcimpl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class ConnectionProvider {
    private final Connection connection;
    private final String driver;
    private String schema;

    public ConnectionProvider(Connection connection, String driver) throws SQLException {
        if (connection == null) throw new SQLException("No open connection");
        this.connection = connection;
        this.driver = driver;
    }

    public Connection getConnection() { return connection; }

    public DatabaseMetaData getDatabaseMetaData() throws SQLException { return connection.getMetaData(); }

    public String getSchema() { return schema; }

    public void setSchema(String schema) { this.schema = schema; }

    String getDriver() { return driver; }
}
