package com.sun.jato.tools.sunone.beaninfo.model.sql;

import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This property editor maps the integer values used for InsertValueSource
 * fields to the text tags that are displayed to the user.
 */
public class InsertValueSourceEditor extends PropertyEditorSupport {
    
    /** Tags */
    private static final String [] TAGS = {
	getResourceString("LBL_InsertValueSource_Application", "Application"),
	getResourceString("LBL_InsertValueSource_Database", "Database"),
	getResourceString("LBL_InsertValueSource_Formula", "Use Formula")
	};
    
    /** Tag map */
    public static final HashMap TAG_MAP;
    
    /** Tag map mirror */
    public static final HashMap TAG_MAP_MIRROR;
    
    // static initializer
    static {
	TAG_MAP = new HashMap();
	// Values 1 to 3 map in order to TAGS[0..2]; TAG_MAP_MIRROR must stay the exact inverse or text
	// round trips break.
	TAG_MAP.put(new Integer(1), TAGS[0]);
	TAG_MAP.put(new Integer(2), TAGS[1]);
	TAG_MAP.put(new Integer(3), TAGS[2]);
	// Keys are the localized tags, so setAsText only accepts text in the locale active when this
	// class loaded.
	TAG_MAP_MIRROR = new HashMap();
	TAG_MAP_MIRROR.put(TAGS[0], new Integer(1));
	TAG_MAP_MIRROR.put(TAGS[1], new Integer(2));
	TAG_MAP_MIRROR.put(TAGS[2], new Integer(3));
    }
    
    //
    // Constructor
    
    /** Constructor */
    public InsertValueSourceEditor() {
	super();
    }
    
    // PropertyEditorSupport compliance
    
    /** Return tags */
    public String[] getTags() {
	// The same static array is returned to every caller, so changes to it affect all editors.
	return TAGS;
    }
    
    /** Return tag map */
    public HashMap getTagMap() {
	return TAG_MAP;
    }
    
    /** Return tag map mirror */
    public HashMap getTagMapMirror() {
	return TAG_MAP_MIRROR;
    }
    
    /**
     * Returns the tag for the current value, using the
     * <CODE>TAG_MAP</CODE> map. An unset value defaults to 1.
     * <P>
     * Returns <CODE>null</CODE> if the value has no tag.
     */
    public String getAsText() {
	// TODO@ Ensure this is in fact a sane approach
	if ( getValue() == null )
	    setValue(new Integer(1));
	// A value that is not an Integer from 1 to 3 has no entry and yields null.
	return (String)getTagMap().get(getValue());
    }
    
    /**
     * Sets the value of this object using specified text.
     * This implementation will use the <CODE>TAG_MAP_MIRROR</CODE> map
     * to convert the text to a valid value.
     *
     * @throws IllegalArgumentException if text cannot be converted.
     */
    public void setAsText(String text) throws IllegalArgumentException {
	// Null or unknown text finds no entry and leads to the exception below.
	Object val = getTagMapMirror().get(text);
	if ( val != null )
	    setValue(val);
	else
	    throw new IllegalArgumentException("Argument \"text\", ["
		+ text
		+ "] could not map to a valid \"value\".");
    }

    // Helper methods

    /** Helper method for fetching correct localized resource strings */
    public static String getResourceString(String key, String alt) {
	// Package name is taken from the class name, e.g. "...model.sql.InsertValueSourceEditor" gives
	// "...model.sql.Bundle".
	String pkg = classForName("com.sun.jato.tools.sunone.beaninfo.model.sql.InsertValueSourceEditor").getName();
	int i = pkg.lastIndexOf('.');
	if ( i != -1 )
	    pkg = pkg.substring(0, i);
	String resource = pkg + ".Bundle";
	
	try {
	    ResourceBundle bundle = ResourceBundle.getBundle(resource,
		Locale.getDefault(), classForName("com.sun.jato.tools.sunone.beaninfo.model.sql.InsertValueSourceEditor").getClassLoader());
	    return bundle.getString(key);
	} catch (MissingResourceException mre) {
	    // A missing bundle or key returns the English default, so tags are never null.
	    return alt;
	}
    }
    
    // Class name lookup helper
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
