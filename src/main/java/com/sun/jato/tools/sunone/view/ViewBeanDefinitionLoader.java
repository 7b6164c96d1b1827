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

/**
* The ViewBeanDefinitionLoader recognizes ".viewbean" files as the primary
* files of {@link ViewBeanDefinitionDataObject}s. Files on an invalid
* filesystem are not recognized.
*/
public class ViewBeanDefinitionLoader extends MultiFileLoader {
    // Logging & Debugging Fields: -----------------------------------------
    /**
     * <p>
     * <code>true</code> if debugging is enabled, otherwise
     * <code>false</code>.<br />
     * </p>
     */
    public static final boolean DEBUG = 
    Debug.isAllowed(ViewBeanDefinitionLoader.class);

    /**
     * Kept constant so serialized instances of this loader stay compatible across builds.
     */
    private static final long serialVersionUID = 100000000000L;

    /** Constructs a loader for the {@link ViewBeanDefinitionDataObject}s. */
    public ViewBeanDefinitionLoader () {
        // The data object class is named by a string, so a rename of ViewBeanDefinitionDataObject
        // must be mirrored here.
        super("com.sun.jato.tools.sunone.view.ViewBeanDefinitionDataObject"); // NOI18N

    }

    protected String defaultDisplayName () {
        return NbBundle.getBundle(ViewBeanDefinitionLoader.class).getString("LBL_ViewBeanDefinitionLoader");
    }

    /**
     * Each null entry becomes a separator in the node's context menu; the order here is the order
     * shown.
     */
    protected SystemAction[] defaultActions () {
        return new SystemAction [] {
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
            SystemAction.get(PropertiesAction.class),
        };
    }
    
    /** 
     * Finds the primary file for this loader. 
     *
     */
    protected FileObject findPrimaryFile (FileObject fo) {
        try {
            // A file whose filesystem is no longer valid is never claimed, so no data object is
            // created for a stale file.
            if(! fo.getFileSystem().isValid()) {
                // DEBUG is a static final flag, so this logging costs nothing when debugging is
                // off.
                if (DEBUG) Debug.verboseWithin(this, "findPrimaryFile ZOMBIE!! ", fo.getNameExt());
                return null;
            }
        } catch (FileStateInvalidException e) { return null; }
        
        // Only files with the "viewbean" extension are primary; any other file yields null and is
        // left to other loaders.
        FileObject retValue = null;
        if (fo.hasExt("viewbean")) {
            retValue = fo; // viewbean is primary
        }
        return retValue;
    }

    /** 
     * Creates primary entry.
     * The parameters must match those passed to 
     * {@link MultiDataObject#MultiDataObject}. 
     */
    protected MultiDataObject.Entry createPrimaryEntry  (
    MultiDataObject obj, FileObject primaryFile) {
        // A plain FileEntry lets the primary file be copied, moved and deleted with its data
        // object.
        return new FileEntry(obj, primaryFile);
    }

    /** 
     * Create the multiple data object.
     */
    protected MultiDataObject createMultiObject(FileObject primaryFile)
    throws DataObjectExistsException, IOException {
        // May throw DataObjectExistsException when a data object already exists for this primary
        // file.
        return new ViewBeanDefinitionDataObject(primaryFile, this);
    } 
    
    /** 
     * Create a secondary entry.
     */
    protected MultiDataObject.Entry createSecondaryEntry (
    MultiDataObject obj, FileObject secondaryFile) {

        // Turn off important bit of the file.
        secondaryFile.setImportant(false);

        // Refresh the parent folder.
        secondaryFile.getParent().refresh();

        // Return Numb entry.
        return new FileEntry.Numb(obj, secondaryFile);
    }
}
