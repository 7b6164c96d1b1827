/* Stand-in for the IDE database explorer's org.netbeans.modules.db.DatabaseException: only the members this module calls. */
package org.netbeans.modules.db;

public class DatabaseException extends Exception {
    public DatabaseException(String message) { super(message); }
}
