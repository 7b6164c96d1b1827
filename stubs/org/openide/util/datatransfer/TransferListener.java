/* Stand-in for the IDE's org.openide.util.datatransfer.TransferListener: only the members this module calls. */
package org.openide.util.datatransfer;

import java.util.EventListener;

/** Told what became of content put on the clipboard. */
public interface TransferListener extends EventListener {
    void accepted(int action);

    void rejected();

    void ownershipLost();
}
