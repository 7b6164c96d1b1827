/* Stand-in for the IDE's org.openide.execution.Executor: only the members this module calls. */
package org.openide.execution;

import java.io.IOException;
import org.openide.loaders.DataObject;

/** Runs a data object (e.g. deploys and shows a page). */
public abstract class Executor {
    public abstract void execute(DataObject obj) throws IOException;
}
