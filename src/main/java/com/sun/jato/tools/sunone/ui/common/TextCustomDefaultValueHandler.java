package com.sun.jato.tools.sunone.ui.common;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * This class is used to handle default value in a text field
 * 
 */

public class TextCustomDefaultValueHandler 
        implements DocumentListener, Runnable {
    
    private String defaultValue;
    private JTextComponent component;
    
    /**
     * Creates a handler for the given component and default value.
     */
    public TextCustomDefaultValueHandler(JTextComponent c, String defaultValue) {
        assert c != null;
        // This first assignment is overwritten two lines below. The default value may be null,
        // which makes setText clear the field.
        this.defaultValue = "";
        this.component = c;
        this.defaultValue = defaultValue;
    }
    
    public boolean isDefaultValue(String value) {
        
        boolean result = false;
        
        if( (value == null) ||
        value.length() == 0 ||
        value.equals(this.defaultValue) ) {
            result = true;
        }
        
        return result;
    }
    
    public void addListeners() {
        component.getDocument().addDocumentListener(this);
    }
    
    public void removeListeners() {
        component.getDocument().removeDocumentListener(this);
    }
    
    public void changedUpdate(javax.swing.event.DocumentEvent e) {
        // The text check is deferred because a document must not be changed from inside its own
        // listener callback.
        SwingUtilities.invokeLater(this);
    }
    
    public void insertUpdate(javax.swing.event.DocumentEvent e) {
        SwingUtilities.invokeLater(this);
    }
    
    public void removeUpdate(javax.swing.event.DocumentEvent e) {
        // Perform action when text is removed
        SwingUtilities.invokeLater(this);
    }
    
    public void run() {
        // Only a fully empty field is reset. Whitespace-only text is left as it is.
        if( component.getText().equals("") ) { //NOI18N
            // Restore the default value when the text is emptied.
            // Listeners are detached meanwhile so setting the text does not re-trigger this handler
            removeListeners();
            component.setText(defaultValue);
            // The restored default is selected, so the next keystroke replaces it.
            component.selectAll();
            addListeners();
        }
    }
}
