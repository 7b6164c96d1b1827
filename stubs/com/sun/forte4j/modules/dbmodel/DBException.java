/* Stand-in for the IDE's com.sun.forte4j.modules.dbmodel.DBException: only the members this module calls. */
package com.sun.forte4j.modules.dbmodel;

public class DBException extends Exception {
    public DBException(String message) { super(message); }
}
