/* Stand-in for the IDE web module's org.netbeans.modules.web.execution.WebDefaultExecPerformer: whether a run reloads only what changed;
   only the members this module calls. */
package org.netbeans.modules.web.execution;

public class WebDefaultExecPerformer {
    private static boolean incremental = true;

    public static void setIncremental(boolean value) { incremental = value; }

    public static boolean isIncremental() { return incremental; }
}
