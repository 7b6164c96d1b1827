/*
 * Claims files with the "cview" extension as container view definitions and creates a
 * ContainerViewDefinitionDataObject for each one. findPrimaryFile decides which files this loader
 * takes: a file on an invalid filesystem is refused, and otherwise a file is its own primary file
 * when its extension matches. The primary file is wrapped in a plain FileEntry, and a secondary
 * file is marked unimportant and wrapped in a numb entry. The display name comes from the resource
 * bundle, and the popup actions come from a fixed list.
 */
package com.sun.jato.tools.sunone.view;

import com.sun.jato.tools.sunone.Debug;

import java.io.IOException;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.EditAction;
import org.openide.actions.FileSystemAction;
import org.openide.actions.PasteAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.ToolsAction;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class ContainerViewDefinitionLoader
    extends MultiFileLoader
{

    private static final long serialVersionUID = 100000000000L;

/**
 * Debug flag.
 */
    public static final boolean DEBUG = Debug.isAllowed(
        ContainerViewDefinitionLoader.class);

    /**
     * Default constructor.
     */
    public ContainerViewDefinitionLoader()
    {
        // The string names the data object class this loader produces, so it must stay equal to
        // ContainerViewDefinitionDataObject's fully qualified name.
        super("com.sun.jato.tools.sunone.view.ContainerViewDefinitionDataObject");
    }

    /**
     * @return  default display name
     */
    protected String defaultDisplayName()
    {
        return NbBundle.getBundle (ContainerViewDefinitionLoader.class).
            getString ("LBL_ContainerViewDefinitionLoader");
    }


    /**
     * @return default system actions
     */
    protected SystemAction[] defaultActions()
    {
        // The null entries act as separators, splitting the actions into edit and filesystem,
        // clipboard, delete, and tools and properties groups.
        return new SystemAction[] {
                                      SystemAction.get(EditAction.class),
                                      SystemAction.get(FileSystemAction.class),
                                      null,
                                      SystemAction.get(CutAction.class),
                                      SystemAction.get(CopyAction.class),
                                      SystemAction.get(PasteAction.class),
                                      null,
                                      SystemAction.get(DeleteAction.class),
                                      null,
                                      SystemAction.get(ToolsAction.class),
                                      SystemAction.get(PropertiesAction.class)
                                  };
    }


    protected FileObject findPrimaryFile(FileObject fo)
    {
        try{
            // Returning null declines the file, so no data object is made for a file whose
            // filesystem is no longer valid; a FileStateInvalidException while asking is handled
            // the same way.
            if (!fo.getFileSystem().isValid()){
                if (DEBUG) Debug.verboseWithin(
                    this, "findPrimaryFile ZOMBIE!! ", fo.getNameExt());
                return null;
            }
        }catch(FileStateInvalidException e){
            return null;
        }

      FileObject result = null;

      // Only the extension is tested: "Main.cview" is claimed as its own primary file, while
      // "Main.xml" yields null and is left to other loaders.
      if (fo.hasExt(ContainerViewDefinitionDataObject.CONTAINERVIEW_EXT)) {
        result = fo;
      }

      return result;
    }

    /**
     * Create a container view data object for a given primary file.
     * @param primaryFile the main file being loaded
     */
    protected MultiDataObject createMultiObject(FileObject primaryFile)
        throws DataObjectExistsException, IOException
    {
        // An IOException from the data object constructor goes straight to the caller.
        ContainerViewDefinitionDataObject result =
            new ContainerViewDefinitionDataObject(primaryFile, this);
        return result;
    }

    /**
     * @return Entry that describes the primary file
     */
    protected MultiDataObject.Entry createPrimaryEntry(
        MultiDataObject obj, FileObject primaryFile)
    {
        return new FileEntry(obj, primaryFile);
    }


    /**
     * Create a secondary entry that is not important.
     *
     * @return a numb FileEntry
     */
    protected MultiDataObject.Entry createSecondaryEntry(
        MultiDataObject obj, FileObject secondaryFile)
    {
        // The file is marked unimportant before the parent folder is refreshed, so the refreshed
        // listing already reflects the change.
        secondaryFile.setImportant(false);
        secondaryFile.getParent().refresh();
        return new FileEntry.Numb(obj, secondaryFile);
    }

}
