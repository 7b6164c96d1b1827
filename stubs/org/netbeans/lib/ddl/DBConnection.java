/* Stand-in for the IDE's org.netbeans.lib.ddl.DBConnection: a database connection description; only the members this module calls. */
package org.netbeans.lib.ddl;

import java.sql.Connection;

public interface DBConnection {
    /** Opens a new JDBC connection with the description's driver, URL, user and password. */
    Connection createJDBCConnection() throws DDLException;
}
