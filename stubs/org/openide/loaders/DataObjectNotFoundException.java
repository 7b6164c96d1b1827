/* Stand-in for the IDE's org.openide.loaders.DataObjectNotFoundException: only the members this module calls. */
package org.openide.loaders;

import org.openide.filesystems.FileObject;

public class DataObjectNotFoundException extends java.io.IOException {
    public DataObjectNotFoundException(FileObject obj) {
        super("No data object for " + obj);
    }
}
