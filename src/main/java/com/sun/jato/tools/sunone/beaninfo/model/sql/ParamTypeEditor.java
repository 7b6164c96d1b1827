package com.sun.jato.tools.sunone.beaninfo.model.sql;

import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This property editor maps the integer values used for ParamType 
 * field to the text tags that are displayed to the user. 
 */
public class ParamTypeEditor extends PropertyEditorSupport {

    /** Tags */
    private static final String [] TAGS = new String [] { 
	getResourceString("LBL_ParamType_In", "IN"),
	getResourceString("LBL_ParamType_InOut", "INOUT"),
	getResourceString("LBL_ParamType_Out", "OUT"),
	getResourceString("LBL_ParamType_Result", "RESULT"),
	getResourceString("LBL_ParamType_Return", "RETURN"),
	getResourceString("LBL_ParamType_Unknown", "UNKNOWN")
    };

    /** Tag map */
    public static final HashMap TAG_MAP;
    
    /** Tag map mirror */
    public static final HashMap TAG_MAP_MIRROR;
    
    static {
	TAG_MAP = new HashMap();
	// Values are not in tag order: IN is 1, INOUT 3, OUT 2, RESULT 0, RETURN 4, UNKNOWN 5; TAGS
	// order only sets the list shown.
	TAG_MAP.put(new Integer(1), TAGS[0]);
	TAG_MAP.put(new Integer(3), TAGS[1]);
	TAG_MAP.put(new Integer(2), TAGS[2]);
	TAG_MAP.put(new Integer(0), TAGS[3]);
	TAG_MAP.put(new Integer(4), TAGS[4]);
	TAG_MAP.put(new Integer(5), TAGS[5]);

	// Must be the exact inverse of TAG_MAP, e.g. INOUT maps back to 3, or text round trips change
	// the value.
	TAG_MAP_MIRROR = new HashMap();
	TAG_MAP_MIRROR.put(TAGS[0], new Integer(1));
	TAG_MAP_MIRROR.put(TAGS[1], new Integer(3));
	TAG_MAP_MIRROR.put(TAGS[2], new Integer(2));
	TAG_MAP_MIRROR.put(TAGS[3], new Integer(0));
	TAG_MAP_MIRROR.put(TAGS[4], new Integer(4));
	TAG_MAP_MIRROR.put(TAGS[5], new Integer(5));
    }

    /** Constructor */
    public ParamTypeEditor() {}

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
     * <CODE>TAG_MAP</CODE> map. An unset value defaults to 5.
     * <P>
     * Returns <CODE>null</CODE> if the value has no tag.
     */
    public String getAsText() {
	// TODO@ Ensure this is in fact a sane approach
	if ( getValue() == null )
	    setValue(new Integer(5));
	// An unset value becomes 5, which shows as UNKNOWN; a value outside 0 to 5 yields null.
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
	// Package name is taken from the class name, e.g. "...model.sql.ParamTypeEditor" gives
	// "...model.sql.Bundle".
	String pkg = classForName("com.sun.jato.tools.sunone.beaninfo.model.sql.ParamTypeEditor").getName();
	int i = pkg.lastIndexOf('.');
	if ( i != -1 )
	    pkg = pkg.substring(0, i);
	String resource = pkg + ".Bundle";
	
	try {
	    ResourceBundle bundle = ResourceBundle.getBundle(resource,
		Locale.getDefault(), classForName("com.sun.jato.tools.sunone.beaninfo.model.sql.ParamTypeEditor").getClassLoader());
	    return bundle.getString(key);
	} catch (MissingResourceException mre) {
	    // A missing bundle or key returns the default, so tags are never null and the mirror keys
	    // stay distinct.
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
