/* Stand-in for the IDE's org.netbeans.lib.ddl.DDLException: only the members this module calls. */
package org.netbeans.lib.ddl;

public class DDLException extends Exception {
    public DDLException(String message) { super(message); }
}
