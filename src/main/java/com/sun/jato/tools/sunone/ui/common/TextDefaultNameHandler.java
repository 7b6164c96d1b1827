package com.sun.jato.tools.sunone.ui.common;

import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Handles the default name placeholder of a wizard's name field: when the
 * user empties the field, the placeholder comes back, selected. The
 * placeholder stands for "let the wizard make up a name".
 *
 */
public class TextDefaultNameHandler extends TextCustomDefaultValueHandler {

    /**
     * Creates a handler for the given name field.
     */
    public TextDefaultNameHandler(JTextField field) {
        super(field, getDefaultName());
    }

    /**
     * Returns whether the name is empty or the default name placeholder.
     */
    public static boolean isDefaultName(String name) {
        // Null and empty count as the default too, so a cleared field and the untouched
        // placeholder both mean the wizard makes up the name.
        return (name == null) || (name.length() == 0) || name.equals(getDefaultName());
    }

    /**
     * Read from the bundle on each call, so the constructor and isDefaultName compare against the
     * same localized text.
     */
    private static String getDefaultName() {
        return NbBundle.getMessage(TextDefaultNameHandler.class, "LBL_DefaultName"); //NOI18N
    }
}
