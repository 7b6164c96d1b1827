/*
 * Lets the user pick an application directory in a file chooser, mounts it as a local file system
 * in the IDE repository, then opens the explorer. The chooser shows only directories through
 * JatoAppFileFilter, and JatoAppFileView labels the ones isJatoApp recognises, by a jatoapp.xml
 * under WEB-INF or web-inf, and stops the user from browsing into them. performAction keeps asking
 * until the user cancels or approves a recognised directory. It stores the parent of the chosen
 * directory as an action property for the next run, then calls mountApplication, which refuses a
 * root that is already mounted. Status bar text and progress cursors report the outcome.
 */
package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.context.JatoExplorerPanel;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

import org.netbeans.core.ExLocalFileSystem;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class MountAppAction extends CallableSystemAction {
    
    /**
     * Marks recognised application directories in the chooser with a description and an icon, and
     * makes them non-traversable, so that opening one selects it instead of entering it.
     */
    public static class JatoAppFileView extends FileView {
        /**
         * Loaded on the first request for a recognised entry, then shared by all of them.
         */
        private Icon icon;
        /**
         * The last File checked and its result. _isJatoApp compares by reference, so only the same
         * File instance is answered from these fields.
         */
        private File lastFile;
        private boolean isLastFileJatoApp;

        /**
         * Always null, which leaves the chooser's default naming in place.
         */
        public String getName(File f) {
            String name = null;
            
            return name;
        }
        
        public String getDescription(File f) {
            if (_isJatoApp(f)) {
                return "Web Application Framework Application";
            }
            
            return null;
        }
        
        public String getTypeDescription(File f) {
            return getDescription(f);
        }
        
        public Icon getIcon(File f) {
            if (_isJatoApp(f)) {
                if (icon == null) {
                    icon = new ImageIcon(Utilities.loadImage(
                        "com/sun/jato/tools/sunone/resources/jatotools2.gif"));
                }
                
                return icon;
            }
            
            return null;
        }
        
        /**
         * FALSE for recognised applications, so the chooser treats them as leaves; null for every
         * other file keeps the default traversal. This calls isJatoApp directly rather than the
         * cached _isJatoApp.
         */
        public Boolean isTraversable(File f) {
            Boolean result = null;
            
            if (isJatoApp(f)) {
                result = Boolean.FALSE;
            }
            
            return result;
        }
        
        /**
         *  Simple cache so we do not have to pound on the file system as the
         *  various File View methods begin to get called at constant rates.
         */
        public boolean _isJatoApp(File f) {
            boolean result;
            
            // Reference comparison: a different File object for the same path counts as a miss and
            // is checked on disk again.
            if (f == lastFile) {
                result = isLastFileJatoApp;
            } else {
                result = isJatoApp(f);
                lastFile = f;
                isLastFileJatoApp = result;
            }
            
            return result;
        }
    }
    
    /**
     * Accepts directories only, so plain files never appear in the chooser.
     */
    public static class JatoAppFileFilter extends FileFilter {
        public boolean accept(File f) {
            return f.isDirectory();
        }
        
        public String getDescription() {
            return NbBundle.getMessage(MountAppAction.class, "LBL_MountAppAction_JatoAppFileFilter");
        }
    }
    
    /**
     * Class of this action, loaded by name on first use and passed to NbBundle to find the message
     * bundle.
     */
    static Class mountAppActionClass;

    public String getName() {
        return NbBundle.getMessage(mountAppActionClass == null ? (mountAppActionClass = loadClass("com.sun.jato.tools.sunone.context.action.MountAppAction")) : mountAppActionClass, "LBL_MountAppAction_DisplayName");
    }
    
    protected String iconResource() {
        return "com/sun/jato/tools/sunone/context/resources/mountapp.gif";
    }
    
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    public void performAction() {
        boolean succeeded = false;
        
        try {
            JFileChooser chooser = new JFileChooser();
            int returnVal;
            
            // Restore the last dir browsed
            File lastSelectedFile = (File)getProperty(PROP_LAST_SELECTED_FILE);
            
            // When no property is stored yet, fall back to the default start path from the
            // settings. A null or blank path is ignored; otherwise it is stored, so later runs
            // skip this step.
            if (lastSelectedFile == null) {
                // No last selected file, fetch from settings
                String filePath =
                    JatoSettings.getDefault().getDefaultStartAppPath();
                
                if (filePath != null && filePath.trim().length() > 0) {
                    lastSelectedFile = new File(filePath);
                    
                    putProperty(PROP_LAST_SELECTED_FILE, lastSelectedFile);
                }
            }
            
            // A remembered path that no longer exists is skipped, which leaves the chooser at its
            // default directory.
            if (lastSelectedFile != null && lastSelectedFile.exists()) {
                chooser.setCurrentDirectory(lastSelectedFile);
            }
            
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            chooser.setMultiSelectionEnabled(false);
            chooser.setFileView(new JatoAppFileView());
            chooser.setFileHidingEnabled(false);
            chooser.setFileFilter(new JatoAppFileFilter());
            // Removing the accept-all filter keeps the user from switching the view back to
            // showing plain files.
            chooser.removeChoosableFileFilter(chooser.getAcceptAllFileFilter());
            
            // Starting at CANCEL_OPTION keeps the warning from showing before the first dialog; on
            // later passes, APPROVE_OPTION means the previous choice was rejected.
            returnVal = JFileChooser.CANCEL_OPTION;
            
            // Loops until the user cancels or approves a directory that isJatoApp accepts. For
            // example, approving a folder without jatoapp.xml ends the pass with APPROVE_OPTION,
            // so the next pass shows the invalid-selection warning and opens the dialog again.
            do {
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                        NbBundle.getMessage(mountAppActionClass == null ? (mountAppActionClass = loadClass("com.sun.jato.tools.sunone.context.action.MountAppAction")) : mountAppActionClass, "MSG_MountAppAction_InvalidDirSelection"),
                        NotifyDescriptor.WARNING_MESSAGE));
                }
                
                returnVal = chooser.showDialog(
                    null,
                    NbBundle.getMessage(mountAppActionClass == null ? (mountAppActionClass = loadClass("com.sun.jato.tools.sunone.context.action.MountAppAction")) : mountAppActionClass, "LBL_MountAppAction_ApproveButton"));
            } while (returnVal == JFileChooser.APPROVE_OPTION &&
                !isJatoApp(chooser.getSelectedFile()));
            
            // Chose something
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // Display a busy cursor while the application is mounted.
                StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(mountAppActionClass == null ? (mountAppActionClass = loadClass("com.sun.jato.tools.sunone.context.action.MountAppAction")) : mountAppActionClass, "MSG_MountAppAction_BeginMountStatus"));
                // Progress cursors go on both the explorer panel and the main window; the finally
                // block resets both to null whatever the outcome.
                JatoExplorerPanel.getInstance().setCursor(Utilities.createProgressCursor(JatoExplorerPanel.getInstance()));
                WindowManager.getDefault().getMainWindow().setCursor(
                    Utilities.createProgressCursor(
                        WindowManager.getDefault().getMainWindow()));
                
                File selectedFile = chooser.getSelectedFile();
                
                //  Only existing directories are expected here
                assert(selectedFile.exists() && selectedFile.isDirectory()) : "Selected file did not exist or was not a directory";
                
                // Remember last dir browsed
                putProperty(PROP_LAST_SELECTED_FILE, selectedFile.getParentFile());
                
                // If the root is already mounted, this throws AppAlreadyExistsException, which is
                // turned into a status message below, and succeeded stays false.
                mountApplication(selectedFile);

                // Set only after mounting returns; the finally block checks it to post the success
                // status.
                succeeded = true;
            }
        } catch (AppAlreadyExistsException aaee) {
            StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(mountAppActionClass == null ? (mountAppActionClass = loadClass("com.sun.jato.tools.sunone.context.action.MountAppAction")) : mountAppActionClass, "MSG_MountAppAction_AppAlreadyExistsStatus"));
            // Swallow this, just turn it into a status bar message
            Debug.debugNotify(aaee);
        } catch (Exception e) {
            StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(mountAppActionClass == null ? (mountAppActionClass = loadClass("com.sun.jato.tools.sunone.context.action.MountAppAction")) : mountAppActionClass, "MSG_MountAppAction_ErrorMountingAppStatus"));
            Debug.errorManager.notify(e);
        } finally {
            // A cancel leaves succeeded false and raises no exception, so no status text is
            // posted; the cursors are still reset.
            if (succeeded) {
                StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(mountAppActionClass == null ? (mountAppActionClass = loadClass("com.sun.jato.tools.sunone.context.action.MountAppAction")) : mountAppActionClass, "MSG_MountAppAction_AppMountedStatus"));
            }
            
            JatoExplorerPanel.getInstance().setCursor(null);
            WindowManager.getDefault().getMainWindow().setCursor(null);
        }
    }
    
    /**
     *  Checks whether a directory contains a WEB-INF/jatoapp.xml file
     *  (or web-inf/jatoapp.xml).
     *  
     *  @param file File object representing directory that may be a Jato app
     *  @return True if the directory contains WEB-INF/jatoapp.xml.
     */
    public static boolean isJatoApp(File file) {
        boolean result = false;
        
        // Null and non-directory arguments keep the result false.
        if (file != null && file.isDirectory()) {
            // Skip the floppy drives A: and B:, which are slow to access
            // on Windows.
            if (file.getPath().toLowerCase().startsWith("a:")
                || file.getPath().toLowerCase().startsWith("b:")) {
                return false;
            }

            // The exact case is tried first, then lower case. For example, a folder holding only
            // web-inf/jatoapp.xml fails the first check on a case-sensitive file system and passes
            // the second.
            File appFile = new File(file, "WEB-INF/jatoapp.xml");

            if (appFile.exists()) {
                result = true;
            } else {
                // Try lower case WEB-INF
                appFile = new File(file, "web-inf/jatoapp.xml");

                if (appFile.exists()) {
                    result = true;
                }
            }
        }
        
        return result;
    }

    /**
     *  Mounts the given directory as a local file system.
     *  
     *  @param root directory to mount
     *  @throws AppAlreadyExistsException if the directory is already mounted
     */
    public static void mountApplication(File root)
        throws PropertyVetoException, IOException, AppAlreadyExistsException {
        ExLocalFileSystem filesystem;
        // Snapshot of the mounted file systems, scanned for a local one with the same root.
        FileSystem currentFileSystems[] = Repository.getDefault().toArray();

        // Prevent duplicate "mounting" of the same directory
        for (int i = 0; i < currentFileSystems.length; i++) {
            if (currentFileSystems[i] instanceof LocalFileSystem) {
                // File.compareTo compares abstract pathnames, so a match needs the same path
                // spelling. File systems that are not LocalFileSystem instances are not compared.
                if (((LocalFileSystem)currentFileSystems[i]).getRootDirectory().compareTo(root) == 0) {
                    throw new AppAlreadyExistsException();
                }
            }
        }

        filesystem = new ExLocalFileSystem();
        filesystem.setRootDirectory(root);

        // If refresh2Time <= 0, set to 5000
        if (filesystem.getRefreshTime2() <= 0) {
            filesystem.setRefreshTime2(5000);
        }

        // Adding the file system to the repository is what mounts the directory; the explorer
        // opens only after this.
        Repository.getDefault().addFileSystem(filesystem);
        
        // Open the Jato explorer
        ShowJatoExplorerAction.openAll();
    }
    
    /**
     * False makes the action system call performAction synchronously instead of in a background
     * task.
     */
    protected boolean asynchronous() {
        return false;
    }
    
    // Properties stored in putProperty()
    protected static final String PROP_LAST_SELECTED_FILE = "lastSelectedFile";

    /**
     * Resolves a class by name. A ClassNotFoundException is wrapped in a NoClassDefFoundError and
     * rethrown unchecked.
     */
    static Class loadClass(String className) {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException notFound) {
                throw new NoClassDefFoundError().initCause(notFound);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

/**
 * The cast to T lets a checked Throwable escape undeclared; the return type only allows "throw
 * rethrow(t)" at call sites.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
