/*
 * Edits String properties either in place or in a multi-line panel. getAsText maps null to an
 * empty string, while setAsText stores the text unchanged. getJavaInitializationString builds a
 * quoted literal from the current value. Each custom editor is a new TextPanel seeded from
 * getAsText, and the edited text comes back through its getPropertyValue. The environment and
 * attributes are only stored and returned.
 */
package com.sun.jato.tools.sunone.common.editors;

import com.meltatra.jato.component.ExtendedPropertyEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;

/**
 * The module's editor for <code>String</code> properties: the text is edited
 * in place, or in a multi-line text area as the custom editor. A null value
 * is shown as an empty string.
 */
public class StringEditor extends PropertyEditorSupport
    implements ExPropertyEditor, ExtendedPropertyEditor {

    private PropertyEnv env;
    private Map attributes = new HashMap();

    public StringEditor() {
    }

    public void attachEnv(PropertyEnv value) {
        this.env = value;
    }

    public PropertyEnv getPropertyEnv() {
        return this.env;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public String getAsText() {
        Object value = getValue();
        return (value == null) ? "" : value.toString();
    }

    public void setAsText(String text) throws IllegalArgumentException {
        // No trimming is done here, so leading and trailing spaces are kept.
        setValue(text);
    }

    /**
     * Returns the value as a Java string literal, or "null".
     */
    public String getJavaInitializationString() {
        Object value = getValue();
        if (value == null) {
            return "null"; //NOI18N
        }
        // Only newline, carriage return, tab, double quote and backslash are escaped; for the text
        // a"b followed by a newline the result is "a\"b\n".
        String text = value.toString();
        StringBuffer buffer = new StringBuffer("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\n': buffer.append("\\n"); break; //NOI18N
                case '\r': buffer.append("\\r"); break; //NOI18N
                case '\t': buffer.append("\\t"); break; //NOI18N
                case '"': buffer.append("\\\""); break; //NOI18N
                case '\\': buffer.append("\\\\"); break; //NOI18N
                // Every other character, including other control characters and non-ASCII text, is
                // copied into the literal unchanged.
                default: buffer.append(c);
            }
        }
        return buffer.append('"').toString();
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        // The panel never calls setValue itself; the edited text reaches the property only when
        // its getPropertyValue is read. A null value opens as an empty area.
        return new TextPanel(getAsText());
    }

    /**
     * Multi-line text area for the value.
     */
    private static class TextPanel extends JPanel implements EnhancedCustomPropertyEditor {
        private JTextArea textArea;

        TextPanel(String text) {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 11));
            textArea = new JTextArea(text, 8, 40);
            add(new JScrollPane(textArea), BorderLayout.CENTER);
        }

        /**
         * The text is returned exactly as typed, so an emptied area yields "" rather than null.
         */
        public Object getPropertyValue() throws IllegalStateException {
            return textArea.getText();
        }
    }
}
