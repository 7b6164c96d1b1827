package com.sun.jato.tools.sunone.ui.model.db;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * A static helper holder with no instances.
 */
public final class WizardUtils {
    /**
     * The default extensions for the two-argument doesFileExist.
     */
    private static final String[] javaExts = {"java", "class"}; //NOI18N

    // We don't need to create this class
    private WizardUtils() {
    }

    /**
    * Check for a file with the given name directly in the given folder, with defined extensions.
    *
    * @param pkg Folder to search in.
    * @param name Name to lookup for.
    * @param ext Extensions to check for.
    * @param dObjs Vector in which the discovered DataObject (if any) will be stored. Pass null if you do not need it.
    *
    * @return <code>true</code> if the name was found.
    */
    public static boolean doesFileExist(DataFolder pkg, String name, String[] ext, Vector dObjs) {
        // A null name or folder returns false before ext or dObjs is touched.
        if (name == null || pkg == null) {
            return false;
        }

        FileObject pkgFile = pkg.getPrimaryFile();
        if (pkgFile != null) {
            // The folder is refreshed so that files made since its last scan show up in
            // getChildren.
            pkgFile.refresh();
        }

        DataObject[] children = pkg.getChildren();
        for (int i = 0; i < children.length; i++) {
            FileObject fObj = children[i].getPrimaryFile();
            // Children with no valid primary file cannot match, so they are skipped.
            if (fObj == null || !fObj.isValid()) {
                continue;
            }

            // Only the primary file is compared, and the name must match exactly, case included.
            if (fObj.getName().equals(name)) {
                // An empty ext array never matches, so the method returns false.
                for (int j = 0; j < ext.length; j++) {
                    if (fObj.getExt().equals(ext[j])) {
                        if (dObjs != null) {
                            dObjs.addElement(children[i]);
                        }
                        // The method returns on the first match, so dObjs gains at most one
                        // element per call.
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
    * Check for a file with the given name directly in the given folder, with a defined extension.
    *
    * @param pkg Folder to search in.
    * @param name Name to lookup for.
    * @param ext Extension to check for. If this is an empty string, check for a file with no extension.
    * @param dObjs Vector in which the discovered DataObject (if any) will be stored. Pass null if you do not need it.
    *
    * @return <code>true</code> if the name was found.
    */
    public static boolean doesFileExist(DataFolder pkg, String name, String ext, Vector dObjs) {
        String[] extArray = new String[1];
        extArray[0] = ext;
        return doesFileExist(pkg, name, extArray, dObjs);
    }

    /**
    * Check for a file with the given name directly in the given folder, with a defined extension.
    *
    * @param pkg Folder to search in.
    * @param name Name to lookup for.
    * @param ext Extension to check for. If this is an empty string, check for a file with no extension.
    *
    * @return <code>true</code> if the name was found.
    */
    public static boolean doesFileExist(DataFolder pkg, String name, String ext) {
        String[] extArray = new String[1];
        extArray[0] = ext;
        return doesFileExist(pkg, name, extArray, null);
    }

    /**
    * Check for a file with the given name directly in the given folder, with defined extensions.
    *
    * @param pkg Folder to search in.
    * @param name Name to lookup for.
    * @param ext Extensions to check for.
    *
    * @return <code>true</code> if the name was found.
    */
    public static boolean doesFileExist(DataFolder pkg, String name, String[] ext) {
        return doesFileExist(pkg, name, ext, null);
    }

    /**
    * Check for a file with the given name directly in the given folder.
    *
    * @param pkg Folder to search in.
    * @param name Name to lookup for.
    * @param exts Extensions to check for.
    *
    * @return <code>true</code> if the name was found.
    */
    public static boolean doesFileExist(DataFolder pkg, String name, List exts) {
        // The list must hold only Strings, or toArray throws ArrayStoreException.
        return doesFileExist(pkg, name, (String[]) exts.toArray(new String[] {}));
    }

    /**
    * Check for a java or class file with the given name directly in the given folder.
    *
    * @param pkg Folder to search in.
    * @param name Name to lookup for.
    *
    * @return <code>true</code> if the name was found.
    */
    public static boolean doesFileExist(DataFolder pkg, String name) {
        return doesFileExist(pkg, name, javaExts, null);
    }

    /**
    * Check whether name is a valid Java identifier.
    *
    * @param name Name to check for.
    * @param msgKey Key in the resource bundle for the name.
    *
    * @return Empty string if the name is valid, error message otherwise.
    */
    public static String checkForValidName(String name, String msgKey) {
        // The same string is both checked and shown in the message.
        return checkForValidName(name, name, msgKey);
    }

    /**
    * Check whether name is a valid Java identifier.
    *
    * @param nameToCheck Name to check for.
    * @param nameToReport Name to add to the message.
    * @param msgKey Key in the resource bundle for the name.
    *
    * @return Empty string if the name is valid, error message otherwise.
    */
    public static String checkForValidName(String nameToCheck, String nameToReport, String msgKey) {
        Object[] args = null;
        String msg = ""; //NOI18N

        // Null and "" both give the no-name message. Any other value is checked as a Java
        // identifier.
        if ((nameToCheck != null) && (nameToCheck.length() >= 1)) {
            if (!Utilities.isJavaIdentifier(nameToCheck)) {
                // msgKey is first resolved to a localized label. That label becomes the first
                // message argument and nameToReport the second.
                args = new Object[] {
                           NbBundle.getMessage((wizardUtilsClass == null) ? (wizardUtilsClass = loadClass("com.sun.jato.tools.sunone.ui.model.db.WizardUtils")) : wizardUtilsClass, msgKey),
                           nameToReport
                       };
                msg = NbBundle.getMessage((wizardUtilsClass == null) ? (wizardUtilsClass = loadClass("com.sun.jato.tools.sunone.ui.model.db.WizardUtils")) : wizardUtilsClass, "MSG_NotValidIdentifier", args);
            }
        } else {
            args = new Object[] {
                       NbBundle.getMessage((wizardUtilsClass == null) ? (wizardUtilsClass = loadClass("com.sun.jato.tools.sunone.ui.model.db.WizardUtils")) : wizardUtilsClass, msgKey)
                   };
            msg = NbBundle.getMessage((wizardUtilsClass == null) ? (wizardUtilsClass = loadClass("com.sun.jato.tools.sunone.ui.model.db.WizardUtils")) : wizardUtilsClass, "MSG_NoNameEntered", args);
        }
        return msg;
    }

    /**
    * Check whether package name is valid.
    *
    * @param pkgName Package name to check for.
    *
    * @return Empty string if the name is valid, error message otherwise.
    */
    public static String checkPackage(String pkgName) {
        String curMsg = "";

        // The localized root-package label is accepted as is. A null pkgName throws
        // NullPointerException here.
        if (pkgName.equals(NbBundle.getMessage((wizardUtilsClass == null) ? (wizardUtilsClass = loadClass("com.sun.jato.tools.sunone.ui.model.db.WizardUtils")) : wizardUtilsClass, "LBL_RootPackage"))) {
            return curMsg;
        }

        // StringTokenizer skips empty segments. So "a..b" and an empty name produce no error.
        StringTokenizer tokenizer = new StringTokenizer(pkgName, "."); //NOI18N
        String token;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            // The whole package name is reported, not only the bad segment. The check stops at the
            // first invalid segment.
            curMsg = checkForValidName(token, pkgName, "LBL_Package"); //NOI18N
            if (!curMsg.equals("")) { // NOI18N
                break;
            }
        }
        return curMsg;
    }
    /**
     * Cached lazily without synchronization. Two first calls at once may both load it, and both
     * get the same Class.
     */
    static Class wizardUtilsClass;

    /** Load a class by name.
    * @throws NoClassDefFoundError if the class cannot be found
    */
    static Class loadClass(String element) {
        try {
            return Class.forName(element);
        } catch (ClassNotFoundException ex) {
            // The checked exception becomes an Error with its cause kept, so callers need not
            // declare it.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
