/*
 * Swing panel that asks for a serial number and reports, through a bound "valid" property, whether
 * the text passes Install.isValidSerialNumber. A message label sits on top, with a label, the text
 * field and a trial button in a row below it. Listening starts in addNotify, which also sets the
 * message and the button state from allowTrial. After that, each edit recomputes validity, and the
 * trial button can fill a blank field with Install's trial serial number.
 */
package com.sun.jato.tools.sunone.ui.license;

import com.sun.jato.tools.sunone.Install;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.util.NbBundle;

/**
 * Panel that presents a serial number text field
 */
public class InstallSerialNumberPanel extends JPanel {
    private JButton evalButton;
    private JTextField serialNumberField;
    private JLabel serialNumberLabel;
    private JPanel jPanel1;
    private JLabel messageLabel;
    
    /**
     * Read only in addNotify and in the button handler, so the one-argument constructor can set it
     * after this() has already built the components.
     */
    private boolean allowTrial = true;
    
    public InstallSerialNumberPanel() {
        initComponents();
    }
    
    public InstallSerialNumberPanel(boolean allowTrial) {
        this();
        this.allowTrial = allowTrial;
    }
    
    public void addNotify() {
        super.addNotify();        
        // The listener is attached here rather than in the constructor, so validity events begin
        // once the panel joins a displayable hierarchy.
        serialNumberField.getDocument().addDocumentListener(
            new SerialNumberDocumentListener());
        
        if (allowTrial) {
            messageLabel.setText(NbBundle.getMessage(InstallSerialNumberPanel.class, "LBL_InstallSerialNumberPanel_TrialMessageLabel"));
            evalButton.setEnabled(true);
        } else {
            messageLabel.setText(NbBundle.getMessage(InstallSerialNumberPanel.class, "LBL_InstallSerialNumberPanel_NoTrialMessageLabel"));
            evalButton.setEnabled(false);
        }
        
        // Announces a starting invalid state, and because old and new values differ the event is
        // actually delivered.
        firePropertyChange("valid", true, false);
    }
    
    public String getSerialNumber() {
        return serialNumberField.getText();
    }
    
    private void initComponents() {
        messageLabel = new JLabel();
        jPanel1 = new JPanel();
        serialNumberLabel = new JLabel();
        serialNumberField = new JTextField();
        evalButton = new JButton();
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(new Insets(5, 8, 5, 8)));
        setMaximumSize(null);
        setMinimumSize(new Dimension(400, 120));
        setPreferredSize(new Dimension(400, 100));
        add(messageLabel, BorderLayout.NORTH);
        jPanel1.setLayout(new BorderLayout());
        serialNumberLabel.setText(
            ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/license/Bundle").getString("LBL_InstallSerialNumberPanel_serialNumberLabel"));
        jPanel1.add(serialNumberLabel, BorderLayout.WEST);
        jPanel1.add(serialNumberField, BorderLayout.CENTER);
        evalButton.setText(
            ResourceBundle.getBundle("com/sun/jato/tools/sunone/ui/license/Bundle").getString("LBL_InstallSerialNumberPanel_EvalButton"));
        evalButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    evalButtonActionPerformed(evt);
                }
            }
        );
        jPanel1.add(evalButton, BorderLayout.EAST);
        add(jPanel1, BorderLayout.SOUTH);
    }
    
    private void evalButtonActionPerformed(ActionEvent evt) {
        if (!allowTrial) {
            return;
        }
        // Whitespace-only text counts as blank, and a field holding anything else is left
        // unchanged. setText fires document events, so the listener then checks the trial number's
        // validity.
        if (serialNumberField.getText() == null || serialNumberField.getText().trim().length() == 0) {
            serialNumberField.setText(Install.getTrialSerialNumber());
        }
    }
    
    private class SerialNumberDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            update();
        }
        
        public void removeUpdate(DocumentEvent e) {
            update();
        }
        
        public void changedUpdate(DocumentEvent e) {
            // Unused, as we listen to plain text fields
        }
        
        private void update() {
            if (serialNumberField.getText() == null || serialNumberField.getText().trim().length() == 0) {
                firePropertyChange("valid", false, false);
            }
            boolean valid = Install.isValidSerialNumber(serialNumberField.getText(), allowTrial);
            // The old value is always the opposite of the new one, so every edit fires an event.
            // For example, a valid result sends false→true even if the previous event also
            // reported true.
            firePropertyChange("valid", !valid, valid);
        }
    }
}
