/* Stand-in for the IDE's org.openide.loaders.RepositoryNodeFactory: only the members this module calls.
   The node of all mounted (visible) file systems, each shown by its root folder's node. */
package org.openide.loaders;

import java.util.ArrayList;
import java.util.List;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.filesystems.RepositoryEvent;
import org.openide.filesystems.RepositoryListener;
import org.openide.filesystems.RepositoryReorderedEvent;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

public class RepositoryNodeFactory {
    private static final RepositoryNodeFactory DEFAULT = new RepositoryNodeFactory();

    public static RepositoryNodeFactory getDefault() { return DEFAULT; }

    /**
     * In this stub the method is concrete and builds the node itself; in the real class it is
     * abstract, and getDefault looks the factory up in the default Lookup instead of returning one
     * fixed instance.
     */
    public Node repository(DataFilter f) {
        AbstractNode n = new AbstractNode(new FileSystems(f == null ? DataFilter.ALL : f));
        n.setName("Filesystems");
        n.setIconBase(DataFolder.FOLDER_ICON);
        return n;
    }

    private static final class FileSystems extends Children.Keys implements RepositoryListener {
        private final DataFilter filter;

        FileSystems(DataFilter filter) { this.filter = filter; }

        protected void addNotify() {
            Repository.getDefault().addRepositoryListener(this);
            refreshKeys();
        }

        protected void removeNotify() {
            Repository.getDefault().removeRepositoryListener(this);
            setKeys(new ArrayList());
        }

        private void refreshKeys() {
            List keys = new ArrayList();
            FileSystem[] all = Repository.getDefault().toArray();
            for (int i = 0; i < all.length; i++) if (all[i].isValid() && !all[i].isHidden()) keys.add(all[i]);
            setKeys(keys);
        }

        protected Node[] createNodes(Object key) {
            try {
                DataObject d = DataObject.find(((FileSystem) key).getRoot());
                if (d instanceof DataFolder)
                    return new Node[] {new FilterNode(d.getNodeDelegate(), ((DataFolder) d).createNodeChildren(filter))};
                return new Node[] {new FilterNode(d.getNodeDelegate())};
            } catch (DataObjectNotFoundException e) {
                return new Node[0];
            }
        }

        public void fileSystemAdded(RepositoryEvent ev) { refreshKeys(); }
        public void fileSystemRemoved(RepositoryEvent ev) { refreshKeys(); }
        public void fileSystemPoolReordered(RepositoryReorderedEvent ev) { refreshKeys(); }
    }
}
