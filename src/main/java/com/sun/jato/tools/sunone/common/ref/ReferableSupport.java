/*
 * Tracks which other data objects refer to one data object and tells them, on a shared background
 * request processor, when it goes online or offline, moves, is renamed, is deleted or changes a
 * property. The referrer list lives in a ReferrerRegistry that is loaded lazily from a
 * ReferrerRegistryStorage on first use and written back after referrers or their interests change.
 * Each event method first checks isReferenced, then builds a ReferrerDispatcherJob holding a
 * ReferableEvent and the target referrers, and hands it to dispatch, which returns the scheduled
 * Task. The job resolves each referrer through the web context's document or classes base to a
 * DataObject, calls its ReferableListener cookie, and drops referrers that can no longer be found.
 * When the registry cannot be loaded, RegistryDisabled is thrown internally, and the event and
 * mutator methods catch it and return Task.EMPTY or nothing.
 */
package com.sun.jato.tools.sunone.common.ref;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.ContextObjectNotFoundException;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.util.BundleUtil;
import com.sun.jato.tools.sunone.util.StringTokenizer2;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.RequestProcessor;
import org.openide.util.Task;
import org.openide.util.TaskListener;

/**
 * Implements ReferableCookie for a single DataObject; the synchronized mutators guard the registry
 * and online flag, while the event methods schedule jobs that run later on the request processor's
 * thread.
 */
public class ReferableSupport implements ReferableCookie {

////////////////////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////////////////////

    public ReferableSupport(DataObject dataObject) {
        // Uses a FileAttributeRegistry built for the same data object as the default registry
        // storage.
        this(dataObject, new FileAttributeRegistry(dataObject));
    }

    public ReferableSupport(DataObject dataObject, ReferrerRegistryStorage storage) {
        if (DEBUG) Debug.verboseWithin(this, "constructor", dataObject);
        // Only the data object and storage are set here; the registry itself is not loaded until
        // getRegistry is first called.
        setDataObject(dataObject);
        setStorage(storage);
    }

////////////////////////////////////////////////////////////////////////////////
// ReferableCookie implementation
////////////////////////////////////////////////////////////////////////////////

    /**
     * @see ReferableCookie#isReferenced
     */
    public boolean isReferenced() {
        // Counts as referenced only when the registry loads and holds at least one referrer; a
        // registry that cannot be loaded is treated as having none, so callers skip dispatch
        // rather than fail.
        try {
            return (getRegistry() != null
                    && getRegistry().getReferrer().length != 0);
        } catch (RegistryDisabled rd) {
            if (DEBUG) Debug.debugNotify(rd);
            return false;
        }
    }

    /**
     * Transition online/offline state.  Referrers are notified only
     * when the state actually changes.
     *
     * @see ReferableCookie#setOnline
     */
    public synchronized Task setOnline(boolean online) {
        if (DEBUG) Debug.verboseBegin(this, "setOnline("+online+")", getDataObject());
        Task result = Task.EMPTY;
        // With no referrers the flag is updated silently and Task.EMPTY is returned, so a later
        // call made once referrers exist compares against this stored state.
        if (!isReferenced()) {
            if (DEBUG) Debug.verboseEnd(this, "setOnline("+online+") RETURNING without notifying referrers", getDataObject());
            this.online = online;
            return result;
        }
        ReferrerDispatcherJob job = null;
        // Delay in milliseconds passed to RequestProcessor.Task.schedule; 0 lets the job run as
        // soon as the processor is free.
        int delay = 0;
        try {
            // Only a real change builds a job: true to false sends Offline, false to true sends
            // Online; asking for the current state leaves job null, so the flag is untouched and
            // Task.EMPTY is returned.
            if (isOnline() && !online) {
                // transitioning to OFFLINE
                job = createOfflineDispatchTask(this, getRegistry().getReferrer());
            }
            else if (!isOnline() && online) {
                // transitioning to ONLINE
                delay = 1000;
                job = createOnlineDispatchTask(this, getRegistry().getReferrer());
            }
        } catch (RegistryDisabled rd) {
            // If the registry cannot be loaded the online flag is left unchanged, so the same
            // transition is attempted again on the next call.
            if (DEBUG) Debug.debugNotify(rd);
            return result;
        }
        if (null != job) {
            // The flag is set before the job runs, so isOnline already reports the new state while
            // referrers are still being notified, and firePropertyChange gates on it right away.
            this.online = online;
            // the ONLINE transition is dispatched with a 1 second delay
            result = dispatch(job, delay);
        }
        if (DEBUG) Debug.verboseEnd(this, "setOnline("+online+")", getDataObject());
        return result;
    }

    /**
     * @see ReferableCookie#moved
     */
    public Task moved(String oldName) {
        if (DEBUG) Debug.verboseWithin(this, "moved("+oldName+")", getDataObject());
        Task result = Task.EMPTY;
        if (!isReferenced()) return result;
        try {
            // Move notifications go to every referrer in the registry, not only those interested
            // in a property; oldName travels inside the ReferableEvent.Move.
            result = dispatch(createMoveDispatchTask(this, getRegistry().getReferrer(), oldName));
        } catch (RegistryDisabled rd) {
            if (DEBUG) Debug.debugNotify(rd);
        }
        return result;
    }

    /**
     * @see ReferableCookie#renamed
     */
    public Task renamed(String oldUri, String oldPackageUri, String newPackageUri) {
        if (DEBUG) Debug.verboseBegin(this, "renamed("+oldUri+","+oldPackageUri+" -> "+newPackageUri+")", getDataObject());
        Task result = Task.EMPTY;
        if (!isReferenced()) {
            if (DEBUG) Debug.verboseEnd(this, "renamed("+oldUri+")", getDataObject());
            return result;
        }
        try {
            // The package URIs are not part of the Rename event; the job constructor uses them to
            // rewrite the stored referrer names before the job is scheduled.
            result = dispatch(createRenameDispatchTask(this, getRegistry().getReferrer(),
                       oldUri, oldPackageUri, newPackageUri));
        } catch (RegistryDisabled rd) {
            if (DEBUG) Debug.debugNotify(rd);
        }
        if (DEBUG) Debug.verboseEnd(this, "renamed("+oldUri+")", getDataObject());
        return result;
    }

    /**
     * @see ReferableCookie#renamed
     */
    public Task renamed(String oldUri) {
        if (DEBUG) Debug.verboseWithin(this, "renamed("+oldUri+")", getDataObject());
        // Passing null package URIs makes ReferrerDispatcherJob skip its name rewrite, so only the
        // Rename event is sent.
        return renamed(oldUri, null, null);
    }

    /**
     * @see ReferableCookie#deleted
     */
    public Task deleted() {
        if (DEBUG) Debug.verboseBegin(this, "deleted", getDataObject());
        Task result = Task.EMPTY;
        if (!isReferenced()) {
            if (DEBUG) Debug.verboseEnd(this, "deleted", getDataObject());
            return result;
        }
        // The confirmation dialog is shown synchronously on the calling thread and blocks until
        // the user answers; it is shown only when referrers exist.
        String question = BundleUtil.getMessage(ReferableSupport.class, "DELETE_CONFIRM_QUESTION", getDataObject().getPrimaryFile().getNameExt());
        NotifyDescriptor confirm = new NotifyDescriptor.Confirmation(question, DELETE_CONFIRM_TITLE, NotifyDescriptor.YES_NO_OPTION);
        Object response = DialogDisplayer.getDefault().notify(confirm);
        try {
            // Only an explicit YES sends Delete events; NO or closing the dialog takes the else
            // branch, which notifies referrers only if the object is currently online.
            if (NotifyDescriptor.YES_OPTION == response) {
                result = dispatch(createDeleteDispatchTask(this, getRegistry().getReferrer()));
            } else {
                // go OFFLINE instead of notifying referrers of the deletion
                result = this.setOnline(false);
            }
        } catch (RegistryDisabled rd) {
            if (DEBUG) Debug.debugNotify(rd);
        }
        if (DEBUG) Debug.verboseEnd(this, "deleted", getDataObject());
        return result;
    }

    /**
     * @see ReferableCookie#firePropertyChange
     */
    public Task firePropertyChange(PropertyChangeEvent event) {
        if (DEBUG) {
            Debug.verboseWithin(this, "firePropertyChange", getDataObject());
            Debug.verboseDebug(this, this, "firePropertyChange", getDataObject(), event.getPropertyName());
        }
        Task result = Task.EMPTY;
        if (!isReferenced()) return result;
        // property changes are not dispatched while offline
        if (!isOnline()) {
            if (DEBUG) Debug.verboseDebug(this, this, "firePropertyChange", getDataObject(), "ignoring property changes while we are offline");
            return result;
        }
        try {
            // Unlike the other events, property changes go only to the referrers that
            // findInterestedInProperty returns for the event's property name, not to the whole
            // registry.
            result = dispatch(createPropertyChangeDispatchTask(this,
                        getRegistry().findInterestedInProperty(event.getPropertyName()),
                        event));
        } catch (RegistryDisabled rd) {
            if (DEBUG) Debug.debugNotify(rd);
        }
        return result;
    }

    protected void storeRegistry() {
        try {
            // Writes the whole registry through the storage; addReferrer, removeReferrer,
            // setPropertyChangeInterest and the dispatcher job call this after they change the
            // registry.
            getStorage().store(getRegistry());
        } catch (RegistryDisabled rd) {
            if (DEBUG) Debug.debugNotify(rd);
        } catch (RegistryStorageException rse) {
            // disable future storage requests
            // for this particular object
            setEnabled(false);
            // Storage failures are reported but not rethrown, so callers carry on with the
            // in-memory registry even though it was not saved.
            if (DEBUG) {
                Debug.errorManager.notify(rse);
            } else {
                rse.printStackTrace(System.err);
            }
        }
    }

    /**
     * @see ReferableCookie#addReferrer
     */
    public synchronized void addReferrer(DataObject referrer) {
        if (DEBUG) Debug.verboseWithin(this, "addReferrer", getDataObject());
        try {
            // Referrers are matched by primary file; adding one that is already present is a no-op
            // and writes nothing to storage.
            if (!getRegistry().hasReferrer(referrer.getPrimaryFile())) {
                if (DEBUG) Debug.verboseDebug(this,
                                              this,
                                              "addReferrer",
                                              getDataObject(),
                                              "adding referrer=" + Referrer.buildName(referrer.getPrimaryFile()));
                getRegistry().addReferrer(new Referrer(referrer.getPrimaryFile()));
                storeRegistry();
            }
            if (DEBUG) Debug.verboseDebug(this,
                                          this,
                                          "addReferrer",
                                          getDataObject(),
                                          "existing referrer=" + Referrer.buildName(referrer.getPrimaryFile()));
        } catch (FileStateInvalidException fsie) {
            // A FileStateInvalidException from the lookup or from building the Referrer is only
            // logged in debug mode, and nothing is stored.
            if (DEBUG) Debug.verboseDebug(this,
                                          this,
                                          "addReferrer",
                                          fsie,
                                          "Failure adding referrer=" + Referrer.buildName(referrer.getPrimaryFile()));
        } catch (RegistryDisabled rd) {
            if (DEBUG) Debug.debugNotify(rd);
            return;
        }
    }

    /**
     * @see ReferrerRegistry#removeAllReferrers
     */
    public synchronized boolean removeAllReferrers() {
        if (DEBUG) Debug.verboseBegin(this, "removeAllReferrers", getDataObject());
        boolean result = true;
        try {
            // Returns true whenever the registry loaded, whether or not there were referrers to
            // clear; false only when it could not be loaded.
            if (getRegistry().sizeReferrer() > 0) {
                // Setting the referrer array to null clears the list in the registry held by this
                // object.
                getRegistry().setReferrer((Referrer[]) null);
            }
        } catch (RegistryDisabled rd) {
            if (DEBUG) Debug.debugNotify(rd);
            result = false;
        }
        if (DEBUG) Debug.verboseEnd(this, "removeAllReferrers", getDataObject());
        return result;
    }

    /**
     * @see ReferableCookie#removeReferrer
     */
    public synchronized void removeReferrer(DataObject referrer) {
        if (DEBUG) Debug.verboseWithin(this, "removeReferrer", getDataObject());
        try {
            // The referrer is found by its primary file; an unknown referrer is ignored without a
            // storage write.
            Referrer victim = getRegistry().findReferrer(referrer.getPrimaryFile());
            if (null != victim) {
                if (DEBUG) Debug.verboseDebug(this,
                                              this,
                                              "removeReferrer",
                                              getDataObject(),
                                              "removing referrer=" + Referrer.buildName(referrer.getPrimaryFile()));
                getRegistry().removeReferrer(victim);
                storeRegistry();
            }
        } catch (RegistryDisabled rd) {
            if (DEBUG) Debug.debugNotify(rd);
            return;
        }
    }

    /**
     * @see Referable#setPropertyChangeInterest
     */
    public synchronized void setPropertyChangeInterest(DataObject referrer, PropertyInterest[] interests) {
        if (DEBUG) Debug.verboseWithin(this, "setPropertyChangeInterest", getDataObject());
        Referrer subject = null;
        try {
            // The interests are applied to the Referrer that findReferrer returns, or to a new one
            // when the referrer is not yet registered.
            subject = getRegistry().findReferrer(referrer.getPrimaryFile());
        } catch (RegistryDisabled rd) {
            if (DEBUG) Debug.debugNotify(rd);
            return;
        }
        if (null == subject) {
            if (DEBUG) Debug.verboseDebug(this,
                                          this,
                                          "setPropertyChangeInterest",
                                          getDataObject(),
                                          "referrer=" + Referrer.buildName(referrer.getPrimaryFile()) + " not found in registry");
            try {
                // An unregistered referrer is created and registered here, so this method also
                // adds referrers; a FileStateInvalidException abandons the call silently.
                subject = new Referrer(referrer.getPrimaryFile());
            } catch (FileStateInvalidException fsie) {
                return;
            }
            // An all-properties interest anywhere in the array wins: names gathered before it are
            // cleared and the loop stops, so {a, all, b} ends up as all properties with no names.
            for (int i = 0; i < interests.length; i++) {
                if (interests[i].isAllProperties()) {
                    subject.setInterestedProperty((String[]) null);
                    subject.setInterestedAllProperties(true);
                    break;
                } else {
                    subject.addInterestedProperty(interests[i].getPropertyName());
                }
            }
            try {
                getRegistry().addReferrer(subject);
            } catch (RegistryDisabled rd) {
                if (DEBUG) Debug.debugNotify(rd);
                return;
            }
            // persist updates to referral registry.
            storeRegistry();
            return;
        }
        if (DEBUG) Debug.verboseDebug(this,
                                      this,
                                      "setPropertyChangeInterest",
                                      getDataObject(),
                                      "referrer=" + Referrer.buildName(referrer.getPrimaryFile()) + " already in registry");
        // the registry is only updated when the interests differ:
        // first by the number of interests, and if that is equal,
        // by comparing the individual values.
        List submitted_interests = new ArrayList();
        // For an existing referrer, an all-properties entry returns early whatever follows it;
        // otherwise each property name is collected in array order.
        for (int i = 0; i < interests.length; i++) {
            if (DEBUG) Debug.verboseDebug(this, this, "setPropertyChangeInterest", getDataObject(), "interest[" + i + "] type=" + interests[i].getClass().getName() + " isAllProperties()=" + interests[i].isAllProperties());
            if (interests[i].isAllProperties()) {
                // Storage is written only when switching from named properties to all properties;
                // repeating an all-properties request changes nothing.
                if (!subject.isInterestedAllProperties()) {
                    if (DEBUG) Debug.verboseDebug(this,
                                                  this,
                                                  "setPropertyChangeInterest",
                                                  getDataObject(),
                                                  Referrer.buildName(referrer.getPrimaryFile()) + " now interested in all properties");
                    subject.setInterestedProperty((String[]) null);
                    subject.setInterestedAllProperties(true);
                    // persist updates to referral registry.
                    storeRegistry();
                } else {
                    if (DEBUG) Debug.verboseDebug(this,
                                                  this,
                                                  "setPropertyChangeInterest",
                                                  getDataObject(),
                                                  Referrer.buildName(referrer.getPrimaryFile()) + " still interested in all properties");
                }
                return;
            }
            submitted_interests.add(interests[i].getPropertyName());
        }
        // process possible equality of length.
        String newInterests[] = (String[])submitted_interests.toArray(new String[submitted_interests.size()]);
        // Any all-properties entry returned above, so newInterests has the same length as
        // interests here, and this compares the submitted count with the stored count.
        boolean different = subject.getInterestedProperty().length != interests.length;
        if (!different) {
            if (DEBUG) Debug.verboseDebug(this,
                                          this,
                                          "setPropertyChangeInterest",
                                          getDataObject(),
                                          Referrer.buildName(referrer.getPrimaryFile())
                                              + " interest set size has not changed");
            // Both sets are reduced to strings by StringTokenizer2.delimitedString with a comma
            // and compared with String.equals rather than as sets; stored {a, b} and submitted {a,
            // c} have equal length 2, the strings differ, so the stored list is replaced.
            String originalSet = StringTokenizer2.delimitedString(subject.getInterestedProperty(), ",");
            if (DEBUG) Debug.verboseDebug(this,
                                          this,
                                          "setPropertyChangeInterest",
                                          getDataObject(),
                                          Referrer.buildName(referrer.getPrimaryFile())
                                              + " original interest set -> " + originalSet);
            String newSet = StringTokenizer2.delimitedString(newInterests, ",");
            if (DEBUG) Debug.verboseDebug(this,
                                          this,
                                          "setPropertyChangeInterest",
                                          getDataObject(),
                                          Referrer.buildName(referrer.getPrimaryFile())
                                              + " new interest set -> " + newSet);
            different = !originalSet.equals(newSet);
        }
        if (different) {
            if (DEBUG) Debug.verboseDebug(this,
                                          this,
                                          "setPropertyChangeInterest",
                                          getDataObject(),
                                          Referrer.buildName(referrer.getPrimaryFile())
                                              + " interest set has changed from existing");
            // Replacing the names also clears the all-properties flag, so a referrer that was
            // interested in all properties becomes interested only in the submitted names.
            subject.setInterestedProperty(newInterests);
            subject.setInterestedAllProperties(false);
            // persist updates to referral registry.
            storeRegistry();
        }
    }

////////////////////////////////////////////////////////////////////////////////
// Accessors
////////////////////////////////////////////////////////////////////////////////

    public DataObject getDataObject() {
        return dataObject;
    }

    public boolean isOnline() {
        return online;
    }

////////////////////////////////////////////////////////////////////////////////
// Mutators
////////////////////////////////////////////////////////////////////////////////

    protected void setDataObject(DataObject dataObject) {
        this.dataObject = dataObject;
    }

    protected void setStorage(ReferrerRegistryStorage storage) {
        this.storage = storage;
    }

    protected ReferrerRegistryStorage getStorage() {
        return storage;
    }

    /**
     * Replaces the cached registry; setting null makes the next getRegistry call load it from
     * storage again.
     */
    protected void setRegistry(ReferrerRegistry registry) {
        this.registry = registry;
    }


    /**
     * If the registry has not been set, load it
     * from the storage
     */
    protected ReferrerRegistry getRegistry()
            throws RegistryDisabled {
        // Loads lazily on first use; the loaded registry is cached and reused until setRegistry
        // replaces it.
        if (null == registry) {
            if (DEBUG) Debug.verboseWithin(ReferableSupport.class, "getRegistry(create=true)", getDataObject());
            try {
                registry = getStorage().load();
            } catch (RegistryStorageException rse) {
                // A failed load disables this object and leaves registry null, so each later call
                // tries the load again and throws again if it still fails.
                setEnabled(false);
                Debug.debugNotify(rse);
                throw new RegistryDisabled();
            }
        }
        // A failed load throws RegistryDisabled instead of returning null, so callers may
        // dereference the result directly.
        return registry;
    }

    // any failure while reaching the file system counts as invalid
    public boolean isFileSystemValid() {
        try {
            return getDataObject().getPrimaryFile().getFileSystem().isValid();
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isEnabled() {
        // Enabled needs both the flag, which load or store failures clear, and a valid file system
        // for the data object's primary file.
        return enabled && isFileSystemValid();
    }

    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

////////////////////////////////////////////////////////////////////////////////
// Helpers
////////////////////////////////////////////////////////////////////////////////

    protected static FileObject getFileObject(DataObject referable, Referrer referrer)
            throws InvalidReferrerException {
        if (DEBUG) Debug.verboseWithin(ReferableSupport.class, "getFileObject", referable);
        JatoWebContextCookie cookie;
        try {
            ContextRegistry.getRegistry();
            // The web context of the referable, not of the referrer, supplies the base folders
            // used to resolve the referrer's name.
            cookie = ContextRegistry.getJatoWebContextCookie(referable);
        } catch (ContextObjectNotFoundException confe) {
            // A missing context is severe, so the dispatcher keeps the referrer rather than
            // deleting a reference that may still be valid.
            throw new InvalidReferrerException(confe, true);
        }
        FileObject candidate = null;
        // The referrer's isClassesBase flag picks whether its name is resolved under the context's
        // classes base or its document base.
        if (referrer.isClassesBase()) {
            candidate = cookie.getClassesBase().findResource(referrer.getName());
        } else {
            candidate = cookie.getDocumentBase().findResource(referrer.getName());
        }
        if (null == candidate) {
            // A name that no longer resolves is not severe, which makes the dispatcher remove this
            // referrer from the registry.
            throw new InvalidReferrerException(referrer, false);
        }
        return candidate;
    }

    protected static DataObject getDataObject(DataObject referable, Referrer referrer)
            throws InvalidReferrerException {
        if (DEBUG) Debug.verboseWithin(ReferableSupport.class, "getDataObject", referable);
        try {
            // DataObjectNotFoundException maps to a non-severe InvalidReferrerException, so a file
            // without a data object also has its referrer removed.
            return DataObject.find(getFileObject(referable, referrer));
        } catch (DataObjectNotFoundException donfe) {
            throw new InvalidReferrerException(referrer, donfe, false);
        }
    }

    protected static ReferableListener getListener(DataObject referable, Referrer referrer)
            throws InvalidReferrerException {
        if (DEBUG) Debug.verboseWithin(ReferableSupport.class, "getListener", referable);
        // Returns the referrer's ReferableListener cookie; DataObject.getCookie gives null when
        // the referrer does not provide one.
        return (ReferableListener) getDataObject(referable, referrer).getCookie(ReferableListener.class);
    }

    protected static void dispatchEvent(DataObject referable, Referrer referrer, EventObject event)
            throws InvalidReferrerException, ReferrerDispatchException {
        if (DEBUG) Debug.verboseWithin(ReferableSupport.class, "dispatchEvent", referable);
        try {
            DataObject referrerDataObject = getDataObject(referable, referrer);
            if (referrerDataObject == null) {
                if (DEBUG) Debug.logError(ReferableSupport.class, "dispatchEvent", "referrerDataObject is null");
                return;
            }
            // a referable never notifies itself
            if (referrerDataObject == referable) {
                return;
            }
            // The event is cast to ReferableEvent; each job built by the create methods holds one.
            getListener(referable, referrer).notifyReferrer((ReferableEvent) event);
        } catch (InvalidReferrerException ire) {
            // InvalidReferrerException passes through unchanged so its severity reaches the job;
            // any other exception, including one from the listener or a missing listener, becomes
            // a ReferrerDispatchException.
            throw ire;
        } catch (Exception e) {
            throw new ReferrerDispatchException(referrer, e);
        }

    }

////////////////////////////////////////////////////////////////////////////////
// Request processor
////////////////////////////////////////////////////////////////////////////////

    public static final String REQUEST_PROCESSOR_NAME = "JATO Referencing Tasks";
    /**
     * One processor shared by all ReferableSupport instances; created with only a name, it runs
     * its tasks one at a time, so jobs from all referables queue behind each other.
     */
    private static RequestProcessor requestProcessor = new RequestProcessor(REQUEST_PROCESSOR_NAME);

    public static RequestProcessor getRequestProcessor() {
        return requestProcessor ;
    }

////////////////////////////////////////////////////////////////////////////////
// dispatch tasks
////////////////////////////////////////////////////////////////////////////////

    protected static ReferrerDispatcherJob createRenameDispatchTask(ReferableSupport support,
                                                                    Referrer[] referrers,
                                                                    String oldUri,
                                                                    String oldPackageUri,
                                                                    String newPackageUri)
    {
        return (new ReferrerDispatcherJob(support,
                                          referrers,
                                          new ReferableEvent.Rename(support.getDataObject(), oldUri),
                                          oldPackageUri,
                                          newPackageUri));
    }

    protected static ReferrerDispatcherJob createMoveDispatchTask(ReferableSupport support,
                                                                  Referrer referrers[],
                                                                  String oldLocation)
    {
        return (new ReferrerDispatcherJob(support,
                                          referrers,
                                          new ReferableEvent.Move(support.getDataObject(), oldLocation)));
    }

    protected static ReferrerDispatcherJob createDeleteDispatchTask(ReferableSupport support,
                                                                    Referrer[] referrers)
    {
        return (new ReferrerDispatcherJob(support,
                                          referrers,
                                          new ReferableEvent.Delete(support.getDataObject())));
    }

    protected static ReferrerDispatcherJob createOnlineDispatchTask(ReferableSupport support,
                                                                    Referrer[] referrers)
    {
        return (new ReferrerDispatcherJob(support,
                                          referrers,
                                          new ReferableEvent.Online(support.getDataObject())));
    }

    protected static ReferrerDispatcherJob createOfflineDispatchTask(ReferableSupport support,
                                                                     Referrer[] referrers)
    {
        return (new ReferrerDispatcherJob(support,
                                          referrers,
                                          new ReferableEvent.Offline(support.getDataObject())));
    }

    protected static ReferrerDispatcherJob createPropertyChangeDispatchTask(ReferableSupport support,
                                                                            Referrer[] referrers,
                                                                            PropertyChangeEvent event)
    {
        return (new ReferrerDispatcherJob(support,
                                          referrers,
                                          new ReferableEvent.PropertyChange(support.getDataObject(), event)));
    }

    protected static Task dispatch(ReferrerDispatcherJob job) {
        return dispatch(job, 0);
    }

    protected static Task dispatch(ReferrerDispatcherJob job, int delay) {
        // create only builds the task and nothing runs until schedule is called, so the listener
        // is attached before the job can start.
        Task task = getRequestProcessor().create(job);
        task.addTaskListener(job);
        ((RequestProcessor.Task)task).schedule(delay);
        // The returned Task lets callers wait for or observe completion; the event methods pass it
        // back through the ReferableCookie API.
        return task;
    }

////////////////////////////////////////////////////////////////////////////////
// Inner Classes
////////////////////////////////////////////////////////////////////////////////

    protected static class ReferrerDispatcherJob implements Runnable, TaskListener {

        /**
         * Delegates with null package URIs, which turns off the name rewrite.
         */
        public ReferrerDispatcherJob(ReferableSupport support,
                                     Referrer[] referrers,
                                     EventObject event) {
            this(support, referrers, event, null, null);
        }

        public ReferrerDispatcherJob(ReferableSupport support,
                                     Referrer[] referrers,
                                     EventObject event,
                                     String oldPackageUri,
                                     String newPackageUri) {
            this.event = event;
            this.support = support;
            this.referrers = referrers;
            this.oldPackageUri = oldPackageUri;
            this.newPackageUri = newPackageUri;
            // the following adjusts the referrer's "current" name with
            // any package name changes from the rename event.
            if (null != oldPackageUri && null != newPackageUri) {
                // Both URIs must be non-null; the rewrite changes the Referrer objects in the
                // given array, so anything else holding them sees the new names.
                for (int i = 0; i < referrers.length; i++) {
                    referrers[i].getName();
                    // StringTokenizer2.replaceFirst substitutes newPackageUri for oldPackageUri in
                    // the referrer's name, so the later lookup in getFileObject resolves the
                    // rewritten name.
                    referrers[i].setName(StringTokenizer2.replaceFirst(referrers[i].getName(),
                                                                       oldPackageUri,
                                                                       newPackageUri));
                }
            }
        }

        /**
         * @see Runnable#run
         */
        public void run() {
            if (DEBUG) Debug.verboseWithin(ReferableSupport.class, "run", support.getDataObject());
            // Referrers are notified one by one in array order; a failure for one does not stop
            // the others, except when the registry cannot be loaded.
            for (int i = 0; i < referrers.length; i++) {
                try {
                    ReferableSupport.dispatchEvent(support.getDataObject(), referrers[i], event);
                } catch (InvalidReferrerException ire) {
                    if (ire.isSevere()) {
                        // do not remove the reference if the exception is severe
                        // since the reference may really be valid.
                        Debug.verboseDebug(ReferableSupport.class, ReferableSupport.class, "run", ire.toString(), "Severe Failure dispatching event");
                    } else {
                        try {
                            // Removal and store happen once per unresolved referrer, so several
                            // stale referrers cause several storage writes.
                            support.getRegistry().removeReferrer(referrers[i]);
                        } catch (RegistryDisabled rd) {
                            if (DEBUG) Debug.debugNotify(rd);
                            // A disabled registry ends the whole loop, so the remaining referrers
                            // are not notified.
                            return;
                        }
                        // persist updates to referral registry.
                        support.storeRegistry();
                    }
                } catch (ReferrerDispatchException rde) {
                    // Dispatch failures, including a referrer without a ReferableListener cookie,
                    // are logged only in debug mode and the referrer is kept.
                    if (DEBUG) Debug.verboseDebug(ReferableSupport.class, ReferableSupport.class, "run", rde, "Failure dispatching event");
                }
            }
        }

        /**
         * @see TaskListener#taskFinished
         */
        public void taskFinished(Task task) {
            // Attached as a listener in dispatch; it only logs when the task ends.
            if (DEBUG) Debug.verboseWithin(this, "taskFinished", support.getDataObject());
        }

        private EventObject event;
        private Referrer referrers[];
        private ReferableSupport support;
        private String oldPackageUri;
        private String newPackageUri;
    }

    /**
     * Thrown by getRegistry when the registry cannot be loaded from storage; subclasses or
     * storage may also throw it.
     */
    protected static class RegistryDisabled extends Exception {
        public RegistryDisabled() {}
    }

    /**
     * Not severe means the reference is known to be stale and the dispatcher may delete it; severe
     * means it may still be valid and is kept.
     */
    protected static class InvalidReferrerException extends Exception {

        public InvalidReferrerException(Referrer referrer, boolean severe) {
            this(referrer, null, severe);
        }

        public InvalidReferrerException(Referrer referrer, Throwable rootcause, boolean severe) {
            super(BundleUtil.getMessage(ReferableSupport.class, "INVALID_REFERRER", referrer.getName()), rootcause);
            this.severe = severe;
        }

        /**
         * Used when no Referrer is at hand, as for a missing web context; the message then comes
         * from the root cause.
         */
        public InvalidReferrerException(Throwable rootcause, boolean severe) {
            super(rootcause);
            this.severe = severe;
        }

        public boolean isSevere() {
            return severe;
        }

        private boolean severe = false;
    }

    protected static class ReferrerDispatchException extends Exception {

        public ReferrerDispatchException(Referrer referrer, Throwable rootcause) {
            super(BundleUtil.getMessage(ReferableSupport.class, "REFERRER_DISPATCH", referrer.getName()), rootcause);
        }

    }

////////////////////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////////////////////

    public static final boolean DEBUG =
        Debug.isAllowed(ReferableSupport.class);

    /**
     * Read from the resource bundle once, when the class is initialized, and used as the title of
     * the confirmation dialog in deleted.
     */
    public static final String DELETE_CONFIRM_TITLE =
        BundleUtil.messageValue(ReferableSupport.class, "DELETE_CONFIRM_TITLE", null);

////////////////////////////////////////////////////////////////////////////////
// Member Variables
////////////////////////////////////////////////////////////////////////////////

    private DataObject dataObject = null;
    /**
     * Where the registry is loaded from and saved to; set by the constructor.
     */
    private ReferrerRegistryStorage storage = null;
    /**
     * Cached registry; null until getRegistry loads it, or again after setRegistry(null).
     */
    private ReferrerRegistry registry = null;
    /**
     * Starting false means the first setOnline(true) while referenced dispatches an Online event.
     */
    private boolean online = false; // initial state of externally visible objects
    /**
     * Cleared by a failed load or store; read only through isEnabled.
     */
    private boolean enabled = true;

}
