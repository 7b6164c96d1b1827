package com.sun.jato.tools.sunone.ui.app;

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

public abstract class BasePanel implements WizardDescriptor.Panel
{
    /** Normal height and width for the wizard windows */
    protected Dimension WIZARD_SIZE = new Dimension(550, 400);

    protected transient Collection changeListeners = null;
    protected boolean valid = true;
    private EventListenerList listenerList = new EventListenerList();
    protected AppWizardData data;
    private boolean active = true;
    private boolean isShiftKeyActive = false;

    protected BasePanel(AppWizardData wizData)
    {
        setWizardData(wizData);
    }

    public int nextPanelOffset()
    {
        return 1;
    }

    protected AppWizardData getWizardData()
    {
        return this.data;
    }

    protected void setWizardData(AppWizardData wizData)
    {
        this.data = wizData;
    }

    public HelpCtx getHelp()
    {
        return new HelpCtx(BasePanel.class);
    }

    public abstract Component getComponent();

    public void readSettings(Object settings)
    {
    }

    public void storeSettings(Object settings)
    {
    }

    public final void addChangeListener(ChangeListener listener)
    {
        if (changeListeners == null)
            changeListeners = new HashSet(4);

        // Duplicates are ignored, and since this is a HashSet the notification order is not
        // defined.
        if (!changeListeners.contains(listener))
            changeListeners.add(listener);
    }

    public final void removeChangeListener(ChangeListener listener)
    {
        if (changeListeners != null)
            changeListeners.remove(listener);
    }

    public final void fireStateChange()
    {
        if (changeListeners != null)
        {
            Iterator i = changeListeners.iterator();

            while (i.hasNext())
            {
                ChangeListener listener = (ChangeListener)i.next();
                // Each listener gets its own event, with this panel as the source.
                ChangeEvent event = new ChangeEvent(this);
                listener.stateChanged(event);                
            }
        }
    }
    
    public boolean isActive()
    {
        return this.active;
    }
    
    public void setActive(boolean active)
    {
        this.active = active;
    }
    
    /**
     * It sets the isShiftKeyActive attribute defined on true if shift key
     * was pressed or false if shift key was not pressed.
     *
     * @params val Boolean value which indicates whether shift key was pressed
     *             or not.
     */
    public void isShiftKeyActive(boolean val)
    {
       this.isShiftKeyActive = val; 
    }
    
    /**
     * It returns whether shift key was pressed or not.
     *
     * @return val Boolean value which indicates whether shift key was pressed
     *             or not.
     */
    public boolean isShiftKeyActive()
    {
        return this.isShiftKeyActive;
    }    
    
    /**
     * Meant for key-released events on a JTextField: it drops the character before the caret,
     * which is where the typed key went.
     */
    public void preventInvalidCharEntry(KeyEvent evt)
    {
        switch (evt.getKeyCode())
        {
            // remove spaces and other invalid characters
            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_COMMA:
            case KeyEvent.VK_PERIOD:
            case KeyEvent.VK_SLASH:
            case KeyEvent.VK_SEMICOLON:
            case KeyEvent.VK_EQUALS:
            case KeyEvent.VK_OPEN_BRACKET:
            case KeyEvent.VK_BACK_SLASH:
            case KeyEvent.VK_CLOSE_BRACKET:
            case KeyEvent.VK_MULTIPLY:
            case KeyEvent.VK_AMPERSAND:
            case KeyEvent.VK_ASTERISK:
            case KeyEvent.VK_QUOTEDBL:
            case KeyEvent.VK_LESS:
            case KeyEvent.VK_GREATER:
            case KeyEvent.VK_BRACELEFT:
            case KeyEvent.VK_BRACERIGHT:
            case KeyEvent.VK_BACK_QUOTE:
            case KeyEvent.VK_QUOTE:
            case KeyEvent.VK_COLON:
            case KeyEvent.VK_EXCLAMATION_MARK:
            case KeyEvent.VK_LEFT_PARENTHESIS:
            case KeyEvent.VK_PLUS:
            case KeyEvent.VK_RIGHT_PARENTHESIS:
                // A ClassCastException is thrown if the event source is not a JTextField.
                JTextField textField = (JTextField) evt.getSource();
                String newText = textField.getText();
                int caret = textField.getCaretPosition();
                // Nothing is dropped when the caret is at the start of the field.
                if (caret > 0)
                {
                    textField.setText(newText.substring(0, caret - 1)
                        + newText.substring(caret));
                    textField.setCaretPosition(caret - 1);
                }
                break;
            default:
                break;
        }
    }    
}
