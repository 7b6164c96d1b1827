/* Stand-in for the IDE's org.openide.compiler.CompilerTask: only the members this module calls. */
package org.openide.compiler;

import org.openide.util.Task;

/** A running compiler job. */
public final class CompilerTask extends Task {
    private final boolean[] ok;

    CompilerTask(Runnable run, boolean[] ok) {
        super(run);
        this.ok = ok;
    }

    /** True when the job finished without errors. */
    public boolean isSuccessful() {
        waitFinished();
        return ok[0];
    }
}
