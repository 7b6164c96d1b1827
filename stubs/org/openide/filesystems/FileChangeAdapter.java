/* Stand-in for the IDE's org.openide.filesystems.FileChangeAdapter: only the members this module calls. */
package org.openide.filesystems;

public class FileChangeAdapter implements FileChangeListener {
    public void fileFolderCreated(FileEvent fe) {}
    public void fileDataCreated(FileEvent fe) {}
    public void fileChanged(FileEvent fe) {}
    public void fileDeleted(FileEvent fe) {}
    public void fileRenamed(FileRenameEvent fe) {}
    public void fileAttributeChanged(FileAttributeEvent fe) {}
}
