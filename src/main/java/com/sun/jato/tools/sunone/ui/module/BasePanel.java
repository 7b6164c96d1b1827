package com.sun.jato.tools.sunone.ui.module;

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
 * All of our panels get a copy of the wizard data in their ctor.
 * In order to make the wizard data global to all of our panels, we make
 * an abstract base class for shared data and methods
 *
 * @see Panel
 *
 */
public abstract class BasePanel implements WizardDescriptor.Panel {

    
    
    
    /** consistent, non-optional sizing across project */
    protected Dimension WIZARD_SIZE = new Dimension(550, 400);
    
    
    
    /**
     * Created lazily on the first addChangeListener; it stays null until then, so every reader
     * checks for null.
     */
    protected transient Collection changeListeners=null;
    
    /** Flag for validity of panel */
    protected boolean valid=true;
    
    /** registered listeners */
    private EventListenerList listenerList = new EventListenerList();
    
    // data which each panel needs visibility to
    protected ModuleWizardData data;
    
   
    /**
     * Reported by isActive; it starts true.
     */
    private boolean active = true;
    /** Shift key state flag **/
    private boolean isShiftKeyActive = false;
    
    
    //  constructor and wizard data accessor methods
    
    /** Creates a new instance of BasePanel */
    protected BasePanel(ModuleWizardData wizData) {
        setWizardData(wizData);
    }
    
    
    /**
     * this method is used when we need to 
     * skip a panel depending on state-data in the wizard.
     * @return <code>int</code> The offset from the current
     *                                              wizard panel object to check for existence
     *                                              of a panel that will be skipped....
     */
    public int nextPanelOffset() {
        // The default of 1 means the next panel is never skipped; subclasses return a larger
        // offset to skip panels.
        return 1;
    }
    
    
    
    
    
    
    /**
     * get the WizardData object which encapsulates all user input.
     * @return the ModuleWizardData instance
     * @see ModuleWizardData
     */
    protected ModuleWizardData getWizardData() {
        return data;
    }
    
    /**
     * set the data object which all panels require visibility to...
     * @param wizData the ModuleWizardData instance
     * @see ModuleWizardData
     */
    protected void setWizardData(ModuleWizardData wizData) {
        data = wizData;
    }
    
    
    
    
    /**
     * all panels should provide a link to their help in JavaHelp.
     * @return the HelpCtx instance for this wizard panel
     * @see HelpCtx
     */
    public HelpCtx getHelp() {
       return new HelpCtx(BasePanel.class);
    }
    
    
    
  
    
    /**
     * Each different Panel object needs to return the Java object which
     * is the UI.
     *
     * @return <code>Component</code> instance of the JPanel is usually returned
     */
    public abstract Component getComponent();
    
    /**
     * When enabling page by page this is the time to read settings.
     * @param settings either object (stored by previous
     *         <code>readSettings</code> call on the same object, or by this one
     *         - see initial value in the parent
     *         <CODE>NewTemplateWizard</CODE>. If additional panels created from
     *         the parent iterator use it as well - they have separated iterators
     *         and their settings object does not conflict with this one
     */
    public void readSettings(Object settings) {
    }
    
    /** When enabling page by page this is the time to store settings.
     * @param settings is either object (stored by previous
     *         <code>readSettings</code> call on the same object, or by this one
     *         - see initial value in the parent
     *         <CODE>NewTemplateWizard</CODE>. If additional panels created from
     *         the parent iterator use it as well - they have separated iterators
     *         and their settings object does not conflict with this one
     */
    public void storeSettings(Object settings) {
    }
    
    

    
    
    public final void addChangeListener(ChangeListener listener) {
        // A set holds each listener at most once, so registering it twice gives a single
        // notification.
        if (changeListeners==null) changeListeners=new HashSet(4); 
        if (!changeListeners.contains(listener)) changeListeners.add(listener);        
    }

    public final void removeChangeListener(ChangeListener listener) {
        if (changeListeners!=null) changeListeners.remove(listener);
    }
    
    /**
     * Method to fire events.
     */
    public final void fireStateChange() {
        if (changeListeners!=null) {
            Iterator i=changeListeners.iterator();  
            while(i.hasNext()) { 
                ChangeListener listener = (ChangeListener)i.next();
                // Each listener gets its own ChangeEvent with this panel as the source.
                ChangeEvent event = new ChangeEvent(this);
                listener.stateChanged(event);                
            }
        }
    }
    
    /** Return if this visual representation should be 
     * accessible. A panel may be inactive to disallow user interaction.
     * Default impl. returns <code>true</code>. 
     * @return <code>true</code> if the GUI should be accessible,
     *         <code>false</code> otherwise.
     */
    public boolean isActive() {
        return active;
    }
    
    public void setActive(boolean active) {
      this.active = active;
    }
    
    /** Sets and gets the Shift key state flag **/
    public void isShiftKeyActive(boolean val) { isShiftKeyActive = val;}
    public boolean isShiftKeyActive()         { return isShiftKeyActive;}
    
      /** prevent the user from entering a space or punctuation characters by removing the character before the caret **/
    public void preventInvalidCharEntry(KeyEvent evt) {
        // Runs after the character has reached the field and strips the character before the caret for the
        // keys listed, so it must be called from a key-released handler on a JTextField.
        switch(evt.getKeyCode()) {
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
                JTextField textField = (JTextField) evt.getSource();
                String newText = textField.getText();
                int pos = textField.getCaretPosition();
                // Nothing is removed when the caret is at the start of the field.
                if (pos > 0) {
                    textField.setText(newText.substring(0,pos-1) + newText.substring(pos));
                    textField.setCaretPosition(pos-1);
                }
        }
    }
     
}
