package com.sun.jato.tools.sunone.util;

import java.awt.Dialog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.UserCancelException;

/**
 * <p>Utility class for showing modal <code>JPanel</code>s in a NetBeans
 * dialog.</p>
 *
 */
public class DialogUtil {

    //
    // Constants
    //

    public static final String PROP_VALID = "valid";


    // Public Methods ..........................................................

    /**
     * <p>Creates and shows a modal dialog with the specified
     * <code>JPanel</code> in the core of it.  The dialog is constructed
     * from the supplied <code>DialogDescriptor</code>, and populated with
     * the <code>JPanel</code> provided.</p>
     */
    public static void showDialog(JPanel dialogPanel, DialogDescriptor dialogDescriptor)
        throws UserCancelException {

        // The listener is attached before the dialog is shown, so PROP_VALID changes made while it
        // is open reach the OK button.
        DialogUtil.attachDialogDescriptor(dialogPanel, dialogDescriptor);

        Dialog dialog = DialogDisplayer.getDefault().createDialog(dialogDescriptor);
        // A null argument centers the dialog on the screen.
        dialog.setLocationRelativeTo(null);

        // For a modal descriptor this blocks until the dialog is closed, so getValue below holds
        // the user's choice.
        dialog.setVisible(true);

        // Cancel, closing the window and No are all reported the same way, as UserCancelException.
        // Any other value counts as acceptance.
        if (dialogDescriptor.getValue() == DialogDescriptor.CANCEL_OPTION
            || dialogDescriptor.getValue() == DialogDescriptor.CLOSED_OPTION
            || dialogDescriptor.getValue() == NotifyDescriptor.NO_OPTION) {

            throw new UserCancelException();
        }
    }

    /**
     * <p>Attaches a <code>DialogDescriptor</code> to a specified
     * <code>JPanel</code>.  This makes the dialog's OK button status update
     * in synch with changes made to the panel's <code>PROP_VALID</code>
     * property.</p>
     */
    public static PropertyChangeListener attachDialogDescriptor(JPanel panel,
		DialogDescriptor descriptor) {

        // The listener is returned so callers can remove it from the panel later.
        DialogDescriptorAdapter result = new DialogDescriptorAdapter(descriptor);

        panel.addPropertyChangeListener(result);

        return result;
    }


    //
    // Nested Classes
    //

    public static class DialogDescriptorAdapter implements PropertyChangeListener {

		// Instance Variables ........................................................

		private DialogDescriptor descriptor;


		// Constructors ..............................................................

        public DialogDescriptorAdapter(DialogDescriptor descriptor) {
            this.descriptor = descriptor;
        }


		// Public Methods ............................................................

		public void propertyChange(PropertyChangeEvent evt) {
			// Other property names are ignored. For PROP_VALID the new value must be a non-null
			// Boolean, or the cast or unboxing fails.
			if ( evt.getPropertyName().equals(PROP_VALID) ) {
				descriptor.setValid(((Boolean)evt.getNewValue()).booleanValue());
			}
		}
    }


    // Private Constructors ....................................................

    private DialogUtil() {
    }

}
