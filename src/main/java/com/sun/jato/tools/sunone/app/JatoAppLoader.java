/*
 * Recognizes files at WEB-INF/jatoapp in a filesystem and groups them into one JatoAppDataObject
 * whose primary file is the .xml one. findPrimaryFile decides membership; createMultiObject then
 * builds the data object. The entry methods wrap the primary as a plain FileEntry and each sibling
 * as a FileEntry.Numb, after marking the sibling unimportant. The data-object and action classes
 * are resolved by name on first use and cached in static fields.
 */
package com.sun.jato.tools.sunone.app;

import com.sun.jato.tools.sunone.Debug;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.util.actions.SystemAction;

public class JatoAppLoader extends MultiFileLoader {

    private static final long serialVersionUID = 100000000000L;

    /** Name of per JatoApp configuration file within web module. */
    public static final String APPFILE_NAME = "jatoapp";
    
    /** Extension of per JatoApp configuration file. */
    public static final String APPFILE_EXT = "xml";
        
    /** Creates a new JatoAppLoader */
    public JatoAppLoader() {
        // The superclass is given the data-object class name, resolved through classForName and
        // cached in jatoAppDataObjectClass.
        super((jatoAppDataObjectClass == null ? jatoAppDataObjectClass = classForName("com.sun.jato.tools.sunone.app.JatoAppDataObject") : jatoAppDataObjectClass).getName());
        setDisplayName("JATO Application File Objects");
    }

    protected void initialize() {
        super.initialize();
    }        
    
    /**
     * Default actions for recognized objects; each null entry marks a separator between action
     * groups.
     */
    protected SystemAction[] defaultActions() {
        return new SystemAction[] {
                    SystemAction.get(editActionClass == null ? editActionClass = classForName("org.openide.actions.EditAction") : editActionClass),
                    SystemAction.get(fileSystemActionClass == null ? fileSystemActionClass = classForName("org.openide.actions.FileSystemAction") : fileSystemActionClass),
                    null,
                    SystemAction.get(cutActionClass == null ? cutActionClass = classForName("org.openide.actions.CutAction") : cutActionClass),
                    SystemAction.get(copyActionClass == null ? copyActionClass = classForName("org.openide.actions.CopyAction") : copyActionClass),
                    SystemAction.get(pasteActionClass == null ? pasteActionClass = classForName("org.openide.actions.PasteAction") : pasteActionClass), null,
                    SystemAction.get(deleteActionClass == null ? deleteActionClass = classForName("org.openide.actions.DeleteAction") : deleteActionClass), null,
                    SystemAction.get(toolsActionClass == null ? toolsActionClass = classForName("org.openide.actions.ToolsAction") : toolsActionClass),
                    SystemAction.get(propertiesActionClass == null ? propertiesActionClass = classForName("org.openide.actions.PropertiesAction") : propertiesActionClass)
        };
    }

    protected FileObject findPrimaryFile(FileObject fileObject) {
        try{
            // A file whose filesystem is no longer valid, or cannot be obtained, is rejected,
            // since a null result means the loader does not claim it.
            if(!fileObject.getFileSystem().isValid()) {
                if(DEBUG)
                    Debug.verboseWithin(this, "findPrimaryFile ZOMBIE!! ", fileObject.getNameExt());
                return null;
            }
        }
        catch(FileStateInvalidException ex) {
            return null;
        }
        
        FileObject result = null;
        // The package name is the path from the filesystem root without extension, e.g.
        // WEB-INF/jatoapp.xml gives "WEB-INF/jatoapp".
        String packageName = fileObject.getPackageName('/');
        // Example: WEB-INF/jatoapp.xml is its own primary; WEB-INF/jatoapp.bak maps to its sibling
        // WEB-INF/jatoapp.xml, or to null if that sibling does not exist, in which case the file
        // is not claimed.
        if (packageName.equals("WEB-INF/" + APPFILE_NAME)) {
            if (fileObject.hasExt(APPFILE_EXT)) result = fileObject;
            else result = FileUtil.findBrother(fileObject, APPFILE_EXT);
        }
        return result;
    }

    protected MultiDataObject createMultiObject(final FileObject primaryFile) throws DataObjectExistsException, IOException {
        return new JatoAppDataObject(primaryFile, this);
    }

    protected MultiDataObject.Entry createPrimaryEntry(
            final MultiDataObject obj, 
            final FileObject primaryFile) 
    {
        return new FileEntry(obj, primaryFile);
    }

    protected MultiDataObject.Entry createSecondaryEntry(
           final  MultiDataObject obj, 
           final FileObject secondaryFile) 
    {
        // Secondary files such as WEB-INF/jatoapp.bak are marked unimportant, and their folder is
        // refreshed, before their entry is created.
        secondaryFile.setImportant(false);
        secondaryFile.getParent().refresh();
        return new FileEntry.Numb(obj, secondaryFile);
    }

    public static final boolean DEBUG = Debug.isAllowed(JatoAppLoader.class);
    /**
     * Each of these cache fields stays null until the first lookup that needs it, which stores the
     * resolved class.
     */
    static Class jatoAppDataObjectClass;
    static Class editActionClass;
    static Class fileSystemActionClass;
    static Class cutActionClass;
    static Class copyActionClass;
    static Class pasteActionClass;
    static Class deleteActionClass;
    static Class toolsActionClass;
    static Class propertiesActionClass;
    
    /**
     * A missing class becomes a NoClassDefFoundError carrying the original exception as its cause,
     * so the inline lookups need no checked exception handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
        }
    }
}
