package com.sun.jato.tools.sunone.common.ref;

import java.beans.PropertyChangeEvent;
import java.util.EventObject;

import org.openide.loaders.DataObject;

/**
 * This object represents any change involving a Referable. This can be a simple online/offline
 * state change notification, a property change, a rename, a move or a deletion. Event
 * notifications are distinct per type of change broadcasted.
 */
public abstract class ReferableEvent extends EventObject {
    
    private String uri;
    
    /** Referable's data object. This DataObject represents the changed data.
     */
    protected ReferableEvent(DataObject referable) {
        super(referable);
        // The uri is captured at construction, so it holds the path at event time even if the file
        // later moves. A file a/b/C.java gives "a/b/C.java".
        uri = referable.getPrimaryFile().getPackageNameExt('/','.');
    }
    
    public DataObject getDataObject() {
        return (DataObject) getSource();
    }

    public String getUri() {
        return uri;
    }
    
    
    /** Informs referrers that the referable has returned online.
     */
    public static class Online extends ReferableEvent {
        public Online(DataObject referable) {
            super(referable);
        }
    }
    
    /** Informs referrers that the referable has gone offline.
     */
    public static class Offline extends ReferableEvent {
        public Offline(DataObject referable) {
            super(referable);
        }
    }

    /** Used to notify referrers of a name change; carries the old uri.
     */
    public static class Rename extends ReferableEvent {
        private String oldUri;
        public Rename(DataObject referable, String oldUri) {
            super(referable);
            this.oldUri = oldUri;
        }
        public String getOldUri() {
            return oldUri;
        }
    }
    
    /** Used to notify referrers of a move in the file system's packages; carries
     * the old location.
     */
    public static class Move extends ReferableEvent {
        private String oldLocation;
        public Move(DataObject referable, String oldLocation) {
            super(referable);
            this.oldLocation = oldLocation;
        }
        public String getOldLocation() {
            return oldLocation;
        }
    }

    /**
     * Notifies referrers that the referable has been deleted.
     */
    public static class Delete extends ReferableEvent {
        /**
         * Constructor is protected, unlike Online, Offline, Rename and Move, so only this package
         * or subclasses create delete events.
         */
        protected Delete(DataObject referable) {
            super(referable);
        }
    }

    /**
     * Event emitted when a property of the referable changes. Provides access to both the
     * property change detail as well as the event source.
     */
    public static class PropertyChange extends ReferableEvent {
        private PropertyChangeEvent propertyChange;
        /**
         * The wrapped event is stored as given, including null.
         */
        protected PropertyChange(DataObject referable, PropertyChangeEvent propertyChange) {
            super(referable);
            this.propertyChange = propertyChange;
        }
        public PropertyChangeEvent getPropertyChange() {
            return propertyChange;
        }
    }
}
