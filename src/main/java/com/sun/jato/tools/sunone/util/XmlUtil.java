package com.sun.jato.tools.sunone.util;

/**
 * <code>XmlUtil</code> provides static utility methods
 * that can be used generally for conversion to and from
 * XML landmark terms (such as CDATA).
 */
public class XmlUtil {

    /** CDATA pre value */
    public static final String CDATA_PRE = "<![CDATA[";
    /** CDATA post value */
    public static final String CDATA_POST = "]]>";

    /**
     * wrapCDATA returns the given value wrapped in a CDATA sequence.
     * @param value the value to wrap
     * @return the wrapped value.
     */
    public static String wrapCDATA(String value) {
        return CDATA_PRE + value + CDATA_POST;
    }

    /**
     * unwrapCDATA returns the given value unwrapped from CDATA brackets.
     * <P>
     * This method should be used to remove CDATA sequences from the same
     * (AttValue) model values passed into wrapCDATA.
     * @param value the value to unwrap
     * @return the unwrapped value, or <code>null</code> if value is <code>null</code>
     * @see #wrapCDATA
     */
    public static String unwrapCDATA(String value) {
        if(value == null) {
            return null;
        }
        // The value is assumed to start with CDATA_PRE, whose length is cut off without checking.
        // If CDATA_POST is missing, indexOf returns -1 and substring throws.
        value = value.substring(CDATA_PRE.length());
        value = value.substring(0, value.indexOf(CDATA_POST));
        return value;
    }
}
