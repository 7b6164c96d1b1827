/* Stand-in for the IDE database explorer's org.netbeans.modules.db.ExceptionListener: only the members this module calls. */
package org.netbeans.modules.db;

public interface ExceptionListener {
    void exceptionOccurred(Exception exc);
}
