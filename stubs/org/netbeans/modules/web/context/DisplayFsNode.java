/* Stand-in for the IDE web module's org.netbeans.modules.web.context.DisplayFsNode: a node of a file system's root shown under a given name. */
package org.netbeans.modules.web.context;

import org.openide.filesystems.FileSystem;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

public class DisplayFsNode extends FilterNode {
    private final String displayName;

    public DisplayFsNode(Node original, String displayName, FileSystem fs) {
        super(original);
        this.displayName = displayName;
    }

    public String getDisplayName() { return displayName; }
}
