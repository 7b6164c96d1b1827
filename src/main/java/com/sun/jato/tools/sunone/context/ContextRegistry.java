package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;

import java.beans.Introspector;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.netbeans.modules.web.context.ContextUtil;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.loaders.OperationListener;
import org.openide.util.WeakSet;

/** Used by all the classes that need to access or to be notified of the Jato 
 * web context objects present in the system.
 * After creating an instance of this class, it internally registeres to receive 
 * notification from Jato web context objects when they are mounted or unmounted.
 */
public class ContextRegistry implements com.sun.jato.tools.sunone.context.ContextListener {

    /** Name of a property that refers to a set of Jato web contexts.
     */
    public static final String PROP_CONTEXTS = "contexts"; //NOI18N
    
    /** A set of mounted Jato web contexts.
     */
    private Set contexts = Collections.synchronizedSet(new WeakSet());
    
    /** A map of all the file systems corresponding to mounted Jato web contexts.
     */
    private Map filesystems = Collections.synchronizedMap(new WeakHashMap());
    
    /** The property change support.
     */
    private transient PropertyChangeSupport propertySupport =
            new PropertyChangeSupport(this);
    
    /** The operation listener.
     */
    private OperationListener operationListener;
    
    /** Creates new instance of the registry.
     */
    private ContextRegistry() {
    }
    
    /** Adds a Jato web context object to this registry.
     * @param value a Jato web context object to be added.
     */
    public synchronized void add(JatoWebContextObject value) {
        // Adding a context that is already present does nothing, so no second listener is attached
        // and no event fires.
        if(!contexts.contains(value)) {
            // The snapshot must be taken before the add so listeners receive the previous set as
            // the old value.
            Set oldContexts = Collections.unmodifiableSet(
                    new HashSet(contexts));
            contexts.add(value);
            
            try {
                // Keyed by file system so lookups by file system work; if the file system is
                // invalid the context is still registered but is absent from this map.
                filesystems.put(value.getPrimaryFile().getFileSystem(), value);
            } catch (FileStateInvalidException e) {
                Debug.debugNotify(e);
            }
            // Registering as listener lets an unmount event call back into remove, which keeps
            // both collections in step.
            value.addContextListener(this);
            fireContextsChange(oldContexts);
        }
    }
    
    /** Removes a Jato web context object from this registry.
     * @param value a Jato web context object to be removed.
     */
    public synchronized void remove(JatoWebContextObject value) {
        // Unlike add, there is no membership check: removing an absent context still fires an
        // event, with equal old and new sets.
        Set  oldContexts =
                Collections.unmodifiableSet(new HashSet(contexts));
        contexts.remove(value);
        try {
            filesystems.remove(value.getPrimaryFile().getFileSystem());
        } catch (FileStateInvalidException e) {
            Debug.debugNotify(e);
        }

        value.removeContextListener(this);
        fireContextsChange(oldContexts);
        // Clears cached bean introspection data after the context leaves the registry.
        Introspector.flushCaches();

    }
    
    /** Clears the registry.
     */
    public synchronized void clear() {
        Set  oldContexts =
                Collections.unmodifiableSet(new HashSet(contexts));
        // Listeners attached to the cleared contexts are not removed here, so they can still call
        // remove later.
        contexts.clear();
        filesystems.clear();
        fireContextsChange(oldContexts);
    }
    
    /** Determines if a given file system represents a Jato web context.
     * @param filesystem a file system to check.
     * @return <code>true</code> if a file system represents a Jato web context,
     * <code>false</code> othervise.
     */
    public synchronized boolean isJatoWebContext(FileSystem filesystem) {
        return filesystems.keySet().contains(filesystem);
    }
    
    /** Retrieves a Jato web context object corresponding to a given file system.
     * @param filesystem a file system to inspect.
     * @return a Jato web context object, or <code>null</code> if a file system
     * does not represents a Jato web context.
     */
    public synchronized JatoWebContextObject getJatoWebContextObject(FileSystem filesystem) {
        return (JatoWebContextObject) filesystems.get(filesystem);
    }
    
    /** Retrieves a set of file systems corresponding to all the mounted Jato 
     * web contexts.
     * @return a set of file systems for Jato web contexts.
     */
    public synchronized Set getJatoWebContextFileSystems() {
        // This view is backed by the weak map, so entries can vanish once their file system is no
        // longer strongly referenced.
        return Collections.unmodifiableSet(filesystems.keySet());
    }
    
    /** Retrieves a set of Jato web context objects.
     * @return a set of Jato web context objects.
     */
    public synchronized Set getContexts() {
        // A live read-only view, not a copy; it reflects later changes and entries dropped by the
        // weak set.
        return Collections.unmodifiableSet(contexts);
    }
    
    /**
     * Created lazily and guarded by the class lock in getRegistry, so only one instance exists.
     */
    private static ContextRegistry instance;
    
    /** Retrieves a Jato web context registry.
     * @return a context registry instance.
     */
    public static synchronized ContextRegistry getRegistry() {
        if( instance == null ) {
            instance = new ContextRegistry();
        }
        return instance;
    }
    
    /** Adds a property change listener. Listener is notified when a set of
     * Jato web contexts available in system is changed.
     * @param listener a listener to add.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.addPropertyChangeListener (listener);
    }
    
    /** Removes a property change listener.
     * @param listener a listener to remove.
     */
    
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        propertySupport.removePropertyChangeListener (listener);
    }
    
    /** Fires a property change event.
     *
     * @param oldContexts A set of context before the change
     */
    protected void fireContextsChange(Set oldContexts) {
        // The new value is a live view; if old and new are equal, PropertyChangeSupport sends no
        // event.
        propertySupport.firePropertyChange (PROP_CONTEXTS, oldContexts, getContexts());
    }
    
    /** Retrieves the context object corresponding to a given file object.
     * @param fileObject the file object to find the corresponding context for.
     * @return a corresponding Jato web context object. This method may return
     * non-<code>null</code> instance only if the context was mounted.
     * @exception ContextObjectNotFoundException when the context can not be found
     */
    public static JatoWebContextObject
            getJatoWebContextObject(FileObject fileObject) throws
            ContextObjectNotFoundException {
        JatoWebContextObject contextObject;
        // Rejects null early; other failures are reported as ContextObjectNotFoundException or a
        // null result.
        if (fileObject == null) throw new
                IllegalArgumentException("Null fileObject param not allowed");
        try {
            // First, find the root of the context contents.
            FileObject root = ContextUtil.
                    findContextRoot (fileObject);
            // Use root object to find the DataObject corresponding to 
            // this context.
            DataObject dataObject = DataObject.find(root);
            // Check if the file system root is a Jato web context
            if(!(dataObject instanceof JatoWebContextObject)) {
                // Thrown when the context root is found but its data object is of another type.
                throw new ContextObjectNotFoundException(
                        "File system root is not of type " + //NOI18N
                        JatoWebContextObject.class.getName());
            }
            contextObject = (JatoWebContextObject)dataObject;
        } catch (DataObjectNotFoundException e) {
            // A root without a data object gives null rather than an exception, so callers must
            // handle both outcomes.
            Debug.debugNotify(e);
            contextObject = null;
        }

        return contextObject;
    }
    
    /** Retrieves the context object corresponding to a given DataObject.
     * @param dataObject the DataObject to find the corresponding context for.
     * @return a corresponding Jato web context object. This method may return
     * non-<code>null</code> instance only if the context was mounted.
     * @exception ContextObjectNotFoundException
     */
    public static JatoWebContextObject
            getJatoWebContextObject(DataObject dataObject) throws
            ContextObjectNotFoundException {
        // Throws NullPointerException on a null dataObject before the null check in the file
        // object overload runs.
        return getJatoWebContextObject(dataObject.getPrimaryFile());
    }
    
    /** Retrieves the context cookie for a
     * @param fileObject the file object to find the corresponding context for.
     * @return a corresponding Jato web context cookie. This method may return
     * non-<code>null</code> instance only if the context was mounted.
     * @exception ContextObjectNotFoundException when the context can not be found
     */
    public static JatoWebContextCookie
            getJatoWebContextCookie(FileObject fileObject) throws
            ContextObjectNotFoundException {
        // If the lookup returns null, the getCookie call below throws NullPointerException.
        DataObject dataObj = getJatoWebContextObject(fileObject);
        
        return (JatoWebContextCookie)
        dataObj.getCookie(JatoWebContextCookie.class);
    }
    
    /** Retrieves the context cookie for a given DataObject.
     * @param dataObject the data object corresponding to the context.
     * @return a corresponding Jato web context cookie. This method may return
     * non-<code>null</code> instance only if the context was mounted.
     * @exception ContextObjectNotFoundException when the context can not be found
     */
    public static JatoWebContextCookie
            getJatoWebContextCookie(DataObject dataObject) throws
            ContextObjectNotFoundException {
        DataObject dataObj = getJatoWebContextObject(dataObject);
        
        return (JatoWebContextCookie)
        dataObj.getCookie(JatoWebContextCookie.class);
    }
    
    // context event listener implementation
    public void contextMounted(ContextEvent ce) {
    }
    
    public void contextUnmounted(ContextEvent ce) {
        // Unmount is the only event that changes the registry; the other callbacks do nothing.
        remove(ce.getJatoWebContextObject());
    }
    
    public void libraryMounted(ContextLibraryEvent ce) {
    }
    
    public void libraryUnmounted(ContextLibraryEvent ce) {
    }
    
}
