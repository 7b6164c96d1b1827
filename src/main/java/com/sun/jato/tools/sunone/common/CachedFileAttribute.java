package com.sun.jato.tools.sunone.common;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import org.openide.filesystems.FileObject;

/**
 * This class abstracts storing, and retrieving values to/from
 * FileObject attributes. The values are also tagged with a
 * persistance date indicator, which can be used to determine
 * whether the cached value is out of date.
 */
public class CachedFileAttribute {

    /**
     * Initialize the instance with the specified file and attribute
     * name.
     *
     * @param file The file object to be cached.
     * @param name The attribute name for the cache entry.
     */
    public CachedFileAttribute(FileObject file, String name) {
	this.file = file;
	this.name = name;
    }


    /**
     * Ask the file object for the attribute value. Cast to DatedValue
     * if it is a DatedValue, otherwise set it to null.
     */
    private void load() {
	// Any attribute that is not a DatedValue, including a missing one, is treated as no cache
	// entry.
	Object value = file.getAttribute(name);
	if (value instanceof DatedValue) {
	    datedValue = (DatedValue)value;
	} else {
	    datedValue = null;
	}
    }


    /**
     * Returns true if the cache entry exists.
     * @return true if the cache entry exists
     */
    public synchronized boolean isThere() {
	// Reloads from the file each time, so a change written by another instance is picked up.
	load();
	return null != datedValue;
    }


    /**
     * Return true if the cache entry is stale.
     * @return true if the cache entry is stale
     */
    public synchronized boolean isStale() {
        if (!isThere()) {
            return true;
        }
	// Stale when the stored timestamp is strictly earlier than the file's modification time; an
	// equal time counts as fresh.
	return getCachedDate().before(file.lastModified());
    }


    /**
     * Return the date that the cache entry was last updated.
     * @return the date that the cache entry was last updated
     */
    public synchronized Date getCachedDate() {
	// Returns null when there is no entry, so isStale checks isThere first to avoid a null
	// dereference.
	if (!isThere()) {
            return null;
        }
	return datedValue.getDate();
    }


    /**
     * Return the cache entry.
     * @return the cache entry
     */
    public synchronized Object getCachedValue() {
	if (!isThere()) {
            return null;
        }
	return datedValue.getValue();
    }


    /**
     * Set the new cache entry.
     * @param doc the new cache entry.
     */
    public synchronized void setValue(Object doc) throws IOException {
	// Null clears the entry: a null attribute value is written to the file.
	if (null == doc) {
            datedValue = null;
        } else {
            // A new DatedValue takes the current time, so every write also restamps the entry.
            datedValue = new DatedValue(doc);
        }
	file.setAttribute(name, datedValue);
    }


    /**
     * Setting the timestamp without affecting any
     * existing cache entry.
     */
    public synchronized void touch() throws IOException {
	// Rewrites the same value in a new wrapper, which moves only the timestamp forward.
	if (this.isThere()) {
	    this.setValue(this.getCachedValue());
	}
    }


    /**
     * This internal class is used to associate a date indicator
     * with an object (being the object to associate the date with).
     */
    public static class DatedValue implements Serializable {

        /**
         * Construct the DatedValue instance with the specified value
         * to be stored in it and stamped.
         *
         * @param value The value to be stamped
         */
        public DatedValue(Object value) {
            this.value = value;
        }


	/**
	 * Get the wrapped value in the DatedValue
	 * @return the wrapped value in the DatedValue
	 */
        public Object getValue() {
            return this.value;
        }


	/**
	 * Get the stamped date for the DatedValue
	 * @return the stamped date for the DatedValue
	 */
        public Date getDate() {
            return this.date;
        }


        private Object value;
        /**
         * Stamped when the wrapper is built and serialized with it, so the date survives storage
         * in the attribute.
         */
        private Date date = new Date();
    }


    private DatedValue datedValue;
    private String name;
    private FileObject file;
}
