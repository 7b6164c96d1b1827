/*
 * Tracks which libraries mounted in a JATO web context carry a component manifest and wires each
 * of them into the context. It listens for context events: on a library mount it builds a
 * ComponentLibraryData, keeps it only if a manifest is found, and adds its three lookups to the
 * aggregate lookups of the context cookie. It then posts two background tasks that copy the
 * library's TLD files into WEB-INF and its "webapp" tree into the document root. On unmount the
 * lookups are detached and the entry is dropped. Every change to the map fires a "libraries"
 * property event, which can be held back and merged into one.
 */
package com.sun.jato.tools.sunone.component;

import com.sun.jato.tools.objmodel.complib.ComponentLibrary;
import com.sun.jato.tools.objmodel.complib.Taglib;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextEvent;
import com.sun.jato.tools.sunone.context.ContextLibraryEvent;
import com.sun.jato.tools.sunone.context.ContextListener;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.RequestProcessor;
import org.openide.util.Task;

/**
 * This object maintains the list of JavaBeans component libraries in the
 * Web application. It keeps track of files and directories and the like.
 */
public class ComponentLibraryRegistry implements ContextListener
{
    /**
     * Static, so extraction tasks from every registry share one queue; the name-only
     * RequestProcessor constructor gives a throughput of one, so posted tasks run one after
     * another in post order.
     */
    private static RequestProcessor requestProcessor = new RequestProcessor("JATO Component Library File Extractor");
    
    /**
     * Property event indicating that the JavaBeans component libraries have
     * changed for the Web application.
     */
    public static final String PROP_LIBRARIES = "libraries"; 
    
    /**
     * File attribute name that holds the last modified date of source file.
     * The last modified date of the file is used to determine when it is
     * necessary to update it when a component library is updated or changed.
     */
    public static final String FILE_ATTR_LAST_MODIFIED = "jato.lastModified";
    
    /**
     * The base directory of taglibs for a web application.
     */
    public static final String DIR_TLD = "tld";
    
    /**
     * The name of the virtual root in the JAR/ZIP file that indicates the
     * root of the Web application contents.
     */
    public static final String WEBAPP_VIRTUAL_ROOT = "webapp";
    
    /**
     * The JavaBeans Web application in the system with which this bean libaries
     * state is managed.
     */
    private JatoWebContextObject dataObject;
    
    /**
     * Tha map of JavaBeans component libaries in the Web application.
     */
    private Map libraries;
    
    /**
     * Fires PROP_LIBRARIES events with this registry as the source; the old and new values are
     * always null, so listeners must re-read the registry.
     */
    private PropertyChangeSupport propertySupport;
    
    // This is used for handling of compound file modifications;
    // set this to true when doing compound operations
    // such as adding a set of component libraries.
    private boolean notificationSuspended = false;
    
    /**
     * This is a trigger that is set to true if a change is requested while
     * notifications are suspended, so that the user will be notified if 
     * something changed during the disabling of notifications.
     */
    private boolean changesMadeDuringSuspension = false;
    
    /**
     * Cached array of the component manifests of the libraries.
     * @see #libraries
     */
    private ComponentLibrary[] componentLibaryArray;

    /**
     * A Map of TLD URI (a String) to taglib prefix (a String) strings.
     */
    private Map taglibUriPrefixMap;
    
    public ComponentLibraryRegistry(JatoWebContextObject dataObject)
    {
        // Keyed by the library FileObject; the LinkedHashMap keeps mount order, so the arrays
        // returned by getComponentLibraries and getComponentManifests list libraries in the order
        // they were added.
        this.libraries = Collections.synchronizedMap(new LinkedHashMap());
        // Written by TLDExtractor on the request-processor thread and read from other threads,
        // hence the synchronized wrapper.
        this.taglibUriPrefixMap = Collections.synchronizedMap(new HashMap());
        this.dataObject = dataObject;
        this.propertySupport = new PropertyChangeSupport(this);
        // Runs while the constructor is still executing, so this listener is registered before any
        // subclass fields are set.
        initialize();
    }
    
    protected void initialize()
    {
        getJatoWebContextObject().addContextListener(this);
    }
    
    public void finalize()
    {
    }
    
    public JatoWebContextObject getJatoWebContextObject()
    {
        return dataObject;
    }
    
    protected JatoWebContextCookie getJatoWebContextCookie()
    {
        // The cookie is fetched from the context object on every call rather than cached.
        return 
            (JatoWebContextCookie)getJatoWebContextObject().getCookie(JatoWebContextCookie.class);
    }
    
    /**
     * A key that is already present is ignored: the first ComponentLibraryData is kept and no
     * event fires.
     */
    public synchronized void add(FileObject fileObject, ComponentLibraryData value)
    {
        if (getLibraries().containsKey(fileObject) == false)
        {
            getLibraries().put(fileObject, value);
            fireLibrariesChange();
        }
    }
    
    /**
     * Fires only when an entry was actually removed, so removing an unknown file is silent.
     */
    public synchronized void remove(FileObject fileObject)
    {
        if (getLibraries().remove(fileObject) != null)
        {
            fireLibrariesChange();
        }
    }
    
    /**
     * Always fires an event, even if the map was already empty.
     */
    public synchronized void clear()
    {
        getLibraries().clear();
        fireLibrariesChange();
    }
    
    protected Map getLibraries()
    {
        return libraries;
    }
    
    public synchronized FileObject[] getComponentLibraryFileObjects()
    {
        // Returns a new array on each call, so later changes to the registry do not alter it.
        return (FileObject[])getLibraries().keySet().toArray(new FileObject[0]);
    }
    
    public synchronized ComponentLibraryData[] getComponentLibraries()
    {
        return (ComponentLibraryData[])getLibraries().values().toArray(new ComponentLibraryData[0]);
    }
    
    /**
     * Built once and cached until fireLibrariesChange clears it. Elements follow map order; an
     * element is null for any data whose getComponentManifest returned null, which add does not
     * check.
     */
    public synchronized ComponentLibrary[] getComponentManifests()
    {
        if (componentLibaryArray == null)
        {
            List result = new LinkedList();
            Iterator i = getLibraries().values().iterator();
            while (i.hasNext()) 
            {
                result.add(((ComponentLibraryData)i.next()).getComponentManifest());
            }
            
            componentLibaryArray = (ComponentLibrary[])result.toArray(new ComponentLibrary[0]);
        }
        
        return componentLibaryArray;
    }   
    
    public boolean isChangeNotificationSuspended()
    {
        return notificationSuspended;
    }

    public void setChangeNotificationSuspended(boolean value)
    {
        // Changes made while suspended only set a flag, so resuming emits one event. For example:
        // suspend, add three libraries, resume, and listeners get one PROP_LIBRARIES event instead
        // of three.
        notificationSuspended = value;
        if (notificationSuspended == false &&
            changesMadeDuringSuspension == true)
        {
            changesMadeDuringSuspension = false;
            fireLibrariesChange();
        }
    }
    
    /**
     * Returns right away with the posted Task; callers that need the TLDs on disk must wait on it.
     */
    public Task extractTLDs(ComponentLibraryData libraryData)
    {
        return requestProcessor.post(new TLDExtractor(libraryData));
    }
    
    public Task extractAuxFiles(ComponentLibraryData libraryData)
    {
        return requestProcessor.post(new AuxFileExtractor(libraryData));
    }
    
    public Map getTagLibUriMap()
    {
        // A read-only view of the live map, so it shows prefixes that TLDExtractor records after
        // this call.
        return Collections.unmodifiableMap(taglibUriPrefixMap);
    }
    
    /**
     * A worker task that can be executed on a separate thread for extracting
     * the tag library (TLD) files for the component library data for the Web
     * application.
     */
    protected class TLDExtractor implements Runnable
    {
        private ComponentLibraryData libraryData;
        
        public TLDExtractor(ComponentLibraryData libraryData)
        {
            this.libraryData = libraryData;
        }
        
        public ComponentLibraryData getComponentLibraryData()
        {
            return libraryData;
        }
        
        /**
         * Copies each TLD declared in the component library into WEB-INF
         * and registers its taglib declaration and default prefix.
         */
        public void run()
        {
            // The manifest is cached in the data object, so this does not re-read the library
            // file.
            ComponentLibrary library = getComponentLibraryData().getComponentManifest();
            Taglib[] taglibs = library.getTaglib();
            for (int i=0; i<taglibs.length; ++i)
            {
                // Each taglib has its own try, so a failure on one entry is reported and the loop
                // goes on to the next.
                try
                {
                    String resourceName = taglibs[i].getTaglibResource();
                    if (resourceName == null ||
                        resourceName.trim().length() == 0)
                    {
                        continue;
                    }
                    // Keeps only the last path segment: "META-INF/tld/x.tld" gives "x.tld", and a
                    // name without "/" is used unchanged.
                    String tldFileName = resourceName;
                    int index = tldFileName.lastIndexOf("/");
                    if (index != -1)
                    {
                        tldFileName = tldFileName.substring(index+1);
                    }

                    // Spaces, dots and slashes in the library name become underscores to form a
                    // single folder name, for example "com.meltatra.jato" becomes
                    // "com_meltatra_jato", giving the path "tld/com_meltatra_jato/".
                    String libName = 
                        StringTokenizer2.replace(library.getLibraryName(), " ", "_");
                    libName = StringTokenizer2.replace(libName, ".", "_");
                    libName = StringTokenizer2.replace(libName, "/", "_");
                    libName = StringTokenizer2.replace(libName, "\\", "_");
                    String tldPathName =
                        DIR_TLD + "/" + libName + "/";
                        
                    // Resolved inside the library's own file system; if the resource is absent the
                    // taglib is neither copied nor declared.
                    FileObject tldResourceFileObject = 
                        getComponentLibraryData().getFileSystem().findResource(resourceName);
                    if (tldResourceFileObject != null)
                    {
                        FileObject webInfFileObject = 
                            getJatoWebContextCookie().getWebInfDirectory();
                        boolean writeTld = true;
                        FileObject targetTldFileObject = null;
                        // A java.io.File is needed to test for the target on disk; the assert
                        // below is checked only when assertions are enabled.
                        File webInfFile = 
                            FileUtil.toFile(webInfFileObject);
                        assert webInfFile != null:
                            "java.io.File was null for WEB-INF folder; fileObject = " 
                                + webInfFileObject;
                        File targetTldFile = new File(webInfFile, tldPathName + tldFileName);
                        // The default is to write. An existing target is skipped only when it has
                        // the timestamp attribute and the source is not newer; an existing file
                        // without the attribute is overwritten.
                        if (targetTldFile.exists() == true)
                        {
                            FileObject dirFileObject = webInfFileObject.getFileObject(DIR_TLD);
                            if (dirFileObject != null)
                            {
                                dirFileObject = dirFileObject.getFileObject(libName);
                            }
                            if (dirFileObject != null)
                            {
                                targetTldFileObject = dirFileObject.getFileObject(tldFileName);
                                if (targetTldFileObject != null)
                                {
                                    Date targetLastModified = 
                                        (Date)targetTldFileObject.getAttribute(FILE_ATTR_LAST_MODIFIED);
                                    if (targetLastModified != null)
                                    {
                                        writeTld = 
                                            tldResourceFileObject.lastModified().after(targetLastModified);
                                    }
                                }
                            }
                        }
                            
                        if (writeTld == true)
                        {
                            if (targetTldFileObject == null)
                            {
                                targetTldFileObject = 
                                    FileUtil.createData(webInfFileObject, tldPathName + tldFileName);
                            }
                            InputStream tldInputStream = 
                                tldResourceFileObject.getInputStream();
                            // Skips declaring this taglib as well, since the continue bypasses the
                            // registration below.
                            if (tldInputStream == null)
                            {
                                Debug.debugNotify(new Exception("TLD resource \"" + resourceName + "\" in library \"" + library.getLibraryName() + "\" was not found (input stream == null)"));
                                continue;
                            }
                            // The lock is held for the whole copy, and the finally block closes
                            // both streams and releases it even if the copy throws.
                            FileLock lock = targetTldFileObject.lock();
                            OutputStream outputStream = null;
                            try
                            {
                                outputStream = targetTldFileObject.getOutputStream(lock);
                                FileUtil.copy(tldInputStream, outputStream);
                            }
                            finally
                            {
                                tldInputStream.close();
                                if (outputStream != null)
                                {
                                    outputStream.close();
                                }
                                lock.releaseLock();
                            }
                            // Stores the source's modification date on the target, which the next
                            // run compares against to decide whether to rewrite.
                            targetTldFileObject.setAttribute(FILE_ATTR_LAST_MODIFIED, tldResourceFileObject.lastModified());
                        }
                        
                        String taglibURI = taglibs[i].getTaglibUri();
                        // The location is the target's path within its file system, using '/'
                        // separators, a '.' before the extension, and a leading '/'.
                        String taglibLocation = "/" + targetTldFileObject.getPackageNameExt('/', '.');
                        
                        // Passes whether this run wrote the file, along with the URI and location.
                        getJatoWebContextCookie().addTaglibDeclaration(taglibURI,
                                                                       taglibLocation,
                                                                       writeTld);

                        // Recorded even when the TLD was not rewritten, so the URI-to-prefix map
                        // is rebuilt on each extraction.
                        taglibUriPrefixMap.put(taglibURI, taglibs[i].getTaglibDefaultPrefix());
                    }
                }
                catch (Exception e)
                {
                    Debug.debugNotify(e);
                }
            }            
        }
    }

    /**
     * A worker task that can be executed on a separate thread for extracting
     * the auxiliary files for the component library data for the Web
     * application.
     */
    protected class AuxFileExtractor implements Runnable
    {
        private ComponentLibraryData libraryData;
        
        public AuxFileExtractor(ComponentLibraryData libraryData)
        {
            this.libraryData = libraryData;
        }
        
        public ComponentLibraryData getComponentLibraryData()
        {
            return libraryData;
        }
        
        public void run()
        {
            // Only files under the library's "webapp" folder are copied; a library without one
            // contributes nothing.
            FileObject root = 
                getComponentLibraryData().getFileSystem().findResource(WEBAPP_VIRTUAL_ROOT);
            if (root == null)
            {
                return;
            }
             
            FileObject docroot = 
                getJatoWebContextCookie().getDocumentBase().getRoot();
            File docrootFile = 
                FileUtil.toFile(docroot);
            assert docrootFile != null:
                "java.io.File was null for document root folder; " +
                "fileObject = " + docroot;

            // getChildren(true) walks the whole tree, folders and files alike, below the virtual
            // root.
            Enumeration e = root.getChildren(true);
            while (e.hasMoreElements()) 
            {
                try
                {
                    FileObject sourceFileObject = (FileObject)e.nextElement();
                    // Invalid or virtual entries have no content to copy and are skipped.
                    if (sourceFileObject.isValid() == false
                        || sourceFileObject.isVirtual() == true)
                    {
                        continue;
                    }
                    String path = removeVirtualRoot(sourceFileObject);
                    if (sourceFileObject.isFolder() == true)
                    {
                        // Folders are created explicitly so empty folders also appear under the
                        // document root; createFolder creates any missing parents.
                        FileUtil.createFolder(docroot, path);
                        continue;
                    }
                    boolean writeFile = true;
                    FileObject targetFileObject = null;
                    File targetFile = new File(docrootFile, path);
                    // The same rule as for TLDs: an existing target is skipped only if it has the
                    // timestamp attribute and the source is not newer.
                    if (targetFile.exists() == true)
                    {
                        targetFileObject = 
                            getJatoWebContextCookie().getDocumentBase().findResource(path);
                        if (targetFileObject != null)
                        {
                            Date targetLastModified = 
                                (Date)targetFileObject.getAttribute(FILE_ATTR_LAST_MODIFIED);
                            if (targetLastModified != null)
                            {
                                writeFile = sourceFileObject.lastModified().after(targetLastModified);
                            }
                        }
                    }
                        
                    if (writeFile == false)
                    {
                        continue;
                    }
                        
                    if (targetFileObject == null)
                    {
                        // createData builds any missing parent folders from the relative path.
                        targetFileObject = 
                            FileUtil.createData(docroot, path);
                    }
                    InputStream inputStream = sourceFileObject.getInputStream();
                    if (inputStream == null)
                    {
                        // Reported and skipped; a target created just above is left as it is.
                        Debug.debugNotify(new Exception("Could not obtain input stream for file \"" + sourceFileObject + "\""));
                        continue;
                    }
                    FileLock lock = targetFileObject.lock();
                    OutputStream outputStream = null;
                    try
                    {
                        outputStream = targetFileObject.getOutputStream(lock);
                        FileUtil.copy(inputStream, outputStream);
                    }
                    finally
                    {
                        inputStream.close();
                        if (outputStream != null)
                        {
                            outputStream.close();
                        }
                        lock.releaseLock();
                    }
                    // Records the source date so an unchanged library is not copied again on the
                    // next mount.
                    targetFileObject.setAttribute(FILE_ATTR_LAST_MODIFIED, sourceFileObject.lastModified());
                }
                catch (Exception ex)
                {
                    Debug.debugNotify(ex);
                }
            }
        }
        
        /**
         * Strips everything up to and including the first "webapp" and the character after it. For
         * example "webapp/images/a.gif" has index 0, so substring(7) gives "images/a.gif"; without
         * a match the full name is returned.
         */
        private String removeVirtualRoot(FileObject fileObject)
        {
            String qualifiedName = fileObject.getPackageNameExt('/', '.');
            int index = qualifiedName.indexOf(WEBAPP_VIRTUAL_ROOT);
            if (index != -1)
            {
                return qualifiedName.substring(index + WEBAPP_VIRTUAL_ROOT.length() + 1);
            }
                
            return qualifiedName;
        }
    }
    
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // The registry is its own monitor, so listener changes cannot interleave with add, remove
        // or clear.
        propertySupport.addPropertyChangeListener(listener);
    }
    
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertySupport.removePropertyChangeListener(listener);
    }
    
    protected void fireLibrariesChange()
    {
        // The cache is cleared even while notification is suspended, so getComponentManifests
        // rebuilds from the current map on its next call.
        componentLibaryArray = null;
        
        if (isChangeNotificationSuspended() == false)
        {
            propertySupport.firePropertyChange(PROP_LIBRARIES, null, null);
        }
        else
        {
            // Remembers that a change happened so setChangeNotificationSuspended(false) can fire
            // one event later.
            changesMadeDuringSuspension = true;
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // ContextListener methods
    ////////////////////////////////////////////////////////////////////////////
    
    /*
     * (non-Javadoc)
     * @see com.sun.jato.tools.sunone.context.ContextListener#contextMounted(com.sun.jato.tools.sunone.context.ContextEvent)
     */
    public void contextMounted(ContextEvent event)
    {
    }
    
    /*
     * (non-Javadoc)
     * @see com.sun.jato.tools.sunone.context.ContextListener#contextUnmounted(com.sun.jato.tools.sunone.context.ContextEvent)
     */
    public void contextUnmounted(ContextEvent event)
    {
        // Drops every library at once and fires a single change event.
        clear();
    }
    
    /*
     * (non-Javadoc)
     * @see com.sun.jato.tools.sunone.context.ContextListener#libraryMounted(com.sun.jato.tools.sunone.context.ContextLibraryEvent)
     */
    public void libraryMounted(ContextLibraryEvent event)
    {
        // A library that is mounted twice is only logged; the existing data and its lookups stay
        // in place.
        if (getLibraries().containsKey(event.getLibraryFileObject()) == true)
        {
            Debug.debug("mount", "Library was already added to the component library registry: " + event.getLibraryFileObject());
            return;
        }

        try
        {
            // Throws IllegalArgumentException when no file system is registered for the file's
            // canonical path; the catch below reports it and nothing is added.
            ComponentLibraryData libraryData = new ComponentLibraryData(event.getLibraryFileObject());
            // The result is cached in libraryData, and a null result means the library is not a
            // component library.
            ComponentLibrary componentManifest = libraryData.getComponentManifest();
            if (componentManifest != null)
            {
                Debug.debug("mount", "Library contained a component manifest and was determined to be a component library: " + event.getLibraryFileObject());

                // Listeners are notified here, before the lookups are attached and before any
                // files are extracted.
                add(event.getLibraryFileObject(), libraryData);

                ComponentDataLookup componentLookup =
                    getJatoWebContextCookie().getComponentDataLookup();
                // ComponentLibraryData caches each lookup on first request, so the same instances
                // can be removed again on unmount.
                componentLookup.addLibraryLookup(libraryData.getComponentLookup());
                
                ExtensibleComponentLookup extensibleComponentLookup =
                    getJatoWebContextCookie().getExtensibleComponentLookup();
                extensibleComponentLookup.addLibraryLookup(libraryData.getExtensibleComponentLookup()); 
                
                ConfigurableBeanLookup beanLookup =
                    getJatoWebContextCookie().getConfigurableBeanLookup();
                beanLookup.addLibraryLookup(libraryData.getConfigurableBeanLookup());                    

                // Both tasks are queued on the shared processor; this method returns before any
                // file is copied.
                extractTLDs(libraryData);
                extractAuxFiles(libraryData);
            }
            else
            {
                Debug.debug("mount", "Library did not have a component and was determined not be a component library: " + event.getLibraryFileObject());
            }
        }
        catch (Exception e)
        {
            Debug.debugNotify(e);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.sun.jato.tools.sunone.context.ContextListener#libraryUnmounted(com.sun.jato.tools.sunone.context.ContextLibraryEvent)
     */
    public void libraryUnmounted(ContextLibraryEvent event)
    {
        try
        {        
            // Removal works by identity: the cached lookups returned here are the same objects
            // that libraryMounted added.
            ComponentLibraryData libraryData = (ComponentLibraryData)getLibraries().get(event.getLibraryFileObject());
            if (libraryData != null)
            {
                ComponentDataLookup componentLookup =
                    getJatoWebContextCookie().getComponentDataLookup();
                componentLookup.removeLibraryLookup(libraryData.getComponentLookup());
                
                ExtensibleComponentLookup extensibleComponentLookup =
                    getJatoWebContextCookie().getExtensibleComponentLookup();
                extensibleComponentLookup.removeLibraryLookup(libraryData.getExtensibleComponentLookup()); 
                
                ConfigurableBeanLookup beanLookup =
                    getJatoWebContextCookie().getConfigurableBeanLookup();
                beanLookup.removeLibraryLookup(libraryData.getConfigurableBeanLookup());                    
            }
        }
        catch (Exception e)
        {
            Debug.debugNotify(e);
        }
        finally
        {
            // In finally, so the entry is dropped and an event fired even if detaching a lookup
            // throws.
            remove(event.getLibraryFileObject());
        }
    }
}
