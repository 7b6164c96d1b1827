/*
 * Builds the notice shown by the mount dialog: a read-only, word-wrapped message text in the
 * center and a checkbox below it. Ticking or unticking the box immediately stores the inverse of
 * its state as the show-dialog setting, so a ticked box stops later notices. Text area columns and
 * rows start at 50 and 20 and are then replaced by numbers read from the resource bundle when
 * those parse.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.openide.util.NbBundle;

/**
 * Panel shown to the user upon deployment. Tells him that the
 * application gets mounted at the application root
 *
 */
public class MountNotificationVisualPanel extends JPanel {
    // Reference to the resource bundle

    private static final ResourceBundle bundle = ResourceBundle.
         getBundle("com/sun/jato/tools/sunone/context/Bundle");

    public MountNotificationVisualPanel() {
        // Must run first, since the later steps use the text area and checkbox it creates.
        initComponents();
	initAccessibility();

	// Set the mnemonic
	jCheckBox1.setMnemonic(bundle.getString("MNE_CreateJSP").charAt(0));

	int cols;
	// A bundle value such as "60" gives 60 columns; a non-numeric value is reported through
	// debugNotify and the 50 columns from initComponents remain.
	try {
	    cols = Integer.parseInt(NbBundle.getMessage(classMountNotificationVisualPanel == null ? (classMountNotificationVisualPanel = classForName("com.sun.jato.tools.sunone.context.MountNotificationVisualPanel")) : classMountNotificationVisualPanel, "PARAM_MountNotificationVisualPanel_MessageCols"));
	    messageArea.setColumns(cols);
	} catch(NumberFormatException nfe) {
	    Debug.debugNotify(nfe);
        }

	
	int rows;
	// Same as for columns: a parse failure is reported and the 20 rows from initComponents remain.
	try {
	    rows = Integer.parseInt(NbBundle.getMessage(classMountNotificationVisualPanel == null ? (classMountNotificationVisualPanel = classForName("com.sun.jato.tools.sunone.context.MountNotificationVisualPanel")) : classMountNotificationVisualPanel, "PARAM_MountNotificationVisualPanel_MessageRows"));
	    messageArea.setRows(rows);
	} catch(NumberFormatException nfe) {
	    Debug.debugNotify(nfe);
        }

    }

    /**
     * Sets the panel's accessible description and name from the bundle for assistive technologies.
     */
    public void initAccessibility() {
	getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_Mount_Notification_DESC"));
	getAccessibleContext().setAccessibleName(bundle.getString("ACSD_Mount_Notification_NAME"));
    }
    
    // FormEditor says do not modify this method's content
    private void initComponents() {
        messageArea = new JTextArea();
        jCheckBox1 = new JCheckBox();

        setLayout(new BorderLayout());

        UIDefaults defaults = UIManager.getDefaults();             
        
        // With the panel background, no border and opaque false, the message reads as plain text
        // on the panel rather than as an input field.
        messageArea.setBackground((Color)defaults.get("Panel.background")); // NOI18N
        messageArea.setColumns(50);
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setRows(20);
        messageArea.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/Bundle").getString("CTL_MountNotificationMessage"));
        messageArea.setWrapStyleWord(true);
        messageArea.setBorder(null);
        // Keeps keyboard focus off the read-only message, so it goes to the checkbox.
        messageArea.setFocusable(false);
        messageArea.setMinimumSize(new Dimension(100, 100));
        messageArea.setAutoscrolls(false);
        messageArea.setOpaque(false);
        add(messageArea, BorderLayout.CENTER);

        jCheckBox1.setText(ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/Bundle").getString("CTL_DNSTDNT"));
        jCheckBox1.setLabel(ResourceBundle.getBundle("com/sun/jato/tools/sunone/context/Bundle").getString("CTL_DNSTDNT"));
        jCheckBox1.setMaximumSize(null);
        jCheckBox1.setPreferredSize(null);
        jCheckBox1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        add(jCheckBox1, BorderLayout.SOUTH);
    }

    /**
     * Writes the setting on every click, so a ticked box stores false and an unticked box stores
     * true.
     */
    private void jCheckBox1ActionPerformed(ActionEvent evt) {
	JatoSettings.getDefault().
	    setShowMountNotificationDialog(new Boolean(isShowDialog()));
    }

    /**
     * True when the checkbox is not ticked.
     */
    public boolean isShowDialog() {
	return !jCheckBox1.isSelected();
    }

    /**
     * Only changes the checkbox state; setSelected fires no action event, so the stored setting is
     * not written by this call.
     */
    public void setShowDialog(boolean val) {
	jCheckBox1.setSelected(!val);
    }

    // Variables declaration - do not modify
    private javax.swing.JTextArea messageArea;
    private javax.swing.JCheckBox jCheckBox1;
    // End of variables declaration

static Class classForName(String className) {
	    // Converts a ClassNotFoundException into a NoClassDefFoundError that keeps the original
	    // exception as its cause.
	    try {return Class.forName(className);} catch (ClassNotFoundException e) 
		{throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);} 
}

static Class classMountNotificationVisualPanel;

}
