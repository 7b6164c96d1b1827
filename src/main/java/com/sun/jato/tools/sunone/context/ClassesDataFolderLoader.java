package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.io.IOException;

import org.netbeans.modules.web.context.DelegatingFileSystem;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;

/**
 * Loader that claims every folder below the root of a DelegatingFileSystem (the
 * package folders of an application's classes) as a ClassesDataFolder, so that
 * packages can be marked as modules. The root itself is left to
 * ClassesRootDataFolderLoader.
 */
public class ClassesDataFolderLoader extends ClassesRootDataFolderLoader {

    /**
     * Fixed value. Changing it breaks reading back serialized loader instances.
     */
    static final long serialVersionUID = 1000000000000000001L;

    public ClassesDataFolderLoader() {
        // Names ClassesDataFolder as the representation class.
        super((classesDataFolderClass == null ? (classesDataFolderClass = classForName("com.sun.jato.tools.sunone.context.ClassesDataFolder")) : classesDataFolderClass).getName());
    }

    protected String defaultDisplayName() {
        return NbBundle.getBundle(ClassesDataFolderLoader.class).getString("LBL_ClassesDataFolderLoader_Name");
    }

    /**
     * Returns null, leaving the file to other loaders, when its file system is invalid or
     * unreadable, or when the file is not a non-root folder of a DelegatingFileSystem.
     */
    protected DataObject handleFindDataObject(FileObject fileObject, DataLoader.RecognizedFiles recognizedFiles)
        throws IOException {

        try {
            // Files on an invalid file system are never claimed.
            if (!fileObject.getFileSystem().isValid()) {
                if (DEBUG) {
                    Debug.verboseWithin(this, "handleFindDataObject ZOMBIE!! ", fileObject.getNameExt());
                }
                return null;
            }
        } catch (FileStateInvalidException fsie) { return null; }

        // Roots and files on other file systems are not claimed here.
        if (fileObject.isFolder() && !fileObject.isRoot() &&
            fileObject.getFileSystem() instanceof DelegatingFileSystem) {
            // Marking the folder recognized keeps other loaders from claiming it as well.
            recognizedFiles.markRecognized(fileObject);
            return new ClassesDataFolder(fileObject);
        }

        return null;
    }

    // Cached class references.

    static Class classesDataFolderClass;
}
