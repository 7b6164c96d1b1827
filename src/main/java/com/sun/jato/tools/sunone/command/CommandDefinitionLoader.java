package com.sun.jato.tools.sunone.command;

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

/** Loader recognizing command definition files.
 */
public class CommandDefinitionLoader extends MultiFileLoader {
    /**
     * Fixed serialVersionUID, so serialized loader state stays readable as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID =100000000000L;
    
    public static final boolean DEBUG = Debug.isAllowed(CommandDefinitionLoader.class);

    public CommandDefinitionLoader() {
        // The representation class is named as a string. It must match the class that
        // createMultiObject instantiates.
        super("com.sun.jato.tools.sunone.command.CommandDefinitionDataObject");
    }

    /** Localized name of this loader for display to user.
     */
    protected String defaultDisplayName() {
	return NbBundle.getBundle(CommandDefinitionLoader.class).getString("LBL_CommandDefinitionLoader");
    }

    /** Default set of actions for each loader.
     */
    protected SystemAction[] defaultActions () {
        // The null entries mark separator positions in the action list.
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
            SystemAction.get(org.openide.actions.PropertiesAction.class),
        };
    }


    /**
     * Only files with the .command extension are claimed. Each recognized file is its own primary,
     * so no other file is grouped with it. Every other file returns null and is left for other
     * loaders.
     */
    protected FileObject findPrimaryFile(FileObject fo) {

        try {
            // Never recognise zombie files.
            if ( ! fo.getFileSystem().isValid() ) {
                if (DEBUG)
                    Debug.verboseWithin(this, "findPrimaryFile ZOMBIE!! ", fo.getNameExt());
                return null;
            }
        } catch (FileStateInvalidException e) {
            return null;
        }

        FileObject result = null;

        if (fo.hasExt(CommandDefinitionDataObject.COMMAND_EXT)) {
            result = fo;     // recognize *.command files
        }

        return result;
    }
    
    /** Create the data object for a primary file.
     * Call the multi data object constructor.
     */
    protected MultiDataObject createMultiObject(FileObject primaryFile)
    throws DataObjectExistsException, IOException {
	return new CommandDefinitionDataObject (primaryFile, this);
    }

    /** Create primary entry for known primary file.
     * The default implementation creates just the normal single file desription.
     *
     * @param obj object for which we are create an entry
     * @param primaryFile primary file to use
     * @return primary file entry to use
     */
    protected MultiDataObject.Entry createPrimaryEntry (MultiDataObject obj, FileObject primaryFile) {
        return new FileEntry (obj, primaryFile);
    }

    /** Create a secondary entry for a file that is known to be of correct type.
     *
     * @param obj object for which we are create the entry
     * @param secondaryFile the file to use
     * @return file entry to describe the secondary file
     */
    protected MultiDataObject.Entry createSecondaryEntry (MultiDataObject obj, FileObject secondaryFile) {
        // Secondary files are marked unimportant and wrapped in a Numb entry, not a plain
        // FileEntry.
        secondaryFile.setImportant(false);
                                         
        // refresh the parent folder
        secondaryFile.getParent().refresh ();
                                         
        return new FileEntry.Numb (obj, secondaryFile);
    }

}
