package com.sun.jato.tools.sunone.ui.model;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * ModelBasePanel
 *
 * Parent class for all panels implemented for the Model wizard.  Extend this to
 * add new panels to the Model wizard.  WizardPanels return a Component from their
 * getComponent() method.  This Component is the visual presentation of the panel.
 *
 */
public abstract class ModelBasePanel implements WizardDescriptor.Panel, ModelWizardPanel {

    /** The Wizard Size */
    protected Dimension WIZARD_SIZE = new Dimension(550, 400);


    /** Every panel has the ability to say that it is valid to navigate away from. */
    protected boolean valid = true;



    /** Wizard Data shared between the panels of the wizard. */
    protected ModelWizardData data = null;


    /** Is this panel active or steady state? */
    private boolean active = true;


    /** List of interested listeners. */
    private EventListenerList listenerList = new EventListenerList();



    /**
     * Constructor for ModelBasePanel.
     *
     */
    protected ModelBasePanel(ModelWizardData data) {
        // Calls the overridable setter from the constructor, so a subclass override runs before
        // the subclass's own fields are set.
        setWizardData(data);
    }

    /**
     * Offset to the next panel in the wizard sequence.
     *
     */
    int nextPanelOffset() {
        // Package-private default of one step forward; a subclass may return another offset.
        return 1;
    }


    public abstract Component getComponent();


    /**
     * Return the ModelWizardData instance used to communicate between
     * the panels in the Model wizard.
     *
     */
    public ModelWizardData getWizardData() {
        // Shared by reference with every other panel, so changes are seen by all panels.
        return data;
    }


    /**
     * Set the ModelWizardData instance used to communicate between
     * the panels in the Model wizard.
     *
     */
    public void setWizardData(ModelWizardData data) {
        this.data= data;
    }


    /**
     * This method answers the question: "Should Wizard or whoever uses this panel
     * be able to leave the panel and navigate away from it (such as left/right)
     * to another panel?"
     *
     * @return - Returns <code>true</code> if this panel is valid to leave; otherwise
     *  <code>false</code>.
     */
    public boolean isValid() {
        // Defaults to true; subclasses change valid themselves and should fire a change so the
        // wizard rechecks it.
        return valid;
    }


    /**
     * Help context.
     *
     * @return A <code>HelpCtx</code> object for help on this panel.
     */
    public HelpCtx getHelp() {
        return new HelpCtx(ModelBasePanel.class);
    }


    /**
     * Read settings.
     *
     * @param settings
     */
    public void readSettings(Object settings) {
    }


    /**
     * Store settings.
     *
     * @param settings
     */
    public void storeSettings(Object settings) {
    }


    /**
     *  Add a ChangeListener to this panel.
     */
    public synchronized void addChangeListener(ChangeListener listener) {
        // Synchronized together with remove so concurrent changes do not interleave.
        listenerList.add(ChangeListener.class, listener);
    }


    /**
     * Remove a ChangeListener to this panel.
     */
    public synchronized void removeChangeListener(ChangeListener listener) {
        listenerList.remove(ChangeListener.class, listener);
    }


    /**
     * Notify the change listeners of this panel: iterate through the
     * listener list and call stateChanged on each ChangeListener.
     */
    protected void fireChangeListenerStateChanged(Object changedObject) {

        // The event is created lazily, only when at least one ChangeListener is present, and then
        // one instance is shared by all.
        ChangeEvent e = null;

        // Guaranteed to be non-null.
        Object[] listeners = listenerList.getListenerList();

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        for (int i = (listeners.length-2); i>=0; i-=2) {
            // The list stores class and listener in pairs, so index i is the type and i+1 is the
            // listener.
            if (listeners[i] == ChangeListener.class) {
                if (e == null) {
                    e = new ChangeEvent(changedObject);
                }
                ((ChangeListener)listeners[i+1]).stateChanged(e);
            }
        }
    }


    /**
     * Is this panel active or steady state?
     *
     * @return - Returns <code>true</code> if this panel is active, otherwise
     * <code>false</code> if is supposed to be steady state.
     */
    public boolean isActive() {
        // Starts true for every new panel.
        return active;
    }


    /**
     * Set the active state of this panel to the <code>isActive</code>
     * state.
     *
     * @param isActive True if the panel is to be active.
     */
    public void setActive(boolean isActive) {
        this.active = isActive;
    }



}
