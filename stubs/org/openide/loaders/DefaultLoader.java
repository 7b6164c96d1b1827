/* Part of the stand-in for the IDE's org.openide.loaders: the pool's last loader, which gives any
   file no other loader takes a plain one-file data object. */
package org.openide.loaders;

import java.io.IOException;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.filesystems.FileObject;
import org.openide.util.actions.SystemAction;

final class DefaultLoader extends MultiFileLoader {
    DefaultLoader() { super(MultiDataObject.class); }

    protected String defaultDisplayName() { return "All files"; }

    protected SystemAction[] defaultActions() { return fileActions(); }

    /** Cut, copy, paste, delete, rename and properties. */
    static SystemAction[] fileActions() {
        return new SystemAction[] {
            SystemAction.get(CutAction.class), SystemAction.get(CopyAction.class), SystemAction.get(PasteAction.class), null,
            SystemAction.get(DeleteAction.class), SystemAction.get(RenameAction.class), null,
            SystemAction.get(PropertiesAction.class)
        };
    }

    protected FileObject findPrimaryFile(FileObject fo) { return fo.isFolder() ? null : fo; }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
        return new MultiDataObject(primaryFile, this);
    }

    protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, FileObject primaryFile) {
        return new FileEntry(obj, primaryFile);
    }

    protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject obj, FileObject secondaryFile) {
        return new FileEntry.Numb(obj, secondaryFile);
    }
}
