/*
 * Represents a web context as a data object that tracks when its own filesystem and its library
 * JARs are added to or removed from the global Repository, and relays those changes to registered
 * ContextListeners. The constructor runs initialize() under a static lock that mountLib() also
 * takes, so library mounts wait until construction has finished. mountLib() records each library
 * as a candidate keyed by its File. fileSystemAdded() later moves a matching JAR into libraryFiles
 * keyed by canonical path, and fileSystemRemoved() takes it out again. Listener notifications are
 * copied under the listener set's lock and delivered on a separate RequestProcessor thread.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.netbeans.modules.web.context.WebContextObject;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.Repository;
import org.openide.filesystems.RepositoryEvent;
import org.openide.filesystems.RepositoryListener;
import org.openide.filesystems.RepositoryReorderedEvent;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.util.RequestProcessor;
import org.openide.util.WeakListener;
import org.openide.util.WeakSet;

/**
 * Implements RepositoryListener so that Repository add and remove events drive the mount state;
 * reorder events are ignored.
 */
public class JatoWebContextObject extends WebContextObject implements RepositoryListener {

    /** Web context filesystem attribute extension. */
    public static final String JATOSHADOW_EXT = "jatoWarImage"; //NOI18N

    /** File attribute; a library passed to mountLib() that has this
        attribute set is ignored and not mounted. */
    public static final String ATTR_DO_NOT_LOAD_LIB = "jato.doNotLoadLib"; //NOI18N

    /**
        This workaround allows you to bracket several operations on JatoWebContextObjects
        without the objects being fully disposed in between.

        While it is set (between beginConstructionWorkaround() and endConstructionWorkaround()),
        dispose() only disposes this class's own features and skips the superclass disposal.
        @see #beginConstructionWorkaround
        @see #endConstructionWorkaround
        @see #dispose
    */
    private static boolean constructing = false;

    /**
     * Runs the ModuleMarker tasks scheduled from fileSystemAdded(); it is static, so one queue
     * serves every instance.
     */
    private static RequestProcessor moduleIDRequestProcessor = new RequestProcessor("JATO Module Identifier");
    /**
     * Delivers all four kinds of context events for every instance, so listener callbacks never
     * run on the thread that fired them.
     */
    private static RequestProcessor contextListenerRequestProcessor = new RequestProcessor(
        "JATO Context Listener Notification");

    /**
     * Handle of the pending ModuleMarker, kept so that dispose() can cancel a run that has not
     * finished.
     */
    private RequestProcessor.Task moduleMarkerTask;
    
    /**
     * Weak wrapper registered with the Repository; it is set to null once the context is fully
     * unmounted, which also stops that teardown from running twice.
     */
    private RepositoryListener repositoryListener;

    /**
     * Libraries whose JAR filesystem has appeared, keyed by the JAR's canonical path; insertion
     * order is kept, so getLibraryFileObjects() returns them in mount order.
     */
    private Map libraryFiles = Collections.synchronizedMap(new LinkedHashMap());
    
    /**
     * Libraries passed to mountLib() whose JAR filesystem has not yet been seen, keyed by the File
     * from FileUtil.toFile(); created lazily on the first mountLib() call that gets that far.
     */
    private Map libraryCandidateFiles;
    
    /**
     * Set when the primary file's filesystem is removed; the teardown in fileSystemRemoved() then
     * waits until libraryFiles is empty.
     */
    private boolean unmounted = false;
    
    /**
     * Held weakly, so a listener with no other strong reference can drop out; clone() and every
     * change are guarded by synchronizing on this set.
     */
    private WeakSet contextListeners = new WeakSet();
    
    /**
     * Strong reference that keeps the upgrader listener reachable while it sits in the weak
     * listener set.
     */
    private ContextUpgrader upgrader;
    
    /**
     * Cleared after the first successful getClassesBase() or after the retry limit is reached, so
     * later failures are thrown at once.
     */
    private boolean attemptClassesBaseRetry = true;
    
    /**
     * Set at the end of construction under MOUNT_LIB_LOCK; mountLib() waits on it.
     */
    private boolean objectConstructed = false;
    
    /**
     * Static and therefore shared by every instance: a mountLib() on one object can block while
     * another object is being constructed, and notifyAll() wakes the waiters of all instances,
     * which then recheck their own flag.
     */
    private static final Object MOUNT_LIB_LOCK = new Object();

    /** Creates a new instance of JatoWebContextObject */
    public JatoWebContextObject(FileObject fo, DataLoader loader) throws IOException {
        // logConstructor() only passes fo through, so that a debug line is written before the
        // superclass constructor runs; no statement may come before super().
        super(logConstructor(fo), loader);
        // Initialize while holding MOUNT_LIB_LOCK; mountLib() calls made before the
        // object is fully constructed wait until initialize() has finished.
        synchronized (MOUNT_LIB_LOCK) {
            Debug.debug("mount", "Entered <init>.MOUNT_LIB_LOCK"); //NOI18N
            initialize();
            Debug.debug("mount", "--- Notifying all waiting threads in JatoWebContextObject.<init>(): " + Thread.currentThread().getName()); //NOI18N
            // The flag is set before notifyAll(), so woken mountLib() callers see it when they
            // recheck.
            objectConstructed = true;
            MOUNT_LIB_LOCK.notifyAll();
            Debug.debug("mount", "Leaving <init>.MOUNT_LIB_LOCK"); //NOI18N
        }
        Debug.debug("mount", "After <init>.MOUNT_LIB_LOCK"); //NOI18N
        Debug.debug("mount", "--- End JatoWebContextObject.<init>(): " + Thread.currentThread().getName()); //NOI18N
    }
    
    private static FileObject logConstructor(FileObject fo) {
        Debug.debug("mount", "--- Start JatoWebContextObject.<init>(): " + Thread.currentThread().getName()); //NOI18N
        return fo;
    }
    
    protected void initialize() {
        upgrader = new ContextUpgrader();
        addContextListener(upgrader);

        try {
            // The cookie goes into the cookie set before the deployment descriptor is fetched,
            // because getJatoWebContextCookie() and dispose() find it there. If
            // FileStateInvalidException is thrown, it is reported and the registration steps below
            // still run.
            JatoWebContextCookie cookie = new JatoWebContextCookieSupport(this);
            getCookieSet().add(cookie);
            DataObject dO = cookie.getDeploymentDescriptorDataObject();
            dO.addPropertyChangeListener(new DeploymentDescriptorListener(this));
        } catch (org.openide.filesystems.FileStateInvalidException e) {
                Debug.errorManager.notify(e);
        }

        // Register in the ContextRegistry so the class can be looked up
        ContextRegistry.getRegistry().add(this);

        // Used to know when the context filesystem unmounted (see fileSystemRemoved method) so
        // that context listeners can be notified, etc.
        repositoryListener = WeakListener.repository(this, org.openide.filesystems.Repository.getDefault());
        // Registered through a weak wrapper so the Repository does not keep this data object
        // reachable; the events arrive in fileSystemAdded() and fileSystemRemoved().
        org.openide.filesystems.Repository.getDefault().addRepositoryListener(repositoryListener);
    }

    /**
     * Two instances are equal when their document bases have the same system name; the isInstance
     * test on the cached Class object acts like an instanceof check and rejects other types.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(jatoWebContextObjectClass != null ? jatoWebContextObjectClass : (jatoWebContextObjectClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextObject"))).isInstance(obj)) { //NOI18N
            return false;
        }
        return ((JatoWebContextObject)obj).getDocumentBase().getSystemName().
            equals(getDocumentBase().getSystemName());
    }

    /**
     * Deletion of this object is never allowed.
     */
    public boolean isDeleteAllowed() {
        return false;
    }
    
    /**
     * Retries the superclass call when it throws IllegalStateException, sleeping 200 ms between
     * tries. With MAX_COUNT at 12, the thirteenth failure makes count 13, turns retrying off and
     * rethrows, after about 2.4 s of sleeping. IOException and other runtime exceptions are
     * rethrown at once, and an interrupted sleep just starts the next try.
     */
    public FileSystem getClassesBase() throws IOException { 
        FileSystem result = null;
        final int MAX_COUNT = 12;
        int count = 0;
        while(true) {
            try { 
                result = super.getClassesBase();
                break;
            } catch(IllegalStateException ex) { 
                if(!attemptClassesBaseRetry) {
                    throw ex;
                }
                if(++count > MAX_COUNT) { 
                    attemptClassesBaseRetry = false;
                    Debug.out.println("WARNING: Exceeded " + MAX_COUNT + " retries for " + "getClassesBase() workaround; disabling " + "workaround");
                    throw ex;
                }
                Debug.out.println("WARNING: Retrying getClassesBase() as workaround for issue #" + "35455");
                try { 
                    Thread.currentThread();
                    Thread.sleep(200);
                    continue;
                } catch(InterruptedException ex2) { 
                    continue;
                }
            } catch(IOException ex) { 
                throw ex;
            } catch(RuntimeException ex) { 
                throw ex;
            }
        }
        // After one success, retrying stays off for this object, so a later IllegalStateException
        // propagates the first time it occurs.
        attemptClassesBaseRetry = false;
        return result;
    }
    
    public void setURIParameter(String s) {
        super.setURIParameter(s);
    }
    
    protected RequestProcessor.Task getModuleMarkerTask() {
        return moduleMarkerTask;
    }
    
    protected void setModuleMarkerTask(RequestProcessor.Task value) {
        moduleMarkerTask = value;
    }
    
    /**
        @see #constructing
    */
    public static void beginConstructionWorkaround() {
        constructing = true;
    }

    /**
        @see #constructing
    */
    public static void endConstructionWorkaround() {
        constructing = false;
    }
    
    /**
        Disposes this object.  The superclass disposal is skipped while the
        construction workaround is active.
    */
    public void dispose() {
        // The marker task is cancelled only if it is still running, then dropped so this object no
        // longer references it.
        if (getModuleMarkerTask() != null) {
            // Dispose of and dereference module marker task, if non-null
            if (! getModuleMarkerTask().isFinished()) getModuleMarkerTask().cancel();
            setModuleMarkerTask(null);
        }

        // Dispose features of JatoWebContextObject
        JatoWebContextCookieSupport support = (JatoWebContextCookieSupport)getJatoWebContextCookie();
        support.dispose();

        // While the static constructing flag is true, only the features above are released and the
        // superclass state stays intact; the flag affects every instance at once.
        if (! constructing) {
            super.dispose();
        }
    }
    
    /**
        Gets the JatoWebContextCookie, one of the most useful features of this class.
        @return The JatoWebContextCookie
    */
    public JatoWebContextCookie getJatoWebContextCookie() {
        // Looks up the cookie by its Class, which is loaded once and cached in a static field.
        return (JatoWebContextCookie)getCookie(jatoWebContextCookieClass != null ? jatoWebContextCookieClass : (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie"))); //NOI18N
    }

    /**
     * @param lib the Context library.
     */
    public void mountLib(FileObject lib) throws IOException {
        // Waits for construction if needed, skips libraries marked with ATTR_DO_NOT_LOAD_LIB, and
        // fires the library mounted event directly for a JAR already mounted in the Repository.
        // Otherwise it records the library as a candidate and leaves the event to
        // fileSystemAdded().
        Debug.debug("mount", "mountLib() called for library: " + lib + " : Thread = " + Thread.currentThread().getName()); //NOI18N
        Debug.debug("mount", "Before mountLib().MOUNT_LIB_LOCK"); //NOI18N
        synchronized(MOUNT_LIB_LOCK) {
            Debug.debug("mount", "Inside mountLib().MOUNT_LIB_LOCK"); //NOI18N
            if(!objectConstructed) {
                Debug.debug("mount", "Object not yet constructed when mountLib() called, waiting before mounting library: " + lib); //NOI18N
                try {
                    // Waits at most 20 s in total: for example, a wakeup after 5 s leaves
                    // remaining at about 15000 ms, so spurious wakeups or another instance's
                    // notifyAll() don't restart the full timeout.
                    long deadline = System.currentTimeMillis() + 20000;
                    long remaining = 20000;
                    while(!objectConstructed && remaining > 0) {
                        MOUNT_LIB_LOCK.wait(remaining);
                        remaining = deadline - System.currentTimeMillis();
                    }
                } catch(InterruptedException ex) {
                    Debug.debug("mount", "Waiting mountLib() call was interrupted: " + lib); //NOI18N
                }
                Debug.debug("mount", "Done waiting for object to be constructed"); //NOI18N
                if(!objectConstructed) {
                    Debug.debug("mount", "Tried to mount library before context DataObject was fully constructed, throwing exception"); //NOI18N
                    throw new IOException("Tried to mount library before context DataObject was fully constructed"); //NOI18N
                }
                Debug.debug("mount", "Object was constructed after wait(), continuing to mount library: " + lib); //NOI18N
            }
        }
        Debug.debug("mount", "After mountLib().MOUNT_LIB_LOCK, proceeding with mountLib()"); //NOI18N
        try {
            // Any non-null value of the attribute counts, whatever the value is.
            if (lib.getAttribute(ATTR_DO_NOT_LOAD_LIB) != null) {
                Debug.debug("mount", "Mounted library " + lib +
                    " was ignored because it had a file attribute that indicated it should not be mounted"); //NOI18N
                return;
            }

            boolean alreadyMounted = false;
            Enumeration en;
            // Compares canonical files so that different spellings of the same JAR's path match;
            // only JarFileSystem entries are considered.
            for(en = Repository.getDefault().getFileSystems(); en.hasMoreElements();) {
                FileSystem fs = (FileSystem)en.nextElement();
                if (!(fs instanceof JarFileSystem))
                    continue;
                java.io.File jarFile = ((JarFileSystem)fs).getJarFile();
                java.io.File libFile = FileUtil.toFile(lib);
                if (!jarFile.getCanonicalFile().equals(libFile.getCanonicalFile()))
                    continue;
                alreadyMounted = true;
                break;
            }

            if(alreadyMounted) {
                Debug.debug("mount", "mountLib() was called for a library that was " + //NOI18N
                    "already mounted in the Repository; firing library mounted event: " + lib);  //NOI18N
                Debug.debug("mount", "Calling super.mountLib(): " + lib);   //NOI18N
                // In this branch the library is not put into libraryFiles, so fileSystemRemoved()
                // will not fire a library unmounted event for it.
                super.mountLib(lib);
                fireLibraryMountedEvent(new ContextLibraryEvent(this, lib));
                return;
            }

            try {
                if(libraryCandidateFiles == null) {
                    libraryCandidateFiles = Collections.synchronizedMap(new HashMap());
                }
                if(lib != null && lib.isValid()) {
                    Debug.debug("mount", //NOI18N
                        "Placing library in list of candidate libraries: " + //NOI18N
                        lib + " : candidates = " + libraryCandidateFiles); //NOI18N
                    // Keyed by the non-canonical File; fileSystemAdded() looks it up with the new
                    // filesystem's JAR file, so the two File values must be equal for the match to
                    // happen.
                    libraryCandidateFiles.put(FileUtil.toFile(lib), lib);
                } else {
                    Debug.debug("mount", //NOI18N
                        "WARNING: mountLib() was called with a null or invalid FileObject: "
                        + lib); //NOI18N
                }
            } catch(Exception e) {
                // Failures while recording the candidate are reported but do not stop
                // super.mountLib() below.
                Debug.errorManager.notify(e);
            }
            Debug.debug("mount", "Calling super.mountLib(): " + lib); //NOI18N
            super.mountLib(lib);
        } catch(Exception e) {
            // Every exception is reported; RuntimeException and IOException are then rethrown to
            // the caller.
            Debug.debugNotify(e);
            if(e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
            if(e instanceof IOException) {
                throw (IOException)e;
            }
        }
    }
    
    /**
        Invoked when a file system has been added to the pool.
        @param ev event describing the action
    */
    public void fileSystemAdded(RepositoryEvent ev) {
        // Handles three cases. When the classes base or the primary filesystem appears, module
        // identification is scheduled 1 s later and the context mounted event fires. A JAR
        // filesystem that matches a candidate is promoted to libraryFiles and fires the library
        // mounted event, and anything else is only logged.
        Debug.debug("mount", "Receiving fileSystemAdded event for: " + ev.getFileSystem()); //NOI18N
        
        try {
            if(ev.getFileSystem() == getJatoWebContextCookie().getClassesBase() ||
                ev.getFileSystem() == getPrimaryFile().getFileSystem()) {
                // The task is stored so that dispose() can cancel it before it runs.
                setModuleMarkerTask(moduleIDRequestProcessor.post(new ModuleMarker(this), 1000));
                fireContextMountedEvent(new ContextEvent(this));
            } else if(ev.getFileSystem() instanceof JarFileSystem) {
                Debug.debug("mount", "Filesystem is of type JarFileSystem: " + ev.getFileSystem()); //NOI18N
                
                assert libraryCandidateFiles != null : "libraryCandidateFiles was null"; //NOI18N

                java.io.File jarFile = ((JarFileSystem)ev.getFileSystem()).getJarFile();
                if(libraryCandidateFiles != null && libraryCandidateFiles.get(jarFile) != null) {//NOI18N
                    FileObject lib = (FileObject)libraryCandidateFiles.get(jarFile);
                    // The promoted entry is keyed by canonical path, which is the key
                    // fileSystemRemoved() uses to find it.
                    libraryFiles.put(jarFile.getCanonicalPath(), lib);
                    libraryCandidateFiles.remove(jarFile);
                    Debug.debug("mount",
                        "Filesystem matched candidate library file " //NOI18N
                        + jarFile + "; firing library mounted event"); //NOI18N
                    fireLibraryMountedEvent(new ContextLibraryEvent(this, lib));
                } else {
                    Debug.debug("mount", //NOI18N
                        "Ignoring mounted JAR file because it doesn't appear in the list of library candidates: " //NOI18N
                        + jarFile.getPath() + " : " + libraryCandidateFiles); //NOI18N
                }
            } else {
                Debug.debug("mount", "Ignoring filesystem added event for " + ev.getFileSystem().getSystemName()); //NOI18N
            }
        } catch(Exception e) {
            // Checked exceptions, such as an IOException from getCanonicalPath(), are only
            // reported; runtime exceptions are rethrown to the Repository's caller.
            Debug.debugNotify(e);
            if(e instanceof RuntimeException) {
                throw (RuntimeException)e;
            }
        }
    }
    
    /**
        Invoked when a file system has been removed from the pool.
        @param ev event describing the action
    */
    public void fileSystemRemoved(RepositoryEvent ev) {
        try {
            if(ev.getFileSystem() == getPrimaryFile().getFileSystem()) {
                unmounted = true;
            } else if(ev.getFileSystem() instanceof JarFileSystem) {
                java.io.File jarFile = ((JarFileSystem)ev.getFileSystem()).getJarFile();
                // Only JARs promoted by fileSystemAdded() are found here; the event carries the
                // stored FileObject, and the entry is removed after the event is posted.
                if(libraryFiles.containsKey(jarFile.getCanonicalPath())) {
                    fireLibraryUnmountedEvent(new ContextLibraryEvent(this,
                        (FileObject)libraryFiles.get(jarFile.getCanonicalPath())));
                    libraryFiles.remove(jarFile.getCanonicalPath());
                }
            }
        } catch(IOException e) {
            Debug.debugNotify(e);
        } finally {
            // Repository listener no longer needed
            if(unmounted) {
                if(libraryFiles.size() == 0 && repositoryListener != null) {
                    Repository.getDefault().removeRepositoryListener(repositoryListener);
                    repositoryListener = null;

                    // The event is posted with a copy of the listener set taken before the clear
                    // below, so current listeners still receive it.
                    fireContextUnmountedEvent(new ContextEvent(this));

                    // DataObject dying -- clear list of listeners
                    synchronized(contextListeners) {
                        contextListeners.clear();
                    }
                }
            }
        }
    }
    
    /**
        Invoked when a file system pool has been reordered.
        @param ev event describing the action
    */
    public void fileSystemPoolReordered(RepositoryReorderedEvent ev) {
    }
    
    /**
        Gets the mounted library files.
        @return The library files as an array.
    */
    public FileObject[] getLibraryFileObjects() {
        // Returns a snapshot array in mount order; it is empty when no library filesystem has been
        // promoted.
        return(FileObject [])libraryFiles.values().toArray(new FileObject[libraryFiles.size()]);
    }

    public void addContextListener(ContextListener listener) {
        Debug.debug("mount", "Adding ContextListener: " + listener); //NOI18N
        // Uses the same lock as the clone() in the fire methods, so a copy never sees a
        // half-finished change.
        synchronized(contextListeners) {
            contextListeners.add(listener);
        }
    }
    
    public void removeContextListener(ContextListener listener) {
        Debug.debug("mount", "Removing ContextListener: " + listener); //NOI18N
        synchronized(contextListeners) {
            contextListeners.remove(listener);
        }
    }
    
    /**
     * Copies the set under its lock, then calls the listeners on the notification thread, so
     * listener code runs without holding the lock. A listener that throws is reported and does not
     * stop delivery to the rest.
     */
    protected void fireContextMountedEvent(final ContextEvent event) {
        Debug.debug("mount", "Firing context mounted event: " + event); //NOI18N
        Set listeners;
        synchronized(contextListeners) {
            listeners = (Set)contextListeners.clone();
        }
        contextListenerRequestProcessor.post(new Runnable() {
            public void run() {
                for(Iterator i = listeners.iterator(); i.hasNext();) {
                    try {
                        ((ContextListener)i.next()).contextMounted(event);
                    } catch(Exception e) {
                        Debug.debugNotify(e);
                        i.remove();
                    }
                }
            }
        });
    }
    
    /**
     * Delivered the same way as the context mounted event, with no delay.
     */
    protected void fireContextUnmountedEvent(final ContextEvent event) {
        Debug.debug("mount", "Firing context unmounted event: " + event); //NOI18N
        Set listeners;
        synchronized(contextListeners) {
            listeners = (Set)contextListeners.clone();
        }
        contextListenerRequestProcessor.post(new Runnable() {
            public void run() {
                for(Iterator i = listeners.iterator(); i.hasNext();) {
                    try {
                        ContextListener listener = (ContextListener)i.next();
                        listener.contextUnmounted(event);
                    } catch(Exception e) {
                        Debug.debugNotify(e);
                    } finally {
                        i.remove();
                    }
                }
            }
        });
    }
    
    /**
     * Unlike the other three events, this one is posted with a 1000 ms delay before listeners are
     * called.
     */
    protected void fireLibraryMountedEvent(final ContextLibraryEvent event) {
        Debug.debug("mount", "Firing library mounted event: " + event); //NOI18N
        Set listeners;
        synchronized(contextListeners) {
            listeners = (Set)contextListeners.clone();
        }
        contextListenerRequestProcessor.post(new Runnable() {
            public void run() {
                for(Iterator i = listeners.iterator(); i.hasNext();) {
                    try {
                        ((ContextListener)i.next()).libraryMounted(event);
                    } catch(Exception e) {
                        Debug.debugNotify(e);
                        i.remove();
                    }
                }
            }
        }, 1000);
    }
    
    /**
     * Delivered like the other events, with no delay.
     */
    protected void fireLibraryUnmountedEvent(final ContextLibraryEvent event) {
        Debug.debug("mount", "Firing library unmounted event: " + event); //NOI18N
        Set listeners;
        synchronized(contextListeners) {
            listeners = (Set)contextListeners.clone();
        }
        contextListenerRequestProcessor.post(new Runnable() {
            public void run() {
                for(Iterator i = listeners.iterator(); i.hasNext();) {
                    try {
                        ((ContextListener)i.next()).libraryUnmounted(event);
                    } catch(Exception e) {
                        Debug.debugNotify(e);
                        i.remove();
                    }
                }
            }
        });
    }

    /**
     * Class objects loaded lazily by classForName() on first use; the null check is
     * unsynchronized, so two threads may both load the class before one stores it.
     */
    static Class jatoWebContextObjectClass;
    static Class jatoWebContextCookieClass;

    /**
     * Turns ClassNotFoundException into a NoClassDefFoundError that carries the original as its
     * cause, so callers need not handle a checked exception.
     */
    static Class classForName(String className) {
        Class result;
        try {
            result = Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(ex);
        }
        return result;
    }

    /**
     * Posted by fileSystemAdded() with a 1 s delay; it looks up the context's cookie and asks it
     * to identify modules. It holds a strong reference to the data object until it runs or is
     * dropped.
     */
    public static class ModuleMarker implements Runnable {

        private JatoWebContextObject dataObject;

        public ModuleMarker(JatoWebContextObject dataObject) {
            this.dataObject = dataObject;
        }

        public void run() {
            // Same lazy Class lookup and caching as getJatoWebContextCookie(), done directly on
            // the held data object.
            JatoWebContextCookie cookie = (JatoWebContextCookie)dataObject.getCookie(jatoWebContextCookieClass != null ?
                jatoWebContextCookieClass :
                (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")));
            cookie.identifyModules();
        }

    }

}
