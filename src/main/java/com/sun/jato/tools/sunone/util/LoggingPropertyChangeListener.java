package com.sun.jato.tools.sunone.util;

import com.sun.jato.tools.sunone.Debug;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * <code>LoggingPropertyChangeListener</code> is a class able to be plugged
 * in to any <code>PropertyChangeListener</code> event source.
 * It will automatically log property changes to the log file
 * if debug mode is enabled.
 * <P>
 * <code>LoggingPropertyChangeListener</code> holds onto the original property change
 * source with a weak reference so it doesn't hold the original
 * <code>Object</code> hostage.
 * <P>
 * If a <code>PropertyChangeFilter</code> is installed, property changes must
 * be accepted by the filter to be logged.  Example use:
 * <code>
 * // Logging all property changes has a perf impact so only log a few property
 * // actions when the Debug component property changes.
 * if(Debug.PROPERTY_IS_DEBUG_ON.equals(event.getPropertyName())) {
 *    PropertyChangeFilter filter = new LoggingPropertyChangeListener.NameMatchFilter(new String[] {
 *        Debug.PROPERTY_IS_DEBUG_ON,
 *        Debug.PROPERTY_LOG_LEVEL,
 *    });
 *    compositionModel.addPropertyChangeListener(
 *      new LoggingPropertyChangeListener(compositionModel, filter));
 * }
 * @see #LoggingPropertyChangeListener(Object,PropertyChangeFilter)
 */
public class LoggingPropertyChangeListener implements PropertyChangeListener {

    ////////////////////////////////////////////////////////////////
    // Instance Variables
    ////////////////////////////////////////////////////////////////

    private WeakReference original;

    private PropertyChangeFilter filter;

    ////////////////////////////////////////////////////////////////
    // Public API Methods and Constructors
    ////////////////////////////////////////////////////////////////
    /**
     * Creates a <code>LoggingPropertyChangeListener</code> with the
     * specific param as the underlying author of the property change event.
     * <P>
     * Note the original object is kept with a <code>WeakReference</code> to
     * ensure we don't hold the original object hostage.
     *
     * @see #LoggingPropertyChangeListener(Object,PropertyChangeFilter)
     * @param original the thing being logged
     */
    public LoggingPropertyChangeListener(Object original) {
        this(original,null);
    }

    /**
     * Creates a <code>LoggingPropertyChangeListener</code> with the
     * specific param as the underlying author of the property change event
     * and only accepts changes when the filter matches.
     * <P>
     * Note the original object is kept with a <code>WeakReference</code> to
     * ensure we don't hold the original object hostage.
     *
     * @param original the thing being logged
     * @param filter to limit property changes.
     */
    public LoggingPropertyChangeListener(Object original, PropertyChangeFilter filter) {
        // Only a weak reference is held. Once the source is collected, events are silently dropped
        // instead of logged.
        this.original = new WeakReference(original);
        this.filter = filter;
    }

    /**
     * Called whenever a <code>PropertyChangeEvent</code>
     * is fired from the original object.
     * <P>
     * If a <code>PropertyChangeFilter</code> has been installed and it doesn't
     * accept the event, then this method does nothing.
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Filter and logging failures are logged and swallowed, so a faulty filter cannot break
        // the component that fired the event.
        try {
            Object orig = original.get();
            if(null != orig) {
                if(null == filter || filter.acceptEvent(event)) {
                    Debug.logPropertyChange(orig, event);
                }
            }
        } catch(Exception e) {
            Debug.logDebugException("Ignored Exception", e, true);
        }
    }

    /**
     * <code>PropertyChangeFilter</code> limits property changes used for
     * logging.
     * <P>
     * A filter can be used to save on performance overhead with too many
     * logged property changes.
     */
    public interface PropertyChangeFilter {
        /**
         * <code>acceptEvent</code> returns whether or not the
         * <code>PropertyChangeListener</code> should record the event.
         *
         * @param event the property change event fired from the event source
         * @return true to accept the event, false otherwise
         */
        public boolean acceptEvent(PropertyChangeEvent event);
    }


    /**
     * <code>NameMatchFilter</code> is a <code>PropertyChangeFilter</code>
     * that matches properties exactly by the name of the property.
     */
    public static class NameMatchFilter implements PropertyChangeFilter {
        /**
         * Names are matched exactly and case-sensitively. A null entry matches events whose
         * property name is null, which signals that many properties changed.
         */
        private Set properties = new HashSet();
        /**
         * Creates a filter that only accepts properties equal to the given
         * property name.
         *
         * @param propertyName name of property to accept
         */
        public NameMatchFilter(String propertyName) {
            this(new String[] {propertyName});
        }

        /**
         * Creates a filter that only accepts properties equal to one of the names
         * given in the array.
         *
         * @param propertyNames list of property names to accept
         */
        public NameMatchFilter(String propertyNames[]) {
          properties.addAll(Arrays.asList(propertyNames));
        }


        /**
         * <code>acceptEvent</code> returns whether or not the
         * <code>PropertyChangeListener</code> should record the event.
         *
         * @param event the property change event fired from the event source
         * @return true to accept the event, false otherwise
         */
        public boolean acceptEvent(PropertyChangeEvent event) {
            return(properties.contains(event.getPropertyName()));
        }
    } // NameMatchFilter


    /**
     * <code>RegexNameMatchFilter</code> is a <code>PropertyChangeFilter</code>
     * that matches properties based on the regular expression of the property.
     *
     * @see java.util.regex.Pattern
     * @see java.util.regex.Matcher
     */
    public static class RegexNameMatchFilter implements PropertyChangeFilter {

        private Pattern pattern;

        public RegexNameMatchFilter(String regex) {
            this(Pattern.compile(regex));
        }

        public RegexNameMatchFilter(Pattern pattern) {
            this.pattern = pattern;
        }

        /**
         * <code>acceptEvent</code> returns whether or not the
         * <code>PropertyChangeListener</code> should record the event.
         *
         * @param event the property change event fired from the event source
         * @return true to accept the event, false otherwise
         */
        public boolean acceptEvent(PropertyChangeEvent event) {
            // The whole property name must match the pattern. A null property name throws here,
            // and that exception is caught and logged by propertyChange.
            return pattern.matcher(event.getPropertyName()).matches();
        }
    } // RegexNameMatchFilter


}
