/*
 * Reacts to JATO web contexts and their library jars being mounted by posting upgrade work to a
 * shared request processor. A context is queued when its recorded tool version is older than the
 * running tool. A jar named like a JATO library is queued when its manifest versions are older
 * than those of the embedded JATO jar. Both kinds of Runnable first call the single
 * UpgradeConfirmation held by this listener, so the user is asked at most once and later calls
 * reuse the stored answer. The embedded jar's versions are read lazily into static fields and kept
 * from then on. A context upgrade rewrites the tool version in the application descriptor, and a
 * library upgrade unmounts and deletes the old jar and then copies the embedded jar into the
 * context's lib directory.
 */
package com.sun.jato.tools.sunone.context;

import com.sun.jato.tools.objmodel.app.JatoApp;
import com.sun.jato.tools.objmodel.complib.ComponentLibrary;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.app.JatoAppDataObject;
import com.sun.jato.tools.sunone.common.Version;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.ui.app.JatoWebAppGenerator;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.Repository;
import org.openide.util.NbBundle;
import org.openide.util.RequestProcessor;

/**
 * A ContextListener implementation that upgrades outdated JATO applications
 * and replaces outdated JATO library jars when they are mounted.
 *
 */
public class ContextUpgrader implements ContextListener {
    
    /**
     * Both context and library upgrades are posted here, which keeps the dialogs and file work off
     * the thread that delivers the mount events.
     */
    public static final RequestProcessor UPGRADE_REQUEST_PROCESSOR =
            new RequestProcessor("JATO Application Upgrade");
    
    // Lazily resolved from the embedded JATO jar
    private static Version JATO_INTERFACE_VERSION;
    /**
     * Set together with JATO_INTERFACE_VERSION by resolveJatoVersions; both stay null until the
     * first getter call.
     */
    private static Version JATO_IMPLEMENTATION_VERSION;
    
    /**
     * One instance per listener, shared by every JatoContextUpgrader and JatoLibUpgrader it
     * creates, which is what limits the question to a single prompt.
     */
    private UpgradeConfirmation upgradeConfirmation = new UpgradeConfirmation();
    
    public ContextUpgrader() {
    }
    
    /**
     * Upgrades the context artifacts
     */
    public void contextMounted(ContextEvent contextEvent) {
        // The cookie supplies the parsed application descriptor, and its tool info holds the
        // version string the application was last saved with.
        JatoWebContextCookie cookie =
                (JatoWebContextCookie)contextEvent.getJatoWebContextObject().getCookie(JatoWebContextCookie.class);
        try {
            JatoApp jatoApp = cookie.getJatoAppDescriptor();
            Version appVersion = new Version(jatoApp.getToolInfo().getToolVersion());
            
            // A positive compareTo means the running tool is newer than the one that wrote the
            // application; equal or newer application versions are left untouched.
            if(JatoSettings.TOOL_VERSION.compareTo(appVersion) > 0) {
                // The application was created with an older tool version; post a context upgrade request
                UPGRADE_REQUEST_PROCESSOR.post(new JatoContextUpgrader(contextEvent.getJatoWebContextObject()));
            }
        } catch(FileStateInvalidException ex) {
            // A descriptor that cannot be read is only logged, so that context gets no upgrade
            // check on this mount.
            Debug.debugNotify(ex);
        }
    }
    
    
    public void contextUnmounted(ContextEvent contextEvent) {}
    
    
    /**
     * Upgrades JARs that need upgrading
     */
    public void libraryMounted(ContextLibraryEvent contextLibraryEvent) {
        // getName on a FileObject excludes the extension, so the prefix test below matches names
        // such as "JATO-x.jar" or "s1af-x.jar" case-insensitively.
        FileObject fileObject = contextLibraryEvent.getLibraryFileObject();
        
        // Don't do anything for non-JATO jars
        if(
                (!fileObject.getName().toLowerCase().startsWith("jato-")) &&
                (!fileObject.getName().toLowerCase().startsWith("s1af-"))
                ) return;
        
        Debug.debug("upgrade", "Checking JAR for required upgrade: " + fileObject.getName());
        // Retrieve a ComponentInfo object from the JAR
        ComponentLibraryData libraryData = null;
        try {
            // Reading the component library data opens the jar; failure here ends the check for
            // this jar without any upgrade.
            libraryData = new ComponentLibraryData(fileObject);
        } catch(IOException ex) {
            Debug.debugNotify(ex);
            Debug.debug("upgrade", "Could not obtain ComponentInfo from JAR; aborting upgrade check: " + fileObject.getName());
            return; // can't upgrade w/o info about it
        }
        ComponentLibrary manifest = libraryData.getComponentManifest();
        if(manifest == null) {
            Debug.debug("upgrade", "Upgrade candidate jar had no manifest that could be loaded");
            return; // can't upgrade w/o info about it
        }
        // Only jars whose manifest declares the JATO library name are compared; other component
        // libraries with a matching file prefix are ignored.
        if(!manifest.getLibraryName().equals(JatoSettings.JATO_LIBRARY_NAME)) {
            Debug.debug("upgrade", "Upgrade candidate jar had wrong library name \"" + manifest.getLibraryName() + "\"");
            return;
        }
        Version libraryInterfaceVersion = new Version(manifest.getInterfaceVersion());
        Version libraryImplVersion = new Version(manifest.getImplementationVersion());
        
        // With equal interface versions the decision falls to the implementation versions.
        // Otherwise only the interface versions matter, so an embedded interface of 2 and a jar
        // interface of 1 gives true whatever the implementation numbers are. A jar with a newer
        // interface gives false and is kept.
        boolean upgradeNeeded = false;
        if(libraryInterfaceVersion.equals(getJatoInterfaceVersion())) {
            Debug.debug("upgrade", "Interface versions identical; checking implementation version: JATO = " +
                    getJatoInterfaceVersion() + "; JAR = " + libraryInterfaceVersion);
            upgradeNeeded = libraryImplVersion.lessThan(getJatoImplementationVersion());
        } else {
            Debug.debug("upgrade", "Checking interface version: JATO = " +
                    getJatoInterfaceVersion() + "; JAR = " + libraryInterfaceVersion);
            upgradeNeeded = libraryInterfaceVersion.lessThan(getJatoInterfaceVersion());
        }
        Debug.debug("upgrade", "Upgrade needed? "+upgradeNeeded);
        if(upgradeNeeded) {
            // post an upgrade request
            UPGRADE_REQUEST_PROCESSOR.post(new JatoLibUpgrader(contextLibraryEvent.getJatoWebContextObject(),
                    libraryData));
        }
    }
    
    public void libraryUnmounted(ContextLibraryEvent contextLibraryEvent) {}
    
    
    /**
     * The first call triggers resolution; because resolveJatoVersions assigns both fields on every
     * path, later calls to either getter return the cached values.
     */
    public static Version getJatoInterfaceVersion() {
        if(JATO_INTERFACE_VERSION != null) {
            return JATO_INTERFACE_VERSION;
        }
        resolveJatoVersions();
        return JATO_INTERFACE_VERSION;
    }
    
    
    public static Version getJatoImplementationVersion() {
        if(JATO_IMPLEMENTATION_VERSION != null) {
            return JATO_IMPLEMENTATION_VERSION;
        }
        resolveJatoVersions();
        return JATO_IMPLEMENTATION_VERSION;
    }
    
    
    protected static void resolveJatoVersions() {
        try {
            // A standalone JarFileSystem is used only to read the embedded jar's manifest and is
            // not added to the repository.
            JarFileSystem jarFileSystem = new JarFileSystem();
            File jatoJarFile = FileUtil2.findJatoJarFile();
            Debug.debug("upgrade", "Resolving JATO complib version from jar " +
                    jatoJarFile.getPath() + " (exists = " + jatoJarFile.exists() + ")");
            jarFileSystem.setJarFile(jatoJarFile);
            ComponentLibrary manifest = ComponentLibraryData.getComponentManifest(jarFileSystem);
            // These checks run only with assertions enabled, and a failed check throws
            // AssertionError, which the catch below does not handle. With assertions off, a null
            // manifest raises a NullPointerException on the next line and ends in the fallback
            // branch.
            assert manifest != null : "Could not obtain component manifest object graph from embedded JATO jar file (" +
                    jatoJarFile + ")";
            assert manifest.getLibraryName().equals(JatoSettings.JATO_LIBRARY_NAME) :
                "Embedded JATO jar had wrong library name \"" + manifest.getLibraryName() + "\"";
            JATO_INTERFACE_VERSION = new Version(manifest.getInterfaceVersion());
            JATO_IMPLEMENTATION_VERSION = new Version(manifest.getImplementationVersion());
        } catch(Exception ex) {
            Debug.debugNotify(ex);
            Debug.debug("upgrade", "Exception when resolving JATO complib version, using default versions");
            // Fall back to the tool version and a zero implementation version
            JATO_INTERFACE_VERSION = JatoSettings.TOOL_VERSION;
            JATO_IMPLEMENTATION_VERSION = new Version("0");
        }
        Debug.debug("upgrade", "JATO_INTERFACE_VERSION: " + JATO_INTERFACE_VERSION);
        Debug.debug("upgrade", "JATO_IMPLEMENTATION_VERSION: " + JATO_IMPLEMENTATION_VERSION);
    }
    
    /** Asks the user once whether to upgrade and remembers the answer
     */
    protected class UpgradeConfirmation implements Runnable {
        
        public UpgradeConfirmation() {
        }
        
        /**
         * Runs on the default request processor rather than on the waiting upgrade thread. The
         * message is formatted with the embedded interface and implementation versions as
         * arguments {0} and {1}.
         */
        public void run() {
            String message = NbBundle.getMessage(ContextUpgrader.class, "MSG_ContextUpgrader_ConfirmUpgrade");
            message = MessageFormat.format(message, getJatoInterfaceVersion().toString(),
                    getJatoImplementationVersion().toString());
            NotifyDescriptor confirmDialogDescriptor =
                    new NotifyDescriptor.Confirmation(message, NotifyDescriptor.YES_NO_OPTION);
            // Only an explicit Yes counts as consent; No, or closing the dialog, leaves the result
            // false.
            confirmationResult = (DialogDisplayer.getDefault().notify(confirmDialogDescriptor)
            == NotifyDescriptor.YES_OPTION);
            synchronized(this) {
                // Wakes the thread blocked in confirm once the answer has been stored.
                notifyAll();
            }
        }
        
        
        /**
         * The first caller schedules the dialog with a 1000 ms delay, marks it shown and releases
         * the monitor while it waits for run to notify. Callers that find confirmationShown
         * already set do not wait and return whatever answer is stored at that moment. An
         * interrupted wait also returns the stored value, which is false until run has finished.
         */
        public boolean confirm() {
            synchronized(this) {
                if(!confirmationShown) {
                    RequestProcessor.postRequest(this, 1000);
                    confirmationShown = true;
                    try {
                        wait();
                    } catch(InterruptedException iex) {}
                }
            }
            return confirmationResult;
        }
        
        private boolean confirmationShown = false;
        private boolean confirmationResult = false;
    }
    
    
    /** This class is responsible for upgrading one application
     */
    protected class JatoContextUpgrader implements Runnable {
        
        public JatoContextUpgrader(JatoWebContextObject dataObject) {
            this.dataObject = dataObject;
        }
        
        public JatoWebContextObject getJatoWebContextObject() {
            return dataObject;
        }
        private JatoWebContextObject dataObject;
        
        public void run() {
            // All context upgrades share the one answer, so declining once skips every upgrade
            // this listener posts afterwards.
            if(!upgradeConfirmation.confirm()) {
                return; // user chose to cancel the upgrade
            }
            JatoWebContextCookie cookie =
                    (JatoWebContextCookie)getJatoWebContextObject().getCookie(
                    JatoWebContextCookie.class);
            try {
                JatoAppDataObject dataObject = cookie.getJatoAppDataObject();
                // The version is written into the in-memory descriptor and the node marked dirty
                // only when the descriptor file is writable; otherwise the user is warned with the
                // file named.
                if(dataObject.getPrimaryFile().canWrite()) {
                    JatoApp jatoApp = cookie.getJatoAppDescriptor();
                    jatoApp.getToolInfo().setToolVersion(JatoSettings.TOOL_VERSION.toString());
                    dataObject.setNodeDirty(true);
                } else {
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                            NbBundle.getMessage(ContextUpgrader.class, "MSG_ContextUpgrader_JatoAppFileReadOnly",
                            dataObject.getPrimaryFile()), NotifyDescriptor.WARNING_MESSAGE));
                }
                
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                        NbBundle.getMessage(ContextUpgrader.class, "MSG_ContextUpgrader_ContextUpgradeSucceeded")));
            } catch(FileStateInvalidException ex) {
                Debug.debugNotify(ex);
            }
        }
    }
    
    
    /** This class is responsible for replacing one outdated JATO library jar
     */
    protected class JatoLibUpgrader implements Runnable {
        public JatoLibUpgrader(JatoWebContextObject dataObject, ComponentLibraryData libraryData) {
            this.dataObject = dataObject;
            this.libraryData = libraryData;
        }
        
        public JatoWebContextObject getJatoWebContextObject() {
            return dataObject;
        }
        private JatoWebContextObject dataObject;
        
        public ComponentLibraryData getLibraryData() {
            return libraryData;
        }
        private ComponentLibraryData libraryData;
        
        /**
         * Steps run in a fixed order: unmount the jar's filesystem, delete or flag the old jar,
         * then copy in the embedded jar.
         */
        public void run() {
            if(!upgradeConfirmation.confirm()) {
                return; // user chose to cancel the upgrade
            }
            // The jar is removed from the global repository before it is deleted, so the mounted
            // jar filesystem does not stay registered for a file that is being removed.
            Repository.getDefault().removeFileSystem(getLibraryData().getFileSystem());
            JatoWebContextCookie cookie =
                    (JatoWebContextCookie)getJatoWebContextObject().getCookie(
                    JatoWebContextCookie.class);
            try {
                // delete the old jar; if that fails, mark it so it is not loaded
                try {
                    getLibraryData().getFileObject().delete();
                } catch(IOException ioex) {
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                            NbBundle.getMessage(
                            ContextUpgrader.class,
                            "MSG_ContextUpgrader_DeleteOrignalJarFailed",
                            getLibraryData().getFileObject()),
                            NotifyDescriptor.WARNING_MESSAGE));
                    // When deletion fails, the old jar stays in the lib directory and this
                    // attribute marks it so it is not loaded. The copy below is still attempted.
                    getLibraryData().getFileObject().setAttribute("jato.doNotLoadLib", Boolean.TRUE);
                }
                JatoWebAppGenerator.copyJatoJarFile(
                        FileUtil.toFile(cookie.getLibDirectory()), false);
            } catch(IOException ioex) {
                // A failed copy is reported with the jar-copy message attached; the old jar has
                // already been unmounted by this point.
                Debug.errorManager.notify(Debug.errorManager.annotate(ioex,
                        NbBundle.getMessage(ContextUpgrader.class, "MSG_ContextUpgrader_JarCopyFailed")));
            }
        }
    }
}
