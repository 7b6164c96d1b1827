package com.sun.jato.tools.sunone.context;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Set;

import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.WeakSet;

/**
 * Manages the jxc modules.
 */
public class ModuleRegistry {

    // Constants
    //////////////////////////////////////////////////////////////////////////////

    /**
     * javax.beans propery.
     */
    public static final String PROP_MODULES = "modules";

    // Instance Variables
    //////////////////////////////////////////////////////////////////////////////

    private JatoWebContextObject dataObject;

    // Weakly held so registered classes folders can still be garbage collected.
    private Set modules = Collections.synchronizedSet(new WeakSet());

    /**
     * Events carry this registry as their source, and all go out under PROP_MODULES with null old
     * and new values.
     */
    private PropertyChangeSupport propertySupport;

    /**
     * This flag is not synchronized or volatile; its reads and writes from other threads are not
     * ordered with the locked methods.
     */
    private boolean notificationSuspended = false;

    /**
     * Flag that indicates if there were changes made during suspension
     */
    boolean changesMadeDuringSuspension = false;

    // Constructors
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Create a ModuleRegistry.
     *
     * @param dataObject the parent jato context object
     */
    protected ModuleRegistry(JatoWebContextObject dataObject) {
        // Keeps a reference to the owning context object, returned as given by
        // getJatoWebContextObject.
        this.dataObject = dataObject;
        propertySupport = new PropertyChangeSupport(this);
    }

    // ModuleRegistry methods
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Gets the jato web data object that owns this ModuleRegistry.
     *
     * @return The parent jato web data object.
     */
    public JatoWebContextObject getJatoWebContextObject() {
        return dataObject;
    }

    /**
     * Adds a module to this registry.
     *
     * @param d the classes folder for this module
     */
    public synchronized void add(ClassesDataFolder d) {
        // The contains check means a duplicate add fires no event.
        if (!modules.contains(d)) {
            modules.add(d);

            fireModulesChange();
        }
    }

    /**
     * Removes a module from this registry.
     *
     * @param d the classes folder for this module
     */
    public synchronized void remove(ClassesDataFolder d) {
        // An event is fired only if the folder was actually present.
        if (modules.remove(d)) {
            fireModulesChange();
        }
    }

    /**
     * Clears this registry of data.
     */
    public synchronized void clear() {
        // Clearing always fires an event, even when the set was already empty.
        modules.clear();

        fireModulesChange();
    }

    /**
     * Returns an unmodifiable set of the classes folders in this registry.
     *
     * @return a set of classes folders.
     */
    public synchronized Set getModules() {
        // This is a live read-only view, not a copy. Later adds and removes show through it, and
        // iterating it needs external locking on the synchronized set.
        return Collections.unmodifiableSet(modules);
    }

    // Convenience methods
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Identifies if this registry is currently suspending change notification.
     *
     * @return if change notification is being suspended.
     */
    public boolean isChangeNotificationSuspended() {
        return notificationSuspended;
    }

    /**
     * Sets whether this registry suspends change notification.
     *
     * @param value if the change notification is being suspended.
     */
    public void setChangeNotificationSuspended(boolean value) {
        // Turning suspension off fires one combined event if anything changed while suspended,
        // however many changes there were.
        notificationSuspended = value;

        // Any changes made during supression!!!
        if (!notificationSuspended && changesMadeDuringSuspension) {
            // Fire a change.
            changesMadeDuringSuspension = false;
            // The flag is reset before firing, so a listener that modifies the registry starts a
            // fresh change record.
            fireModulesChange();
        }
    }

    // Listeners
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Add an propery change listener
     *
     * @param l the listener to add.
     */
    public synchronized void addPropertyChangeListener(
        PropertyChangeListener l) {
        propertySupport.addPropertyChangeListener(l);
    }

    /**
     * Remove an propery change listener
     *
     * @param l the listener to remove.
     */
    public synchronized void removePropertyChangeListener(
        PropertyChangeListener l) {
        propertySupport.removePropertyChangeListener(l);
    }

    /**
     * Fire an propery change event that the modules set has changed.
     */
    protected void fireModulesChange() {
        // While suspended, changes are only recorded, and one event is sent when suspension ends.
        if (!isChangeNotificationSuspended()) {
            propertySupport.firePropertyChange(PROP_MODULES, null, null);
        }
        else {
            // we made changes during the suspension
            changesMadeDuringSuspension = true;
        }
    }

    // Static Support methods
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Identifies if the given <code>DataObject</code> is in a jato module, ie
     *  does its folder provide a <code>JatoModuleCookie</code>.
     *
     * @param dataObject the data object to test
     * @return if the data object is in a jato module.
     */
    public static boolean isInModule(DataObject dataObject) {
        // A null data object counts as not being in a module.
        if (dataObject == null) {
            return false;
        }
        // Only the immediate parent folder is checked, not folders further up.
        DataFolder df = dataObject.getFolder();
        return (df != null) &&
            df.getCookie(JatoModuleCookie.class) != null;
    }

    /**
     * Identifies if the given <code>Node</code> is in a jato module, ie
     *  does its DataObject's folder provide a <code>JatoModuleCookie</code>.
     *
     * @param node the node to test
     * @return if the node is in a jato module.
     */
    public static boolean isInModule(Node node) {
        if (node == null) {
            return false;
        }
        // A node without a DataObject cookie gives null, which the overload maps to false.
        DataObject dataObject = (DataObject)node.getCookie(DataObject.class);

        return ModuleRegistry.isInModule(dataObject);
    }

    /**
     * Returns the <code>JatoModuleCookie</code> for a given
     * <code>DataObject</code>.
     *
     * @param dataObject the data object to test
     * @return the <code>JatoModuleCookie</code> or null if the dataobject is
     *  not in a module folder.
     */
    public static JatoModuleCookie getModuleCookie(DataObject dataObject) {
        if (dataObject == null) {
            return null;
        }
        // A data object with no folder, such as a root, has no module cookie.
        DataFolder df = dataObject.getFolder();
        if (df != null) {
            return (JatoModuleCookie)df.getCookie(JatoModuleCookie.class);
        }
        else {
            return null;
        }
    }

    /**
     * Returns the <code>JatoModuleCookie</code> for a given
     * <code>Node</code>.
     *
     * @param node the node to test
     * @return the <code>JatoModuleCookie</code>
     */
    public static JatoModuleCookie getModuleCookie(Node node) {
        if (node == null) {
            return null;
        }
        // A node without a DataObject cookie yields null from the overload.
        DataObject dataObject = (DataObject)node.getCookie(DataObject.class);

        return ModuleRegistry.getModuleCookie(dataObject);
    }
}
