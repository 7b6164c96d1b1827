package com.sun.jato.tools.sunone.common.editors;

import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * CommonPropertyEditorBase provides common functionality used by the
 * property editors in this package.
 */
public abstract class CommonPropertyEditorBase extends PropertyEditorSupport {
    /**
     * Constant indicating that the unset option is selected.
     */
    public static final String OPTION_NOTSET_VALUE = "__NOTSET__";
    
    /**
     * Returns a String array with the tag values for this editor.
     * Specific implementation is required of sub-classes.
     * @return an array of tag values.
     */
    public abstract String[] getTags();
    
    /**
     * Returns a map in which the keys are the value object and the values
     * are the tag names.
     * Specific implementation is required of sub-classes.
     * @return a map of string properties.
     */
    public abstract HashMap getTagMap();
    
    /**
     * Returns a map in which the keys are the tag names and values are
     * the value objects (essentially the opposite of getTagMap()).
     * Specific implementation is required of sub-classes.
     * @return a map of string properties.
     */
    public abstract HashMap getTagMapMirror();
    
    /**
     * Gets a tag name based on the current value, as a String. The current
     * value is retrieved by calling <code>getValue</code> and then mapped to
     * a tag name by searching the hash map returned by <code>getTagMap</code>.
     * The tag name is returned by <code>getTagMap</code>.
     * <p>
     * This method should not be sub-classed.
     * @return the String version of a tag name based on the current
     *         property editor value.
     * @see #getTagMap
     */
    public String getAsText() {
        // The value must be a String or this cast throws ClassCastException, and setAsText only
        // ever stores strings. Returns null when the value has no tag.
        String val = (String)getValue();
        return (String)getTagMap().get(val);
    }
    
    /**
     * Sets the value from a tag name. The method maps the tag name to a
     * value object by searching the hash map returned by
     * <code>getTagMapMirror</code>. The value object's string form is passed
     * to <code>setValue</code>.
     * <p>
     * This method should not be sub-classed.
     * @see #getTagMapMirror
     * @param text the string name of the value to be set.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        
        // Unknown tags, including null, map to null and are rejected with an
        // IllegalArgumentException.
        Object val = getTagMapMirror().get(text);
        if (val != null) {
            // Storing the string form keeps the value a String, which getAsText relies on.
            setValue(val.toString());
        }
        else {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Returns a resource string for key given
     * @param key the key for the resource string to look up
     * @param defValue the default value for the resource
     * @return the value of the resource
     */
    static public String getResourceString(String key, String defValue) {
        // Falls back to defValue when the bundle is absent or lacks the key, so callers never see
        // MissingResourceException.
        String ret = null;
        try {
            if (bundle == null) {
                ret = defValue;
            }
            else {
                ret = bundle.getString(key);
            }
        } catch (MissingResourceException mre) {
            ret = defValue;
        }
        return ret;
    }
    
    /**
     * Resolves and caches the class reference on first use. A failure of Class.forName surfaces as
     * NoClassDefFoundError while the class initializes.
     */
    private static final ResourceBundle bundle = NbBundle.getBundle(CommonPropertyEditorBase.commonPropertyEditorBaseClass == null ? (CommonPropertyEditorBase.commonPropertyEditorBaseClass = classForName("com.sun.jato.tools.sunone.common.editors.CommonPropertyEditorBase")) : CommonPropertyEditorBase.commonPropertyEditorBaseClass);
    /**
     * The bundle initializer above runs first and assigns this field. Giving this field an
     * initializer would reset it to null afterwards, so the lookup would simply run again.
     */
    static Class commonPropertyEditorBaseClass;
    
    /**
     * @exception NoClassDefFoundError
     */
    static Class classForName(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException cnfe) {
                throw new NoClassDefFoundError().initCause(cnfe);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    /**
     * Throws any Throwable without declaring it, since the cast to T is unchecked and checked
     * exceptions pass through unwrapped. It never returns; the return type only lets callers write
     * "throw rethrow(x)".
     */
    private static <T extends Throwable>
            RuntimeException rethrow(Throwable x) throws T {
        throw (T)x;
    }
    
}
