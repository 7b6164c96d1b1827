/* Stand-in for the IDE's org.openide.loaders.ExtensionList: only the members this module calls. */
package org.openide.loaders;

import java.util.Set;
import java.util.TreeSet;
import org.openide.filesystems.FileObject;

public class ExtensionList implements java.io.Serializable {
    private final Set list = new TreeSet(String.CASE_INSENSITIVE_ORDER);

    public synchronized void addExtension(String ext) { list.add(ext); }

    public synchronized boolean isRegistered(FileObject fo) { return list.contains(fo.getExt()); }
}
