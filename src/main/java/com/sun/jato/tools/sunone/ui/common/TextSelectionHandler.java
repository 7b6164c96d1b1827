package com.sun.jato.tools.sunone.ui.common;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Selects the whole content of a text field when it gains the focus, so that
 * typing replaces it (for example a default name).
 *
 */
public class TextSelectionHandler extends FocusAdapter {

    public TextSelectionHandler() {
    }

    /**
     * Starts selecting the content of the component on focus. A component is
     * only listened to once, however often this is called.
     */
    public void addListeners(JTextComponent component) {
        // Removing first keeps one registration per component, so repeated calls never select the
        // content twice on one focus event.
        component.removeFocusListener(this);
        component.addFocusListener(this);
    }

    public void focusGained(FocusEvent e) {
        // Other sources are ignored, so the handler can be attached to any component without a
        // cast failure.
        if (e.getComponent() instanceof JTextComponent) {
            ((JTextComponent)e.getComponent()).selectAll();
        }
    }
}
