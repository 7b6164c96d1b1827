package com.sun.jato.tools.sunone.context.action;

import com.sun.jato.tools.sunone.Debug;
import com.sun.jato.tools.sunone.util.FileUtil2;

import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;

/**
 * Sun ONE Application Framework
 * The action extracts the sample application, if needed, and mounts it.
 */

public class MountSampleAppAction extends CallableSystemAction {
    /**
     * Begins with a separator so it can be appended directly to a directory property, giving
     * "/examples/jato" on Unix.
     */
    public static final String PATH_S1AF_EXAMPLES = File.separator +
        "examples" + File.separator + "jato";    
    public static final String JATO_SAMPLE_NAME = "SolsaNix";
    public static final String JATO_SAMPLE_WAR_NAME = "SolsaNix.war";


    /**
     * Runs synchronously, so the confirmation dialogs, extraction and mounting all finish before
     * the action returns.
     */
    protected boolean asynchronous() {
	return false;
    }
    
    /** @return name for action */
    public String getName() {
	return NbBundle.getMessage(MountSampleAppAction.class, "LBL_MountSampleAppAction_DisplayName"); // NOI18N
    }

    /** @return resource to use as icon */
    protected String iconResource () {
    	return "com/sun/jato/tools/sunone/resources/jatotools.gif";
    }
    

    /** @return help context connected with this action */
    public HelpCtx getHelpCtx () {
	return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Extracts the Sun ONE Application Framework sample application,
     * if necessary, and opens the resulting Application.  The sample application is located in the NetBeans
     * installation, within the "examples/jato" directory.  If the sample app JAR
     * file is not found there, it looks in the "examples/jato" directory of the user directory. 
     */
    public void performAction() {
	File sampleSourceDir = new File(System.getProperty("netbeans.home") + PATH_S1AF_EXAMPLES);
	File sampleSourceFile = new File(sampleSourceDir, JATO_SAMPLE_WAR_NAME);
	
	// Falls back to the user directory only when the installation has no WAR. The fallback path is
	// not checked here; copySolsaNixApp reports a missing source.
	if (!sampleSourceFile.exists()) {
	    sampleSourceDir = new File(System.getProperty("netbeans.user") + PATH_S1AF_EXAMPLES);
	    sampleSourceFile = new File(sampleSourceDir, JATO_SAMPLE_WAR_NAME);
	}
	
	// The extraction target is always under the user directory, wherever the WAR was found.
	File targetRootDir = new File(System.getProperty("netbeans.user") + PATH_S1AF_EXAMPLES);
	File sampleAppRoot = new File(targetRootDir, JATO_SAMPLE_NAME);

	// If sample app doesn't exist yet, extract it first
	if (!sampleAppRoot.exists()) {
	    // The user is asked only when SolsaNix is absent. An existing directory is mounted as it
	    // is, with no re-extraction.
	    Object result = DialogDisplayer.getDefault().notify( 
		new NotifyDescriptor.Confirmation(NbBundle.getMessage(MountSampleAppAction.class,
		    "MSG_MustExtractSampleApp"), NotifyDescriptor.YES_NO_OPTION));

	    // If the user doesn't want to extract sample app, then inform them that they need to do it manually
	    if (result != NotifyDescriptor.YES_OPTION) {
		// Any answer other than YES, including closing the dialog, cancels. The message names the
		// WAR path so the user can extract it by hand.
		DialogDisplayer.getDefault().notify(
		    new NotifyDescriptor.Message(NbBundle.getMessage(MountSampleAppAction.class,
		    "MSG_MountSampleAppManually", sampleSourceFile), NotifyDescriptor.INFORMATION_MESSAGE));
		    
		return;
	    }
			
	    try {
		// False means a null argument or a missing source. The missing-source case has already
		// shown its own dialog, so this branch just stops without mounting.
		if (!copySolsaNixApp(sampleSourceFile, targetRootDir)) {
		    return;
		}
	    }
	    catch (Exception e) {
		// Any extraction failure stops the action before it tries to mount.
		System.err.println("Exception while extracting Sun ONE Application Framework " +
		    "sample application");
		e.printStackTrace();
		DialogDisplayer.getDefault().notify(
		    new NotifyDescriptor.Message(NbBundle.getMessage(MountSampleAppAction.class, 
		    "MSG_ErrorExtractingSampleApp", sampleSourceFile), NotifyDescriptor.ERROR_MESSAGE));
		
		return;
	    }
	}

	try {
	    // Reached only when the directory already existed or extraction returned true.
	    MountAppAction.mountApplication(sampleAppRoot);
	}
	catch (Exception e) {
	    Debug.errorManager.notify(e);
	}
    }

    /**
     * Copies the sample application from within NetBeans as a subdirectory of the given directory
     */
    protected static boolean copySolsaNixApp(File sampleSourceJar, File targetRootDir) throws IOException {
	// Extracts into targetRootDir/SolsaNix. Returns false silently when either argument is null,
	// and returns true whenever extractJar returns without throwing.
	boolean result = false;

	if (sampleSourceJar == null || targetRootDir == null) {
	    return result;
	}

	if (!sampleSourceJar.exists()) {
	    DialogDisplayer.getDefault().notify(
		new NotifyDescriptor.Message(NbBundle.getMessage(MountSampleAppAction.class,
		    "MSG_CannotCopySampleApp_NoSourceExample"), NotifyDescriptor.ERROR_MESSAGE));
	    
	    return result;
	}
	
	File targetDir = new File(targetRootDir, JATO_SAMPLE_NAME);
	
	// Create directory for sample app
	targetDir.mkdirs();	
	
	// The callback is given the root directory, not targetDir, so status messages name the root.
	FileUtil2.JarExtractionCallback callback = new SampleExtractionCallback(targetRootDir);
	FileUtil2.extractJar(sampleSourceJar, targetDir, callback);
	
	return true;
    }

    /**
     * Reports extraction progress in the status bar.
     */
    protected static class SampleExtractionCallback implements FileUtil2.JarExtractionCallback {
	private File targetRoot;
	
	public SampleExtractionCallback(File targetRoot) {
	    this.targetRoot = targetRoot;
	}
	
	public void notifyExtractionStarted() {
	    StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(MountSampleAppAction.class,
		"LBL_ExtractionStatus_ExtractionStarted", targetRoot));
	}
	
	public void notifyExtractionComplete(boolean error) {
	    if (!error) {
		StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(MountSampleAppAction.class,
		    "LBL_ExtractionStatus_SampleExtractedSuccessfully", targetRoot));
	    }
	    else {
		StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(MountSampleAppAction.class,
		    "LBL_ExtractionStatus_SampleExtractionFailed"));
	    }
	}
	
	public boolean notifyExtractingFile(File file) {
	    StatusDisplayer.getDefault().setStatusText(NbBundle.getMessage(MountSampleAppAction.class,
		"LBL_ExtractionStatus_ExtractingFile", file.getPath()));
	    
	    return true;
	}
	
	public boolean notifyFileCreationFailed(File file, boolean isDirectory) {
	    return true;
	}
	
	private JLabel label = new JLabel();
    }    
    
}
