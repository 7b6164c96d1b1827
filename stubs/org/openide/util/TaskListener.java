/* Stand-in for the IDE's org.openide.util.TaskListener: only the members this module calls. */
package org.openide.util;

public interface TaskListener extends java.util.EventListener {
    void taskFinished(Task task);
}
