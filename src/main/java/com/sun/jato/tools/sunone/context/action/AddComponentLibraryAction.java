/*
 * Lets the user choose a JAR with a file chooser and copies it into the lib directory of the web
 * context behind the single selected node, but only if the JAR holds a component manifest.
 * performAction starts the chooser in the last used directory, which is kept as an action
 * property. It asks again until the user cancels or picks a valid library, refuses to overwrite a
 * file of the same name, then copies inside an atomic filesystem action and refreshes the
 * directory. enable admits exactly one node with a JatoWebContextCookie, and performAction relies
 * on that. isComponentLibrary is the check the chooser loop applies, while
 * ComponentLibraryFileFilter only narrows what the chooser lists.
 */
package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.objmodel.complib.ComponentLibrary;
import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.JatoSettings;
import com.sun.jato.tools.sunone.component.ComponentLibraryData;
import com.sun.jato.tools.sunone.context.JatoExplorerPanel;
import com.sun.jato.tools.sunone.context.JatoWebContextCookie;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.actions.NodeAction;
import org.openide.windows.WindowManager;

public class AddComponentLibraryAction extends NodeAction {
    
    /** The file object the user last selected.*/
    protected final static String PROP_LAST_SELECTED_FILE =
    "lastSelectedFile";
    
    /*
     * @see org.openide.util.actions.CallableSystemAction#getName()
     */
    public String getName() {
        return NbBundle.getMessage(AddComponentLibraryAction.class,
        "LBL_AddComponentLibraryAction_DisplayName");
    }
    
    /*
     * @see org.openide.util.actions.CallableSystemAction#iconResource()
     */
    protected String iconResource() {
        return "com/sun/jato/tools/sunone/resources/addcomplib.gif";
    }
    
    /*
     * @see org.openide.util.actions.CallableSystemAction#getHelpCtx()
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
 
    /*
     * @see org.openide.util.actions.NodeAction#performAction(org.openide.nodes.Node[])
     */
    public void performAction(Node[] activatedNodes) {
        // enable admits exactly one activated node and only if it offers this cookie, so the node
        // at index 0 is the one the action works on.
        JatoWebContextCookie jatoCookie = (JatoWebContextCookie) activatedNodes[0]
        .getCookie(JatoWebContextCookie.class);
        assert (jatoCookie != null) : "JatoWebContextCookie was null; action should not have been performed";
        try {
            JFileChooser fc = new JFileChooser();
            File lastSelectedFile = (File) getProperty(PROP_LAST_SELECTED_FILE);
            // With no stored property the default start path from settings is used, and it is
            // stored only when it is non-blank, so later runs skip the settings lookup.
            if (lastSelectedFile == null) {
                String filePath = JatoSettings.getDefault().getDefaultStartAppPath();
                if (filePath != null && filePath.trim().length() > 0) {
                    lastSelectedFile = new File(filePath);
                    putProperty(PROP_LAST_SELECTED_FILE, lastSelectedFile);
                }
            }
            // A stored or configured path that no longer exists is ignored, and the chooser keeps
            // its own starting directory.
            if ((lastSelectedFile != null) && (lastSelectedFile.exists()))
                fc.setCurrentDirectory(lastSelectedFile);
            fc.setFileSelectionMode(fc.FILES_AND_DIRECTORIES);
            fc.setMultiSelectionEnabled(false);
            fc.setFileFilter(new ComponentLibraryFileFilter());
            
            // Keep asking until the user cancels or picks a valid component library
            int returnVal = fc.CANCEL_OPTION;
            do {
                // returnVal starts as CANCEL_OPTION, so no warning shows before the first dialog.
                // On later passes APPROVE_OPTION here means the previous pick failed
                // isComponentLibrary.
                if (returnVal == fc.APPROVE_OPTION) {
                    DialogDisplayer.getDefault().notify(
                    new NotifyDescriptor.Message(
                    NbBundle.getMessage(AddComponentLibraryAction.class,
                    "MSG_AddComponentLibraryAction_InvalidSelection"),
                    NotifyDescriptor.WARNING_MESSAGE));
                }
                returnVal = fc.showDialog(null,
                NbBundle.getMessage(AddComponentLibraryAction.class,
                "LBL_AddComponentLibraryAction_ApproveButton"));
            } while ((returnVal == fc.APPROVE_OPTION) &&
            (!isComponentLibrary(fc.getSelectedFile())));
            
            // Only an approved pick that passed isComponentLibrary gets here; any other return
            // value, such as cancel, ends the action without copying.
            if (returnVal == fc.APPROVE_OPTION) {
                StatusDisplayer.getDefault().setStatusText(
                NbBundle.getMessage(AddComponentLibraryAction.class,
                "MSG_AddComponentLibraryAction_CopyingCompLibStatus"));
                
                // Both progress cursors are cleared in the finally block, which also covers the
                // early return when the target file already exists.
                JatoExplorerPanel.getInstance().setCursor(
                Utilities.createProgressCursor(JatoExplorerPanel.getInstance()));
                WindowManager.getDefault().getMainWindow().setCursor(
                Utilities.createProgressCursor(
                WindowManager.getDefault().getMainWindow()));

                //Copy the file to the lib directory
                final File selectedFile = fc.getSelectedFile();
                assert (selectedFile.exists()) : "Selected file did not exist";
                // The parent directory is stored rather than the file, so the next run opens the
                // chooser in the folder the library came from.
                putProperty(PROP_LAST_SELECTED_FILE,
                selectedFile.getParentFile());
                
                FileObject libDirectory = jatoCookie.getLibDirectory();
                assert(libDirectory != null) : "Lib directory FileObject was unexpectedly null";
                final String sourceFilePath = selectedFile.getPath();
                // The copy keeps the source name: picking /work/widgets.jar with a lib directory
                // of /app/WEB-INF/lib gives /app/WEB-INF/lib/widgets.jar.
                final String targetFilePath = FileUtil.toFile(libDirectory).getPath()
                + File.separator + selectedFile.getName();
                Debug.out.println("Source file: " + sourceFilePath);
                Debug.out.println("Target file: " + targetFilePath);

                //Check whether target path exists
                if (new File(targetFilePath).exists()) {
                    // An existing file with the same name is never overwritten. The user is warned
                    // and the action returns with nothing copied.
                    DialogDisplayer.getDefault().notify(
                    new NotifyDescriptor.Message(
                    NbBundle.getMessage(AddComponentLibraryAction.class,
                    "MSG_AddComponentLibraryAction_LibraryFileExists"),
                    NotifyDescriptor.WARNING_MESSAGE));
                    return;
                }
                
                // A one-element array lets the anonymous AtomicAction, which can only capture
                // final locals, report a copy failure back to this method.
                final boolean[] errorOccurred = { false };
                
                // The copy runs as an atomic action of the lib directory's filesystem, so the
                // changes it causes are grouped as one operation of that filesystem.
                libDirectory.getFileSystem().runAtomicAction(
                new FileSystem.AtomicAction() {
                    public void run() {
                        try {
                            //Copy source file to target directory
                            FileUtil2.copyFile(sourceFilePath, targetFilePath);
                        } catch (IOException e) {
                            // The copy error is annotated with a message, shown to the user and
                            // flagged so the error status text below is shown.
                            Debug.errorManager.annotate(e,
                            NbBundle.getMessage(AddComponentLibraryAction.class,
                            "MSG_AddComponentLibraryAction_ErrorCopyingFile"));
                            Debug.errorManager.notify(e);
                            errorOccurred[0] = true;
                        }
                    }
                });
                
                if (!errorOccurred[0]) {
                    // The copy works on plain java.io paths rather than through the FileObject
                    // API, so the lib directory is refreshed for the IDE to see the new JAR.
                    libDirectory.refresh(true);
                    StatusDisplayer.getDefault().setStatusText(
                    NbBundle.getMessage(AddComponentLibraryAction.class,
                    "MSG_AddComponentLibraryAction_LibAddedStatus"));
                } else {
                    StatusDisplayer.getDefault().setStatusText(
                    NbBundle.getMessage(AddComponentLibraryAction.class,
                    "MSG_AddComponentLibraryAction_ErrorAddingLibStatus"));
                }
            }

        } catch (Exception e) {
            // Failures outside the copy itself, for example from runAtomicAction or the lib
            // directory lookup, end here and show the same error status as a failed copy.
            StatusDisplayer.getDefault().setStatusText(
            NbBundle.getMessage(AddComponentLibraryAction.class,
            "MSG_AddComponentLibraryAction_ErrorAddingLibStatus"));
            Debug.errorManager.notify(e);
        } finally {
            JatoExplorerPanel.getInstance().setCursor(null);
            WindowManager.getDefault().getMainWindow().setCursor(null);
        }
    }
   
    /*
     * @see org.openide.util.actions.NodeAction#enable(org.openide.nodes.Node[])
     */
    protected boolean enable(Node[] activatedNodes) {
        // A null array or any count other than one disables the action.
        if ((activatedNodes == null) || (activatedNodes.length != 1)) {
            return false;
        }
        JatoWebContextCookie jatoCookie = (JatoWebContextCookie) activatedNodes[0]
        .getCookie(JatoWebContextCookie.class);
        return (jatoCookie != null);
    }
    

    /**
     * Returns true if the given file is a JAR containing a component manifest.
     */
    public static boolean isComponentLibrary(File file) {
        boolean result = false;
        
        // Null and directories are rejected without opening anything, even though the chooser lets
        // the user select directories.
        if ((file != null) && (file.isDirectory() == false)) {
            try {
                // The file is mounted as a JarFileSystem so ComponentLibraryData can look inside
                // it for the component manifest. Any exception, such as one from a file that is
                // not a readable JAR, goes to Debug.debugNotify and yields false.
                JarFileSystem jarFileSystem = new JarFileSystem();
                jarFileSystem.setJarFile(file);
                ComponentLibrary manifest = ComponentLibraryData
                .getComponentManifest(jarFileSystem);
                result = (manifest != null);
            } catch (Exception e) {
                Debug.debugNotify(e);
                result = false;
            }
        }
        return result;
    } 
    
    /*
     * @see org.openide.util.actions.NodeAction#asynchronous()
     */
    protected boolean asynchronous() {
        // Returning false makes performAction run on the thread that invoked the action instead of
        // asynchronously.
        return false;
    }
   
    /**
     * FileFilter used to filter for JAR, or directory.
     */
    public static class ComponentLibraryFileFilter extends FileFilter {
                
        /*
         * @see javax.swing.filechooser.FileFilter#accept(File)
         */
        public boolean accept(File pathname) {
            // Directories always pass so the user can browse. Files pass only with a jar extension
            // in any case, so Lib.JAR is listed and lib.zip is not; the contents are checked later
            // by isComponentLibrary.
            return pathname.isDirectory() || 
            FileUtil.getExtension(pathname.getPath()).equalsIgnoreCase("jar");
        }
        
        public String getDescription() {
            return NbBundle.getMessage(AddComponentLibraryAction.class,
            "LBL_AddComponentLibraryAction_ComponentLibraryFileFilter");
        }
    }
}
