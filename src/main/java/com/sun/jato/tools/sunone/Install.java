/*
 * Hooks this module into the IDE's module life cycle and gates it on a serial number. Install and
 * update prompt for a serial number only when the earlier validate() call did not already schedule
 * a prompt. installed() also deletes the cached loaders file and then runs restored(), which
 * clears the context registry, sets up debugging and property editors, and registers a DataObject
 * operation listener that uninstalled() later removes. License state is cached in the static
 * licensed flag by validateSerialNumber(), which reads the per-user license file before the system
 * one and picks EE or CE tokens by probing for a class. Every dialog is posted to the Swing event
 * thread.
 */
package com.sun.jato.tools.sunone;

import com.sun.forte.licen.SerNumUtils;
import com.sun.forte.licen.SerialNumber;
import com.sun.jato.tools.sunone.common.PropertyEditorRegistry;
import com.sun.jato.tools.sunone.context.ContextRegistry;
import com.sun.jato.tools.sunone.context.JatoExplorerPanel;
import com.sun.jato.tools.sunone.ui.license.InstallSerialNumberPanel;
import com.sun.jato.tools.sunone.util.DialogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.SwingUtilities;

import org.netbeans.modules.web.context.WebContextObject;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.loaders.OperationListener;
import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;
import org.openide.util.Task;
import org.openide.util.UserCancelException;
import org.openide.windows.InputOutput;

/**
 * Manages life cycle of the module.
 *
 */
public class Install extends ModuleInstall {
    private static final long serialVersionUID = 100000000000L;
    ///////////////////////////////////////////////////////////////////////////
    public static final int VERSION_EE = 0;
    public static final int VERSION_CE = 1;

    /**
     * Turns off the license detection.
     */
    private static boolean SKIP_LICENSE_DETECTION = true;

    /**
     * Per-user license file, checked before the system file; if the netbeans.user property is
     * unset, StringBuffer appends the text "null" in its place.
     */
    private static final String USER_LICENSE_FILE_NAME = new StringBuffer()
    .append(System.getProperty("netbeans.user"))
    .append(File.separator).append("SunONE")
    .append(File.separator).append("appframework")
    .append(File.separator).append(".license").toString();

    private static final String SYSTEM_LICENSE_FILE_NAME = new StringBuffer()
    .append(System.getProperty("netbeans.home"))
    .append(File.separator).append("SunONE")
    .append(File.separator).append("appframework")
    .append(File.separator).append(".license").toString();

    /**
     * Tokens passed to SerNumUtils to pick this edition's serial number out of a license file.
     */
    private static final String EE_LICENSE_TOKEN = "SAE020";
    private static final String CE_LICENSE_TOKEN = "SAC020";
    /**
     * Trial tokens are the edition token followed by a fixed suffix and are used only by
     * getTrialSerialNumber().
     */
    private static final String EE_GEN_TRIAL_TOKEN = new StringBuffer()
            .append(EE_LICENSE_TOKEN).append("-999BPI999").toString();
    private static final String CE_GEN_TRIAL_TOKEN = new StringBuffer()
            .append(CE_LICENSE_TOKEN).append("-999BPI999").toString();

    /**
     * Cleared by validate() when it has already scheduled a prompt, so installed() and updated()
     * do not prompt a second time.
     */
    private static boolean promptOnInstall = true;
    /**
     * Stays null until validateSerialNumber() first runs, which lets isLicensed() tell "not
     * checked yet" apart from false.
     */
    private static Boolean licensed;

    /**
     * Kept in a field so uninstalled() removes the same instance that restored() added; each
     * restored() call replaces it.
     */
    private static OperationListener operationListener;

    public void validate() {
        // promptForSerialNumber() returns true only when validation failed and a dialog was
        // queued, so promptOnInstall becomes false exactly in that case.
        promptOnInstall = !promptForSerialNumber();
    }

    ///////////////////////////////////////////////////////////////////////////
    /**
     * Called whenever module is being installed.
     */
    public void installed() {
        if(promptOnInstall) {
            promptForSerialNumber();
        }
        deleteCachedLoadersFile();

        // installed() calls restored() itself, so the startup setup also runs on the first
        // install.
        restored();
    }
   
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Called whenever the module version changes.
     */
    public void updated(int release, String specVersion) {
        // release and specVersion are ignored; only the prompt flag decides.
        if (promptOnInstall) {
            promptForSerialNumber();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /**
     * Called on every IDE startup after module has been initialized.
     */
    public void restored() {
        // Ensure empty module context before logging in:
        ContextRegistry.getRegistry().clear();

        Debug.initializeOut();
        PropertyEditorRegistry.initialize();
        JatoExplorerPanel.getInstance(); // force preinit
        // Set up DataObject operation listener:
        operationListener = new DataObjectOperationHandler();
        // If no DataLoaderPool is found, the listener is created but never registered.
        DataLoaderPool dlp = (DataLoaderPool)Lookup.getDefault().lookup(DataLoaderPool.class);
        if(dlp != null) {
            dlp.addOperationListener(operationListener);
        }        
    }

    ///////////////////////////////////////////////////////////////////////////
    /**
     * Called before module is uninstalled.
     */
    public void uninstalled() {
        ContextRegistry.getRegistry().clear();

        // Close context filesystems & clean up data:
        if(Debug.isEnabled()) {
            // waitFinished() blocks until the filesystems are unmounted; the panel close that
            // Unmounter posts to the Swing thread is not waited for.
            Task task = RequestProcessor.postRequest(new Unmounter());
            task.waitFinished();

            final InputOutput io = Debug.getInputOutput();
            // The output tab is closed 10000 ms later, matching the delay that Unmounter
            // announces; io is read before the delay and may be null.
            RequestProcessor.postRequest(new Runnable() {
                public void run() {
                    if(io != null) {
                        io.closeInputOutput();
                    }
                }
            }, 10000);
        }

        DataLoaderPool dlp = (DataLoaderPool)Lookup.getDefault().lookup(DataLoaderPool.class);
        if(dlp != null) {
            dlp.removeOperationListener(operationListener);
        }
        // Cleared so that a later restored() starts with a fresh listener.
        operationListener = null;
    }

    public void close() {
        // Close context filesystems:
        if(Debug.isEnabled()) {
            // Same unmount as uninstalled(), but the output tab is not closed afterwards.
            Task task = RequestProcessor.postRequest(new Unmounter());
            task.waitFinished();
        }
    }

    /**
     * @return the SerialNumber object for this
     * module instance.
     */
    public static SerialNumber getCurrentSerialNumber() {
        // Returns null when neither the user file nor the system file holds a serial number for
        // this edition's token.
        SerialNumber sernum;

        switch (getModuleVersion()) {

            case VERSION_CE:
                sernum = SerNumUtils.checkForSerNum(CE_LICENSE_TOKEN, USER_LICENSE_FILE_NAME);
                if (sernum == null) {
                    sernum = SerNumUtils.checkForSerNum(CE_LICENSE_TOKEN, SYSTEM_LICENSE_FILE_NAME);
                }
                break;

            default:
                sernum = com.sun.forte.licen.SerNumUtils.checkForSerNum(EE_LICENSE_TOKEN, USER_LICENSE_FILE_NAME);
                if (sernum == null) {
                    sernum = SerNumUtils.checkForSerNum(EE_LICENSE_TOKEN, SYSTEM_LICENSE_FILE_NAME);
                }
                break;
        }
        return sernum;
    }

    public static boolean validateSerialNumber() {
        // While this flag is true, licensed is set to TRUE without reading any license file.
        if(SKIP_LICENSE_DETECTION) {
            licensed = Boolean.TRUE;
            return true;
        }
        
        // A trial number counts as valid here as long as isValid() accepts it; no number at all
        // gives false.
        boolean valid = false;
        SerialNumber sernum = getCurrentSerialNumber();
        if(sernum != null) {
            if(SerialNumber.isTrial(sernum)) {
            }
            if(sernum.isValid()) {
                valid = true;
            } else {
                valid = false;
            }
        }
        // Always assigns licensed, so isLicensed() never sees null after this call.
        licensed = new Boolean(valid);
        return valid;
    }

    /**
     * Deletes the cached loaders.ser file if it exists.
     */
    public static void deleteCachedLoadersFile() {
        // Points at system/loaders.ser under the netbeans.user directory.
        String serializedLoaderFilename = new StringBuffer()
        .append(System.getProperty("netbeans.user"))
        .append(File.separator).append("system")
        .append(File.separator).append("loaders.ser").toString();
        File serializedLoaderFile = new File(serializedLoaderFilename);
        if(serializedLoaderFile.exists()) {
            // The boolean result of delete() is ignored, so a failed delete goes unreported.
            serializedLoaderFile.delete();
        }
    }

    public static void invalidateSerialNumber(boolean notifyUser) {
        // The loaders cache is deleted whether or not the user is notified.
        deleteCachedLoadersFile();
        if(notifyUser) {
            final SerialNumber sernum = getCurrentSerialNumber();
            sernum.isValid();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(new StringBuffer()
                    .append(NbBundle.getMessage(Install.class, "MSG_InvalidSerialNumber"))
                    .append("\n").append(sernum.getStatusMsg()).toString()));
                }});
        }
    }

    public static boolean installLicense(String serialNumber) {
        final SerialNumber sernum = new SerialNumber(serialNumber);
        // Only a number that parses as valid is written, and it goes to the per-user file, never
        // the system file.
        if (sernum.isValid()) {
            String serialNo = sernum.getSerialNo();
            int result = SerNumUtils.installSer(serialNo, USER_LICENSE_FILE_NAME);
            if(result != 0) {
                // The SerNumUtils status text is read here, right after installSer, rather than
                // later inside the queued runnable.
                final String message = new StringBuffer()
                .append(NbBundle.getMessage(Install.class, "MSG_SerialNumberInstallError"))
                .append("\n").append(SerNumUtils.getStatusMsg()).toString();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message));
                    }});
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(new StringBuffer()
                    .append(NbBundle.getMessage(Install.class, "MSG_InvalidSerialNumber"))
                    .append("\n").append(sernum.getStatusMsg()).toString()));
                }});
        }
        // The result comes from re-reading the license files, not from the input: an invalid entry
        // still returns true if a valid number was already installed, or while license detection
        // is skipped.
        return validateSerialNumber();
    }

    public static String getTrialSerialNumber() {
        SerialNumber sernum = new SerialNumber();
        // The trial number is generated from the trial token of the edition detected at run time.
        switch (getModuleVersion()) {

            case VERSION_CE:
                sernum.generateTrial(CE_GEN_TRIAL_TOKEN);
                break;

            default:
                sernum.generateTrial(EE_GEN_TRIAL_TOKEN);
                break;
        }
        if (sernum.isValid()) {
            return sernum.getSerialNo();
        } else {
            // should not happen
            throw new RuntimeException("Generated trial serial number was invalid (shouldn't happen)");
        }
    }

    /** Checks whether the given serial number is valid.
     * @param value the serial number to check.
     * @param allowTrial whether a trial serial number is accepted.
     * @return true if the serial number is valid, false otherwise.**/
    public static boolean isValidSerialNumber(String value, boolean allowTrial) {
        SerialNumber serialNumber = new SerialNumber(value);
        // With allowTrial false, a trial number is rejected even when isValid() accepts it; for
        // example, a valid trial gives true for (value, true) and false for (value, false).
        if(allowTrial) {
            return serialNumber.isValid();
        } else {
            return !SerialNumber.isTrial(serialNumber) && serialNumber.isValid();
        }
    }

    public static int getModuleVersion() {
        try{
            // Loading this class succeeds only when the EE classes are on the classpath; the probe
            // runs again on every call, with no caching.
            Class.forName("com.sun.jato.tools.sunone.ui.model.webservice.CreateWebServiceClientLocalWSDLFilePanel");
            return VERSION_EE;
        }catch(ClassNotFoundException classNotFoundException){
            return VERSION_CE;
        }
    }

    public static boolean isLicensed() {
        if(licensed == null) { // Use of caching avoids a NullPointerException.
            validateSerialNumber();
        }
        return licensed;
    }

    public static void showInstallSerialNumberDialog(boolean allowTrial) {
        // Copied to a final local so the anonymous Runnable can read it.
        final boolean _allowTrial = allowTrial;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Built and shown on the Swing event thread, where installLicense() also runs.
                InstallSerialNumberPanel panel = new InstallSerialNumberPanel(_allowTrial);
                DialogDescriptor descriptor = new DialogDescriptor(panel, "Web Application Framework Serial Number"); // NOI18N
                try{
                    DialogUtil.showDialog(panel, descriptor);
                    String serialNumber = panel.getSerialNumber();
                    // Error messages that installLicense() queues with invokeLater run only after
                    // this runnable returns, so they follow the success or failure message shown
                    // here.
                    if(installLicense(serialNumber)) {
                        // Give positive feedback:
                        String message = NbBundle.getMessage(Install.class, "MSG_SerialNumberEntrySuccess");
                        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message));
                    } else {
                        // Give negative feedback:
                        String message = NbBundle.getMessage(Install.class, "MSG_SerialNumberEntryFailure");
                        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message, NotifyDescriptor.ERROR_MESSAGE));
                    }

                }catch(UserCancelException e){
                    // Give negative feedback:
                    String message = NbBundle.getMessage(Install.class, "MSG_CancelledSerialNumberEntry");
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message));
                }
            }
        });
    }

    public static boolean promptForSerialNumber() {
        // Returns false without showing anything when the module is already licensed.
        if(!validateSerialNumber()) {
            SerialNumber serialNumber = getCurrentSerialNumber();
            // An existing trial number that no longer validates gets a warning, and the dialog
            // that follows does not allow another trial; with no number, or an invalid non-trial
            // number, the dialog allows a trial.
            if(serialNumber != null && SerialNumber.isTrial(serialNumber)) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        String message = NbBundle.getMessage(Install.class, "MSG_UnlicensedModule");
                        DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(message, NotifyDescriptor.WARNING_MESSAGE));
                        // showInstallSerialNumberDialog() posts to the event queue again, so the
                        // dialog comes after this warning has been handled.
                        showInstallSerialNumberDialog(false);
                    }
                });
            } else {
                showInstallSerialNumberDialog(true);
            }

            return true;
        }
        return false;
    }
    // Inner classes ///////////////////////////////////////////////////////
    protected static class Unmounter implements Runnable {
        /**
         * Closes the explorer panel on the Swing thread and then removes the mounted web context
         * filesystems from the repository.
         */
        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JatoExplorerPanel.getInstance().close();
                }
            });

            final Repository repository = Repository.getDefault();
            Enumeration enumeration = repository.fileSystems();
            while(enumeration.hasMoreElements()) {
                final FileSystem fileSystem = (FileSystem)enumeration.nextElement();
                // Only local filesystems are checked; one is removed only if its root's DataObject
                // is a valid WebContextObject.
                if(fileSystem instanceof LocalFileSystem) {
                    try {
                        DataObject dataObject = DataObject.find(fileSystem.getRoot());
                        if(dataObject instanceof WebContextObject &&  dataObject.isValid()) { // Unmount context filesystems
                            // Final copy so the atomic action can refer to the filesystem being
                            // removed.
                            final FileSystem _fileSystem = fileSystem;
                            fileSystem.runAtomicAction(new FileSystem.AtomicAction() {
                                public void run() {
                                    repository.removeFileSystem(_fileSystem);
                                }
                            });
                        }
                    } catch(DataObjectNotFoundException e) {
                        // Lookup or I/O failures are reported, and the loop goes on to the next
                        // filesystem.
                        Debug.errorManager.notify(e);
                    } catch(IOException e) {
                        Debug.errorManager.notify(e);
                    }
                }
            }
            // The notice is printed only while the debug output tab exists and is still open.
            if(Debug.getInputOutput() != null &&
            !Debug.getInputOutput().isClosed()) {
                Debug.out.println("Closing output tab in 10 seconds...");
            }
        }
    }
}
