/* Stand-in for the IDE's org.openide.loaders.MultiFileLoader: only the members this module calls.
   Finds the primary file for a file, makes (or reuses) the multi-file data object of that primary
   file and adds the file to it as a secondary entry. */
package org.openide.loaders;

import java.io.IOException;
import org.openide.filesystems.FileObject;

public abstract class MultiFileLoader extends DataLoader {

    protected MultiFileLoader(String representationClassName) { super(representationClassName); }

    protected MultiFileLoader(Class representationClass) { super(representationClass); }

    protected final DataObject handleFindDataObject(FileObject fo, RecognizedFiles recognized) throws IOException {
        FileObject primary = findPrimaryFile(fo);
        if (primary == null) return null;
        MultiDataObject obj;
        DataObject existing = DataObject.registered(primary);
        if (existing instanceof MultiDataObject && existing.getLoader() == this) {
            obj = (MultiDataObject) existing;
        } else if (existing != null) {
            return null;
        } else {
            try {
                obj = createMultiObject(primary);
            } catch (DataObjectExistsException e) {
                DataObject d = e.getDataObject();
                if (!(d instanceof MultiDataObject) || d.getLoader() != this) return null;
                obj = (MultiDataObject) d;
            }
        }
        if (primary != fo) obj.registerEntry(fo);
        recognized.markRecognized(fo);
        return obj;
    }

    protected abstract FileObject findPrimaryFile(FileObject fo);

    protected abstract MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException;

    protected abstract MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, FileObject primaryFile);

    protected abstract MultiDataObject.Entry createSecondaryEntry(MultiDataObject obj, FileObject secondaryFile);
}
