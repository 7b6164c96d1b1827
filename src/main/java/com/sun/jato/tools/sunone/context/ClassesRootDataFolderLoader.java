/*
 * Loads data objects for root folders of DelegatingFileSystem instances only, wrapping each one as
 * a ClassesRootDataFolder. handleFindDataObject first rejects any file whose file system is no
 * longer valid. It then marks a matching root as recognized before returning the new folder
 * object. The loader contributes no default actions, and its display name comes from the resource
 * bundle tied to this class.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.io.IOException;

import org.netbeans.modules.web.context.DelegatingFileSystem;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class ClassesRootDataFolderLoader extends DataLoader {

    static final long serialVersionUID = 1000000000000000000L;

    /**
     * Names ClassesRootDataFolder as the representation class, resolving it by name once and
     * caching it.
     */
    public ClassesRootDataFolderLoader(){
        super((classesRootDataFolderClass == null ? (classesRootDataFolderClass = classForName("com.sun.jato.tools.sunone.context.ClassesRootDataFolder")) : classesRootDataFolderClass).getName());
    }

    public ClassesRootDataFolderLoader(String representationClassName) {
        super(representationClassName);
    }

    public ClassesRootDataFolderLoader(Class representationClass) {
        super(representationClass);
    }

    protected org.openide.util.actions.SystemAction[] defaultActions() {
        // An empty array: this loader adds no actions of its own.
        return new SystemAction[]{};
    }

    protected String defaultDisplayName() {
        // Reads the LBL_ClassesRootDataFolderLoader_Name key from the bundle found beside this
        // class.
        return NbBundle.getBundle(classesRootDataFolderLoaderClass == null ? (classesRootDataFolderLoaderClass = classForName("com.sun.jato.tools.sunone.context.ClassesRootDataFolderLoader")) : classesRootDataFolderLoaderClass).getString("LBL_ClassesRootDataFolderLoader_Name");
    }

    protected DataObject handleFindDataObject(FileObject fileObject, DataLoader.RecognizedFiles recognizedFiles)
        throws IOException {

        try {
            // A file system that is no longer valid, or one whose state cannot be read, yields
            // null, so this loader does not claim the file.
            if (!fileObject.getFileSystem().isValid()) {
        	if (DEBUG) {
        	    Debug.verboseWithin(this, "handleFindDataObject ZOMBIE!! ", fileObject.getNameExt());
            	}
        	return null;
            }
        } catch (FileStateInvalidException fsie) { return null; }

        // For example, the root of a DelegatingFileSystem becomes a ClassesRootDataFolder. A
        // subfolder of it fails isRoot and gets null, as does the root of any other file system.
        if (fileObject.isFolder() && fileObject.isRoot() &&
	    fileObject.getFileSystem() instanceof DelegatingFileSystem){
            // Marked as recognized before the data object is built, so this loader has claimed the
            // file.
            recognizedFiles.markRecognized(fileObject);
            return new ClassesRootDataFolder(fileObject);
        }

        return null;
    }
    
    // Constant fields.
    
    public static final boolean DEBUG = Debug.isAllowed(ClassesRootDataFolderLoader.classesRootDataFolderLoaderClass == null ? (ClassesRootDataFolderLoader.classesRootDataFolderLoaderClass = classForName("com.sun.jato.tools.sunone.context.ClassesRootDataFolderLoader")) : ClassesRootDataFolderLoader.classesRootDataFolderLoaderClass);
    
    // Cached class references.
    
    static Class classesRootDataFolderClass;
    static Class classesRootDataFolderLoaderClass;
    
    // Support methods.    
    
    static Class classForName (String name) {
        try {
            return Class.forName (name);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (e);
        }
    }    

}
