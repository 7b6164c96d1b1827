/* Stand-in for the IDE's org.openide.NotifyDescriptor: only the members this module calls. */
package org.openide;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import javax.swing.JOptionPane;

public class NotifyDescriptor {
    public static final Object YES_OPTION = new Integer(JOptionPane.YES_OPTION);
    public static final Object NO_OPTION = new Integer(JOptionPane.NO_OPTION);
    public static final Object CANCEL_OPTION = new Integer(JOptionPane.CANCEL_OPTION);
    public static final Object OK_OPTION = new Integer(JOptionPane.OK_OPTION);
    public static final Object CLOSED_OPTION = new Integer(JOptionPane.CLOSED_OPTION);
    public static final int DEFAULT_OPTION = JOptionPane.DEFAULT_OPTION;
    public static final int YES_NO_OPTION = JOptionPane.YES_NO_OPTION;
    public static final int YES_NO_CANCEL_OPTION = JOptionPane.YES_NO_CANCEL_OPTION;
    public static final int OK_CANCEL_OPTION = JOptionPane.OK_CANCEL_OPTION;
    public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
    public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
    public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
    public static final int QUESTION_MESSAGE = JOptionPane.QUESTION_MESSAGE;
    public static final int PLAIN_MESSAGE = JOptionPane.PLAIN_MESSAGE;
    static final String PROP_VALID = "valid";

    private Object message;
    private String title;
    private int optionType;
    private int messageType;
    private Object[] options;
    private Object initialValue;
    private Object value;
    private boolean valid = true;
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public NotifyDescriptor(Object message, String title, int optionType, int messageType,
            Object[] options, Object initialValue) {
        this.message = message;
        this.title = title;
        this.optionType = optionType;
        this.messageType = messageType;
        this.options = options;
        this.initialValue = initialValue;
        this.value = initialValue;
    }

    public Object getMessage() { return message; }
    void setMessage(Object m) { message = m; }
    public String getTitle() { return title; }
    public void setTitle(String t) { String o = title; title = t; changes.firePropertyChange("title", o, t); }
    public int getMessageType() { return messageType; }
    /**
     * Accepts any number and fires no change event, whereas the IDE rejects an unknown message
     * type with IllegalArgumentException and tells listeners of the change.
     */
    public void setMessageType(int t) { messageType = t; }
    public void setOptions(Object[] o) { Object[] old = options; options = o; changes.firePropertyChange("options", old, o); }
    public Object getInitialValue() { return initialValue; }
    public Object getValue() { return value; }
    public void setValue(Object v) { Object o = value; value = v; changes.firePropertyChange("value", o, v); }
    public boolean isValid() { return valid; }
    public void setValid(boolean v) {
        boolean o = valid; valid = v;
        changes.firePropertyChange(PROP_VALID, Boolean.valueOf(o), Boolean.valueOf(v));
    }
    public void addPropertyChangeListener(PropertyChangeListener l) { changes.addPropertyChangeListener(l); }
    public void removePropertyChangeListener(PropertyChangeListener l) { changes.removePropertyChangeListener(l); }
    protected void firePropertyChange(String name, Object o, Object n) { changes.firePropertyChange(name, o, n); }

    /** Options shown for an option type when no explicit options are set. */
    Object[] defaultOptions() {
        if (options != null) return options;
        switch (optionType) {
            case YES_NO_OPTION: return new Object[] { YES_OPTION, NO_OPTION };
            case YES_NO_CANCEL_OPTION: return new Object[] { YES_OPTION, NO_OPTION, CANCEL_OPTION };
            case OK_CANCEL_OPTION: return new Object[] { OK_OPTION, CANCEL_OPTION };
            default: return new Object[] { OK_OPTION };
        }
    }

    public static class Message extends NotifyDescriptor {
        public Message(Object message) { this(message, INFORMATION_MESSAGE); }
        public Message(Object message, int messageType) {
            // The title stays null here, so the dialog's title bar is empty, whereas the IDE gives
            // a message a default localized title.
            super(message, null, DEFAULT_OPTION, messageType, new Object[] { OK_OPTION }, OK_OPTION);
        }
    }

    public static class Confirmation extends NotifyDescriptor {
        public Confirmation(Object message) { this(message, YES_NO_CANCEL_OPTION); }
        public Confirmation(Object message, int optionType) { this(message, null, optionType); }
        public Confirmation(Object message, String title, int optionType) {
            // With no title given, the title stays null and the dialog's title bar is empty,
            // whereas the IDE supplies a default localized title for a confirmation.
            super(message, title, optionType, QUESTION_MESSAGE, null, null);
        }
    }

    /** A question answered with one line of text: a label and a text field, OK and Cancel. */
    public static class InputLine extends NotifyDescriptor {
        private final javax.swing.JTextField field = new javax.swing.JTextField(25);

        public InputLine(String text, String title) {
            super(null, title, OK_CANCEL_OPTION, PLAIN_MESSAGE, null, OK_OPTION);
            javax.swing.JPanel p = new javax.swing.JPanel(new java.awt.BorderLayout(6, 0));
            javax.swing.JLabel l = new javax.swing.JLabel(text);
            l.setLabelFor(field);
            p.add(l, java.awt.BorderLayout.WEST);
            p.add(field, java.awt.BorderLayout.CENTER);
            setMessage(p);
        }

        public String getInputText() {
            return field.getText();
        }

        public void setInputText(String text) {
            field.setText(text);
            field.selectAll();
        }
    }
}
