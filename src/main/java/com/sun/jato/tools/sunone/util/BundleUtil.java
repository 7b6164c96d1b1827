package com.sun.jato.tools.sunone.util;

import com.sun.jato.tools.sunone.Debug;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * <p>Utility class for managing resource bundles.</p>
 *
 * <p><code>BundleUtil</code> provides a set of consistently keyed internal
 * Strings.  Symbolic keys are used to look up the I18N values.
 * <code>BundleUtil</code> provides a uniform way of building these
 * symbolic keys.</p>
 *
 * <p>Symbolic keys are formulated by prepending the short class name to the
 * key. The short class name is added for uniqueness.
 * </p>
 *
 * <p>Keys are then prefixed to signal their type.  For example, property keys
 * are prefixed with the <code>PROPERTY_KEY_PREFIX</code> value.  Similiarly
 * properties' labels are prefixed with the <code>LABEL_KEY_PREFIX</code>
 * value.  See the following table for a list of common
 * symbolic key prefixes:
 * </p>
 *
 * <p><i>Table 1.  Symbolic Key Prefixes</i></p>
 * <table border="1">
 *   <thead>
 *     <tr>
 *       <th>Key Type</th>
 *       <th>Prefix Constant</th>
 *       <th>Key Prefix String</th>
 *     </tr>
 *   </thead>
 *   <tbody>
 *     <tr>
 *       <td>Property</td>
 *       <td><code>PROPERTY_KEY_PREFIX</code></td>
 *       <td><code>&quot;PROP&quot;</code></td>
 *     </tr>
 *     <tr>
 *       <td>Label</td>
 *       <td><code>LABEL_KEY_PREFIX</code></td>
 *       <td><code>&quot;LBL&quot;</code></td>
 *     </tr>
 *     <tr>
 *       <td>Visual Control</td>
 *       <td><code>VISUAL_CONTROL_KEY_PREFIX</code></td>
 *       <td><code>&quot;CTL&quot;</code></td>
 *     </tr>
 *     <tr>
 *       <td>Hard-Coded Text</td>
 *       <td><code>TEXT_KEY_PREFIX</code></td>
 *       <td><code>&quot;TXT&quot;</code></td>
 *     </tr>
 *     <tr>
 *       <td>Message</td>
 *       <td><code>MESSAGE_KEY_PREFIX</code></td>
 *       <td><code>&quot;MSG&quot;</code></td>
 *     </tr>
 *     <tr>
 *       <td>Hint</td>
 *       <td><code>HINT_KEY_PREFIX</code></td>
 *       <td><code>&quot;HINT&quot;</code></td>
 *     </tr>
 *     <tr>
 *       <td>Generic Resource</td>
 *       <td><code>RESOURCE_KEY_PREFIX</code></td>
 *       <td><code>&quot;RES&quot;</code></td>
 *     </tr>
 *   </tbody>
 * </table>
 *
 * <p>All of these prefix are delimited by a common <code>KEY_DELIMITER</code>
 * constant.</p>
 *
 */
public class BundleUtil {

    // Public Constants ........................................................

    /**
     * <code>String</code> prefix for bundle Property keys.
     *
     */
    public static final String PROPERTY_KEY_PREFIX = "PROP";

    /**
     * <code>String</code> prefix for bundle label keys.
     *
     */
    public static final String LABEL_KEY_PREFIX = "LBL";

    /**
     * <code>String</code> prefix for bundle visual control keys.
     *
     */
    public static final String VISUAL_CONTROL_KEY_PREFIX = "CTL";

    /**
     * <code>String</code> prefix for bundle hard-coded text keys.
     *
     */
    public static final String TEXT_KEY_PREFIX = "TXT";

    /**
     * <code>String</code> prefix for displayable message keys.
     *
     */
    public static final String MESSAGE_KEY_PREFIX = "MSG";

    /**
     * <code>String</code> prefix for locale hint keys.
     *
     */
    public static final String HINT_KEY_PREFIX = "HINT";

    /**
     * <code>String</code> prefix for internal resource keys.
     *
     */
    public static final String RESOURCE_KEY_PREFIX = "RES";

    /**
     * <code>String</code> delimiter used to separate tokens of symbolic
     * message keys.
     *
     */
    public static final String KEY_DELIMITER = "_";


    // Public Methods ..........................................................


    //
    // Resource Bundle API
    //

    /**
     * <p>Locates a <code>ResourceBundle</code> in the most host-appropriate
     * manner.</p>
     *
     * @return The <code>ResourceBundle</code> for the package of the given
     * class.
     *
     * @see NbBundle#getBundle(Class)
     *
     */
    public static ResourceBundle getBundle(Class clazz) {
        // NbBundle resolves the Bundle of clazz's package. It throws MissingResourceException when
        // that package has none.
        return NbBundle.getBundle(clazz);
    }

    /**
     * <p>Retrieves a localized character string from the specified resource
     * bundle.</p>
     *
     * @param resName a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @return a localized version of <code>resName</code> in the specified
     * resource bundle
     */
    public static String getMessage(Class clazz, String resName) {
        // resName is expanded through messageKey, so getMessage(Foo.class, "saved") looks up
        // "MSG_Foo_saved". Unlike value(), a missing key is not caught here and
        // MissingResourceException reaches the caller.
        return NbBundle.getMessage(clazz, messageKey(clazz, resName));
    }

    /**
     * <p>Retrieves a localized character string from the specified resource
     * bundle, formatted with a single optional parameter.</p>
     *
     * @param resName a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param obj parameter used to format the resultant string
     *
     * @return a localized version of <code>resName</code> in the specified
     * resource bundle
     *
     * @see NbBundle#getMessage(Class, String, Object)
     *
     */
    public static String getMessage(Class clazz, String resName, Object obj) {
        // obj fills the {0} placeholder of the MessageFormat pattern stored under the expanded
        // MSG_ key.
        return NbBundle.getMessage(clazz, messageKey(clazz, resName), obj);
    }

    /**
     * <p>Retrieves a localized character string from the specified resource
     * bundle, formatted with an array of optional parameters.</p>
     *
     * @param resName a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param arr an array of parameters used to format the resultant string
     *
     * @return a localized version of <code>resName</code> in the specified
     * resource bundle
     *
     * @see NbBundle#getMessage(Class, String, Object[])
     *
     */
    public static String getMessage(Class clazz, String resName, Object[] arr) {
        // The entries of arr fill placeholders {0}, {1}, ... in order. The key is expanded with
        // the MSG_ prefix and short class name.
        return NbBundle.getMessage(clazz, messageKey(clazz, resName), arr);
    }

    /**
     * <p>Retrieves a localized character string from the specified resource
     * bundle, formatted with two optional parameters.</p>
     *
     * @param resName a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param obj1 first parameter used to format the resultant string
     *
     * @param obj2 second parameter used to format the resultant string
     *
     * @return a localized version of <code>resName</code> in the specified
     * resource bundle
     *
     * @see NbBundle#getMessage(Class, String, Object, Object)
     *
     */
    public static String getMessage(Class clazz, String resName,
        Object obj1, Object obj2) {

        // obj1 and obj2 fill {0} and {1}. A missing key throws rather than falling back.
        return NbBundle.getMessage(clazz, messageKey(clazz, resName),
            obj1, obj2);
    }

    /**
     * <p>Retrieves a localized character string from the specified resource
     * bundle, formatted with three optional parameters.</p>
     *
     * @param resName a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param obj1 first parameter used to format the resultant string
     *
     * @param obj2 second parameter used to format the resultant string
     *
     * @param obj3 third parameter used to format the resultant string
     *
     * @return a localized version of <code>resName</code> in the specified
     * resource bundle
     *
     * @see NbBundle#getMessage(Class, String, Object, Object, Object)
     *
     */
    public static String getMessage(Class clazz, String resName,
        Object obj1, Object obj2, Object obj3) {

        // obj1 to obj3 fill {0} to {2}. The key is built the same way as in the other getMessage
        // overloads.
        return NbBundle.getMessage(clazz, messageKey(clazz, resName),
            obj1, obj2, obj3);
    }


    //
    // NetBeans Resource Bundle Lookup API
    //

    /**
     * <p>Helper method that returns the short name for a given class.  This
     * to say without the package name.</p>
     *
     * @param clazz class to get short name for
     *
     * @return <code>String</code> short name of class
     *
     */
    public static String shortClassName(Class clazz) {
        // Strips the package name and its dot. For com.sun.Foo the package "com.sun" has length 7,
        // so substring(8) yields "Foo". A nested class keeps its "Outer$Inner" form. clazz must
        // have a package.
        return clazz.getName().substring(clazz.getPackage().getName().length() + 1);
    }

    /**
     * <p>Looks up a symbolic key in the resource bundle of the given
     * class's package.</p>
     *
     * <p><strong>NOTE</strong><br>
     * <code>BundleUtil</code> centralizes the management of resource bundles
     * according to a standardized naming convention.  The short name of the
     * object's class is prepended to the symbolic key to ensure
     * consistent and unique keys across the module.</p>
     *
     * @param prefix the prefix for the symbolic key.
     *
     * @param key symbolic key to lookup
     *
     * @param defaultText default text to use if key cannot be found
     *
     * @return <code>String</code> the retrieved value for the key.  If no
     * key is found, the default text is returned instead.
     *
     */
    public static String value(Class clazz, String prefix, String key, String defaultText) {
        // The full key is built once, so the log message names exactly the key that was searched.
        String fullKey = key(clazz, prefix, key);

        try {
            // The lookup always uses the bundle of clazz's own package, whatever the prefix.
            return getBundle(clazz).getString(fullKey);
        } catch (MissingResourceException mre) {
            // A missing key is only logged at verbose level, never rethrown.
            Debug.verboseDebug(BundleUtil.class, BundleUtil.class, "value", mre,
                "missing resource " + fullKey + " in package " +
                clazz.getPackage().getName());
        }

        // Reached only after a MissingResourceException. defaultText is returned as given,
        // including null.
        return defaultText;
    }

    /**
     * <p>Returns the full symbolic key for this class.</p>
     *
     * @param prefix the prefix for the symbolic key.
     *
     * @param key short symbolic key
     *
     * @return <code>String</code> full symbolic key, format of
     * <prefix>_<shortClassName>_key.
     *
     */
    public static String key(Class clazz, String prefix, String key) {
        // A null clazz drops the class segment. key(null, "LBL", "name") gives "LBL_name", while
        // key(Foo.class, "LBL", "name") gives "LBL_Foo_name".
        if (null == clazz) {
            return prefix + KEY_DELIMITER + key;
        } else {
            return prefix + KEY_DELIMITER + shortClassName(clazz) + KEY_DELIMITER + key;
        }
    }

    /**
     * <p>Returns the full symbolic key for a given property.  The key format
     * is "PROP_&lt;Classname&gt;_&lt;propertyName&gt;".</p>
     *
     * @param key short symbolic key
     *
     * @return full symbolic key
     *
     * @see #PROPERTY_KEY_PREFIX
     *
     */
    public static String propertyKey(Class clazz, String key) {
        // propertyKey(Foo.class, "size") gives "PROP_Foo_size".
        return key(clazz, PROPERTY_KEY_PREFIX, key);
    }

    /**
     * <p>Returns the full symbolic key for a given label.  The key format is
     * "LBL_&lt;Classname&gt;_&lt;propertyName&gt;".</p>
     *
     * @param key short symbolic key
     *
     * @return full symbolic key
     *
     * @see #LABEL_KEY_PREFIX
     *
     */
    public static String labelKey(Class clazz, String key) {
        // labelKey(Foo.class, "name") gives "LBL_Foo_name".
        return key(clazz, LABEL_KEY_PREFIX, key);
    }

    /**
     * <p>Returns the full symbolic key for a given Visual Control.  The key
     * format is "CTL_&lt;Classname&gt;_&lt;propertyName&gt;".</p>
     *
     * @param key short symbolic key
     *
     * @return full symbolic key
     *
     * @see #VISUAL_CONTROL_KEY_PREFIX
     *
     */
    public static String controlKey(Class clazz, String key) {
        // controlKey(Foo.class, "ok") gives "CTL_Foo_ok".
        return key(clazz, VISUAL_CONTROL_KEY_PREFIX, key);
    }

    /**
     * <p>Returns the full symbolic key for a given block of text.  The
     * key format is "TXT_&lt;Classname&gt;_&lt;propertyName&gt;".</p>
     *
     * @param key short symbolic key
     *
     * @return full symbolic key
     *
     * @see #TEXT_KEY_PREFIX
     *
     */
    public static String textKey(Class clazz, String key) {
        // textKey(Foo.class, "intro") gives "TXT_Foo_intro".
        return key(clazz, TEXT_KEY_PREFIX, key);
    }

    /**
     * <p>Returns the full symbolic key for a given message.  The key format
     * is "MSG_&lt;Classname&gt;_&lt;propertyName&gt;".</p>
     *
     * @param key short symbolic key
     *
     * @return full symbolic key
     *
     * @see #MESSAGE_KEY_PREFIX
     *
     */
    public static String messageKey(Class clazz, String key) {
        // messageKey(Foo.class, "saved") gives "MSG_Foo_saved". Every getMessage overload passes
        // its resName through here.
        return key(clazz, MESSAGE_KEY_PREFIX, key);
    }

    /**
     * <p>Returns the full symbolic key for a given message hint.  The key
     * format is "MSG_&lt;Classname&gt;_&lt;propertyName&gt;".</p>
     *
     * @param key short symbolic key
     *
     * @return full symbolic key
     *
     * @see #MESSAGE_KEY_PREFIX
     *
     */
    public static String hintKey(Class clazz, String key) {
        return key(clazz, MESSAGE_KEY_PREFIX, key);
    }

    /**
     * <p>Returns the full symbolic key for a given internal resource.  The
     * key format is "RES_&lt;Classname&gt;_&lt;propertyName&gt;".</p>
     *
     * @param key short symbolic key
     *
     * @return full symbolic key
     *
     * @see #RESOURCE_KEY_PREFIX
     *
     */
    public static String resourceKey(Class clazz, String key) {
        // resourceKey(Foo.class, "icon") gives "RES_Foo_icon".
        return key(clazz, RESOURCE_KEY_PREFIX, key);
    }

    /**
     * <p>Retrieves the string value for the specified symbolic property
     * key.</p>
     *
     * @param key a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param defaultText default text to use if key cannot be found
     *
     * @return the retrieved value for the key.  If no key is found, the
     * default text is returned instead.
     *
     * @see #PROPERTY_KEY_PREFIX
     *
     */
    public static String propertyValue(Class clazz, String key, String defaultText) {
        // propertyValue(Foo.class, "size", "Size") reads "PROP_Foo_size" and returns "Size" if the
        // key is absent.
        return value(clazz, PROPERTY_KEY_PREFIX, key, defaultText);
    }

    /**
     * <p>Retrieves the string value for the specified symbolic label key.</p>
     *
     * @param key a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param defaultText default text to use if key cannot be found
     *
     * @return the retrieved value for the key.  If no key is found, the
     * default text is returned instead.
     *
     * @see #LABEL_KEY_PREFIX
     *
     */
    public static String labelValue(Class clazz, String key, String defaultText) {
        // Reads "LBL_<ShortName>_key", falling back to defaultText when it is missing.
        return value(clazz, LABEL_KEY_PREFIX, key, defaultText);
    }

    /**
     * <p>Retrieves the string value for the specified symbolic control
     * key.</p>
     *
     * @param key a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param defaultText default text to use if key cannot be found
     *
     * @return the retrieved value for the key.  If no key is found, the
     * default text is returned instead.
     *
     * @see #VISUAL_CONTROL_KEY_PREFIX
     *
     */
    public static String controlValue(Class clazz, String key, String defaultText) {
        // Reads "CTL_<ShortName>_key", falling back to defaultText when it is missing.
        return value(clazz, VISUAL_CONTROL_KEY_PREFIX, key, defaultText);
    }

    /**
     * <p>Retrieves the string value for the specified symbolic text
     * key.</p>
     *
     * @param key a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param defaultText default text to use if key cannot be found
     *
     * @return the retrieved value for the key.  If no key is found, the
     * default text is returned instead.
     *
     * @see #TEXT_KEY_PREFIX
     *
     */
    public static String textValue(Class clazz, String key, String defaultText) {
        // Reads "TXT_<ShortName>_key", falling back to defaultText when it is missing.
        return value(clazz, TEXT_KEY_PREFIX, key, defaultText);
    }

    /**
     * <p>Retrieves the string value for the specified symbolic message
     * key.</p>
     *
     * @param key a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param defaultText default text to use if key cannot be found
     *
     * @return the retrieved value for the key.  If no key is found, the
     * default text is returned instead.
     *
     * @see #MESSAGE_KEY_PREFIX
     *
     */
    public static String messageValue(Class clazz, String key, String defaultText) {
        // Reads "MSG_<ShortName>_key". A missing key returns defaultText here, whereas getMessage
        // throws.
        return value(clazz, MESSAGE_KEY_PREFIX, key, defaultText);
    }

    /**
     * <p>Retrieves the string value for the specified symbolic message hint
     * key.</p>
     *
     * @param key a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param defaultText default text to use if key cannot be found
     *
     * @return the retrieved value for the key.  If no key is found, the
     * default text is returned instead.
     *
     * @see #MESSAGE_KEY_PREFIX
     *
     */
    public static String hintValue(Class clazz, String key, String defaultText) {
        return value(clazz, MESSAGE_KEY_PREFIX, key, defaultText);
    }

    /**
     * <p>Retrieves the string value for the specified symbolic internal
     * resource key.</p>
     *
     * @param key a mnemonic character string that is used to lookup an
     * actual string value in a resource bundle
     *
     * @param defaultText default text to use if key cannot be found
     *
     * @return the retrieved value for the key.  If no key is found, the
     * default text is returned instead.
     *
     * @see #RESOURCE_KEY_PREFIX
     *
     */
    public static String resourceValue(Class clazz, String key, String defaultText) {
        // Reads "RES_<ShortName>_key", falling back to defaultText when it is missing.
        return value(clazz, RESOURCE_KEY_PREFIX, key, defaultText);
    }


    // Protected Methods .......................................................

    /**
     * <p>Protected constructor to prevent normal instantiation.  This is a
     * utility class.</p>
     *
     */
    protected BundleUtil() {
    }

}
