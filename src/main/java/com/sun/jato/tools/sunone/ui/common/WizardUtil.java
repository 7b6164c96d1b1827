package com.sun.jato.tools.sunone.ui.common;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.context.JatoWebContextObject;
import com.sun.jato.tools.sunone.ui.model.datasource.DataSourceWizardData;
import com.sun.jato.tools.sunone.util.NameUtil;

import com.meltatra.jato.component.ComponentDescriptor;
import com.meltatra.jato.component.ExtensibleComponentInfo;

import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * <p>Static helpers shared by the module's wizards: launching a template
 * wizard, finding the wizard's starting folder, and reporting validation
 * messages.</p>
 *
 */
public final class WizardUtil {

    // Public Constants ........................................................

    /** The size every wizard panel of the module asks for. */
    public static final Dimension PREFERRED_SIZE = new Dimension(550, 400);


    private WizardUtil() {
        // utility class pattern
    }


    // Public Methods ..........................................................

    /**
     * Runs the wizard of the template at the given path under the
     * <code>Templates/</code> folder of the system file system, with no
     * preset target folder.
     *
     * @param templatePath path below <code>Templates/</code>, for example
     *        "JatoAppFrame/Application"
     */
    public static void executeWizard(String templatePath) throws IOException {
        executeWizard(templatePath, null);
    }

    /**
     * Runs the wizard of the template at the given path under the
     * <code>Templates/</code> folder of the system file system. A non-null
     * target is the folder the new object goes to unless the user picks
     * another.
     */
    public static void executeWizard(String templatePath, DataFolder target)
        throws IOException {

        // The path is relative to the root of the system file system, so
        // "JatoAppFrame/Application" is looked up as "Templates/JatoAppFrame/Application".
        FileObject templateFile = Repository.getDefault().getDefaultFileSystem()
            .findResource("Templates/" + templatePath); // NOI18N
        // A missing template fails with a message naming the path rather than with an error from
        // DataObject.find.
        if (templateFile == null) {
            throw new FileNotFoundException(NbBundle.getMessage(WizardUtil.class,
                "ERR_MSG_TemplateNotFound", templatePath)); // NOI18N
        }

        DataObject template = DataObject.find(templateFile);
        TemplateWizard wizard = new TemplateWizard();
        // The two-argument form presets the target folder; the one-argument form leaves the folder
        // choice to the wizard.
        if (target != null) {
            wizard.instantiate(template, target);
        } else {
            wizard.instantiate(template);
        }
    }

    /**
     * Returns the folder of the first activated node: the folder itself when
     * the node is a folder, otherwise the folder holding the node's data
     * object. A node without a data object (such as the data sources node of
     * an application) stands for the data object of its nearest ancestor that
     * has one. Returns null when no node is activated or none is found.
     */
    public static DataFolder getFolderFromActivatedNodes() {
        // With several nodes selected, only the first decides the folder.
        Node[] nodes = TopComponent.getRegistry().getActivatedNodes();
        if (nodes == null || nodes.length == 0) {
            return null;
        }

        DataObject dataObject = null;
        // Walks up the parents until one yields a DataObject; a root's parent is null, which ends
        // the walk with nothing found.
        for (Node node = nodes[0]; node != null && dataObject == null; node = node.getParentNode()) {
            dataObject = (DataObject)node.getCookie(DataObject.class);
        }
        if (dataObject == null) {
            return null;
        }
        if (dataObject instanceof DataFolder) {
            return (DataFolder)dataObject;
        }
        // For a file, the new object goes into the folder beside it.
        return dataObject.getFolder();
    }

    /**
     * Returns whether the folder lies in the classes file system of the given
     * application, i.e. is a package folder the module's objects can be
     * created in.
     */
    public static boolean isClassFolder(JatoWebContextObject context, DataFolder folder)
        throws IOException {

        // Missing context or folder means "not a class folder" rather than an error.
        if (context == null || folder == null) {
            return false;
        }
        // Only the file system is compared, so any folder in it qualifies whatever its depth.
        return folder.getPrimaryFile().getFileSystem().equals(context.getClassesBase());
    }

    /**
     * Makes an id from the name that is a Java identifier starting with a
     * capital, and unique (ignoring case) among the ids already in the name
     * space by a numeric suffix ("Name", "Name1", "Name2", ...). The new id is
     * added to the name space.
     *
     * @param name the name the id is based on, for example a model field name
     * @param nameSpace the ids already given out, as keys
     */
    public static String generateId(String name, HashMap nameSpace) {
        // For example "first name" becomes "firstName", then "FirstName".
        String baseId = NameUtil.capitalize(NameUtil.toJavaIdentifier(name));
        String id = baseId;
        int suffix = 1;
        // Case is ignored, so with "name" already present "Name" becomes "Name1"; each try scans
        // all keys of the name space.
        while (containsIgnoreCase(nameSpace, id)) {
            id = baseId + suffix++;
        }
        // The id is kept with its source name as value, so a later call with the same name gets
        // the next suffix.
        nameSpace.put(id, name);
        return id;
    }

    /**
     * Shows the collected validation messages, one per line, in an error
     * dialog.
     *
     * @return true when there was no message, false when one was shown
     */
    public static boolean notifyValidationMessage(Vector messages) {
        // Null and empty both count as valid, so callers can pass what they collected without a
        // check.
        if (messages == null || messages.isEmpty()) {
            return true;
        }

        StringBuffer text = new StringBuffer();
        for (int i = 0; i < messages.size(); i++) {
            // Messages are separated, with no newline after the last.
            if (i > 0) {
                text.append('\n');
            }
            text.append(messages.get(i));
        }
        DialogDisplayer.getDefault().notify(
            new NotifyDescriptor.Message(text.toString(), NotifyDescriptor.ERROR_MESSAGE));
        return false;
    }

    /**
     * Returns whether the name can be a data source name: it starts with a
     * Java identifier character and is not a Java keyword. The rule is the one
     * the data source wizard checks again when it finishes.
     */
    public static boolean isValidDataSourceIdentifier(String name) {
        // A fresh DataSourceWizardData is made on each call so this check and the wizard's final
        // check share one rule.
        return new DataSourceWizardData().isDataSourceIdentifier(name);
    }

    /**
     * Warns the user when a wizard starts without an application to work
     * in, or with a start folder that is not a package folder of that
     * application.
     *
     * @param messageType the <code>NotifyDescriptor</code> message type of
     *        the warning, for example <code>WARNING_MESSAGE</code>
     * @param context the application the wizard starts in, or null
     * @param folder the folder the wizard starts in, or null when it has none
     */
    public static void handleWizardInitWarnings(int messageType,
        JatoWebContextObject context, DataFolder folder) {

        String message = null;
        if (context == null) {
            message = NbBundle.getMessage(WizardUtil.class,
                "MSG_WizardInitNoApplication"); // NOI18N
        } else if (folder != null) {
            // A failure while checking is logged and counts as not a class folder, so the user
            // still gets the warning.
            boolean classFolder = false;
            try {
                classFolder = isClassFolder(context, folder);
            } catch (IOException e) {
                Debug.logDebugException(Debug.IGNORED_EXCEPTION, e, true);
            }
            if (!classFolder) {
                message = NbBundle.getMessage(WizardUtil.class,
                    "MSG_WizardInitNotClassFolder", folder.getName()); // NOI18N
            }
        }

        if (message != null) {
            // Shown once the wizard's panel is up: the callers run inside addNotify, where a
            // modal dialog would block while the component tree is locked.
            final NotifyDescriptor descriptor = new NotifyDescriptor.Message(message, messageType);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    DialogDisplayer.getDefault().notify(descriptor);
                }
            });
        }
    }

    /**
     * Returns the name to show for a component: its display name, else its
     * name, else its component class name.
     */
    public static String getExtensibleInfoName(ExtensibleComponentInfo info) {
        // Missing info or descriptor gives "" rather than null, so callers can show the result
        // directly.
        if (info == null || info.getComponentDescriptor() == null) {
            return "";
        }
        ComponentDescriptor descriptor = info.getComponentDescriptor();
        String result = descriptor.getDisplayName();
        if (result == null || result.length() == 0) {
            result = descriptor.getName();
        }
        // An empty name counts as missing at each step; the class name is the last choice and is
        // returned as the descriptor gives it.
        if (result == null || result.length() == 0) {
            result = descriptor.getComponentClassName();
        }
        return result;
    }


    /**
     * Returns whether the caller of the calling <code>isValid()</code> is the
     * toolkit (AWT or Swing) asking <code>Component.isValid()</code> whether
     * the layout is up to date, rather than a wizard or dialog asking whether
     * the panel's input is valid. A panel that is both a component and a
     * wizard panel has one <code>isValid()</code> for both questions, and
     * answers the toolkit with <code>super.isValid()</code>; otherwise the
     * toolkit never lays out a panel whose input is valid.
     */
    public static boolean isLayoutCheck() {
        // Frame 0 is this method, frame 1 the panel's isValid() and frame 2 its caller, so this
        // must be called directly from isValid(); another helper in between shifts the frames.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // A stack too short to have a caller gives "", which is never a layout check.
        String caller = (stack.length > 2) ? stack[2].getClassName() : ""; //NOI18N
        return caller.startsWith("java.awt.") || caller.startsWith("javax.swing."); //NOI18N
    }


    // Private Methods .........................................................

    private static boolean containsIgnoreCase(HashMap nameSpace, String id) {
        // Keys are compared by their string values, so keys that are not strings still match.
        for (Iterator i = nameSpace.keySet().iterator(); i.hasNext();) {
            if (id.equalsIgnoreCase(String.valueOf(i.next()))) {
                return true;
            }
        }
        return false;
    }
}
