package com.sun.jato.tools.objmodel.base;

import com.meltatra.jato.component.design.objmodel.ObjectModelNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.GenBeans;

/**
 * Jato Base Bean provides default implementation of common functionality
 * for all beans.
 */

public abstract class JatoBaseBean
    extends BaseBean
    implements ObjectModelNode
{
    /**
     * Both maps are transient, so Java serialization of the bean does not carry errors or
     * warnings. This map is created in the constructor, the warnings map by its initializer.
     */
    protected transient Map currentErrors;
    protected transient Map currentWarnings = new HashMap();

    /**
     * Property name for the has-warnings state of the bean
     */
    public static final String PROP_HAS_WARNINGS = "HasWarnings";

    /**
     * Property name for the has-errors state of the bean
     */
    public static final String PROP_HAS_ERRORS = "HasErrors";



    public JatoBaseBean(Vector comps, GenBeans.Version ver)
    {
        super(comps, ver);

        // initialize the errors map
        currentErrors = new HashMap();
    }



    /**
     * Return 'true' if bean has any errors
     *
     * @return boolean if node has errors
     */
    public boolean hasErrors()
    {
        // An error added twice under the same key counts once, because the key replaces the
        // earlier message.
        return (currentErrors.size() > 0);
    }



    /**
     * Return 'true' if bean has any warnings
     *
     * @return boolean if node has warnings
     */
    public boolean hasWarnings()
    {
        return (currentWarnings.size() > 0);
    }



    /**
     * Clear all errors on object
     */
    public void clearErrors()
    {
        // The size is taken before clearing so that only a change from some errors to none counts
        // as a state change.
        int prevSize = currentErrors.size();
        currentErrors.clear();

        if (prevSize > 0) {
            /**
             * @todo Need to fire change event to the PropertyChangeSupport
             */
        }
    }



    /**
     * Remove an error from this object, identified by the
     * passed in error id
     *
     * @param errobj key of the error to remove
     */
    public void removeError(Object errobj)
    {
        int prevSize = currentErrors.size();
        currentErrors.remove(errobj);

        // Removing a key that is absent leaves the size unchanged, so only removing the last error
        // counts as a change.
        if ((prevSize > 0) && (currentErrors.size() == 0)) {
            /**
             * @todo Need to fire change event to the PropertyChangeSupport
             */
        }
    }



    /**
     * Add an error to this object. The errobj is used as
     * a key into a map, while the errmsg is the value
     * for the entry.
     *
     * @param errobj  Key for error entry
     * @param errmsg  Error message for error entry
     */
    public void addError(Object errobj, String errmsg)
    {
        int prevSize = currentErrors.size();
        currentErrors.put(errobj, errmsg);

        // A put with an existing key replaces the message without growing the map. Example: empty
        // map, add "a" gives size 1 (change); add "b" gives 2 (no change); add "a" again stays 2.
        if ((prevSize == 0) && (currentErrors.size() > 0)) {
            /**
             * @todo Need to fire change event to the PropertyChangeSupport
             */
        }
    }



    /**
     * Clear all warnings on object
     */
    public void clearWarnings()
    {
        int prevSize = currentWarnings.size();
        currentWarnings.clear();

        if (prevSize > 0) {
            /**
             * @todo Need to fire change event to the PropertyChangeSupport
             */
        }
    }



    /**
     * Remove an warning from this object, identified by the
     * passed in warning id
     *
     * @param warnobj key of the warning to remove
     */
    public void removeWarning(Object warnobj)
    {
        int prevSize = currentWarnings.size();
        currentWarnings.remove(warnobj);

        if ((prevSize > 0) && (currentWarnings.size() == 0)) {
            /**
             * @todo Need to fire change event to the PropertyChangeSupport
             */
        }
    }



    /**
     * Add a Warning to this object. The warnobj is used as
     * a key into a map, while the warnmsg is the value
     * for the entry.
     *
     * @param warnobj  Key for warning entry
     * @param warnmsg  Warning message for warning entry
     */
    public void addWarning(Object warnobj, String warnmsg)
    {
        int prevSize = currentWarnings.size();
        currentWarnings.put(warnobj, warnmsg);

        if ((prevSize == 0) && (currentWarnings.size() > 0)) {
            /**
             * @todo Need to fire change event to the PropertyChangeSupport
             */
        }
    }



    /**
     * Return list of warnings on this node object. Warnings are stored
     * in an internal map
     *
     * @return String[] of warnings or empty array if no warnings
     */
    public String[] getWarnings()
    {
        // Order follows HashMap iteration, not insertion. There is one message per distinct key,
        // and an empty map gives a zero-length array.
        Iterator iter = currentWarnings.keySet().iterator();
        ArrayList msgs = new ArrayList();
        
        while (iter.hasNext()) {
            msgs.add(currentWarnings.get(iter.next()));
        }

        // The typed array argument makes toArray return a String[] rather than an Object[].
        return (String[])msgs.toArray(new String[msgs.size()]);
    }



    /**
     * Return list of errors on this node object. Errors are stored
     * in an internal map
     *
     * @return String[] of errors or empty array if no errors
     */
    public String[] getErrors()
    {
        Iterator iter = currentErrors.keySet().iterator();
        ArrayList msgs = new ArrayList();
        
        while (iter.hasNext()) {
            msgs.add(currentErrors.get(iter.next()));
        }

        return (String[])msgs.toArray(new String[msgs.size()]);
    }
}
