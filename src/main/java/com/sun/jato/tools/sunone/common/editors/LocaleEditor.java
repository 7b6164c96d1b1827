/*
 * Edits a Locale property by turning each locale available on the system into a display tag and
 * back again. A static initializer builds the tag array and two maps, locale-to-tag and
 * tag-to-locale, once when the class loads. getAsText and setAsText then only look values up in
 * those maps, and a separate label stands for a null value.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * LocaleEditor.java
 *
 * Property editor for a java.util.Locale object.
 * The choices are the locales available on the system; the null state
 * is represented as the "Unspecified Locale" on UI.
 */
public class LocaleEditor extends PropertyEditorSupport{
    
    /**
     * Resolved once during class initialization, so the label follows the default locale at that
     * moment; "Unspecified Locale" is used when the bundle key cannot be found.
     */
    public static final String UNSPECIED_LOCALE = getResourceString("LBL_LocaleEditor_WHEN_LOCALE_IS_NULL","Unspecified Locale");
    
    private static final String[] TAGS;
    public static final HashMap   TAG_MAP;
    public static final HashMap   TAG_MAP_MIRROR;
    
    
    
    static {
        Debug.debug("cvc","");
        Debug.debug("cvc","************************ about to load locale choices");
        
        Locale locales[] = Locale.getAvailableLocales();
        TAGS = new String [locales.length];
        TAG_MAP = new HashMap();
        TAG_MAP_MIRROR	= new HashMap();
        
        for (int i=0; i < locales.length; ++i) {
            Locale	loc;
            String	tagText;
            
            loc     = locales[i];
            Debug.debug("cvc","locale[" + i + "] = " + loc.toString());
            Debug.debug("cvc","locale[" + i + "] country = "+ loc.getCountry() );
            tagText = loc.toString();
            // For example, locale "en_US" gets the tag "en_US - US", while a language-only locale
            // such as "en" keeps the tag "en".
            if ( (loc.getCountry() != null) && (loc.getCountry().length() > 0) ) {
                tagText += " - " + loc.getCountry();
            }
            TAGS[i] = tagText;
            TAG_MAP.put(loc, TAGS[i]);
            TAG_MAP_MIRROR.put(TAGS[i], loc);
        }
        Debug.debug("cvc","");
    }
    
    
    public String[] getTags() {
        return TAGS;
    }
    
    public HashMap getTagMap(){
        return TAG_MAP;
    }
    
    public HashMap getTagMapMirror(){
        return TAG_MAP_MIRROR;
    }
    
    
    
    public String getAsText() {
        if (getValue() == null)
            return UNSPECIED_LOCALE;
        
        // A Locale that is not among the available locales has no entry in the map, so the text
        // comes back null.
        return (String)getTagMap().get(getValue());
    }
    
    public void setAsText(String string) throws IllegalArgumentException {
        // Text that matches neither the null label nor any tag is looked up as a missing key, so
        // the value also becomes null.
        if ( string.equals( UNSPECIED_LOCALE) )
            setValue(null);
        else
            setValue(getTagMapMirror().get(string));
    }
    
    
    
    public static String getResourceString(String key, String def) {
        String baseName = LocaleEditor.class.getName();
        int index = baseName.lastIndexOf('.');
        if (index != -1) {
            baseName = baseName.substring(0, index);
        }
        // For this class the name becomes com.sun.jato.tools.sunone.common.editors.Bundle, in the
        // same package.
        baseName = baseName + ".Bundle"; //NOI18N
        try {
            return ResourceBundle.getBundle(baseName, Locale.getDefault(), LocaleEditor.class.getClassLoader()).getString(key);
        } catch (MissingResourceException e) {
            return def;
        }
    }
    
}
