package com.sun.jato.tools.sunone.ui.common;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only text field of several lines that looks like a label, for
 * showing a message that may be long. The text can still be selected and
 * copied.
 */
public class MultiLineField extends JTextArea {

    /**
     * @param text the text to show
     * @param wrap whether long lines wrap at word boundaries
     */
    public MultiLineField(String text, boolean wrap) {
        super(text);
        setEditable(false);
        setOpaque(false);
        setBorder(null);
        setLineWrap(wrap);
        setWrapStyleWord(wrap);
        if (wrap) {
            // Gives the wrapped text a preferred width of 50 columns; without wrapping, the
            // longest line sets the width.
            setColumns(50);
        }
        if (UIManager.getFont("Label.font") != null) { //NOI18N
            setFont(UIManager.getFont("Label.font")); //NOI18N
        }
        // Keeps the first line in view when the field sits in a scroll pane.
        setCaretPosition(0);
    }
}
