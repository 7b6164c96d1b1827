package com.sun.jato.tools.sunone.ui.importapp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Abstract base for the import wizard panels: it holds the shared wizard data, change listeners
 * and key filtering, and subclasses supply the visual component.
 */
public abstract class BasePanel implements WizardDescriptor.Panel
{
    protected Dimension WIZARD_SIZE = new Dimension(550,400);

    /** The list of change listeners if any */
    protected transient Collection changeListeners = null;

    /** Cached valid flag */
    protected boolean valid = true;

    /** The event listener list */
    private EventListenerList listenerList = new EventListenerList();

    /** The wizard data object */
    protected ImportAppWizardData data;

    /** Specifies if this panel is active, i.e. user can change values */
    private boolean active = true;

    /** Specifies whether the shift key is pressed */
    private boolean isShiftKeyActive = false;

    protected BasePanel(ImportAppWizardData wizData) {
        setWizardData(wizData);
    }

    /**
     * An offset of 1 means the wizard moves on to the very next panel.
     */
    public int nextPanelOffset() {
        return 1;
    }

    protected ImportAppWizardData getWizardData() {
        return data;
    }

    protected void setWizardData(ImportAppWizardData wizData) {
        data = wizData;
    }

    /**
     * Provides the help context for this panel
     */
    public HelpCtx getHelp() {
        // Keyed on BasePanel itself, so every subclass that does not override this shares one help
        // topic.
        return new HelpCtx(BasePanel.class);
    }

    abstract public Component getComponent();

    public void readSettings(Object settings) {
    }

    public void storeSettings(Object settings) {
    }

    /**
     * Add a change listener to the panel
     *
     * @param l the change listener instance
     */
    public final void addChangeListener(ChangeListener l) {
        // The set is created on first registration. Adding a listener that is already present
        // leaves it registered once.
        if (changeListeners == null)
            changeListeners = new HashSet(4);
        if (!changeListeners.contains(l))
            changeListeners.add(l);
    }

    /**
     * Remove a change listener to the panel
     *
     * @param l the change listener instance
     */
    public final void removeChangeListener(ChangeListener l) {
        if (changeListeners == null)
            return;
        changeListeners.remove(l);
    }

    /**
     * Fire a state change event to all listeners
     */
    public final void fireStateChange() {
        if (changeListeners == null)
            return;
        // This iterates the live set in unspecified hash order. A listener must not add or remove
        // listeners from inside stateChanged.
        Iterator i = changeListeners.iterator();
        while (i.hasNext()) {
            final ChangeListener l = (ChangeListener)i.next();
            // Each listener gets its own event whose source is this panel.
            final ChangeEvent e = new ChangeEvent(this);
            l.stateChanged(e);
        }
    }

    /**
     * Specifies whether this panel is active, i.e. whether the client data
     * may be changed.
     *
     * @return true if this panel is active, false otherwise
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the active status of this panel
     *
     * @param status true if this panel is to be active, false otherwise
     */
    public void setActive(boolean status) {
        active = status;
    }

    /**
     * Sets whether the shift key is pressed
     */
    public void isShiftKeyActive(boolean val) {
        isShiftKeyActive = val;
    }

    /**
     * Used by derived classes to determine whether the shift key is pressed
     */
    public boolean isShiftKeyActive() {
        return isShiftKeyActive;
    }

    /**
     * Removes the character before the caret in the source text field when the key
     * of the event is one of the invalid characters
     */
    public void preventInvalidCharEntry(KeyEvent evt) {
        // Matching is on the key code, not the typed character.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_SPACE :
            case KeyEvent.VK_COMMA :
            case KeyEvent.VK_PERIOD :
            case KeyEvent.VK_SLASH :
            case KeyEvent.VK_SEMICOLON :
            case KeyEvent.VK_EQUALS :
            case KeyEvent.VK_OPEN_BRACKET :
            case KeyEvent.VK_BACK_SLASH :
            case KeyEvent.VK_CLOSE_BRACKET :
            case KeyEvent.VK_MULTIPLY :
            case KeyEvent.VK_AMPERSAND :
            case KeyEvent.VK_ASTERISK :
            case KeyEvent.VK_QUOTEDBL :
            case KeyEvent.VK_LESS :
            case KeyEvent.VK_GREATER :
            case KeyEvent.VK_BRACELEFT :
            case KeyEvent.VK_BRACERIGHT :
            case KeyEvent.VK_BACK_QUOTE :
            case KeyEvent.VK_QUOTE :
            case KeyEvent.VK_COLON :
            case KeyEvent.VK_EXCLAMATION_MARK :
            case KeyEvent.VK_LEFT_PARENTHESIS :
            case KeyEvent.VK_PLUS :
            case KeyEvent.VK_RIGHT_PARENTHESIS :
                // The event source must be a JTextField. The character just before the caret is
                // dropped, and nothing is dropped when the caret is at the start.
                JTextField textField = (JTextField)evt.getSource();
                final String newText = textField.getText();
                final int caret = textField.getCaretPosition();
                if (caret > 0) {
                    textField.setText(newText.substring(0, caret - 1) + newText.substring(caret));
                    textField.setCaretPosition(caret - 1);
                }
                break;
            default :
                break;
        }
    }
}
