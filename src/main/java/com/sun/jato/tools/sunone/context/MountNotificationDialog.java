/*
 * Shows a modeless information dialog holding a MountNotificationVisualPanel and a single OK
 * button, unless the user has turned the notice off in the settings. show() reads that setting,
 * stores true on first use, and queues a new instance on the Swing event thread. run() then builds
 * the dialog from the panel and displays it.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.sunone.JatoSettings;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * Dialog to show the user upon deployment. Tells him that the
 * application gets mounted at the application root
 */
public class MountNotificationDialog implements ActionListener, Runnable {

    private Dialog dialog;
    /**
     * Each instance gets its own panel; the panel's checkbox writes the setting directly.
     */
    private MountNotificationVisualPanel panel = new MountNotificationVisualPanel();

    protected MountNotificationDialog() {}

    public void run() {
	DialogDescriptor desc = new DialogDescriptor(panel,
	    NbBundle.getMessage(classMountNotificationDialog == null ? (classMountNotificationDialog = classForName("com.sun.jato.tools.sunone.context.MountNotificationDialog")) : classMountNotificationDialog, "CTL_MountNotificationDialogTitle"),
	    false, // modeless -- make sure we don't block deployment!
	    NotifyDescriptor.DEFAULT_OPTION,
	    null, 
	    this);
	desc.setOptions(new Object[] {NotifyDescriptor.OK_OPTION });
	desc.setMessageType(NotifyDescriptor.INFORMATION_MESSAGE);
        // The created dialog is kept in a field after it is shown.
        dialog = DialogDisplayer.getDefault().createDialog(desc);
        dialog.show();
     }
    
    public void actionPerformed(ActionEvent actionEvent) {
    }

    // Displays this dialog if the showDialog preference is set
    public static void show() {
	Boolean showDialog = 
	    JatoSettings.getDefault().getShowMountNotificationDialog();
	if (showDialog == null) {
	    // On first use the missing setting is stored as true, so later calls read a set value.
	    showDialog = new Boolean(true);
	    JatoSettings.getDefault().
		setShowMountNotificationDialog(showDialog);
	}
	if (showDialog.booleanValue()) {
	    // invokeLater builds the dialog on the event thread and lets show() return at once without
	    // waiting.
	    SwingUtilities.invokeLater(new MountNotificationDialog());
	}
    }

static Class classForName(String className) {
	    try {return Class.forName(className);} catch (ClassNotFoundException e) 
		{throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);} 
}

static Class classMountNotificationDialog;

}
