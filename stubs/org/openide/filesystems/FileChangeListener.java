/* Stand-in for the IDE's org.openide.filesystems.FileChangeListener: only the members this module calls. */
package org.openide.filesystems;

public interface FileChangeListener extends java.util.EventListener {
    void fileFolderCreated(FileEvent fe);
    void fileDataCreated(FileEvent fe);
    void fileChanged(FileEvent fe);
    void fileDeleted(FileEvent fe);
    void fileRenamed(FileRenameEvent fe);
    void fileAttributeChanged(FileAttributeEvent fe);
}
