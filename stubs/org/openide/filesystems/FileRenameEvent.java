/* Stand-in for the IDE's org.openide.filesystems.FileRenameEvent: only the members this module calls. */
package org.openide.filesystems;

public class FileRenameEvent extends FileEvent {
    private final String name, ext;

    public FileRenameEvent(FileObject src, FileObject file, String name, String ext) {
        super(src, file);
        this.name = name;
        this.ext = ext;
    }

    /** The old name. */
    public String getName() { return name; }

    /** The old extension. */
    public String getExt() { return ext; }
}
