/*
 * Looks up a message by key in the resource bundle tied to the given class, fills in the
 * arguments, and shows it to the user through the default dialog displayer with the given message
 * type.
 */
package com.sun.jato.tools.sunone.util;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * Encapsulates message utility methods to help show messages to the user nicer.
 */
public final class MessageUtil {

    private MessageUtil() {
        // utility class pattern
    }

    public static void notifyMessage(Class bundleClass, String bundleKey, Object arg, int notifyDescriptorMsgType) {
        // Wraps the single argument as the only element of an array, so it fills the message's
        // first placeholder, then delegates to the array form.
        Object[] args = new Object[] {arg};
        notifyMessage(bundleClass, bundleKey, args, notifyDescriptorMsgType);
    }
    public static void notifyMessage(Class bundleClass, String bundleKey, Object args[], int notifyDescriptorMsgType) {
        DialogDisplayer.getDefault().notify(
            new NotifyDescriptor.Message(
                NbBundle.getMessage(bundleClass, bundleKey, args),
                notifyDescriptorMsgType));
    }
}
