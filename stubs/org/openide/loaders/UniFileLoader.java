/* Stand-in for the IDE's org.openide.loaders.UniFileLoader: only the members this module calls.
   A loader of single-file objects chosen by extension. */
package org.openide.loaders;

import org.openide.filesystems.FileObject;

public abstract class UniFileLoader extends MultiFileLoader {
    private ExtensionList extensions = new ExtensionList();

    protected UniFileLoader(String representationClassName) { super(representationClassName); }

    protected UniFileLoader(Class representationClass) { super(representationClass); }

    protected FileObject findPrimaryFile(FileObject fo) {
        return !fo.isFolder() && getExtensions().isRegistered(fo) ? fo : null;
    }

    protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, FileObject primaryFile) {
        return new FileEntry(obj, primaryFile);
    }

    protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject obj, FileObject secondaryFile) {
        throw new UnsupportedOperationException("A single-file loader has no secondary files: " + secondaryFile);
    }

    /**
     * Fires no property change here, unlike the IDE's UniFileLoader.
     */
    public void setExtensions(ExtensionList ext) { extensions = ext; }

    public ExtensionList getExtensions() { return extensions; }
}
