package com.sun.jato.tools.sunone.context;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.SwingUtilities;

import org.netbeans.modules.web.context.ContextUtil;
import org.netbeans.modules.web.context.WebContextLoader;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.NbBundle;

/**
 * A loader to check for the presence of a jato module-essential file
 * at the top of a file system.  If found, the filesystem is from then
 * on refered to as a 'jato context' - where this means web context
 */
public class JatoWebContextLoader extends DataLoader {
    
    /**
     * An explicit serialVersionUID keeps the serialized form stable if the class changes.
     */
    private static final long serialVersionUID = 100000000000L;
    
    /**
     * Evaluated once when the class is initialized, so changing the debug setting later has no
     * effect on this loader.
     */
    public static final boolean DEBUG = com.sun.jato.tools.sunone.Debug.isAllowed((JatoWebContextLoader.jatoWebContextLoaderClass == null ? (jatoWebContextLoaderClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextLoader")) : JatoWebContextLoader.jatoWebContextLoaderClass));
    
    
    /**
     * The attribute name is stored on the context root file object and records that the mount
     * dialog has already been shown.
     */
    public static final String FILE_ATTR_SHOWN_MOUNTED_DIALOG = "jato.shownMountNotificationDialog";
    
    public JatoWebContextLoader () {
        // The representation class is passed by name so DataLoader can report what objects this
        // loader produces.
        super(JatoWebContextObject.class.getName());
    }
    
    
    
    protected String defaultDisplayName () {
        return NbBundle.getBundle((jatoWebContextLoaderClass == null ? (jatoWebContextLoaderClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextLoader")) : jatoWebContextLoaderClass)).getString ("LBL_JatoWebContextLoader");
    }
    
    /**  Called notify the loader that a new DataObject for a primary FileObject
     * is requested.
     *
     * @param fo the primary file
     * @param rf a set with recognized files
     * @return the new data object for the primary file or null therefore
     *
     * @exception IOException if something happens. The DataObject that caused
     *   creation of data object will get invalid but others will remain valid.
     */
    protected DataObject handleFindDataObject (final FileObject fo, DataLoader.RecognizedFiles rf)
    throws IOException {
        
        /*
         ** if this filesystem isn't valid, return null no matter what
         */
        try {
            // Files on an invalid or vanished filesystem are never recognized.
            if (fo.getFileSystem().isValid() == false) {
                if (DEBUG) {
                    com.sun.jato.tools.sunone.Debug.verboseWithin(this, "handleFindDataObject ZOMBIE!! ", fo.getNameExt());
                }
                return null;
            }
        } catch (FileStateInvalidException e) {
            /*
             ** the file system backing us is gone
             */
            return null;
        }
        
        DataObject result = null;
        // Only filesystem roots can become contexts; every other file returns null at line 637.
        if(fo.getParent() == null ) {
            try {
                /*
                 ** only file system roots that qualify as a web application
                 ** root are considered
                 */
                FileSystem fs = fo.getFileSystem();
                if (WebContextLoader.isWebApplication(fs) && WebContextLoader.canBeContext(fs)) {
                    /*
                     ** only handle file systems mounted in the repository
                     */
                    final Collection c = Arrays.asList(Repository.getDefault().toArray());
                    // A web-app root that is not mounted in the default Repository is left for
                    // other loaders.
                    if (!c.contains(fs)) {
                        return null;
                    }
		    /*
		      ** only match those that contain a jatoapp.xml
		      */
		    boolean isJatoWebModule = fs.findResource("WEB-INF/jatoapp.xml") != null;
		    // The presence of WEB-INF/jatoapp.xml is what distinguishes a JATO context from a
		    // plain web app.
		    if (isJatoWebModule) {
			    /*
			     ** require a license before opening up the context
			     */
			    if (com.sun.jato.tools.sunone.Install.isLicensed() == false) {
				    /*
				     ** prompt for the serial number
				     */
				    com.sun.jato.tools.sunone.Install.promptForSerialNumber();
				    // Returning null leaves the root unrecognized, so a later lookup tries again
				    // and prompts again.
				    return null;
			    }
                            // The begin and end calls are paired in finally, so the workaround
                            // always ends even if the constructor throws.
                            try {
                                JatoWebContextObject.beginConstructionWorkaround();
				result = new JatoWebContextObject(fo,this);
				// Marking the root as recognized keeps other loaders from claiming it.
				rf.markRecognized(fo);
                            } finally {
                                JatoWebContextObject.endConstructionWorkaround();
                            }
		    }                    
                }
            } catch(FileStateInvalidException e) {
                result = null;
            } catch(IllegalArgumentException e) {
                // Bad arguments are reported at severity 1 and treated as not recognized rather
                // than propagated.
                com.sun.jato.tools.sunone.Debug.errorManager.notify(1, e);
                result = null;
            }
        }
        if (result == null) {
            return null;
        }
        /*
         ** show the mount notification dialog once per context root
         */
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // A non-Boolean attribute throws ClassCastException, which the catch below
                    // only logs.
                    Boolean b = (Boolean)fo.getAttribute(FILE_ATTR_SHOWN_MOUNTED_DIALOG);
                    if (b == null || b.booleanValue() == false) {
                        MountNotificationDialog.show();
                        // The flag is written after the dialog returns, so a failure while showing
                        // it lets the dialog appear again next time.
                        fo.setAttribute(FILE_ATTR_SHOWN_MOUNTED_DIALOG, Boolean.TRUE);
                    }
                } catch (Exception e) {
                    com.sun.jato.tools.sunone.Debug.debugNotify(e);
                }
            }
        });

        return result;
    }
   
    /**
     * Return true if the passed file object is part of a JatoWebContext
     * Need to call this in many places to guard code for situations where people
     * are putting random files into jato folders
     */
    public static boolean isJatoWebContextFile(FileObject fileObj){
        // Null input, a file with no context root, or a root that has no data object all yield
        // false.
        if(fileObj == null) return false;
        
        try{
            FileObject contextRootFile = ContextUtil.findContextRoot(fileObj);
            if(contextRootFile == null) return false;
            
            DataObject dataObj = org.openide.loaders.DataObject.find(contextRootFile);
            // A context counts as JATO only if its root data object carries the cookie, which is
            // placed on recognized JATO roots.
            JatoWebContextCookie jatoCookie = (JatoWebContextCookie)dataObj.getCookie((jatoWebContextCookieClass == null ? (jatoWebContextCookieClass = classForName("com.sun.jato.tools.sunone.context.JatoWebContextCookie")) : jatoWebContextCookieClass));
            if(jatoCookie != null) return true;
        }catch(DataObjectNotFoundException e){
            return false;
        }
        return false;
    }
    
    
    static Class jatoWebContextLoaderClass;
    static Class jatoWebContextCookieClass;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
