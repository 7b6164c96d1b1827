/*
 * Builds a folder lookup over a classes data folder that exposes only ComponentDataCookie instance
 * cookies, and stops exposing them once its web context is unmounted. The public constructor finds
 * the JatoWebContextObject for the folder through ContextRegistry and registers this lookup as its
 * context listener. If no context object is found, the lookup starts out closed. The closed flag
 * and the folder reference are shared by acceptCookie, recreate and contextUnmounted. The first
 * recreate always rebuilds; later ones rebuild only while the lookup is open and the folder's file
 * system is still mounted.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.component.ComponentDataCookie;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.IOException;

import org.openide.cookies.InstanceCookie;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.FolderLookup;

public class ClassesDataFolderLookup extends FolderLookup
    implements ContextListener {

    public ClassesDataFolderLookup(ClassesDataFolder folder){
        super(folder);
        this.classesFolder = folder;

        if (DEBUG){
	    Debug.verboseWithin(this, "constructor folder=" + folder.getName(), this);
        }
        // Registering here is what lets contextUnmounted close this lookup later. Without it the
        // lookup would keep serving cookies after its context is gone.
        try{
            JatoWebContextObject jato
                = ContextRegistry.getJatoWebContextObject(folder);
            jato.addContextListener(this);
        }
        catch(ContextObjectNotFoundException ce){
            // The context for this classes folder isn't mounted, so it will be
            // closed
            closed = true;
            // With the folder dropped, getClassesDataFolder returns null. The debug block in
            // recreate relies on its NullPointerException handler for that case.
            classesFolder = null;
        }
    }

    /**
     * Unlike the public constructor, this one does not register with any context, so nothing here
     * can set closed.
     */
    protected ClassesDataFolderLookup(
        ClassesDataFolder classesFolder,
        String pkg) {
        super(classesFolder, pkg);
        this.classesFolder = classesFolder;
    }

    public ClassesDataFolder getClassesDataFolder() {
        return classesFolder;
    }

    protected InstanceCookie acceptCookie(InstanceCookie cookie)
        throws IOException, ClassNotFoundException {

        // Returning null keeps a cookie out of the lookup. Once closed, every cookie is rejected;
        // while open, only ComponentDataCookie passes.
        if (! closed && cookie instanceof ComponentDataCookie) {
            return cookie;
        }

        return null;
    }

    /**
     * Synchronized like contextUnmounted, so closed and classesFolder cannot change partway
     * through a rebuild.
     */
    public synchronized void recreate() {

        try{
            // This block only logs. After an unmount the folder is null and the chained call
            // throws, which the handler below absorbs.
            if (DEBUG){
                if (getClassesDataFolder().getPrimaryFile().getFileSystem().isValid() == false)
                    Debug.verboseWithin(this, "recreate() called while folder=" +
                        getClassesDataFolder().getName() + " FS is ZOMBIE!", this);
            }
        } catch (NullPointerException npe){
            // sometimes, the folder is already null
            if (DEBUG){
                Debug.verboseWithin(this, "recreate() called when folder=null", this);
            }
        } catch (FileStateInvalidException fsie){
            // just ignore
            Debug.logDebugException("Ignored Exception", fsie, true);
        }

        try {
            // The first call rebuilds even when closed is already true. After that, the closed
            // test runs first, so a null folder is never dereferenced in the mount check. In the
            // else branch a null folder prints as "null" and falls to "no primary file".
            if (!initialized) {
                super.recreate();
                initialized = true;
            }
            else if (!closed &&
                FileUtil2.isFileSystemMounted(getClassesDataFolder().getPrimaryFile().getFileSystem())){
                if (DEBUG){
                    Debug.debug(this, "- Recreating lookup for folder \"" + getClassesDataFolder() + "\"");
                }
                // call this only if the component classes fs is still mounted
                super.recreate();
                if (DEBUG){
                    Debug.debug(this, "- Done recreating lookup for folder \"" + getClassesDataFolder() + "\"");
                }
            } else {
                Debug.debug(this, "- Avoided recreating lookup for folder \"" + getClassesDataFolder() + ", " +
                    ((getClassesDataFolder() != null) ? getClassesDataFolder().getPrimaryFile().toString() : "no primary file") +
                    "\"; this is a workaround for an IDE bug");
            }
        } catch (Exception e){
            // just ignore
            Debug.logDebugException("Ignored Exception", e, true);
        }
    }

    public void contextMounted(ContextEvent e)  {
    }

    /**
     * After this, acceptCookie rejects everything and recreate skips every rebuild except a first
     * one that has not yet run.
     */
    public synchronized void contextUnmounted(ContextEvent e)  {
        closed = true;
        classesFolder = null;
    }

    public void libraryMounted(ContextLibraryEvent e)  {
    }

    public void libraryUnmounted(ContextLibraryEvent e)  {
    }

    /**
     * Evaluated once at class initialization. The class reference is cached in the static field on
     * first use.
     */
    public static final boolean DEBUG = Debug.isAllowed(ClassesDataFolderLookup.classesDataFolderLookupClass == null ? (ClassesDataFolderLookup.classesDataFolderLookupClass = classForName("com.sun.jato.tools.sunone.context.ClassesDataFolderLookup")) : ClassesDataFolderLookup.classesDataFolderLookupClass);
    private ClassesDataFolder classesFolder;
    private boolean initialized;
    private boolean closed;
    
    // Cached class references.
    
    static Class classesDataFolderLookupClass;
    
    // Support methods.
    
    static Class classForName (String name) {
        try {
            return Class.forName (name);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an error that carries the original
            // cause, so callers need no catch.
            throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (e);
        }
    }    

}
