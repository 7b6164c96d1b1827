package com.sun.jato.tools.sunone.common.ref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;

/**
 * Represents any file system object that has a reference to the targeted entity
 * indicating that the referrer or its consumer is using it in some shape or form.
 * This object will hold some information about the current referrer being tracked
 * including basic state and interest information.
 */
public class Referrer implements Serializable {
    
    // name of the referrer
    private String name;
    
    // if the referrer is found thru the class base.
    private boolean classesBase = true;
    
    // interests default to none
    private boolean interestedAllProperties=false;
    /**
     * Holds property names as strings; duplicates and nulls are accepted.
     */
    private List interestedProperties = new ArrayList();
    
    /** No-args constructor.
     */
    public Referrer() {}
    
    /** Creates a new Referrer object bound to the name and classes base state of the given file.
     * @param referrer the fileobject referrer
     */
    public Referrer(FileObject referrer) throws FileStateInvalidException {
        // Throws FileStateInvalidException when the file's file system cannot be read.
        setName(buildName(referrer));
        setClassesBase(isFoundInClassesBase(referrer));
    }
    
    /* ======================
     *   Basic Properties
     * ======================
     */
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public void setClassesBase(boolean classesBase) {
        this.classesBase = classesBase;
    }
    
    public boolean isClassesBase() {
        return classesBase;
    }
    
    /* ============================
     *   Interest Properties Set
     * ============================
     */
    public boolean isInterestedAllProperties() {
        return interestedAllProperties;
    }
    
    public void setInterestedAllProperties(boolean interestedAllProperties) {
        this.interestedAllProperties = interestedAllProperties;
    }
    
    public int sizeInterestedProperty() {
        return interestedProperties.size();
    }
    
    public String getInterestedProperty(int index) {
        return (String)interestedProperties.get(index);
    }
    
    public void setInterestedProperty(int index, String interestedProperty) {
        interestedProperties.set(index, interestedProperty);
    }
    
    public String[] getInterestedProperty() {
        return (String[]) interestedProperties.toArray(new String[interestedProperties.size()]);
    }
    
    /**
     * Copies the array into a fresh list, so later changes to the caller's array do not affect
     * this referrer; null clears the list.
     */
    public void setInterestedProperty(String[] interestedProperties) {
        if (null==interestedProperties) {
            this.interestedProperties = new ArrayList();
        } else {
            this.interestedProperties = new ArrayList(interestedProperties.length);
            for (int i=0; i< interestedProperties.length; i++) {
                this.interestedProperties.add(interestedProperties[i]);
            }
        }
    }
    
    /**
     * Returns the new count, not the index of the added entry.
     */
    public int addInterestedProperty(String interestedProperty) {
        interestedProperties.add(interestedProperty);
        return sizeInterestedProperty();
    }
    
    /* ========================
     *   Object Helpers
     * ========================
     */
    /** Given a primary file representing the referrer, convert it to uri notation for
     *  storage.
     */
    public static String buildName(FileObject referrer) {
        // The name is the slash-separated path with extension, the same form used as the event
        // uri, so lookups by name match.
        return referrer.getPackageNameExt('/','.');
    }
    
    
    /** Classes-base detection helper: true if the referrer's file system is a
     *  DelegatingFileSystem.
     */
    public static boolean isFoundInClassesBase(FileObject referrer) throws FileStateInvalidException {
        // Loading the class by name avoids a compile-time dependency; the first call throws
        // NoClassDefFoundError if it is absent.
        return getDelegatingFileSystemClass().isAssignableFrom(referrer.getFileSystem().getClass());
    }
    private static Class delegatingFileSystemClass;

    // resolved lazily on first use
    private static Class getDelegatingFileSystemClass() {
        // Unsynchronized lazy init; concurrent first calls may each resolve the class, with the
        // same result.
        if (delegatingFileSystemClass == null) {
            try {
                delegatingFileSystemClass = Class.forName("org.netbeans.modules.web.context.DelegatingFileSystem");
            } catch (ClassNotFoundException e) {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
            }
        }
        return delegatingFileSystemClass;
    }

} // end-of-Referrer
