/*
 * Data loader that hands out ContainerViewJavaDataObject instances for the files that the
 * JavaDataLoader superclass recognizes and shows a localized display name. It refuses any file
 * whose file system is no longer valid.
 */
package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.sunone.Debug;

import java.io.IOException;

import org.netbeans.modules.java.JavaDataLoader;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.util.NbBundle;

public class ContainerViewJavaLoader extends JavaDataLoader {
    private static final long serialVersionUID = 100000000000L;
    /**
     *	ContainerView Java data loader.  Provides instances of the
     *	ContainerViewJavaDataObject class for ContainerView Java files.
     */
    
    public ContainerViewJavaLoader() {
        // The superclass is given the name of the data object class this loader represents.
        super(ContainerViewJavaDataObject.class.getName());
    }
	
    /**
     * Returns null, so the file is not claimed, when its file system is invalid or its state
     * cannot be read; otherwise the superclass decides.
     */
    protected FileObject findPrimaryFile(org.openide.filesystems.FileObject f) {

        try {
            if (!f.getFileSystem().isValid()) {
		if (DEBUG)
		    Debug.verboseWithin(this, "findPrimaryFile ZOMBIE!! ", f.getNameExt());
		return null;
            }
        } catch (FileStateInvalidException e) {
            return null;
        }

        return super.findPrimaryFile(f);
    }
	
    protected String defaultDisplayName() {
        return NbBundle.getBundle(ContainerViewJavaLoader.class).getString("LBL_ContainerViewJavaLoader_Name");
    }

    protected MultiDataObject createMultiObject(FileObject pf) throws DataObjectExistsException, IOException {
        return new ContainerViewJavaDataObject(pf, this);
    }
	
    /**
     *	Debug routine: Set debugging messages for this class on or off
     */
    public static final boolean DEBUG = Debug.isAllowed(ContainerViewJavaLoader.class);

}
