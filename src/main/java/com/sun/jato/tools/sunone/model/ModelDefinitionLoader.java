/*
 * Recognizes model definition files for the IDE and creates a ModelDefinitionDataObject for each.
 * The data system calls findPrimaryFile for each file. A file is claimed as its own primary when
 * it lies on a valid file system and carries one of the extensions published by
 * ModelDefinitionDataObject. A claimed file gets a plain FileEntry as its primary entry, while any
 * secondary file is marked unimportant and given a numb entry. The display name and the default
 * context-menu actions are also supplied here.
 */
package com.sun.jato.tools.sunone.model;

import com.sun.jato.tools.sunone.Debug;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * <p>
 * ModelDefinitionLoader is the loader of <code>DataObject</code>s for
 * Model definition files.
 * </p>
 *
 *
 */
public class ModelDefinitionLoader extends MultiFileLoader {


    //-------------------------------------------------------------------------
    // Class Constants

    private static final long serialVersionUID = 100000000000L;
    
    //-------------------------------------------------------------------------
    // Debug

    public static final boolean DEBUG = Debug.isAllowed(
                                         com.sun.jato.tools.sunone.model.ModelDefinitionLoader.class);

    //-------------------------------------------------------------------------
    // Constructor

    public ModelDefinitionLoader() {
        // The representation class is passed by name and matches the class that createMultiObject
        // instantiates.
        super("com.sun.jato.tools.sunone.model.ModelDefinitionDataObject");
    }

    //-------------------------------------------------------------------------
    // DataLoader Subclass Overrides


    protected String defaultDisplayName() {
	// The label is looked up under the key LBL_ModelDefinitionLoader in the resource bundle next
	// to this class.
	return NbBundle.getBundle(com.sun.jato.tools.sunone.model.ModelDefinitionLoader.class).getString("LBL_ModelDefinitionLoader");
    }

    protected SystemAction[] defaultActions() {
        // The null entries act as separators, splitting the list into open/file system, clipboard,
        // delete and tools/properties groups.
        return new SystemAction[] {
            SystemAction.get(org.openide.actions.EditAction.class),
            SystemAction.get(org.openide.actions.FileSystemAction.class),
            null,
            SystemAction.get(org.openide.actions.CutAction.class),
            SystemAction.get(org.openide.actions.CopyAction.class),
            SystemAction.get(org.openide.actions.PasteAction.class),
            null,
            SystemAction.get(org.openide.actions.DeleteAction.class),
            null,
            SystemAction.get(org.openide.actions.ToolsAction.class),
            SystemAction.get(org.openide.actions.PropertiesAction.class)
        };
    }

    protected FileObject findPrimaryFile(FileObject fileObject) {

        // A loader should pay attention to zombie files because of its importance. 
        try {
            // A file on a file system that is no longer valid, or whose state can't be read, is
            // refused by returning null, so no data object is built for a stale file.
            if (!fileObject.getFileSystem().isValid()) {
                if (DEBUG) { 
                    Debug.verboseWithin(this, "findPrimaryFile ZOMBIE!! ", 
                        fileObject.getNameExt()); 
                }
                return null;
            }
        }
        catch (FileStateInvalidException ex) {
            return null;
        }
        
        // Build the list of model definition file extensions from the
        // ModelDefinitionDataObject.
        String [] extensions =
            ModelDefinitionDataObject.getPrimaryFileExtensions();
        
        // Matching is by extension alone. For example, Orders.wsmodel returns itself as primary,
        // while Orders.java gets null and is left to other loaders.
        for (int i = 0; i < extensions.length; i++) {
            if (fileObject.hasExt(extensions[i]))
                return fileObject;
        }
        return null;
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile)
	throws DataObjectExistsException, IOException {
	// Called for a primary file that findPrimaryFile accepted.
	return new ModelDefinitionDataObject(primaryFile, this);
    }

    protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, 
                                                       FileObject primaryFile) {
        return new FileEntry(obj, primaryFile);
    }

    /* Handle secondary files. Mark them unimportant and refresh the parent.
     */
    protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject obj, 
                                                         FileObject secondaryFile) {
        // The secondary file is marked unimportant and its folder refreshed so the change is
        // picked up. It is then wrapped in a numb entry instead of the plain FileEntry used for
        // the primary.
        secondaryFile.setImportant(false);
        secondaryFile.getParent().refresh();
        return new FileEntry.Numb(obj, secondaryFile);
    }

}
